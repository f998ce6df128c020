/*
 * Serializable like record with id, content, time and sort, plus backKey, backInfo and backCode
 * fields.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * 游记点赞
 * */
public class NotePraiseModel implements Serializable {
	public int id;
	public String content;
	public String time;
	public int sort;
	public String backKey;
	public String backInfo;
	public int backCode;

}
