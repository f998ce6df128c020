/*
 * Summary form of a message: id, title, time, only its first section, and the total comment count.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * 大板王（发起者、响应者）共用
 * */
public class DbwMsgModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**消息id */
	public long msgID;
	/**消息标题 */
	public String msgTitle;
	/**消息时间 */
	public String msgTime;
	/**第一段 */
	public DbwMsgSectionModel section;
	/**总评论数 */
	public int commentCount;
}
