/*
 * Serializable route record carrying the route's text, start time and estimates, a start address
 * and a list of destinations, counters, publisher, auth entries and attached picture and comment
 * lists. The static getGender helper turns a gender-limit code into its display label.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

public class RouteModelEx implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final int GENDER_X = 0;
	public static final int GENDER_MAN = 1;
	public static final int GENDER_WOMAN = 2;
	
	/**
	 * Maps 1 to "男" and 2 to "女"; GENDER_X (0) and any other value fall through the switch and
	 * keep the default "不限".
	 */
	public static String getGender(int g) {
		String retString = "不限";
		switch (g){
		case GENDER_MAN:
			retString = "男";
			break;
		case GENDER_WOMAN:
			retString = "女";
			break;
		}
		return retString;
	}
	
	// 出发起点
	public static final int ADDR_START = 1;
	// 目的地点
	public static final int ADDR_DEST = 2;
	
	public int routeID; 	// 路线ID
	public String note; 	// 文字
	public String startTime; 	// 出发时间
	public String startTimeDesc; 	// 出发时间描述
	public String predictDays;	// 预计天数
	public String predictNum;	// 预计人数
	public String predictCost;	// 预计费用
	public int joinGroup;
	public RouteAddrModel startFrom;	// 出发location
	
	public List<RouteAddrModel> destLst; // 目的location
	
	public int tripFlag;	// 执行程度
	public int genderLimit; // 性别限制
	public int state;	// 路书状态
	public int readCount; // 浏览数
	public int commentCount; // 评论数
	public int likeCount; // like这个路书数
	public int distance;
	/**
	 * WantRouteModel.getPublishTime parses this string with the pattern "yyyy-MM-dd HH:mm:ss".
	 */
	public String publishTime;
	public int groupID;
	
	public int editCount;	// 编辑数
	public String lastEditTime;	// 最近编辑时间
	
	public int joinCount;	// 加入数
	
	public List<AuthInfoModel> authInfoList;	// 认证信息
	public UserModel publisher; 	// 发起人
	
	public List<RouteNotePicModel> notePicLst;	// 游记图集
	public List<RouteCommentModel> commentLst;	// 评论列表
}
