// Stand-in for the Baidu location SDK: the options of a location client; the scan span is the time between fixes.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mMode;
	String mCoorType;
	int mScanSpan;
	boolean mNeedAddress;

	public void setLocationMode(LocationMode mode) {
		mMode = mode;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		mNeedAddress = needAddress;
	}
}
