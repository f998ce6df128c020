package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * this Model is for chat from a point person to an other point person at the
 * same time
 * */
public class MessageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	//跟ChatDataModel中的同一变量意义相同(id)
	public int id;
	// 消息类型
	public static final int MSG_BODY_TYPE_TEXT = 0;

	/**
	 * The MSG_BODY_TYPE_* values 0 to 4 are for msgBodyType. A new instance reads 0, which is the
	 * text type.
	 */
	public static final int MSG_BODY_TYPE_IMAGE = 1;

	public static final int MSG_BODY_TYPE_SOUND = 2;

	public static final int MSG_BODY_TYPE_JOIN_REQ = 3;

	public static final int MSG_BODY_TYPE_JOIN_RESP = 4;

	// 是否为接收(false:发送)
	public boolean isReceive;

	// 是否阅读
	public boolean isReaded;

	/**
	 * IDs here are long, while msgID further down is a string.
	 */
	public long msgFromID;

	// 来自用户
	public UserModel msgFromUser;

	public long msgToID;

	// 接收（发送）用户
	public UserModel msgToUser;

	// 消息体类型
	public int msgBodyType;

	// 消息内容
	public String msgBody;

	public String groupName;
	
	// 消息url
	public String msgUrl;

	/**
	 * msgType, groupType and msgResp all read 0 until set.
	 */
	public int msgType;

	// 群id
	public long groupID;
	
	//消息类型
	public int groupType;

	// 创建时间
	public long createTime;
	
	//回应XMPP
	public int msgResp;
	
	//群组发消息的XmppID,用来判断哪一条消息发送成功
	public String msgID;
	
	//消息标题
	public String msgTitle;
}
