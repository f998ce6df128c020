package com.veltelix.travel.app;

import android.app.Activity;

/**
 * 各页面的基类。Pages shown inside a BaseActivityGroup tab can't start each other for a result the
 * usual way, so BaseActivityGroup.launchNewActivityForResult hands the page it launches the page
 * that asked (the request code travels in the "requestCode" extra).
 */
public class BaseActivity extends Activity {

	// 请求结果的页面
	protected BaseActivity requestSubActivity;

	public void setRequestSubActivity(BaseActivity requestSubActivity) {
		this.requestSubActivity = requestSubActivity;
	}
}
