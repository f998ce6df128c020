/*
 * Holds two lists of index entries, fromList and toList.
 */
package com.veltelix.travel.model;

import java.util.List;

public class RouteIndexModel {

	public List<RouteIndexDataModel> fromList;
	
	public List<RouteIndexDataModel> toList;
}
