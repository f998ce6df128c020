/*
 * Serializable entry for a route started by a nearby user: route id, city, starter icon and a
 * newPublishFlag int.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/** 附近的人发起的行程model */
public class NearStartModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**行程ID */
	public int routeID;
	/**行程所在城市名称*/
	public String city;
	/**发起人头像s */
	public String userIcon;
	/** 今*/
	public int newPublishFlag;

}
