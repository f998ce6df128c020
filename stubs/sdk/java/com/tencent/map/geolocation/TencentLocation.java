// Stand-in for the Tencent location SDK: a position fix and its address (empty strings where unknown).
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

import stubs.sdk.AndroidPosition;

public class TencentLocation {
	public static final int ERROR_OK = 0;

	private final double mLatitude;
	private final double mLongitude;
	private String mNation = "";
	private String mProvince = "";
	private String mCity = "";
	private String mDistrict = "";
	private String mStreet = "";

	TencentLocation(Location location, Address address) {
		// Coordinates are Android's own and unconverted, unlike Tencent's SDK, which reports
		// GCJ-02 by default.
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		if (address != null) {
			mNation = AndroidPosition.plain(address.getCountryName());
			mProvince = AndroidPosition.plain(address.getAdminArea());
			mCity = AndroidPosition.plain(address.getLocality());
			mDistrict = AndroidPosition.plain(address.getSubLocality());
			mStreet = AndroidPosition.plain(address.getThoroughfare());
		}
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getNation() {
		return mNation;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getStreet() {
		return mStreet;
	}
}
