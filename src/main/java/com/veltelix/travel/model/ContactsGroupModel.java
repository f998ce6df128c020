/*
 * Serializable contact group: display name, group id and icon URL.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * 联系人群组对像
 * */
public class ContactsGroupModel implements Serializable {
	private static final long serialVersionUID = 1L;

	// 群名称
	public String groupName;
	
	//群ID
	public long groupID;
	
	//图标
	public String iconURL;

}
