/*
 * Serializable record for one travel-note picture, linking a picture URL and its pixel width and
 * height to a note id and a user id.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class RouteNotePicModel implements Serializable {

	private static final long serialVersionUID = 8616994503838093105L;

	public int ID;	// 游记图片ID
	public long routeID;	// 游记ID
	public int userID;		// 用户ID
	public String picUrl;	// 图片URL
	
	/** 图片宽度 */
	public int picWidth;
	/** 图片高度 */
	public int picHeight;
	 
}
