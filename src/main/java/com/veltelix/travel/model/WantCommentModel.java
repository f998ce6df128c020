/*
 * Serializable comment on a want: id, author and the user replied to, both as UserModel, with
 * text, time string, state code and a join flag.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class WantCommentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public long commentID;
	// 评论人
	public UserModel commentUser;

	// 回复人
	public UserModel toCommentUser;

	// 评论内容
	public String content;

	// 评论时间
	public String time;
	// 评论状态
	public int state;

	public int joinFlg;
}
