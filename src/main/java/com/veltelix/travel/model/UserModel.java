/*
 * Serializable user profile that other models embed as publisher, comment author or want owner. It
 * holds account and contact data, times, level and credit, job, location, gender, auth and
 * interest lists, and chat-room fields. The static getgenderString helper turns a gender code into
 * its display label.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class UserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1: 男  */
	public static final int GENDER_MAN = 1;
	/** 2: 女  */
	public static final int GENDER_WOMAN = 2;

	/**
	 * Same mapping as RouteModelEx.getGender: 1 gives "男", 2 gives "女", and every other value, 0
	 * included, keeps the default "不限".
	 */
	public static String getgenderString(int genderW) {
		String retString = "不限";
		switch (genderW){
		case GENDER_MAN:
			retString = "男";
			break;
		case GENDER_WOMAN:
			retString = "女";
			break;
		}
		
		return retString;
	}
	

	 
	public long userID;
	public String userName;
	public String nickName;		//昵称
	public String account;
	public String passWord;
	public String autograph;//个人简介
	
	public String realName;//对应真实姓名
	public String sortLetter;//首字母姓名

	public String phoneNum;
	public String iconURL; //个人头像
	public String email;
	public String registerTime;	//注册时间
	public String lastLoginTime;//最近一次登录时间
	/**
	 * Unlike the other time fields here, which are strings, this one is a long.
	 */
	public long lastTalkTime;	//最近一次登陆聊天时间
	public String lastModifyTime;//最近一次用户信息变更时间
	public int level;//用户等级
	public int credit;	//个人信用
	
	public int photoNum;//个人相册中的图片数量
	public int auth_type;// 认证类型
	public JobModel job;	// 工作

	public String countryCode;

	public WantModel want;
	public int otherGender;

	public LocationModel location;	// 城市
	public String role;
	public String roleDesc;
	public int gender;	//性别
	public int distance;
	public String customInterest;


	/**
	 * Both lists are declared as ArrayList and stay null until assigned.
	 */
	public ArrayList<AuthInfoModel> authLst;
	public ArrayList<InterestModel> interestLst;

	public int userState;//用户状态
	public int userWantOnOff;//用户是否按下想走按钮
	
	public int id;//在聊天室中的id
	public int state;//在聊天室中的身份
	public Map<Long,Long> joinedChatIDSMap;
	
	public int oprate;//聊天中的加人/删人操作标识
	
	/**
	 * Starts false until a caller marks the user as selected.
	 */
	public boolean isCheck;	//是否选中
}
