// Stand-in for the Baidu map SDK: keeps the application context that the geocoder stand-in needs.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
