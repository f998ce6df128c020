// Stand-in for the Umeng share SDK: the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SMS, QZONE, QQ
}
