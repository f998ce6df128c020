/*
 * Shows a paged list of routes near the logged-in user, filtered by a gender value that one of
 * three buttons selects. Each request asks RouteControl for one page of 10 routes at the user's
 * stored latitude and longitude. The shared mIsLoadMore and mNowPage fields decide whether a
 * response replaces the adapter's rows (first page) or is appended to them (next page). On a
 * failure, refresh() rolls the page number back. Tapping a row opens RouteDetails with that
 * route's id.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.adapter.RouteSearchAdapter;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.json.ParseRoute;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述:附近出发 
 */
@EActivity(R.layout.routes_near_start)
public class RoutesNearStart extends Activity implements BaseListView.IOnRefreshListener,
		BaseListView.IOnLoadMoreListener {
	public final static String PARAM_CUSTOM_QRY = "paramCustomQry";
	@ViewById
	ImageView appLeftImg;
	@ViewById
	LinearLayout appLeftLayout;
	@ViewById
	LinearLayout appRightLayout;
	@ViewById
	TextView appMidTxt;
	@ViewById
	Button listDestBtn;
	@ViewById
	Button listManBtn;
	@ViewById
	Button listWomanBtn;
	@ViewById
	BaseListView listView;

	/**
	 * Holds the rows on screen: refreshData replaces them on a first-page load, and addItem
	 * appends them on a load-more.
	 */
	private RouteSearchAdapter mRouteSearchAdapter;
	/** 当前性别 */
	private int mGender;
	/** 默认页码 */
	private final int DEFAULT_PAGE_NUMBER = 1;
	/** 当前页码 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;

	/** 是否加载更多 */
	private boolean mIsLoadMore = false;

	@AfterViews
	void initData() {
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("附近出发");
		// Gender 0 goes with the highlighted listDestBtn; listWomanBtn sends 2 and listManBtn
		// sends 1.
		mGender = 0;

		listDestBtn.setTextColor(Color.parseColor("#02bbbe"));
		listWomanBtn.setTextColor(Color.parseColor("#000000"));
		listManBtn.setTextColor(Color.parseColor("#000000"));

		mRouteSearchAdapter = new RouteSearchAdapter(this,
				new ArrayList<RouteModelEx>(), true);
		listView.setAdapter(mRouteSearchAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		// mIsLoadMore starts false, so this first response replaces the adapter's empty list.
		getNearbyRouteList(mNowPage);
	}

	/**
	 * 
	 * <br>功能简述:全部
	 */
	@Click
	void listDestBtn() {
		listDestBtn.setTextColor(Color.parseColor("#02bbbe"));
		listWomanBtn.setTextColor(Color.parseColor("#000000"));
		listManBtn.setTextColor(Color.parseColor("#000000"));

		// These are reset before the request so the new filter's first page replaces the old rows
		// instead of being appended to them.
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		mGender = 0;
		getNearbyRouteList(mNowPage);
	}

	/**
	 * 
	 * <br>功能简述:女生
	 */
	@Click
	void listWomanBtn() {
		listDestBtn.setTextColor(Color.parseColor("#000000"));
		listWomanBtn.setTextColor(Color.parseColor("#02bbbe"));
		listManBtn.setTextColor(Color.parseColor("#000000"));

		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		mGender = 2;
		getNearbyRouteList(mNowPage);
	}

	/**
	 * 
	 * <br>功能简述:男生
	 */
	@Click
	void listManBtn() {
		listDestBtn.setTextColor(Color.parseColor("#000000"));
		listWomanBtn.setTextColor(Color.parseColor("#000000"));
		listManBtn.setTextColor(Color.parseColor("#02bbbe"));

		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		mGender = 1;
		getNearbyRouteList(mNowPage);
	}

	/**
	 * 
	 * <br>功能简述:获取附近行程
	 */
	void getNearbyRouteList(int pageNum) {
		// mGender is read when the request is sent, so a filter button changes only the requests
		// made after it.
		RouteControl.getRoutesNearby(pageNum, 10,
				AppConfig.nowLoginUser.location.locLatitude,
				AppConfig.nowLoginUser.location.locLongitude, mGender,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Ends whichever spinner is running and undoes the page increment of a
						// failed load-more.
						RoutesNearStart.this.refresh();
					}

					@Override
					public void onSuccess(String content) {
						if (StringUtil.isNotEmpty(content)) {
							// A one-element array serves as an out parameter, so the parser can
							// return the list and also report whether this is the last page.
							boolean[] lastPage = new boolean[1];
							List<RouteModelEx> rmList = ParseRoute
									.parseSearchRoutes(content, lastPage);
							loadListView(rmList, lastPage[0]);

						} else {
							RoutesNearStart.this.refresh();
							LogUtil.doServerBackNull(RoutesNearStart.this);
						}
					}
				});
	}

	/**
	 * 
	 * <br>功能简述:加载数据
	 * @param rmList
	 * @param lastPage
	 */
	private void loadListView(List<RouteModelEx> rmList, boolean lastPage) {
		// A null list leaves the rows untouched, but the list view's progress state is still
		// completed below.
		if (rmList != null) {
			if (mIsLoadMore) {
				for (int i = 0; i < rmList.size(); i++) {
					mRouteSearchAdapter.addItem(rmList.get(i));
				}
			} else {
				mRouteSearchAdapter.refreshData(rmList);
			}
		}

		// On a load-more, lastPage is passed to the list view so it can tell whether another page
		// follows.
		if (mIsLoadMore)
			listView.onLoadMoreComplete(lastPage);
		else
			listView.onRefreshComplete();
	}

	/**
	 * 
	 * <br>功能简述:刷新
	 */
	private void refresh() {
		// If a load-more from page 2 to page 3 fails, mNowPage drops back to 2, so the next
		// load-more asks for page 3 again.
		if (!mIsLoadMore)
			listView.onRefreshComplete(); // 刷新
		else
			--mNowPage;
		mIsLoadMore = false;

		listView.onLoadMoreComplete(false); // 加载
	}

	@Override
	public void OnLoadMore() {
		// From page 1 this sets page 2 and appends its rows when the response arrives.
		mIsLoadMore = true;
		++mNowPage;
		getNearbyRouteList(mNowPage);

	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		getNearbyRouteList(mNowPage);
	}

	/**
	 * 
	 * <br>功能简述:行点击事件
	 * @param position
	 */
	@ItemClick
	void listViewItemClicked(int position) {
		// The row's model is taken from the list view itself, and only its routeID is passed on,
		// under "paraRoute".
		RouteModelEx rm = (RouteModelEx) listView.getItemAtPosition(position);
		if (rm != null) {
			Intent intent = new Intent(RoutesNearStart.this,
					ClassUtils.getAAClass(RouteDetails.class));
			intent.putExtra("paraRoute", rm.routeID);
			startActivity(intent);
		}
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
