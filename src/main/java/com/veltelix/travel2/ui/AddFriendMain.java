/*
 * Searches for users registered under the mobile number typed into the search box and shows the
 * matches in a paged list that supports pull to refresh and load more. A tap on the search layout
 * or a pull to refresh starts again from page 1, and a load-more request moves to the next page;
 * all three go through getFriendList. Its response handler passes the parsed page to loadListView,
 * which either replaces or extends the adapter. The fields mIsLoadMore and mNowPage are shared by
 * every callback and decide which list operation a response or failure is closing. Empty input and
 * failed or empty responses go through refresh().
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.SearchFriendsAdapter;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.ContactsControl;
import com.veltelix.travel.json.ParseContacts;
import com.veltelix.travel.model.ContactsModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.add_friend_main)
public class AddFriendMain extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener{
	@ViewById EditText searchEdit;
	@ViewById LinearLayout searchFriendLayout;
	private final int DEFAULT_PAGE_NUMBER = 1;
	/**
	 * Holds the page of the request in flight. OnLoadMore raises it before asking, and refresh()
	 * lowers it again when that load-more ends without data, so the next load-more asks for the
	 * same page.
	 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;
	/**
	 * True only while the pending request is a load-more. loadListView uses it to choose between
	 * appending and replacing, and to choose which list callback to complete.
	 */
	private boolean mIsLoadMore = false;
	private SearchFriendsAdapter mSearchAdapter;
	@ViewById BaseListView listView;
	//TOP BAR
	@ViewById ImageView appLeftImg;
	@ViewById TextView appMidTxt;
	@AfterViews
	void initData(){
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("添加联系人");
		
		mSearchAdapter = new SearchFriendsAdapter(this, new ArrayList<ContactsModel>());
		listView.setAdapter(mSearchAdapter);
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
	}
	void getFriendList(int nowPage){
		// An empty query sends no request and only closes whatever list operation the user
		// started.
		String strMobile = searchEdit.getText().toString().trim();
		if(StringUtil.isEmpty(strMobile)){
			refresh();
			Toast.makeText(this, "查询不能为空哦", Toast.LENGTH_SHORT).show();
		}else{
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	        
			// Asks for page nowPage, with 10 entries per page, of the users matching the number.
			ContactsControl.queryUserByMobile(strMobile, nowPage, 10, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onFailure(Throwable error, String content) {
					refresh();
				}
				@Override
				public void onSuccess(String content) {
					if(StringUtil.isNotEmpty(content)){
						// A one-element array lets the parser return the last-page flag alongside
						// the list. The flag stays false unless the parser sets it.
						boolean[] lastPage = new boolean[1];
						List<ContactsModel> friendLst = ParseContacts.parseContactsByMobile(content, lastPage);
						loadListView(friendLst, lastPage[0]);
						// The "not found" toast is shown only for a fresh search. An empty
						// load-more page simply means there is nothing further.
						if(!mIsLoadMore && (null == friendLst || friendLst.size() == 0 )){
							Toast.makeText(AddFriendMain.this, "没有查到此手机号注册的好友.", Toast.LENGTH_SHORT).show();
						}
					}else{
						refresh();
						LogUtil.doServerBackNull(AddFriendMain.this);
					}
				}
			});
		}
	}
	/**
	 * A null or empty list leaves the adapter's contents unchanged, but the pending list operation
	 * is still completed. For a load-more, isLastPage tells the list whether more pages can be
	 * requested.
	 */
	private void loadListView(List<ContactsModel> friendLst, boolean isLastPage){
		//ADD THE LIST
		if(friendLst != null && !friendLst.isEmpty()){
			if(mIsLoadMore)
				for(int i = 0; i < friendLst.size(); i++)
					mSearchAdapter.addItem(friendLst.get(i));
			else
				mSearchAdapter.refreshData(friendLst);
		}
		//CALLBACK LISTVIEW
		if(mIsLoadMore)
			listView.onLoadMoreComplete(isLastPage);
		else
			listView.onRefreshComplete();
	}
	@Click
	void searchFriendLayout(){
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		getFriendList(mNowPage);
	}
	/**
	 * Ends whichever operation is pending, steps a failed load-more's page back and clears the
	 * load-more flag. It passes false so load-more is not marked as finished for good.
	 */
	private void refresh(){
		if(!mIsLoadMore)
			listView.onRefreshComplete();
		else
			mNowPage -= 1;
		mIsLoadMore = false;
		listView.onLoadMoreComplete(false);
	}
	@Override
	public void OnLoadMore() {
		mIsLoadMore = true;
		// Example: after page 1 is shown, this asks for page 2. If that request fails, refresh()
		// sets the page back to 1.
		mNowPage += 1;
		getFriendList(mNowPage);
	}
	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		getFriendList(mNowPage);
	}
	@Click
	void appLeftLayout(){
		this.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling from also running after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
