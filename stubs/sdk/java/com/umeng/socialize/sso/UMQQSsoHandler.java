// Stand-in for the Umeng share SDK: the QQ platform's settings.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	String mTargetUrl;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(appId, appKey);
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}
}
