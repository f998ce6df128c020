/*
 * Serializable summary of a user's want history: counts of published and joined wants, and the
 * list of wants returned in the current response.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 *  同行历史纪录
 *
 * */
public class WantHistoryModel implements Serializable{

	private static final long serialVersionUID = 1L;

	public int publishWantCount;//自己发布达人行数
	public int joinWantCount;//自己参加达人行数
 	
	/**
	 * Created empty rather than null, so callers can iterate it even when nothing was filled in.
	 */
	public List<WantModel> wantList = new ArrayList<WantModel>();//当前返回的达人行列表
 
}
