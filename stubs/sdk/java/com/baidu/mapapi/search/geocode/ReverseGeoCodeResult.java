// Stand-in for the Baidu map SDK: the address found for a position (empty strings where unknown).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province = "";
		public String city = "";
		public String district = "";
		public String street = "";
		public String streetNumber = "";
	}

	final AddressComponent mDetail = new AddressComponent();

	public String getAddress() {
		return mDetail.province + mDetail.city + mDetail.district + mDetail.street + mDetail.streetNumber;
	}

	public AddressComponent getAddressDetail() {
		return mDetail;
	}
}
