/*
 * Serializable gender option with id, name, description text and a sort key; the id is a long.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/**性别dataModel */
public class GenderModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 性别ID（1男、 2女）
	 */
	public long genderID;
	/**
	 * 性别描述
	 */
	public String genderDesc;
	/**
	 * 性别名称
	 */
	public String genderName;
	/**排序 */
	public int sort;
}
