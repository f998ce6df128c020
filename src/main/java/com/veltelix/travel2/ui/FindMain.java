package com.veltelix.travel2.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltelix.travel.app.BaseActivity;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.NotReadInfoModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.photo.PhotoNoteList;
import com.veltelix.travel.ui.route.RouteMain;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;

/**
 * 发现：同城搭伴、同路人、随记，各带未读条数
 */
@EActivity(R.layout.find_main_layout)
public class FindMain extends BaseActivity {

	/** SystemMsgUtil 收到广播消息时发 0，重新拉取未读条数 */
	public static MyHandler mMyHandler;

	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView sameCityCountTxt, routeCountTxt, noteCountTxt;

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity2(this);
		appMidTxt.setText("发现");
		mMyHandler = new MyHandler(this);
		showNotReadInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		queryDemandRouteNum();
	}

	/**
	 * 拉取上次查看之后的新条数
	 */
	void queryDemandRouteNum() {
		if (AppConfig.nowLoginUser == null || AppConfig.nowLoginUser.location == null) {
			return;
		}
		LocationModel lm = AppConfig.nowLoginUser.location;
		NotReadInfoModel nri = SharedUtils.readNotReadInfo();
		WantControl.queryDemandRouteNum(lm.locLongitude, lm.locLatitude, lm.getProvinceCityName(),
				nri.lastViewWantTime, nri.lastViewRouteTime, nri.lastViewNoteTime,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (StringUtil.isNotEmpty(content)) {
							// Counts a failed answer leaves at -1 are not saved
							SharedUtils.saveNotReadInfo(ParseWant.paraseDemandRouteNum(content));
							notReadInfoChanged();
						}
					}
				});
	}

	private void notReadInfoChanged() {
		showNotReadInfo();
		// 刷新底部“发现”按钮的新消息图标
		if (TravelMainActivity.mMyHandler != null) {
			TravelMainActivity.mMyHandler.sendEmptyMessage(4);
		}
	}

	private void showNotReadInfo() {
		NotReadInfoModel nri = SharedUtils.readNotReadInfo();
		showCount(sameCityCountTxt, nri.wantCount);
		showCount(routeCountTxt, nri.routeCount);
		showCount(noteCountTxt, nri.noteCount);
	}

	private void showCount(TextView countTxt, int count) {
		countTxt.setText(String.valueOf(count));
		countTxt.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 记下查看时间并清零对应条数，type: 1 同城搭伴，2 同路人，3 随记
	 */
	private void setViewed(int type) {
		NotReadInfoModel nri = new NotReadInfoModel();
		String now = DateTimeUtil.getLongToString(System.currentTimeMillis(), DateTimeUtil.dateFormat3);
		if (1 == type) {
			nri.lastViewWantTime = now;
			nri.wantCount = 0;
		} else if (2 == type) {
			nri.lastViewRouteTime = now;
			nri.routeCount = 0;
		} else {
			nri.lastViewNoteTime = now;
			nri.noteCount = 0;
		}
		SharedUtils.saveNotReadInfo(nri);
		notReadInfoChanged();
	}

	@Click
	void sameCityLayout() {
		setViewed(1);
		startActivity(new Intent(this, ClassUtils.getAAClass(SameCityWantMain.class)));
	}

	@Click
	void routeLayout() {
		setViewed(2);
		startActivity(new Intent(this, ClassUtils.getAAClass(RouteMain.class)));
	}

	@Click
	void noteLayout() {
		setViewed(3);
		startActivity(new Intent(this, ClassUtils.getAAClass(PhotoNoteList.class)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回桌面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class MyHandler extends Handler {
		WeakReference<FindMain> mFindMain;

		MyHandler(FindMain findMain) {
			mFindMain = new WeakReference<FindMain>(findMain);
		}

		@Override
		public void handleMessage(Message msg) {
			FindMain activity = mFindMain.get();
			if (msg.what == 0 && activity != null) {
				activity.queryDemandRouteNum();
			}
		}
	}
}
