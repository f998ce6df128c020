// Stand-in for the Baidu map SDK: reverse geocoding through Android's Geocoder, answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import stubs.sdk.AndroidPosition;

public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng latLng = option.mLocation;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				Address address = AndroidPosition.address(SDKInitializer.getContext(), latLng.latitude, latLng.longitude);
				// With no address found, the result still carries NO_ERROR and empty fields,
				// unlike Baidu's geocoder, which sets an error code.
				if (address != null) {
					ReverseGeoCodeResult.AddressComponent detail = result.mDetail;
					detail.province = AndroidPosition.plain(address.getAdminArea());
					detail.city = AndroidPosition.plain(address.getLocality());
					detail.district = AndroidPosition.plain(address.getSubLocality());
					detail.street = AndroidPosition.plain(address.getThoroughfare());
					detail.streetNumber = AndroidPosition.plain(address.getSubThoroughfare());
				}
				if (mListener != null)
					mListener.onGetReverseGeoCodeResult(result);
			}
		});
	}
}
