package com.veltelix.travel.model;

/**
 * id and blackUserID are int while userID is long, so larger IDs do not fit the int fields.
 */
public class BlackListModel {
	
	// 数据ID(取的是Uid)
	public int id;

	// 当前人ID
	public long userID;

	// 被拉黑者用户ID
	public int blackUserID;
	
	//拉黑时间
	public String createTime;

}
