/*
 * Serializable entry for a popular destination: name, count and an id.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/** 热门目的地model */
public class HotCityModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**热门城市名称 */
	public String city;
	/**行程数量 */
	public int count;
	/**热门国家ID */
	public int ID;
	
}
