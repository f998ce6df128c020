// Stand-in for the Baidu location SDK: receives fixes (null when no position is known).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
