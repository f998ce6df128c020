/*
 * Groups the system messages and chat entries that are shown together.
 */
package com.veltelix.travel.model;

import java.util.ArrayList;
import java.util.List;

public class AttentionMsgModel {

	public List<SysMsgModel> sysMsgList ;
	
	public List<ChatModel> chatModelList;
	
	/**
	 * Both lists start empty rather than null, so callers can add or iterate at once.
	 */
	public AttentionMsgModel(){
		sysMsgList = new ArrayList<SysMsgModel>();
		chatModelList = new ArrayList<ChatModel>();
	}
}
