package com.veltelix.travel.model;

/**
 * 行程索引的一项：一个出发地或目的地城市和它的行程数量, the same data as a hot city entry.
 */
public class RouteIndexDataModel extends HotCityModel {

	private static final long serialVersionUID = 1L;
}
