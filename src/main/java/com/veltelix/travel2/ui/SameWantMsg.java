/*
 * Lists same want entries ten per page with pull-to-refresh and load-more, opening WantContent for
 * a tapped row and MySelfZone through the adapter's HeadCallBack. OnRefresh and OnLoadMore set
 * mIsLoadMore and mNowPage before getSameWantMsg sends the request. Its handler shows a loading
 * view for the request, passes parsed rows to loadListView to replace or append them, and calls
 * refresh() when the request fails or the body is empty. Unlike the same-city list, requests carry
 * no time cursor, and load-more always completes as not the last page.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.WantListAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.DbwMsgControl;
import com.veltelix.travel.json.ParseMessage;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * @note 相同的搭伴需求
 * */
@EActivity(R.layout.same_want_msg_layout)
public class SameWantMsg  extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener{
	
	@ViewById
	ImageView appLeftImg;
	
	@ViewById
	TextView appMidTxt;
	
	@ViewById(R.id.listView)
	BaseListView listView;

	/** 列表数据加载适配器 */
	private WantListAdapter mSameWantAdapter;

	/** 默认页码 */
	private final int DEFAULT_PAGE_NUMBER = 1;

	/** 第几页的初始加载 **/
	private int mNowPage = 1;
	
	/**
	 * Set only by OnLoadMore and cleared by OnRefresh and refresh(); it decides between append and
	 * replace in loadListView.
	 */
	private boolean mIsLoadMore = false;
	
	@AfterViews
	void initView(){
		BaseApplicationList.getInstance().addActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);	
		appMidTxt.setText("相同的搭伴需求");
		List<WantModel> wantList = new ArrayList<WantModel>();
		mSameWantAdapter = new WantListAdapter(SameWantMsg.this, wantList, mHeadCallback);
		listView.setAdapter(mSameWantAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		getSameWantMsg(mNowPage);
	}
	
	@ItemClick
	public void listViewItemClicked(final int position) {
		if(BaseApplication.isNetConnect()){
			// The row is cast straight to WantModel; its ID and name go to WantContent.
			WantModel wm = (WantModel) listView.getItemAtPosition(position);
			Intent intent = new Intent(SameWantMsg.this, ClassUtils.getAAClass(WantContent.class));
			intent.putExtra("paraWantID", wm.wantID);
			intent.putExtra("paraWantName",wm.name);
			startActivity(intent);
		}else{
			Toast.makeText(SameWantMsg.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mNowPage = 1;
		getSameWantMsg(mNowPage);
	}

	@Override
	public void OnLoadMore() {
		// The page count goes up before the request, goes back down if it fails, and is reset to 1 by a refresh.
		mIsLoadMore = true;
		mNowPage++;
		getSameWantMsg(mNowPage);
	}
	
	public void getSameWantMsg(int pageNum){
		DbwMsgControl.getDbwSameWantMsg(pageNum, 10, 
				new AsyncHttpResponseHandler(){
					
			// A handler is built for each request, so this code is taken once per request and
			// pairs the show and hide calls of that request only.
			long soleCode = ClassUtils.getSoleCode(SameWantMsg.this);

			@Override
			public void onStart() {
				// The base handler's callbacks run first in each override here.
				super.onStart();
				LoadingView.showLoading(SameWantMsg.this, soleCode);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				refresh();
			}

			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					List<WantModel> wmList = null;
					// The parsed list goes straight to loadListView; a null or empty list keeps
					// the current rows and only completes the indicator.
					wmList = ParseMessage.parseDbwSameWant(content);
					loadListView(wmList);					
				} else {
					refresh();
					LogUtil.doServerBackNull(SameWantMsg.this);
				}
			}
		});
	}
	
	private void loadListView(List<WantModel> wmList) {
		if (wmList != null && !wmList.isEmpty()) {
			if (mIsLoadMore) {
				for (int i = 0; i < wmList.size(); i++) {
					mSameWantAdapter.addItem(wmList.get(i));
				}
			} else {
				mSameWantAdapter.refreshData(wmList);
			}
		}
		// 用于加载完成后，更新标识
		if (mIsLoadMore) {
			// Always false, since no last-page flag is parsed from this reply.
			listView.onLoadMoreComplete(false);
		} else {
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * This is the error path. It ends the pull-to-refresh only when no load-more is in progress,
	 * otherwise it steps the page count back, then clears the load-more flag and completes
	 * load-more as not-last.
	 */
	private void refresh() {
		if (!mIsLoadMore) {
			listView.onRefreshComplete();
		} else {
			// Example: a failed load-more of page 4 sets mNowPage back to 3, so the next load-more
			// asks for page 4 again.
			mNowPage--;
		}
		mIsLoadMore = false;
		listView.onLoadMoreComplete(false);
	}
	
	/**
	 * 返回
	 * */
	@Click
	void appLeftLayout() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back finishes the screen and then still passes the key on to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private WantListAdapter.HeadCallBack mHeadCallback = new WantListAdapter.HeadCallBack() {
		@Override
		public void showUserHomeInfo(long userID) {
			Intent intent = new Intent(SameWantMsg.this, ClassUtils.getAAClass(MySelfZone.class));
			intent.putExtra("parameterUserID", userID);
			startActivity(intent);
		}
	};
}
