/*
 * Serializable location: coordinates, place names with ids from country down to street, and a full
 * address string.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class LocationModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//经度
	public long locLongitude;
	
	//纬度
	public long locLatitude;
	
	//国家
	public String locCountry;
	
	public int locCountryID;
	
	//省份
	public String locProvince;
	
	public int locProvinceID;
	
	//城市
	public String locCity;
	
	public int locCityID;
	//百度城市代码
	public int locCityCode;
	
	//地区
	public String locDistrict;
	
	public int locDistrictID;
	
	//街道
	public String locStreet;
	
	//地址
	public String locAddrStr;
	
	public int locBaiDuCityCode;

	/**
	 * Joins province and city with no separator, skipping the city when it equals the province:
	 * ("Guangdong","Guangzhou") gives "GuangdongGuangzhou", ("Beijing","Beijing") gives "Beijing".
	 * A null province returns null even when a city is set.
	 */
	public String getProvinceCityName(){
		String strProCity = locProvince;
		if(locProvince != null){
			if(locCity != null && !locProvince.equals(locCity)){
				strProCity+=locCity;
			}
		}
		return strProCity;
	}
}
