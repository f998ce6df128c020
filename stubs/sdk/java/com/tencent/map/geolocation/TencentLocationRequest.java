// Stand-in for the Tencent location SDK: how often to report, and how much address to add (level 0: the position alone).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	long mInterval = 10000;
	int mRequestLevel;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		mInterval = interval;
		return this;
	}

	public TencentLocationRequest setRequestLevel(int level) {
		mRequestLevel = level;
		return this;
	}
}
