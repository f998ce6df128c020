// Stand-in for the Umeng share SDK: a platform's settings, kept as given; adding it registers nothing, since no share leaves the machine.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
	final String mAppId;
	final String mAppKey;

	protected UMSsoHandler(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	public void addToSocialSDK() {
	}
}
