package com.veltelix.travel.utils;

public class MapUtils {

	// 地球平均半径(米)
	private static final double EARTH_RADIUS = 6371000;

	/**
	 * Distance Between two Points in metres, along the earth's surface (haversine). The coordinates
	 * are degrees times 1E6, as LocationModel keeps them.
	 */
	public static int getDistance(long lat1E6, long lng1E6, long lat2E6, long lng2E6) {
		double lat1 = Math.toRadians(lat1E6 / 1E6);
		double lat2 = Math.toRadians(lat2E6 / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((lng2E6 - lng1E6) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
	}
}
