/*
 * Full view of one message: title and time, its sections, its comments with the total comment
 * count, and the lowest and highest section ids held.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DbwMsgDetailModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public long msgID;
	
	public String msgTitle;
	
	public String msgTime;
	/**分享独享标题 */
	public List<DbwMsgSectionModel> sectionList ;
	/**分享评论 */
	public List<CommentModel> commentList ;
	/**总评论数 */
	public int commentCount;
	/**最小和最大分享段ID */
	public int maxSecID,minSecID;
	
	/**
	 * Both lists are created empty so sections and comments can be appended without null checks.
	 */
	public DbwMsgDetailModel(){
		sectionList = new ArrayList<DbwMsgSectionModel>();
		commentList = new ArrayList<CommentModel>();
	}
	
	
}
