package com.veltelix.travel.model;

import java.util.List;

/**
 * Not serializable. days is stored apart from the start and end time strings.
 */
public class RouteModel {

	
	public long routeID;
	
	public String startCtiy;
	public int startCtiyCode;
	
	public String destinCtiy;
	public int destinCtiyCode;
	
	//起始时间
	public String startTime;
	
	//结束时间
	public String endTime;
	
	public int days;
	
	//发布时间
	public long publishTime;
	
	//行程参加人数
	public int predictNum;
	
	//行程参加人数(总)
	public int joinedAllNum;
	
	//花费
	public int predictCost;
	
	//行程历经多少地点
	public int thisPlaceNum;
	
	//行程其他地点
	public int otherPlaceNum;
	
	//行程描述
	public String describe;
	
	//地域
	public String places;
	//性别 ：0 不限, 1限男, 2限女
	public int genderLimit;
	public UserModel publisher;//接口未提供 nick,state2, sex6, head5, userid

	public List<UserModel> umList;
	
	/**
	 * Values for genderLimit. A new instance reads 0, which is GENDER_X, no limit.
	 */
	public static final int GENDER_X = 0;
	public static final int GENDER_MAN = 1;
	public static final int GENDER_WOMAN = 2;
	
	public boolean isFriend;
	
	
	//发布人
	public boolean isPublisher;
	
	//是否已报名
	public boolean isResponsed;
	
	public int joinedManNum;
	
	public int joinedWomanNum;
	
	//总数
	public int routeAllNum;
	
}
