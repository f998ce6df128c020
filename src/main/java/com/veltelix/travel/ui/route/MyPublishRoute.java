/*
 * Shows a paged list of routes published by one user, whose ID and name come from the launching
 * intent; an ID of 0 closes the screen at once. Pages of 10 are fetched through
 * RouteControl.getUserRoutes. Pull-to-refresh resets to page 1 and replaces the adapter's data,
 * while load-more advances mNowPage and appends. The shared mIsLoadMore flag tells the response
 * handler which of these modes it is serving. Tapping a row opens RouteDetails when the network is
 * up, and the adapter's delete callback asks the server to delete a route and removes its row on
 * success.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.MyPublisRouteAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseRoute;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.my_publish_route_main)
public class MyPublishRoute extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener {

	@ViewById
	ImageView appLeftImg;

	@ViewById
	TextView appMidTxt;

	@ViewById
	BaseListView listView;
	
	@ViewById
	Button listWomanBtn;
	
	@ViewById
	Button listManBtn;
	
	@ViewById
	Button listDestBtn;
	
	@ViewById
	Button listStartBtn;

	private long mUserID;
	private String mUserName;
	public static final String PARAM_USER_ID = "paraUserID";
	public static final String PARAM_USER_NAME = "paraUserName";
	public static final String PARAM_USER_MODEL = "paraUserModel";
	private final int DEFAULT_PAGE_NUMBER = 1;
	/**
	 * Holds the last requested page. It is advanced before a load-more request and rolled back if
	 * that request fails.
	 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;
	/**
	 * True while a load-more is in flight. It decides both how results are merged and which list
	 * completion call is made.
	 */
	private boolean mIsLoadMore = false;

	private MyPublisRouteAdapter mMyPublishRouteAdapter;

	@AfterViews
	void initData() {
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		
		mUserID = getIntent().getLongExtra(PARAM_USER_ID, 0);
		mUserName = getIntent().getStringExtra(PARAM_USER_NAME);
		if(0 == mUserID){
			finish();
			return;
		}
		
		// Loads the stored account when no user is cached, because the title below compares
		// against nowLoginUser.userID.
		if(AppConfig.nowLoginUser == null){
			AppConfig.nowLoginUser = SharedUtils.readAccount();
		}
		if(mUserID == AppConfig.nowLoginUser.userID){
			appMidTxt.setText(R.string.aim_route);
		} else{
			appMidTxt.setText(mUserName + "异地/国外");
		}
		
		// The adapter starts empty, and the first page fills it through the refresh path because
		// mIsLoadMore is still false.
		mMyPublishRouteAdapter = new MyPublisRouteAdapter(this, new ArrayList<RouteModelEx>(), mRouteCallback);
		listView.setAdapter(mMyPublishRouteAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		getPublishRouteList(mNowPage);
	}

	void getPublishRouteList(final int pageNum) {
		RouteControl.getUserRoutes(mUserID, pageNum, 10, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A failed load-more rolls the page back so the next attempt asks for the same
				// page again. For example, a failure on page 3 returns mNowPage to 2.
				if (mIsLoadMore) {
					mNowPage--;
				}
				refresh();
			}

			@Override
			public void onSuccess(String json) {
				// The parser fills lastPage[0] and returns the rows. An empty reply is handled
				// like a failure and is also logged.
				if (StringUtil.isNotEmpty(json)) {

					// filled by the parser with whether this is the last page
					boolean[] lastPage = new boolean[1];
					List<RouteModelEx> rmList = ParseRoute.parseUserRoutes(json, lastPage);
					loadListView(rmList, lastPage[0]);
				} else {
					if (mIsLoadMore) {
						mNowPage--;
					}
					refresh();
					LogUtil.doServerBackNull(MyPublishRoute.this);
				}
			}
		});
	}

	/**
	 * Appends rows on load-more or replaces all data on refresh. A null list leaves the adapter
	 * unchanged but still ends the active indicator. mIsLoadMore is not cleared here, so it stays
	 * true after a successful load-more until the next OnRefresh or failure.
	 */
	private void loadListView(List<RouteModelEx> rmList, boolean lastPage) {
		if (rmList != null) {
			if (mIsLoadMore) {
				for (int i = 0; i < rmList.size(); i++) {
					mMyPublishRouteAdapter.addItem(rmList.get(i));
				}
			} else {
				mMyPublishRouteAdapter.refreshData(rmList);
			}
		}

		if (mIsLoadMore) {
			listView.onLoadMoreComplete(lastPage);
		} else {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Runs after a failure or an empty reply. It ends the refresh indicator only in refresh mode,
	 * calls onLoadMoreComplete(false) in both modes, and resets to refresh mode.
	 */
	private void refresh() {
		if (!mIsLoadMore) {
			listView.onRefreshComplete();
		}
		mIsLoadMore = false;
		listView.onLoadMoreComplete(false);
	}

	@ItemClick
	void listViewItemClicked(int position) {
		if (BaseApplication.isNetConnect()) {
			// The item is taken from the list view by click position. A null item does nothing.
			final RouteModelEx rm = (RouteModelEx) listView.getItemAtPosition(position);
			if (rm != null) {
				Intent intent = new Intent(MyPublishRoute.this, ClassUtils.getAAClass(RouteDetails.class));
				intent.putExtra("paraRoute", rm.routeID);
				startActivity(intent);
			}
		} else {
			Toast.makeText(MyPublishRoute.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnLoadMore() {
		mIsLoadMore = true;
		mNowPage++;
		getPublishRouteList(mNowPage);
	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		// A refresh always restarts from page 1 and clears load-more mode before fetching.
		mNowPage = DEFAULT_PAGE_NUMBER;
		getPublishRouteList(mNowPage);
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	private MyPublisRouteAdapter.IRouteCallBack mRouteCallback = new MyPublisRouteAdapter.IRouteCallBack() {

		@Override
		public void onDel(final int position) {
			// The route is captured when delete is pressed; its row is looked up again after the server replies.
			final RouteModelEx rm = (RouteModelEx) mMyPublishRouteAdapter.getItem(position);
			if(rm != null){
				RouteControl.delete(rm.routeID, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}
					
					@Override
					public void onFinish() {
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						// On a failed delete the row stays. refresh() only ends the list
						// indicators and clears load-more mode.
						refresh();
					}

					@Override
					public void onSuccess(String json) {
						if(StringUtil.isNotEmpty(json)){
							ServerBackModel sbm;
							try {
								sbm = ParseCommon.parseSBMEx(json);
								if(sbm.isSucceed){
									// Removes only the first row whose routeID matches. If rows
									// shifted while the request ran, the match still finds the
									// right item, and if no row matches, nothing is removed.
									for (int i = 0; i < mMyPublishRouteAdapter.getCount(); i++) {
										RouteModelEx item = (RouteModelEx) mMyPublishRouteAdapter.getItem(i);
										if (item != null && item.routeID == rm.routeID) {
											mMyPublishRouteAdapter.delItem(i);
											break;
										}
									}
								} else{
									Toast.makeText(MyPublishRoute.this, "删除失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else{
							refresh();
							LogUtil.doServerBackNull(MyPublishRoute.this);
						}
					}
				});
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
