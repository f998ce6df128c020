/*
 * Shown after registration when the user has recently published wants, this screen loads up to six
 * head images into two rows of three. The go button moves on to RegFinish, and Back sends the user
 * to the home screen instead of returning to the sign-up flow.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.model.LastPublishWantListModel;
import com.veltelix.travel.utils.ClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.register_show_img_layout)
public class RegisteShowImg extends Activity {
	/**
	 * Key for the serialized want list; RegMsgAuthCode puts it under this same name.
	 */
	public static final String PARA_LAST_WANT_LIST = "ParaLastWantList";

	private LastPublishWantListModel mLastWantListModel;

	@ViewById
	LinearLayout firstHeadLayout;

	@ViewById
	LinearLayout secondHeadLayout;

	@ViewById
	ImageView Img1;
	@ViewById
	ImageView Img2;
	@ViewById
	ImageView Img3;
	@ViewById
	ImageView Img4;
	@ViewById
	ImageView Img5;
	@ViewById
	ImageView Img6;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@AfterViews
	void init() {
		BaseApplicationList.getInstance().addActivity(this);

		// Gathers the six image views into an array so the i-th want can fill the i-th view.
		ImageView[] Img = { Img1, Img2, Img3, Img4, Img5, Img6 };
		int wantCount = 0;

		Bundle bundle = getIntent().getExtras();
		mLastWantListModel = (LastPublishWantListModel) bundle
				.getSerializable(PARA_LAST_WANT_LIST);
		if (mLastWantListModel != null) {

			wantCount = mLastWantListModel.lastWantListModel.size();
			// Capped at six because only six image views exist; for example, 8 wants show just the
			// first 6.
			if (wantCount > 6) {
				wantCount = 6;
			}

			if (wantCount > 0) {
				firstHeadLayout.setVisibility(View.VISIBLE);
			}
			// The second row is needed only from the fourth image on; for example, 5 wants show
			// both rows and images 0 to 4.
			if (wantCount > 3) {
				secondHeadLayout.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < wantCount; i++) {
				// headURL is added to a fixed host prefix, so it must be a path relative to that
				// host.
				imageLoader.displayImage("http://api.host.example:12306"
						+ mLastWantListModel.lastWantListModel.get(i).headURL,
						Img[i], BaseApplication.options);
				Img[i].setVisibility(View.VISIBLE);
			}
		}
	}

	@Click
	void goButt() {
		// 注册完毕后，跳注册完成页面
		Intent intent = new Intent(RegisteShowImg.this,
				ClassUtils.getAAClass(RegFinish.class));
		startActivity(intent);
		// Finishing here takes this screen off the back stack before RegFinish appears.
		finish();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕获返回按键
		boolean consumed = false; // 事件是否成功处理
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 处理返回按键
			// 返回Home
			Intent i = new Intent(Intent.ACTION_MAIN);
			// 此flag用于启动一个Activity的任务栈
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Launching the home category sends the app to the background without finishing this
			// activity, so the user never goes back into the sign-up screens.
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			consumed = true;
		} else {
			// 让系统处理该事件
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
