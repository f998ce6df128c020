/*
 * Serializable route place: the route id, a prefix string, the place, and country, province and
 * city as id-name pairs.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class RouteAddrModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public int ID;
	public int routeID;//行程id
	public String prefix;//前缀 (从 ，从广州出发 、 ，去哪儿玩)
	public String place;//地点
	public int countryID;
	public String country;
	public int provinceID;
	public String province;
	public int cityID;
	public String city;
}
