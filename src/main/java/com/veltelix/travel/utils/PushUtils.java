package com.veltelix.travel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltelix.travel.app.BaseApplication;

import java.util.Random;

/**
 * Stand-in for the cloud push service binding, which is not rebuilt here: binding gives this
 * device a user ID and a channel ID of its own, kept in preferences. Login sends the user ID as the
 * device token; no push message ever arrives.
 */
public class PushUtils {

	private static final String PUSH_INFO = "PUSH_INFO";
	private static final String BIND = "bind";
	private static final String USER_ID = "userId";
	private static final String CHANNEL_ID = "channelId";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PUSH_INFO, Context.MODE_PRIVATE);
	}

	/**
	 * 是否已绑定推送服务
	 */
	public static boolean hasBind(Context context) {
		return getPreferences(context).getBoolean(BIND, false);
	}

	/**
	 * 启动推送服务：绑定一次，之后读出设备信息
	 */
	public static void StartPushService() {
		Context context = BaseApplication.getContext();
		SharedPreferences spf = getPreferences(context);
		if (!spf.getBoolean(BIND, false)) {
			Random random = new Random();
			spf.edit().putBoolean(BIND, true)
					.putString(USER_ID, String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.putString(CHANNEL_ID, String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.commit();
		}
		readDevInfo(context);
	}

	/**
	 * 读取绑定时得到的设备信息到AppConfig, false when the device is not bound yet
	 */
	public static boolean readDevInfo(Context context) {
		SharedPreferences spf = getPreferences(context);
		AppConfig.deviceUserID = spf.getString(USER_ID, null);
		AppConfig.deviceChannelID = spf.getString(CHANNEL_ID, null);
		return AppConfig.deviceUserID != null;
	}
}
