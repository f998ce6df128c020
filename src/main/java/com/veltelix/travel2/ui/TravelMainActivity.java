package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltelix.travel.app.BaseActivityGroup;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.model.NotReadInfoModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.ui.my.MySettingMain;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.SystemMsgUtil;
import com.veltelix.travel2.R;

import java.lang.ref.WeakReference;

public class TravelMainActivity extends BaseActivityGroup {
	private static Context context;
	public static MyHandler mMyHandler;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加入Activity集合
		BaseApplicationList.getInstance().addActivity(this);
		mMyHandler = new MyHandler(this);

		mMyHandler.sendEmptyMessage(0);
		mMyHandler.sendEmptyMessage(4);
		SystemMsgUtil.startTimer(1000, 30 * 1000); // 拉取系统消息

		context = this;
		BaseApplication.isStarted = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
		BaseXmpp.closeConnection();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.app_base_layout;
	}

	@Override
	protected int[] getRadioButtonIds() {
		return new int[] { R.id.homePageBtn, R.id.findBtn, R.id.msgBtn, R.id.meBtn };
	}

	@Override
	protected int[] getRadioButtonImageIds() {
		return new int[] { R.drawable.main_home_page_normal, R.drawable.faxian1,
				R.drawable.main_msg_normal, R.drawable.main_me_normal };
	}

	@Override
	protected String[] getRadioButtonTexts() {
		return new String[] { "搭伴", "发现", "消息", "我" };
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends Activity>[] getClasses() {
		@SuppressWarnings("rawtypes")
		Class[] classes = { ClassUtils.getAAClass(HomePage.class),
				ClassUtils.getAAClass(FindMain.class), ClassUtils.getAAClass(MessageMain.class),
				ClassUtils.getAAClass(MySettingMain.class) };
		return classes;
	}

	public static class MyHandler extends Handler {
		WeakReference<TravelMainActivity> mMainActivity;

		MyHandler(TravelMainActivity mainActivity) {
			mMainActivity = new WeakReference<TravelMainActivity>(mainActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				Drawable drawable = null;
				NotReadInfoModel mNotReadInfoModel = SharedUtils.readNotReadInfo();
				if (mNotReadInfoModel.wantCount <= 0 && mNotReadInfoModel.routeCount <= 0
						&& mNotReadInfoModel.noteCount <= 0) {
					drawable = mMainActivity.get().getResources()
							.getDrawable(R.drawable.main_base_app_find_btn_sel);
					mMainActivity.get().radioButtons[1].setCompoundDrawablesWithIntrinsicBounds(
							null, drawable, null, null);
				} else {
					Drawable newMsgdrawable = mMainActivity
							.get()
							.getResources()
							.getDrawable(R.drawable.main_base_faxian_has_msg_btn_sel);
					if (AppConfig.phoneWidth * AppConfig.phoneHeight < 180000) {
						newMsgdrawable.setBounds(0, 0, 34, 32);
					} else if (AppConfig.phoneWidth * AppConfig.phoneHeight < 691200) {
						newMsgdrawable.setBounds(0, 0, 57, 50);
					} else if (AppConfig.phoneWidth * AppConfig.phoneHeight < 1900000) {
						newMsgdrawable.setBounds(0, 0, 70, 66);
					} else {
						newMsgdrawable.setBounds(0, 0, 120, 100);
					}
					mMainActivity.get().radioButtons[1].setCompoundDrawables(null, newMsgdrawable,
							null, null);
				}
				break;
			}
			int notReadMsgCount = ChatDBUtils.getInstance().getNotReadMsgCount();
			if (notReadMsgCount > 0) {
				Drawable newMsgdrawable = mMainActivity.get().getResources()
						.getDrawable(R.drawable.main_base_app_has_msg_btn_sel);
				if (AppConfig.phoneWidth * AppConfig.phoneHeight < 180000) {
					newMsgdrawable.setBounds(0, 0, 34, 32);
				} else if (AppConfig.phoneWidth * AppConfig.phoneHeight < 691200) {
					newMsgdrawable.setBounds(0, 0, 57, 50);
				} else if (AppConfig.phoneWidth * AppConfig.phoneHeight < 1900000) {
					newMsgdrawable.setBounds(0, 0, 70, 66);
				} else {
					newMsgdrawable.setBounds(0, 0, 120, 100);
				}
				mMainActivity.get().radioButtons[2].setCompoundDrawables(null, newMsgdrawable, null,
						null);
			} else {
				Drawable drawable = mMainActivity.get().getResources()
						.getDrawable(R.drawable.main_base_app_msg_btn_sel);
				mMainActivity.get().radioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null,
						drawable, null, null);
			}

		}
	};

}
