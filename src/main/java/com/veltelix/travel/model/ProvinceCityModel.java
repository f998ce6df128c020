package com.veltelix.travel.model;

/**
 * This Model will be used for cityList of provinces and directly cities
 * */
public class ProvinceCityModel {

	/**
	 * level and parentID read 0 until set.
	 */
	public int id;
	
	public int baiduCode;
	
	public String name;
	
	public int level;
	
	public int parentID;
	
	public int pcID;
}
