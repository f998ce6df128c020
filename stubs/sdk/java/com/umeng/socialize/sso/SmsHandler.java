// Stand-in for the Umeng share SDK: the SMS platform.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
	public SmsHandler() {
		super(null, null);
	}
}
