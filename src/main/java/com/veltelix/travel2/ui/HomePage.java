/*
 * Runs the home screen, which shows one paged list that mixes "want" items and "route" items.
 * initData sets up the list, starts location, registers a connectivity receiver, and loads page 1.
 * It loads from the server when a network is up; offline, it merges the two local caches and sorts
 * them by date. Server replies go through responseHandler, which fills the list through
 * loadListView and saves each item type to its own cache in the background. Pull-to-refresh and
 * load-more share mNowPage, mIsLoadMore and mEndTime, and refresh() puts that state back when a
 * request ends without data. Two public static handlers let other code post messages to the
 * current instance through weak references.
 */
package com.veltelix.travel2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.veltelix.travel.adapter.WantRouteListAdapter;
import com.veltelix.travel.app.BaseActivity;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.LoginControl;
import com.veltelix.travel.controller.TXLocation;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.db.RouteDBUtils;
import com.veltelix.travel.db.WantDBUtils;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.ui.dialog.SimpleHintDialog;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.ui.route.RouteDetails;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.home_page_main_layout)
public class HomePage extends BaseActivity implements BaseListView.IOnRefreshListener,
		BaseListView.IOnLoadMoreListener {
	/**
	 * 成员
	 */
	public static MyHandler mMyHandler;
	private WantRouteListAdapter mWantRouteListAdapter;
	private final int DEFAULT_PAGE_NUMBER = 1;
	/**
	 * Page counter sent to the server. Each page is requested with a size of 10.
	 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;
	/**
	 * Decides whether loadListView appends or replaces items, and whether refresh() steps the page
	 * back.
	 */
	private boolean mIsLoadMore = false; // 加载标记
	private PopupWindow popupWindow;
	/**
	 * One-element array handed to ParseWant.parseWantRouteList with every response. getWantList
	 * sends its current value as the end time for pages after the first, and an empty end time for
	 * page 1.
	 */
	String[] mEndTime = new String[] { "" };
	/**
	 * 控件
	 */
	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	ImageView appRightImg;
	@ViewById
	BaseListView listView;

	private LinearLayout publisWantLayout;
	private LinearLayout addFriendLayout;
	private LinearLayout queryWantLayout;

	private ConnectionChangeReceiver myReceiver;
	private ImageView newMsgImg;
	/**
	 * Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at once. This flag
	 * keeps that first delivery from triggering reLogin; it only sets the network bar.
	 */
	private boolean isFirst = true;

	public static final int SHOW_NEW_MSG_IMG = 1;
	public static final int HIDE_NEW_MSG_IMG = 2;
	public static final int SHOW_FIND_MSG = 4;
	PublishDabanDialog mPubDabanDlg;
	/**
	 * Cleared in onDestroy, so code posting to it must check for null.
	 */
	public static ReLoginHandler reLoginHandler;

	// 重连服务器
	@UiThread
	void reLogin() {
		// Runs on the UI thread through @UiThread, so the receiver and ReLoginHandler can call it.
		// The server login needs a stored user with a nonzero backCode. The XMPP check is
		// separate, so one call can start both logins.
		if (AppConfig.nowLoginUser != null
				&& AppConfig.nowLoginUser.backCode != 0) {
			// 向服务器发送连接请求
			LoginControl.getInstance().login(true, this,
					AppConfig.nowLoginUser.phoneNum,
					AppConfig.nowLoginUser.passWord);
		}
		if (!BaseXmpp.getConnection().isAuthenticated()) {
			// 向XMPP服务器发送连接请求
			LoginControl.getInstance().loginXMPPServer();
		}
	}

	/**
	 * Shows or hides the adapter's network bar from the app-wide flag. It needs the adapter, which
	 * initData creates, so it must not run before initData.
	 */
	void refreshNetState() {
		boolean bNet = BaseApplication.isNetConnect();
		mWantRouteListAdapter.insertNetStateBar(bNet);
	}

	private void initPopWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_menu_item, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set; without one, a PopupWindow on many Android versions
		// ignores outside touches.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		publisWantLayout = (LinearLayout) popView
				.findViewById(R.id.publisWantLayout);
		addFriendLayout = (LinearLayout) popView
				.findViewById(R.id.addFriendLayout);
		queryWantLayout = (LinearLayout) popView.findViewById(R.id.queryWantLayout);
	}
	
	void startLocation(){
		TXLocation.getInstance().startLocation(this);
	}

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity2(this);
		//开启定位
		startLocation();
		// Marks the stored user for automatic login and saves the account, so the next start can
		// log in without input.
		if (AppConfig.nowLoginUser != null) {
			AppConfig.nowLoginUser.autoLogin = true;
			SharedUtils.saveAccount(AppConfig.nowLoginUser);
		}
		
		initPopWindow();

		appLeftImg.setImageResource(R.drawable.daban_edit);
		// Given an icon but kept invisible, so it holds its space in the title bar.
		appLeftImg.setVisibility(View.INVISIBLE);
		appMidTxt.setText("搭伴");
		appRightImg.setImageResource(R.drawable.down_menu);
		// 消息
		mMyHandler = new MyHandler(this);

		reLoginHandler = new ReLoginHandler(this);
		// 监听网络变化
		myReceiver = new ConnectionChangeReceiver();
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// onReceive runs on the main thread after initData returns, so the adapter below exists by
		// the time the first broadcast arrives.
		registerReceiver(myReceiver, intentFilter);
		// 创建适配器对象
		mWantRouteListAdapter = new WantRouteListAdapter(HomePage.this,
				new ArrayList<WantRouteModel>(), mHeadCallback);
		listView.setAdapter(mWantRouteListAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		// Online, page 1 comes from the server. Offline, the first 10 rows of each cache are read
		// instead.
		if (BaseApplication.isNetConnect()) {
			getWantList(mNowPage);
		} else {
			List<WantRouteModel> wmLst = WantDBUtils.getInstance()
					.getWantListEx(1, 10);
			List<WantRouteModel> routeLst = RouteDBUtils.getInstance()
					.getRouteListEx(1, 10);
			// either cache gives null when it holds nothing
			if (wmLst == null) {
				wmLst = routeLst;
			} else if (routeLst != null) {
				// Merges the two caches. For example, 10 wants and 4 routes give 14 items, which
				// DateComparator then orders.
				wmLst.addAll(routeLst);
			}
			if (wmLst != null) {
				ParseWant.DateComparator dateCompare = new ParseWant.DateComparator();
				Collections.sort(wmLst, dateCompare);
			}
			// 用本地缓存数据加载ListView
			loadListView(wmLst, true);
		}

		// 「友盟统计」测试使用
		MobclickAgent.setDebugMode(true);
		// The analytics call above turns on debug mode; these two calls turn off automatic
		// activity duration tracking and fetch online settings.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Click
	void appRightLayout(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		showPop(v, AppConfig.phoneWidth
				- getResources().getDimensionPixelSize(R.dimen.pop_width),
				y + v.getHeight());
	}

	/**
	 * Sets the three menu listeners on every show. Each new listener replaces the previous one.
	 */
	public void showPop(View parent, int x, int y) {
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();

		publisWantLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				popupWindow.dismiss();
				//开启定位
				startLocation();
				Intent intent = new Intent();
				// Passed as false to open the publish screen in its plain want mode.
				intent.putExtra("ParaWantRoute", false);
				intent.setClass(HomePage.this, PublishWantRouteFragment.class);
				HomePage.this.startActivity(intent);
			}
		});

		addFriendLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();

				Intent intent = new Intent();
				intent.setClass(HomePage.this,
						ClassUtils.getAAClass(AddFriendMain.class));
				HomePage.this.startActivity(intent);
			}
		});

		queryWantLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(HomePage.this, ClassUtils
						.getAAClass(ListViewMain.class));
				List<WantLabelModel> nameLst = WantLabelDBUtils.getInstance()
						.getAllWantLabel();
				// Leaves one extra slot at the end for the custom search entry. Three stored
				// labels give an array of four, with index 3 holding that entry.
				String[] nameArray = new String[nameLst.size() + 1];
				for (int i = 0; i < nameLst.size(); i++) {
					nameArray[i] = nameLst.get(i).labelName;
				}
				nameArray[nameLst.size()] = "自定义搜索";
				intent.putExtra("paraTitle", "搜索");
				intent.putExtra("paraLeftText", "取消");
				intent.putExtra("paraIsSearch", true);
				intent.putExtra("paraAlphaList", nameArray);
				HomePage.this.startActivity(intent);
			}
		});
	}

	@Background
	void saveWantList(List<WantModel> wmList) {
		// 获取数据成功，保存结果到DB
		WantDBUtils.getInstance().saveWantModel(wmList);
	}

	/**
	 * Same as saveWantList, for route items.
	 */
	@Background
	void saveRouteList(List<RouteModelEx> routeList) {
		// 获取数据成功，保存结果到DB
		RouteDBUtils.getInstance().saveRouteModel(routeList);
	}

	// 获取搭伴
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		// Ties the loading view shown in onStart to the one hidden in onFinish for this activity.
		final long soleCode = ClassUtils.getSoleCode(HomePage.this);

		@Override
		public void onStart() {
			LoadingView.showLoading(HomePage.this, soleCode);
		}

		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		}

		// 获取数据失败，结束刷新状态
		@Override
		public void onFailure(Throwable error, String content) {
			// Ends the spinner and, during load-more, steps mNowPage back, so the next scroll asks
			// for the same page again.
			HomePage.this.refresh();
		}

		// 获取数据成功，执行加载操作
		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				try {
					// Out-parameter filled by the parser. Its value tells the list whether more
					// pages exist.
					boolean[] lastPage = new boolean[1];
					List<WantRouteModel> wmList = ParseWant.parseWantRouteList(
							content, lastPage, mEndTime);
					// 用服务器返回的数据加载ListView
					loadListView(wmList, lastPage[0]);
					if (wmList != null) {
						List<WantModel> wmLst = new ArrayList<WantModel>();
						List<RouteModelEx> routeMLst = new ArrayList<RouteModelEx>();
						for (int i = 0; i < wmList.size(); i++) {
							WantRouteModel wm = wmList.get(i);
							if (wm != null) {
								// Type 1 items carry a want and type 2 items carry a route. Other
								// types are shown but not cached.
								if (1 == wm.type) {
									wmLst.add(wm.want);
								} else if (2 == wm.type) {
									routeMLst.add(wm.route);
								}
							}
						}
						//缓存 想随到数据库
						if (wmLst != null && wmLst.size() > 0) {
							saveWantList(wmLst);
						}
						//缓存 走随到数据库
						if (routeMLst != null && routeMLst.size() > 0) {
							saveRouteList(routeMLst);
						}
						// The return skips nothing the list needs, because loadListView has
						// already ended its refresh state. That also holds when the parser returns
						// null.
						return;
					}
				} catch (JSONException e) {
					HomePage.this.refresh();
					LogUtil.doJSONException(HomePage.this, e);
				}
			} else {
				// An empty body is treated like a failure: the list state is reset and the empty
				// reply is logged.
				HomePage.this.refresh();
				LogUtil.doServerBackNull(HomePage.this);
			}
		}
	};

	/**
	 * Inner class so it can read isFirst, call reLogin and reach the adapter.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);// 得到系统的网络管理器
			NetworkInfo mobworkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 获取手机的移动网络状态
			NetworkInfo wifiworkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);// 获取wifi网络状态
			// 设备可能没有移动网络或wifi，此时对应的状态为null
			boolean isMobileConnected = mobworkInfo != null && mobworkInfo.isConnected();
			boolean isWifiConnected = wifiworkInfo != null && wifiworkInfo.isConnected();
			boolean isConnected = true;
			// The state counts as connected when either mobile or wifi is connected. Reconnecting
			// after the first broadcast triggers reLogin.
			if (!isMobileConnected && !isWifiConnected) {
				isConnected = false;
			} else {
				if (!isFirst) {
					// 向服务器发送连接请求
					reLogin();
				}
			}
			mWantRouteListAdapter.insertNetStateBar(isConnected);
			isFirst = false;
		}
	}

	/**
	 * Holds the activity weakly, so queued messages do not keep a destroyed activity in memory.
	 * Each case checks for null.
	 */
	public static class MyHandler extends Handler {
		WeakReference<HomePage> mHomePage;

		MyHandler(HomePage homePage) {
			mHomePage = new WeakReference<HomePage>(homePage);
		}

		@Override
		public void handleMessage(Message msg) {
			HomePage homePage = mHomePage.get();
			switch (msg.what) {
			case SHOW_NEW_MSG_IMG: // 显示绿点
				if (homePage != null && homePage.newMsgImg != null) {
					homePage.newMsgImg.setVisibility(View.VISIBLE);
				}
				break;
			case HIDE_NEW_MSG_IMG: // 隐藏绿点
				if (homePage != null && homePage.newMsgImg != null) {
					homePage.newMsgImg.setVisibility(View.GONE);
				}
				break;
			// 定位失败
			case 14: {
				if(homePage != null){
					SimpleHintDialog dlg = new SimpleHintDialog(homePage, "定位失败，请打开GPS定位");
					dlg.show();
				}
			}
				break;
			// 定位成功，返回地址信息
			case 15: {
				// The sender must put an AddressComponent in msg.obj for code 15, or this cast
				// throws. The address is only logged.
				ReverseGeoCodeResult.AddressComponent addressCom = (ReverseGeoCodeResult.AddressComponent)msg.obj;
				LogUtil.Log(addressCom.province+addressCom.city+addressCom.district+addressCom.street+addressCom.streetNumber);
			}
				break;
			}
		}
	}

	/**
	 * Codes 3, 0, 8, 9 and 4 only log. Code 5 shows msg.obj as a String hint. Codes 11 and 12 call
	 * back into the activity, and unknown codes are logged.
	 */
	static public class ReLoginHandler extends Handler {
		WeakReference<HomePage> mActivity;

		ReLoginHandler(HomePage activity) {
			mActivity = new WeakReference<HomePage>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HomePage homePage = mActivity.get();
			switch (msg.what) {
			case 3:
				LogUtil.Log("服务器连接超时");
				break;
			case 0:
				LogUtil.Log("重登录成功(ReLoginHandler)");
				break;
			case 8:
				LogUtil.Log("启动百度推送成功(ReLoginHandler)");
				break;
			case 9:
				LogUtil.Log("启动百度推送失败(ReLoginHandler)");
				break;
			case 4:
				LogUtil.Log("XMPP登录失败");
				break;
			case 5: { // 登录失败
				if (homePage != null) {
					String hint = (String) msg.obj;
					LogUtil.Log("重登失败:"+hint);
					SimpleHintDialog dlg = new SimpleHintDialog(homePage, hint);
					dlg.show();					
				}
			}
				break;
			case 7:
				break;
			case 11:
				if (homePage != null) {
					homePage.reLogin();
				}
				break;
			case 12:
				if (homePage != null) {
					homePage.refreshNetState();
				}
				break;
			default:
				LogUtil.Log("ReLoginHandler收到未知消息");
			}
		}
	}

	/**
	 * Unregisters the receiver registered in initData.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("TIMER", "销毁拉取系统消息定时器");
		// 释放处理对象
		reLoginHandler = null;
		unregisterReceiver(myReceiver);
	}

	/**
	 * The app update check is silent and limited to wifi. Message 0 goes to TravelMainActivity's
	 * handler only when that handler exists. The publish dialog is created only while its static
	 * flag is false; onPause cancels its timer.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//友盟更新
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.silentUpdate(this);
		
		//启动拉取系统消息定时器
		if (TravelMainActivity.mMyHandler != null) {
			TravelMainActivity.mMyHandler.sendEmptyMessage(0);
		}
		refreshNetState();
		if (!PublishDabanDialog.mbPublishWant) {
			mPubDabanDlg = new PublishDabanDialog(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mPubDabanDlg != null){
			mPubDabanDlg.cancelDabanTimer();
		}
	}

	/**
	 * Fills in a missing location from saved preferences before the request. Without a logged-in
	 * user, refresh() ends the spinner. After a load-more from page 1, it also turns mNowPage 2
	 * back into 1.
	 */
	void getWantList(int pageNum) {
		String endTime = mEndTime[0];
		if (DEFAULT_PAGE_NUMBER == pageNum) {
			endTime = "";
		}
		if (null != AppConfig.nowLoginUser) {
			if(AppConfig.nowLoginUser.location == null){
				AppConfig.nowLoginUser.location = SharedUtils.readLocation();
			}
			WantControl.getWantDtList(
					AppConfig.nowLoginUser.location.locLongitude,
					AppConfig.nowLoginUser.location.locLatitude, pageNum,
					10, endTime, responseHandler);
		} else {
			refresh();
		}
	}

	/**
	 * A null or empty list leaves the adapter unchanged but still ends the refresh or load-more
	 * state. lastPage tells the list whether to offer more.
	 */
	private void loadListView(List<WantRouteModel> wmList, boolean lastPage) {
		if (wmList == null || wmList.isEmpty()) {
			// 返回数据为空
		} else {
			if (mIsLoadMore) {
				// 加载更多：追加到列表末尾
				for (int i = 0; i < wmList.size(); i++) {
					mWantRouteListAdapter.addItem(wmList.get(i));
				}
			} else {
				// 用获取的数据填充ListView
				mWantRouteListAdapter.refreshData(wmList);
			}
		}
		if (mIsLoadMore) {
			listView.onLoadMoreComplete(lastPage);
		} else {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Opens details only when online. Type 1 opens WantContent with the want ID, and type 2 opens
	 * RouteDetails with the route ID.
	 */
	@ItemClick
	void listViewItemClicked(int position) {
		if (BaseApplication.isNetConnect()) {
			WantRouteModel wrm = (WantRouteModel) listView
					.getItemAtPosition(position);
			if (null != wrm) {
				if (1 == wrm.type) {
					Intent intent = new Intent(this, ClassUtils
							.getAAClass(WantContent.class));
					intent.putExtra("paraWantID", wrm.want.wantID);
					startActivity(intent);
				} else if (2 == wrm.type) {
					Intent intent = new Intent(this, ClassUtils
							.getAAClass(RouteDetails.class));
					intent.putExtra("paraRoute", wrm.route.routeID);
					startActivity(intent);
				}
			}
		} else {
			Toast.makeText(this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * During load-more, it only steps the page back. Either way, it clears the load-more flag and
	 * ends load-more with false.
	 */
	private void refresh() {
		if (!mIsLoadMore) {
			listView.onRefreshComplete();
		} else {
			mNowPage--;
		}
		mIsLoadMore = false;
		listView.onLoadMoreComplete(false);
	}

	@Override
	public void OnLoadMore() {
		mIsLoadMore = true;
		// The page is advanced before the request. It is stepped back by refresh() when the
		// request fails, and reset to DEFAULT_PAGE_NUMBER by OnRefresh.
		mNowPage++;
		getWantList(mNowPage);
	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		mNowPage = DEFAULT_PAGE_NUMBER;
		getWantList(mNowPage);
	}
	
	/**
	 * Back opens the home screen rather than finishing, so this activity stays alive in the
	 * background.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bIsDeal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i= new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			bIsDeal = true;
		} else{
			bIsDeal = super.onKeyDown(keyCode, event);
		}
		return bIsDeal;
	}
	
	/**
	 * A field initializer, so it is set at construction, before initData passes it to the adapter.
	 * Tapping a user's head opens that user's zone.
	 */
	private WantRouteListAdapter.HeadCallBack mHeadCallback = new WantRouteListAdapter.HeadCallBack() {
		
		@Override
		public void showUserHomeInfo(long userID) {
			Intent intent = new Intent(HomePage.this, ClassUtils.getAAClass(MySelfZone.class));
			intent.putExtra("parameterUserID", userID);
			startActivity(intent);
		}
	};
}
