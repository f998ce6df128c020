package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * 联系人对像
 * */
public class ContactsModel implements Serializable {
	/**
	 * friendFlag reads 0, meaning not a friend, until set; groupID is explicitly 0.
	 */
	private static final long serialVersionUID = 1L;

	// 群ID
	public int groupID = 0;

	// 昵称
	public String nickName;

	// head
	public String iconURL;

	// 用户ID
	public long userID;
	
	// 电话号码
	public String phoneNum;
	// 好友标记：1为好友；0为非好友
	public int friendFlag;

	// 位置信息
	public String locAddrStr;

	// 性别
	public int gender;
	
	//客户端版本
	public int versionCode;
}
