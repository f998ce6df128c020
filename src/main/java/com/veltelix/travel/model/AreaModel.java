/*
 * Plain holder for one area row: its own id plus the city id and area name.
 */
package com.veltelix.travel.model;

public class AreaModel {

	// 地区id
	public int id;

	// 云旅行地区表的酒店id
	public int cityid;

	// 云旅行地区表的酒店名称
	public String areaname;
}
