/*
 * Serializable summary of routes between a start and a destination city, each given by name and
 * code, plus place counts and the route list itself.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

public class CityRouteModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public int allNum;
	public int startCityCode;
	public String startCity;
	public String destinCity;
	public int destinCityCode;
	public String place;
	public int nowPlaceNum;
	public int otherPlaceNum;
	public List<RouteModel> dmList;
}
