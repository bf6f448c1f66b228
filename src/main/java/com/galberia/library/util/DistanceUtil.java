/*
 * Computes the great-circle distance in meters from a given point to the current location held by
 * MyLocationManager. It uses the haversine formula with a radius of 6378137 m, and it formats
 * distances as meter or kilometer text.
 */
package com.galberia.library.util;

import com.galberia.library.manager.MyLocationManager;
import com.baidu.location.BDLocation;

/**
 * 计算距离工具类
 * 
 */
public final class DistanceUtil {

	private static final double EARTH_RADIUS = 6378137.0;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 计算给定位置与当前位置的距离，单位：米；无法计算时返回-1
	 * 
	 * @param lat
	 * @param lng
	 * @return
	 */
	public static double getDistanceDouble(double lat, double lng) {
		double s = -1;
		// A point at (0,0) counts as no location, both for the argument and for the current
		// location, and yields -1.
		if(lat == 0 && lng == 0)
			return s;
		BDLocation def = MyLocationManager.getLocation();
        if(def == null || (def.getLatitude() == 0 && def.getLongitude() == 0)){
            return s;
        }
		double radLat1 = rad(lat);
		double radLat2 = rad(def.getLatitude());
		double a = radLat1 - radLat2;
		double b = rad(lng) - rad(def.getLongitude());
		// Haversine: twice the arcsine of the root of the sine-squared latitude term plus the
		// cosine-weighted longitude term gives the central angle in radians.
		s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		return s;
	}
	
	/**
	 * 计算距离并返回带km或m单位的String
	 * 
	 * @param lat
	 * @param lng
	 * @return
	 */
	public static String getDistanceString(double lat, double lng) {
		return getDistanceString(getDistanceDouble(lat, lng));
	}

	/**
	 * 返回带km或m单位的String
	 * 
	 * @param distance
	 * @return
	 */
	public static String getDistanceString(double distance) {
		String s = "";
		// Both -1 and anything over 30,000 km give empty text.
		if (distance == -1 || distance > 30000000) {
			return s;
		}
		StringBuilder sb = new StringBuilder(16);
		// For example, 1234.5 gives "1.2km", using the default locale's decimal sign, and 999.9
		// gives "999m" because it is truncated. A value of 1,000,000 or more gives the fixed
		// beyond-1000km text.
		if (distance >= 1000000) {
			sb.append("1000km以外");
		} else if (distance >= 1000) {
			sb.append(String.format("%.1f", distance / 1000.0));
			sb.append("km");
		} else {
			sb.append((int) distance);
			sb.append("m");
		}
		return sb.toString();
	}
	
}
