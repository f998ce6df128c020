package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 关于我们：应用名称和版本
 */
@EActivity(R.layout.setting_about_us)
public class SettingAboutUs extends Activity {
	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt, appNameTxt, versionTxt;

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("关于我们");
		appNameTxt.setText(getApplicationInfo().loadLabel(getPackageManager()));
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = StringUtil.isNotEmpty(info.versionName) ? info.versionName : String.valueOf(info.versionCode);
			versionTxt.setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Click
	void appLeftLayout() {
		finish();
	}
}
