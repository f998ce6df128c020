/*
 * Serializable system message with id, title, content, type code, time string and read flag, plus
 * a list of head strings.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户Msg数据类
 * */
public class SysMsgModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public long msgID;
	public String msgTitle;
	public String msgContent;
	public int msgType;
	public String msgTime;
	public int isRead;

	/**
	 * Created empty rather than null, so callers can add to it or iterate it right after
	 * construction.
	 */
	public List<String> headList = new ArrayList<String>();

}
