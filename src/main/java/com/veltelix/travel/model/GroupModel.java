package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

/**
 * Group Model information of this APP
 * */
public class GroupModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * id and groupID are separate fields. Serializing also walks admin and umList.
	 */
	public long id;
	// 群ID
	public long groupID;
	
	// 群主ID
	public long adminID;

	//群主对像
	public UserModel admin;
	
	// 群名称
	public String groupName;
	
	// 群头像
	public String headsUrl;
	
	//群成员Model
	public List<UserModel> umList;
	
	//创建时间
	public long createTime;
	
	//群消息类型
	public int groupType;
	
	//群二维码地址
	public String QrcodesPath;
}
