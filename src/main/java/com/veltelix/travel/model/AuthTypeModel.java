/*
 * Serializable description of one certification type: its id, name, description text and icon
 * path.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class AuthTypeModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 认证类型名称
	 */
	public String authTypeName;
	/**
	 * 认证类型ID
	 */
	public int authTypeID;
	/**
	 * 认证类型描述
	 */
	public String authTypeDesc;
	/**
	 * 认证类型的图标路径
	 */
	public String authIconPath;

}
