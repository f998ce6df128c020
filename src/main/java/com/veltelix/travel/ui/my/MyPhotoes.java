/*
 * Album entry screen with a back button and three tiles. It registers itself with
 * BaseApplicationList and sets the back icon and title. Each tile opens MyPhotoesDetail for the
 * logged-in user's id.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_photo_layout)
public class MyPhotoes extends Activity {
	@ViewById
	LinearLayout appLeftLayout;
	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appLeftTxt;
	@ViewById
	TextView appMidTxt;

	@ViewById
	LinearLayout headLayout;
	@ViewById
	ImageView headImg;
	@ViewById
	TextView headImgNum;

	@ViewById
	LinearLayout headLayout2;
	@ViewById
	ImageView headImg2;
	@ViewById
	TextView headImgNum2;

	@ViewById
	LinearLayout headLayout3;
	@ViewById
	ImageView headImg3;
	@ViewById
	TextView headImgNum3;


	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity(MyPhotoes.this);
		appLeftImg.setBackgroundResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("用户相册");
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Click
	void headLayout() {
		// All three tiles start the same detail screen with the same user id, so which tile is
		// tapped does not change what opens.
		Intent intent = new Intent();
		intent.setClass(MyPhotoes.this,
				ClassUtils.getAAClass(MyPhotoesDetail.class));
		intent.putExtra(MyPhotoesDetail.PARAMETER_USER_ID, AppConfig.nowLoginUser.userID);
		startActivity(intent);
	}

	@Click
	void headLayout2() {
		Intent intent = new Intent();
		intent.setClass(MyPhotoes.this,
				ClassUtils.getAAClass(MyPhotoesDetail.class));
		intent.putExtra(MyPhotoesDetail.PARAMETER_USER_ID, AppConfig.nowLoginUser.userID);
		startActivity(intent);
	}

	@Click
	void headLayout3() {
		Intent intent = new Intent();
		intent.setClass(MyPhotoes.this,
				ClassUtils.getAAClass(MyPhotoesDetail.class));
		intent.putExtra(MyPhotoesDetail.PARAMETER_USER_ID, AppConfig.nowLoginUser.userID);
		startActivity(intent);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
