package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * photo Model information of this APP
 * */
public class PhotoModel implements Serializable {

	/**
	 * No declared serialVersionUID, so any field change alters the derived one.
	 */
	public long photoID;
	public long ownerID;
	public long time;
	public long uid;
	public String image;  //high image
	public String thumbImage;
	public String imagePath;//image path to read from disk
}
