/*
 * Shows same-city want entries for the logged-in user's location as a list with pull-to-refresh
 * and load-more. OnRefresh and OnLoadMore set mIsLoadMore and mNowPage, then getSameCityWant asks
 * WantControl for that page of 10. responseHandler parses the reply and loadListView either
 * replaces the rows or appends them, while refresh() unwinds the list state on every failure path.
 * For pages after the first, the request carries element 0 of mEndTime, which is passed to the
 * parser with each reply. The adapter's HeadCallBack opens MySelfZone, and resume and pause create
 * a PublishDabanDialog and cancel its timer.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.SameCityWantListAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.SameCityWantModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.AppConfig;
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

import org.json.JSONException;

/**
 * @note 同城搭伴请求
 ***/

@EActivity(R.layout.want_list_layout)
public class SameCityWantMain extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener {
	
	@ViewById
	ImageView appLeftImg;
	
	@ViewById
	TextView appMidTxt;
	
	@ViewById(R.id.listView)
	BaseListView listView;
	
	/** 列表数据加载适配器 */
	private SameCityWantListAdapter mWantListAdapter;
	
	/** 默认页码 */
	private final int DEFAULT_PAGE_NUMBER = 1;

	/** 第几页的初始加载 **/
	private int mNowPage = 1;
	
	/**
	 * True while a load-more request is out; it decides between append and replace, and which
	 * completion call the list gets.
	 */
	private boolean mIsLoadMore = false;
	
	/* 发布搭板弹出框 */
	PublishDabanDialog mPubDabanDlg;

	/**
	 * A one-element array handed to ParseWant.paraseSameCityWant with each reply; element 0 is
	 * read only for pages after the first.
	 */
	String[] mEndTime = { "" };//请求起始时间
	
	@AfterViews
	void initView(){
		BaseApplicationList.getInstance().addActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);	
		appMidTxt.setText(R.string.same_city);
		// mHeadCallback is declared further down, but as a field initializer it is already set by
		// the time this runs.
		mWantListAdapter = new SameCityWantListAdapter(SameCityWantMain.this, new ArrayList<SameCityWantModel>(), mHeadCallback);
		listView.setAdapter(mWantListAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		getSameCityWant(mNowPage);
	}
	
	void getSameCityWant(int pageNum){
		String endTime = mEndTime[0];
		// Page 1 drops the stored time, so a refresh sends an empty end time even after later
		// pages have set one.
		if (1==pageNum)
			endTime = "";
		// If there is no logged-in user or no location, no request is sent and the list
		// indicators are completed directly.
		if ( AppConfig.nowLoginUser != null && 
				AppConfig.nowLoginUser.location !=null){
			WantControl.querySameCityWant(AppConfig.nowLoginUser.location.locLongitude, 
					AppConfig.nowLoginUser.location.locLatitude, 
					AppConfig.nowLoginUser.location.getProvinceCityName(), 
					pageNum, 10,endTime,responseHandler);
		} else {
			refresh();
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
			// Example: load-more moves mNowPage from 2 to 3; if that fails it returns to 2, so the
			// next load-more asks for page 3 again.
			mNowPage--;
		}
		mIsLoadMore = false;
		// Called on both branches and always with false, unlike loadListView, which passes the
		// parsed last-page flag.
		listView.onLoadMoreComplete(false);
	}
	
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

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
			
			if (StringUtil.isNotEmpty(content)) {
				try {
					// Starts false and is read after parsing, so loadListView gets whatever the
					// parser left in element 0.
					boolean[] lastPage = new boolean[1];
					List<SameCityWantModel> wmList = null;
					wmList = ParseWant.paraseSameCityWant(content, lastPage,mEndTime);
					loadListView(wmList,lastPage[0]);
				} catch (JSONException e) {
					refresh();
					LogUtil.doJSONException(SameCityWantMain.this, e);
				}
			} else {
				refresh();
				LogUtil.doServerBackNull(SameCityWantMain.this);
			}
		}
	
	};
	
	private void loadListView(List<SameCityWantModel> wmList,boolean lastPage) {
		// A null or empty result leaves the rows as they were but still completes the matching
		// indicator below.
		if (wmList != null && !wmList.isEmpty()) {
			if (mIsLoadMore) {
				for (int i = 0; i < wmList.size(); i++) {
					mWantListAdapter.addItem(wmList.get(i));
				}
			} else {
				mWantListAdapter.refreshData(wmList);
			}
		}
		// 用于加载完成后，更新标识
		if (mIsLoadMore) {
			listView.onLoadMoreComplete(lastPage);
		} else {
			listView.onRefreshComplete();
		}
	}
	
	@ItemClick
	void listViewItemClicked(final int position){
		if(BaseApplication.isNetConnect()){
			SameCityWantModel sameCityWantModel = (SameCityWantModel) listView.getItemAtPosition(position);
			// Only types 1 and 2 open details: type 1 takes want and type 2 takes nearWant; other
			// types, null items or a null model do nothing.
			if ( null != sameCityWantModel && (1==sameCityWantModel.type || 2== sameCityWantModel.type) ){
				WantModel want = null;
				if (1==sameCityWantModel.type)
					want = sameCityWantModel.want;
				else
					want = sameCityWantModel.nearWant;
				if (null != want){
					Intent intent = new Intent(SameCityWantMain.this, ClassUtils.getAAClass(WantContent.class));
					intent.putExtra("paraWantID",  want.wantID);
					startActivity(intent);
				}
			}
		}else{
			Toast.makeText(SameCityWantMain.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mNowPage = 1;
		getSameCityWant(mNowPage);
	}

	@Override
	public void OnLoadMore() {
		mIsLoadMore = true;
		// The page count goes up before the request, goes back down if it fails, and is reset to 1 by a refresh.
		mNowPage++;
		getSameCityWant(mNowPage);
	}
	
	/**
	 * 返回
	 * */
	@Click
	void appLeftLayout() {
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mPubDabanDlg != null)
			mPubDabanDlg.cancelDabanTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog is built on each resume while PublishDabanDialog.mbPublishWant is false;
		// the field keeps only the latest one, whose timer onPause cancels.
		if (!PublishDabanDialog.mbPublishWant)
			mPubDabanDlg = new PublishDabanDialog(SameCityWantMain.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back finishes the screen directly instead of going through appLeftLayout, and
			// returns false.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private SameCityWantListAdapter.HeadCallBack mHeadCallback = new SameCityWantListAdapter.HeadCallBack() {
		@Override
		 public void showUserHomeInfo(long userID) {
			Intent intent = new Intent(SameCityWantMain.this, ClassUtils.getAAClass(MySelfZone.class));
			intent.putExtra("parameterUserID", userID);
			startActivity(intent);
		}
	};
	
}
