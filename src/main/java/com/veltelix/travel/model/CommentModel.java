/*
 * Serializable comment record: the commenter (from) and the replied-to user (to), each with id,
 * nickname and head URL, plus hostID, content, a time string, state and comment type.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class CommentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 评论Id
	 */
	public long commentID;
	/**
	 * 主人ID
	 */
	public long hostID;
	/**
	 * 记录ID
	 */
	public long fromUserID;
	/**
	 * 记录昵称
	 */
	public String fromNickName;
	/**
	 * 主人头像
	 */
	public String fromHeadUrl;
	/**
	 * 评论内容
	 */
	public String replyContent;
	/**
	 * 回复ID
	 */
	public long toUserID;
	/**
	 * 回复名称
	 */
	public String toNickName;
	/**
	 * 回复者头像
	 */
	public String toHeadUrl;
	/**
	 * 回复时间
	 */
	public String replyTime;
	/**
	 * 状态
	 */
	public int state;
	/**
	 * 评论类型
	 */
	public int commentType;

}
