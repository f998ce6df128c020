/*
 * Converts a latitude/longitude pair into a shifted one, as the class comment describes. transform
 * returns points outside a fixed latitude/longitude box unchanged. For the rest it sums the
 * polynomial and sine series of transformLat and transformLon, centred on longitude 105 and
 * latitude 35, and turns those sums into degree offsets using radii derived from earthRadius and
 * ee at the point's latitude.
 */
package com.veltelix.travel.controller;

import com.baidu.mapapi.model.LatLng;

/**
	    * 将wgs84坐标转换为gcj02坐标<br/>
	    *         wgs84代表 定位系统中返回的坐标(如GPS)<br/>
	    *         gcj02代表中国大陆地图(中国政府规定的地图都得加上该偏置)<br/>
*/
public class EvilTransform {
	static  final double pi = 3.14159265358979324;

	static final double ee = 0.00669342162296594323;

	static final double earthRadius = 6378245.0;

	/**
	 * Outside the box the same LatLng object is returned, not a copy; inside, a new one is built
	 * from the shifted values.
	 */
	public static LatLng transform(LatLng wgLatLng) {
		LatLng mgLatLng;
		if (outOfChina(wgLatLng)) {
			mgLatLng = wgLatLng;
			return mgLatLng;
		}
		double dLat = transformLat(wgLatLng.longitude - 105.0,
				wgLatLng.latitude - 35.0);
		double dLon = transformLon(wgLatLng.longitude - 105.0,
				wgLatLng.latitude - 35.0);
		double radLat = wgLatLng.latitude / 180.0 * pi;

		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// magic is 1 − ee·sin²(lat). Dividing by the meridian radius earthRadius·(1−ee)/magic^1.5
		// times pi/180 turns the series value into a latitude offset in degrees, and the longitude
		// line does the same with earthRadius/sqrt(magic)·cos(lat).
		dLat = (dLat * 180.0)
				/ ((earthRadius * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
		double lat = wgLatLng.latitude + dLat;
		double lon = wgLatLng.longitude + dLon;
		mgLatLng = new LatLng(lat,lon);
		return mgLatLng;
	}

	static boolean outOfChina(LatLng wgLatLng) {
		// Comparisons are strict, so a point exactly on an edge of the box counts as inside and is
		// shifted.
		if(wgLatLng.longitude < 72.004 || wgLatLng.longitude > 137.8347 || wgLatLng.latitude < 0.8293 || wgLatLng.latitude > 55.8271){
			return true;
		}
		return false;
	}

	static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + +0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
}
