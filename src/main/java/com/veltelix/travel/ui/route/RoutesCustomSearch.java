/*
 * Shows a paged list of routes found for the keyword passed in PARAM_CUSTOM_QRY, filtered by the
 * selected tab. Each tab button sets mGender (0 destination, 1 man, 2 woman), highlights itself
 * and reloads from page one. Pull-to-refresh and load-more callbacks from BaseListView move
 * mNowPage and set mIsLoadMore. getSearchRouteList requests ten routes per page, and loadListView
 * appends them or replaces the list depending on mIsLoadMore. refresh() ends the list's loading
 * state after a failed or empty response.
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
 * 自定义路线搜索结果列表页面 该页面包括按目的地、按性别来列出路线
 * 
 */
@EActivity(R.layout.search_route_list_main)
public class RoutesCustomSearch extends Activity implements
		BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener {

	@ViewById
	LinearLayout appLeftLayout;
	@ViewById
	LinearLayout appRightLayout;
	@ViewById
	TextView appMidTxt;
	@ViewById
	ImageView appLeftImg;

	@ViewById
	BaseListView listView;

	@ViewById
	Button listDestBtn;
	@ViewById
	Button listWomanBtn;
	@ViewById
	Button listManBtn;

	private RouteSearchAdapter mRouteListAdapter;

	private final int DEFAULT_PAGE_NUMBER = 1;

	/**
	 * Page of the most recent request; load-more increases it, and refresh() rolls it back when
	 * that load fails.
	 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;

	/**
	 * Tells loadListView and refresh() whether the pending response is an extra page to append or
	 * a fresh first page.
	 */
	private boolean mIsLoadMore = false;

	public static final String PARAM_CUSTOM_QRY = "paramCustomQry";

	private String mkeyStr;

	@AfterViews
	void initData() {
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);

		// 0:目的地（默认）1:男、2:女
		mGender = 0;
		// The colored text marks the active tab; the other two are shown in black.
		listDestBtn.setTextColor(Color.parseColor("#02bbbe"));
		listWomanBtn.setTextColor(Color.parseColor("#000000"));
		listManBtn.setTextColor(Color.parseColor("#000000"));

		mkeyStr = getIntent().getStringExtra(PARAM_CUSTOM_QRY);
		appMidTxt.setText("搜索：" + mkeyStr);

		mRouteListAdapter = new RouteSearchAdapter(this,
				new ArrayList<RouteModelEx>(), false);
		listView.setAdapter(mRouteListAdapter);

		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		getSearchRouteList(mNowPage);
	}

	/**
	 * Sent to the server as the filter; it is changed only by the tab buttons.
	 */
	private int mGender;

	@Click
	void listDestBtn() {
		listDestBtn.setTextColor(Color.parseColor("#02bbbe"));
		listWomanBtn.setTextColor(Color.parseColor("#000000"));
		listManBtn.setTextColor(Color.parseColor("#000000"));
		// Clearing the load-more flag makes the new result replace the list instead of being
		// appended to the previous tab's routes.
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		mGender = 0;
		getSearchRouteList(mNowPage);
	}

	@Click
	void listWomanBtn() {
		listDestBtn.setTextColor(Color.parseColor("#000000"));
		listWomanBtn.setTextColor(Color.parseColor("#02bbbe"));
		listManBtn.setTextColor(Color.parseColor("#000000"));
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		mGender = 2;
		getSearchRouteList(mNowPage);
	}

	@Click
	void listManBtn() {
		listDestBtn.setTextColor(Color.parseColor("#000000"));
		listWomanBtn.setTextColor(Color.parseColor("#000000"));
		listManBtn.setTextColor(Color.parseColor("#02bbbe"));
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		mGender = 1;
		getSearchRouteList(mNowPage);
	}

	void getSearchRouteList(final int page) {
		final int PAGE_SIZE = 10;
		// Fixed page size of 10; the server's last-page flag, not the count, decides whether more
		// can be loaded.
		RouteControl.getRoutesByKeyword(page, PAGE_SIZE, mkeyStr, mGender,
				new AsyncHttpResponseHandler() {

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
							// A one-element array works as an out-parameter that parseRoutes fills
							// with the last-page flag.
							boolean[] lastPage = new boolean[1];
							List<RouteModelEx> rmList = ParseRoute
									.parseRoutes(content, lastPage);
							loadListView(rmList, lastPage[0]);
						} else {
							refresh();
							LogUtil.doServerBackNull(RoutesCustomSearch.this);
						}
					}

				});

	}

	private void loadListView(List<RouteModelEx> rmList, boolean lastPage) {

		// A null parse result leaves the current rows in place but still ends the loading
		// indicator below.
		if (rmList != null) {
			if (mIsLoadMore) {
				for (int i = 0; i < rmList.size(); i++)
					mRouteListAdapter.addItem(rmList.get(i));
			} else {
				mRouteListAdapter.refreshData(rmList);
			}
		}

		// lastPage lets the list stop offering further loads once the final page is shown.
		if (mIsLoadMore)
			listView.onLoadMoreComplete(lastPage);
		else
			listView.onRefreshComplete();
	}

	/**
	 * Undoes the page increase of a failed load-more, so the next load-more asks for the same page
	 * again; e.g. going from page 2 to 3 fails, mNowPage returns to 2, and the next attempt
	 * requests 3 again.
	 */
	private void refresh() {
		if (!mIsLoadMore)
			listView.onRefreshComplete();
		else
			mNowPage = mNowPage - 1;

		mIsLoadMore = false;
		// Runs in both branches with false, so the footer's loading state is always cleared after
		// a failure.
		listView.onLoadMoreComplete(false);
	}

	@Override
	public void OnLoadMore() {
		// The flag is set before the request so that its response is appended to the list.
		mIsLoadMore = true;
		mNowPage = mNowPage + 1;
		getSearchRouteList(mNowPage);
	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		getSearchRouteList(mNowPage);
	}

	/**
	 * 打开所选路线的详情
	 */
	@ItemClick
	void listViewItemClicked(int position) {
		// A null item, for example from a non-route row, is ignored.
		RouteModelEx rm = (RouteModelEx) listView.getItemAtPosition(position);
		if (rm != null) {
			Intent intent = new Intent(this,
					ClassUtils.getAAClass(RouteDetails.class));
			// Only the route ID is passed; the details screen works from that ID alone.
			intent.putExtra("paraRoute", rm.routeID);
			startActivity(intent);
		}
	}

	@Click
	void appLeftLayout() {
		// Back arrow and Back key both just finish the activity.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
