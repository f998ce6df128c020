/*
 * Serializable want picture with its own id, the owning want's id, and full and thumbnail image
 * addresses.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class WantPicModel implements Serializable {

	private static final long serialVersionUID = 1L;

	// 图片ID
	public long picID;
	// 所属达人行ID
	public long wantID;
	// 图片地址
	public String image;

	// 缩略图地址
	public String thumbImage;

}
