/*
 * Serializable want record: city, counts, meeting point, owner as a UserModel, comment and picture
 * lists, several boolean flags, group and publish time, distance and sequence number.
 * WantRouteModel and SameCityWantModel embed it.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

public class WantModel implements Serializable {

	private static final long serialVersionUID = 1L;

	// 达人行ID
	public int wantID;
	// 达人行所在城市
	public String wantCity;
	// 同行数
	public int joinCount;	
	// 评论数
	public int commentCount;
	
	// 集结地点纬度
	public int latitude;

	// 集结地点经度
	public int longitude;
	
	// 同行负责人
	public UserModel um;

	// 达人行评论列表
	public List<WantCommentModel> wantCommentList;
	public String name;

	/*
	 * 达人行图片列表
	 * */
	public List<WantPicModel> wantPicList;

	public boolean isShow;
	
	public boolean isResponsed;
	public boolean isShare;
	public boolean isSupport;
	public int supports;
	public boolean isFriend;
	public String describe;
	
	public int groupID;
	/**
	 * Parsed by WantRouteModel.getPublishTime with the pattern "yyyy-MM-dd HH:mm:ss".
	 */
	public String publishTime;
	
	public int joinGroup;// 是否已经加入达人行
	
	public int distance;
	public int seqNum;
	
	public String rootDesc;
	public int code;
 
}
