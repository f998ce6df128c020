/*
 * Serializable comment on a route: the commenter and reply target as UserModel, content, time, a
 * picture list, and join and state codes.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

public class RouteCommentModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public long ID;
	public int routeID;
	public UserModel commentUser;
	public String content;
	public String time;
	public List<String> picList;
	public int joinFlg;//" 0 、未参加 1、报名中 2 、已加入"
	public int state;//-1专供详情接口返回使用，未登录 0 、没加入群 1 、加入群 2 、自己
	public UserModel toCommentUser;
}
