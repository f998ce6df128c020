/*
 * Destination city entry with name, code and a num value.
 */
package com.veltelix.travel.model;

/**
 * 找团首页同路人，目的地数据
 * */
public class DestinCityModel {

	public String cityName;
	public int num;
	public int cityCode;
}
