/*
 * Settings menu with entries for changing the password, rating the app in a store, sending
 * feedback, reading the about page and logging out. Each entry starts another screen. The store
 * link opens in its own task and is skipped silently when no app can handle it.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.SettingAboutUs;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.umeng.fb.FeedbackAgent;

@EActivity(R.layout.my_setting_other_layout)
public class MySettingOther extends Activity {
	@ViewById
	TextView appMidTxt;
	@ViewById
	ImageView appLeftImg;

	@AfterViews
	void initData() {

		BaseApplicationList.getInstance().addActivity(this);

		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("设置");

	}

    @Click
    void passwordLayout()
    {
        Intent intent = new Intent(MySettingOther.this,ClassUtils.getAAClass(MySettingPassword.class));
        startActivity(intent);
    }

	@Click
	void scoreLayout() {

		// Builds a market link from this app's own package name, so it always points at the
		// installed app.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Store screen runs in its own task, separate from this app's back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app is installed; there is nothing to open.
		}

	}

	@Click
	void suggestLayout() {
		// The feedback screen comes from the imported feedback library, not from an activity in
		// this app.
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();
	}

	@Click
	void aboutLayout() {
		Intent intent = new Intent(MySettingOther.this,
				ClassUtils.getAAClass(SettingAboutUs.class));
		startActivity(intent);
	}

    @Click
    void logoutBtn()
    {
        // Finishes this screen before asking the application to log out.
        finish();
        ((BaseApplication)getApplication()).loginOut(0L);

    }

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns false instead of passing the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
