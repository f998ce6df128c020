/*
 * Bundles a city name with a list of routes and a separate num value.
 */
package com.veltelix.travel.model;

import java.util.List;

public class CityRouteDetailsModel {
	public List<RouteModel> dmList;

	public int num;
	
	public String cityName;
}
