package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注消息列表用
 * */
public class ChatModel implements Serializable {

	/**
	 * Serializing also walks headList, gm and singleTargetUM.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	
	// 群ID
	public long groupID;

	// 通知（语音对讲）
	public boolean isTalking;

	// 群头像
	public List<String> headList;

	// 群通知
	public String msgTitle;

	// 最新消息时间
	public long lastTalkTime;

	// 最新一条聊天消息
	public String lastMsg;

	// 最新消息(群名称)
	public GroupModel gm;

	// 新消息数
	public int newMesageNum;

	// 创建时间
	public long createTime;
	
	//消息类型
	public int groupType;
	
	//多久前的时间
	public String lastTimeAgo;

	//单聊时，对方用户的ID
	public long singleTargetID;
	
	//chatModel中的chatID(消息列表转来的)
	public long chatID;

	/**
	 * The CHAT_TYPE_* constants below are distinct values 1 to 8. A new type needs an unused
	 * number.
	 */
	public int chatType;
	
	/**
	 * A new instance starts with false here until it is set.
	 */
	public boolean isValid;//此群消息是否已删除
	
	//单聊时，存放对方用户名片信息
	public UserModel singleTargetUM;
	
	//定义消息类型
	//单聊
	public static final int CHAT_TYPE_SINGLE = 7;
	//用户推送
	public static final int CHAT_TYPE_PUSH = 1;
	//打哈招呼
	public static final int CHAT_TYPE_SYS = 2;
	//评论评级
	public static final int CHAT_TYPE_COMMENT = 3;
	//同是找团
	public static final int CHAT_TYPE_SAME_WANT = 4;
	//大版王（我发起的）
	public static final int CHAT_TYPE_DBW_REQUEST = 5;
	//大板王（我响应的）
	public static final int CHAT_TYPE_DBW_ANSWER = 6;
	//群聊
	public static final int CHAT_TYPE_GROUP = 8;

}
