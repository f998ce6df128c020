/*
 * Converts between the app's chat data and XMPP, the messaging protocol handled here through the
 * Smack library. It maps numeric user and group IDs to and from addresses, parses incoming Smack
 * messages into MessageModel objects, and builds the outgoing body strings. Each outgoing body
 * ends in a tagged block: the tag names live in XmppConstant, and every builder follows a layout
 * that parseMessage reads back. Both parsing and building read AppConfig.nowLoginUser, so a user
 * must be logged in before any of them is called. Server-side paths in URLs are prefixed on send
 * and stripped on receive using the same fixed prefix string.
 */
package com.veltelix.travel.utils.xmpp;

import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.ServerConfig;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;

public class XMPPUtils {

	public static String MSG_LA_HEI = "$$<Delete Friend you/>$$";

	public static long getGroupID(String roomID) {
		long groupID = 0;
		if (roomID.indexOf("@") != -1) {
			try {
				groupID = Long.parseLong(roomID.substring(0, roomID.indexOf("@")));
			} catch (Exception e) {
			}
		}

		return groupID;
	}

	/**
	 * Builds a user's address as "<userID>@<service name>"; parseMessage recovers the ID by taking
	 * the text before "@".
	 */
	public static String convertToJID(long userID) {
		return new StringBuilder(String.valueOf(userID)).append("@").append(ServerConfig.XMPP_SERVICE_NAME).toString();
	}

	public static String convertToRoomID(long groupID) {
		return new StringBuilder(String.valueOf(groupID)).append("@").append("conference").append(".").append(ServerConfig.XMPP_SERVICE_NAME).toString();
	}

	/**
	 * Fills a MessageModel in stages: addressing from the sender address, then the tagged block
	 * for body, nickname, icon and time, then join request or answer markers, which override the
	 * body type and text. The join steps run after the tagged block on purpose, since they build
	 * display text from the nickname parsed there. A missing or unparsable number becomes 0, and a
	 * missing time becomes the current time.
	 */
	public static MessageModel parseMessage(Message message) {
	
		MessageModel mm = new MessageModel();
		mm.isReaded = false;
		mm.isReceive = true;
		mm.msgID = message.getPacketID();
		mm.msgTitle = message.getSubject();
		// The receiver is always the logged-in user, so AppConfig.nowLoginUser must not be null
		// here.
		mm.msgToID = AppConfig.nowLoginUser.userID;
		mm.msgToUser = AppConfig.nowLoginUser;
		// For a one-to-one chat the sender address is "user@host/resource"; for example
		// "42@host/phone" gives sender 42.
		if (message.getType() == Message.Type.chat) {
			mm.msgType = ChatModel.CHAT_TYPE_SINGLE;
			String fromUserID = message.getFrom();
			if(fromUserID.contains("@")){
				fromUserID = fromUserID.substring(0, fromUserID.indexOf("@"));
			}
			mm.msgFromID = parseLongOr(fromUserID, 0);
			mm.msgFromUser = new UserModel();
			mm.msgFromUser.userID = mm.msgFromID;
		} else if (message.getType() == Message.Type.groupchat) {
			mm.msgType = ChatModel.CHAT_TYPE_GROUP;
			String fromUserID = message.getFrom();
			if(fromUserID.contains("@")){
				fromUserID = fromUserID.substring(0, fromUserID.indexOf("@"));
			}
			mm.groupID = parseLongOr(fromUserID, 0);
			// the sender's user ID is the resource part of the room JID
			String groupUserID = message.getFrom();
			if(groupUserID.contains("/")){
				mm.msgFromID = parseLongOr(groupUserID.substring(groupUserID.indexOf("/")+1, groupUserID.length()), 0);
				mm.msgFromUser = new UserModel();
				mm.msgFromUser.userID = mm.msgFromID;
			}
		}

		String rawMsg = message.getBody();
		LogUtil.Log("rawMsg="+rawMsg);
		if (rawMsg == null) {
			rawMsg = "";
		}
		// The tagged block is parsed only when both its opening and closing tags are present;
		// otherwise the whole body is kept as plain text.
		if (rawMsg.indexOf(XmppConstant.XMPP_MSG_BEGIN) != -1 && rawMsg.indexOf(XmppConstant.XMPP_MSG_END) != -1) {
			if (mm.msgFromUser == null) {
				mm.msgFromUser = new UserModel();
			}
			String msgBodyType = extractTag(rawMsg, XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN, XmppConstant.XMPP_MSG_BODY_TYPE_END);
			// A missing or non-numeric msgType tag gives 0, which falls through to the default
			// case and leaves msgBody unset.
			mm.msgBodyType = parseIntOr(msgBodyType, 0);
			switch (mm.msgBodyType) {
			case MessageModel.MSG_BODY_TYPE_TEXT:
				// plain text
				String msgBody = rawMsg.substring(0, rawMsg.indexOf(XmppConstant.XMPP_MSG_BEGIN));
				mm.msgBody = msgBody;
				break;

			case MessageModel.MSG_BODY_TYPE_IMAGE:
				// image: strip the server prefix from the URL
				msgBody = rawMsg.substring(0, rawMsg.indexOf(XmppConstant.XMPP_MSG_BEGIN));
				mm.msgBody = msgBody;
				// Skips from the first "http" past the length of the fixed prefix, leaving the
				// server-side path. Math.min keeps the cut inside the string when the body is
				// shorter than the prefix.
				int index = mm.msgBody.indexOf("http");
				if (index != -1) {
					mm.msgBody = mm.msgBody.substring(Math.min(index + "http://api.example:12306".length(), mm.msgBody.length()), mm.msgBody.length());
				} else {
					mm.msgFromUser.iconURL = mm.msgBody;
				}
				break;

			default:
				break;
			}

			String msgNickName = extractTag(rawMsg, XmppConstant.XMPP_MSG_NICK_NAME_BEGIN, XmppConstant.XMPP_MSG_NICK_NAME_END);
			mm.msgFromUser.nickName = msgNickName;

			String msgHead = extractTag(rawMsg, XmppConstant.XMPP_MSG_HEAD_BEGIN, XmppConstant.XMPP_MSG_HEAD_END);
			// The icon URL is cut the same way as an image URL: from "http" past the prefix
			// length, or kept whole if it has no "http".
			int index = msgHead.indexOf("http");
			if (index != -1) {
				mm.msgFromUser.iconURL = msgHead.substring(Math.min(index + "http://api.example:12306".length(), msgHead.length()), msgHead.length());
			} else {
				mm.msgFromUser.iconURL = msgHead;
			}
			// A missing or unreadable msgTime leaves 0, which the check at the end replaces with
			// the current time.
			mm.createTime = parseLongOr(extractTag(rawMsg, XmppConstant.XMPP_MSG_TIME_BEGIN, XmppConstant.XMPP_MSG_TIME_END), 0);
		} else {
			mm.msgBody = rawMsg;
		}

		// A join request is recognised by its outer tags wherever they appear, and it sets the
		// body type, group fields and chat type whatever the tagged block said.
		if(rawMsg.indexOf(XmppConstant.XMPP_REQ_JOIN_GROUP_BEGIN) != -1 && rawMsg.indexOf(XmppConstant.XMPP_REQ_JOIN_GROUP_END) != -1) {
			mm.msgBodyType = MessageModel.MSG_BODY_TYPE_JOIN_REQ;
			if (mm.msgFromUser == null) {
				mm.msgFromUser = new UserModel();
			}
			
			String msgGroupName = extractTag(rawMsg, XmppConstant.XMPP_GROUP_NAME_BEGIN, XmppConstant.XMPP_GROUP_NAME_END);
			mm.groupName = msgGroupName;
			
			try {
				// If either GType tag is missing, indexOf returns -1 and substring or parseInt
				// throws; the catch turns that into group type 0.
				String msgGroupType = rawMsg.substring(rawMsg.indexOf(XmppConstant.XMPP_GROUP_TYPE_BEGIN) + XmppConstant.XMPP_GROUP_TYPE_BEGIN.length(), rawMsg.indexOf(XmppConstant.XMPP_GROUP_TYPE_END));
				mm.groupType = Integer.parseInt(msgGroupType);
			}
			catch(Exception ex) {
				mm.groupType = 0;
			}
				
			String msgGroupID = extractTag(rawMsg, XmppConstant.XMPP_GROUP_ID_BEGIN, XmppConstant.XMPP_GROUP_ID_END);
			mm.groupID = parseLongOr(msgGroupID, 0);
			mm.msgType = ChatModel.CHAT_TYPE_GROUP;
		     // Group type 1 marks a route group (see toReqJoinRouteGroupMsg); other types get a
		     // generated title, used only when the subject is empty, and a body naming the
		     // requester.
		     if(1 == mm.groupType)
		     {
		    	  mm.msgBody = "请求加入"+mm.groupName;	 
		     }
		     else
		     {
			 	if(StringUtil.isEmpty(mm.msgTitle))
			 		mm.msgTitle = AppConfig.nowLoginUser.nickName + " "+mm.groupName +" 找人";
				mm.msgBody =   mm.msgFromUser.nickName + " 请求加入  " + mm.groupName + " 搭伴";	
		     }
			
		}
		else if(rawMsg.indexOf(XmppConstant.XMPP_RESP_JOIN_GROUP_BEGIN) != -1 && rawMsg.indexOf(XmppConstant.XMPP_RESP_JOIN_GROUP_END) != -1) {
			// An answer to a join request; msgResp is set to 1, and the body text names the sender
			// and the logged-in user.
			mm.msgBodyType = MessageModel.MSG_BODY_TYPE_JOIN_RESP;
			if (mm.msgFromUser == null) {
				mm.msgFromUser = new UserModel();
			}

			String msgGroupID = extractTag(rawMsg, XmppConstant.XMPP_GROUP_ID_BEGIN, XmppConstant.XMPP_GROUP_ID_END);
			mm.groupID = parseLongOr(msgGroupID, 0);	
			LogUtil.Log("mm.groupID="+mm.groupID);
			try {
				String msgGroupType = rawMsg.substring(rawMsg.indexOf(XmppConstant.XMPP_GROUP_TYPE_BEGIN) + XmppConstant.XMPP_GROUP_TYPE_BEGIN.length(), rawMsg.indexOf(XmppConstant.XMPP_GROUP_TYPE_END));
				mm.groupType = Integer.parseInt(msgGroupType);
			}
			catch(Exception ex) {
				mm.groupType = 0;
			}

			mm.msgResp = 1;
            
			// For route groups the message subject stands in for the group name, since the answer
			// carries no GName tag.
			if(1 == mm.groupType)
		     {			 
		    	 mm.msgBody = mm.msgFromUser.nickName + "同意 " + mm.msgToUser.nickName + " 加入"+mm.msgTitle;
		     }
		     else
		     {
			     mm.msgBody = mm.msgFromUser.nickName + "同意 " + mm.msgToUser.nickName + " 加入搭伴";		     
		     }
		 
			mm.msgType = ChatModel.CHAT_TYPE_GROUP;
		}
		
		// Covers both a missing time tag and a plain body without a tagged block.
		if (mm.createTime <= 0) {
			mm.createTime = new Date().getTime();
		}

		return mm;
	}

	/**
	 * Returns the text between the first begin tag and the next end tag after it, or "" if either
	 * is missing. For example, "a<msgType>1</msgType>" with the msgType tags gives "1".
	 */
	private static String extractTag(String raw, String begin, String end) {
		int start = raw.indexOf(begin);
		if (start == -1) {
			return "";
		}
		start += begin.length();
		// Searching from start keeps an end tag that occurs earlier in the string from being
		// matched.
		int stop = raw.indexOf(end, start);
		if (stop == -1) {
			return "";
		}
		return raw.substring(start, stop);
	}

	/**
	 * Returns fallback instead of throwing when value is not a valid long, including the "" that
	 * extractTag gives for a missing tag.
	 */
	private static long parseLongOr(String value, long fallback) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static int parseIntOr(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Builds a join request with group type 0: the group name and ID in the request tags, then a
	 * tagged block with body type 3, the current time, and the logged-in user's nickname and
	 * prefixed icon path.
	 */
	public static String toReqJoinGroupMsg(WantModel wm) {

		Date date = new Date();
		long nowTime = date.getTime();
		return new StringBuilder().append(XmppConstant.XMPP_REQ_JOIN_GROUP_BEGIN).append(XmppConstant.XMPP_GROUP_NAME_BEGIN).append(wm.name)
				.append(XmppConstant.XMPP_GROUP_NAME_END).append(XmppConstant.XMPP_GROUP_TYPE_BEGIN).append(0).append(XmppConstant.XMPP_GROUP_TYPE_END)
				.append(XmppConstant.XMPP_GROUP_ID_BEGIN).append(wm.groupID).append(XmppConstant.XMPP_GROUP_ID_END).append(XmppConstant.XMPP_REQ_JOIN_GROUP_END)
				.append(XmppConstant.XMPP_MSG_BEGIN).append(XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN).append(3).append(XmppConstant.XMPP_MSG_BODY_TYPE_END)
				.append(XmppConstant.XMPP_MSG_TIME_BEGIN).append(nowTime).append(XmppConstant.XMPP_MSG_TIME_END)
				.append(XmppConstant.XMPP_MSG_NICK_NAME_BEGIN).append(AppConfig.nowLoginUser.nickName).append(XmppConstant.XMPP_MSG_NICK_NAME_END)
				.append(XmppConstant.XMPP_MSG_HEAD_BEGIN).append("http://api.example:12306").append(AppConfig.nowLoginUser.iconURL).append(XmppConstant.XMPP_MSG_HEAD_END)
				.append(XmppConstant.XMPP_MSG_END).toString();
	}
	
	/**
	 * Same layout as toReqJoinGroupMsg, but with group type 1 and a name made from the first
	 * destination's city and place. With a null route the GID tag is empty, so the receiver parses
	 * group ID 0.
	 */
	public static String toReqJoinRouteGroupMsg(RouteModelEx routeModel) {

		Date date = new Date();
		long nowTime = date.getTime();
		String groupName = "去往";
		
		if(routeModel != null){
			if(routeModel.destLst != null && routeModel.destLst.size()> 0){
				groupName = groupName + routeModel.destLst.get(0).city + "、" + routeModel.destLst.get(0).place;
			}
		}
		
		return new StringBuilder().append(XmppConstant.XMPP_REQ_JOIN_GROUP_BEGIN).append(XmppConstant.XMPP_GROUP_NAME_BEGIN).append(groupName)
							.append(XmppConstant.XMPP_GROUP_NAME_END).append(XmppConstant.XMPP_GROUP_TYPE_BEGIN).append(1).append(XmppConstant.XMPP_GROUP_TYPE_END)
							.append(XmppConstant.XMPP_GROUP_ID_BEGIN).append(routeModel != null ? routeModel.groupID : "").append(XmppConstant.XMPP_GROUP_ID_END).append(XmppConstant.XMPP_REQ_JOIN_GROUP_END)
							.append(XmppConstant.XMPP_MSG_BEGIN).append(XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN).append(3).append(XmppConstant.XMPP_MSG_BODY_TYPE_END)
							.append(XmppConstant.XMPP_MSG_TIME_BEGIN).append(nowTime).append(XmppConstant.XMPP_MSG_TIME_END)
							.append(XmppConstant.XMPP_MSG_NICK_NAME_BEGIN).append(AppConfig.nowLoginUser.nickName).append(XmppConstant.XMPP_MSG_NICK_NAME_END)
							.append(XmppConstant.XMPP_MSG_HEAD_BEGIN).append("http://api.example:12306").append(AppConfig.nowLoginUser.iconURL).append(XmppConstant.XMPP_MSG_HEAD_END)
							.append(XmppConstant.XMPP_MSG_END).toString();
	}

	/**
	 * Builds a join answer holding only the group ID, with no GType tag, so parseMessage reads
	 * group type 0; the tagged block uses body type 4.
	 */
	public static String toAnswerJoinGroupMsg(long groupID) {
		Date date = new Date();
		long nowTime = date.getTime();
		return new StringBuilder().append(XmppConstant.XMPP_RESP_JOIN_GROUP_BEGIN).append(XmppConstant.XMPP_GROUP_ID_BEGIN).append(groupID)
				.append(XmppConstant.XMPP_GROUP_ID_END).append(XmppConstant.XMPP_RESP_JOIN_GROUP_END)
				.append(XmppConstant.XMPP_MSG_BEGIN).append(XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN).append(4).append(XmppConstant.XMPP_MSG_BODY_TYPE_END)
				.append(XmppConstant.XMPP_MSG_TIME_BEGIN).append(nowTime).append(XmppConstant.XMPP_MSG_TIME_END)				
				.append(XmppConstant.XMPP_MSG_NICK_NAME_BEGIN).append(AppConfig.nowLoginUser.nickName).append(XmppConstant.XMPP_MSG_NICK_NAME_END)
				.append(XmppConstant.XMPP_MSG_HEAD_BEGIN).append("http://api.example:12306").append(AppConfig.nowLoginUser.iconURL).append(XmppConstant.XMPP_MSG_HEAD_END)
				.append(XmppConstant.XMPP_MSG_END).toString();
	}
	
	/**
	 * Adds group type 1 inside an extra wrapper tag; parseMessage finds the GType tags by search,
	 * so the wrapper does not affect parsing.
	 */
	public static String toAnswerJoinRouteGroupMsg(long groupID) {
		Date date = new Date();
		long nowTime = date.getTime();
		return new StringBuilder().append(XmppConstant.XMPP_RESP_JOIN_GROUP_BEGIN).append(XmppConstant.XMPP_GROUP_ID_BEGIN).append(groupID)
				.append(XmppConstant.XMPP_GROUP_ID_END).append(XmppConstant.XMPP_RESP_JOIN_GROUP_END).append("<AllowJoinGType>")
				.append(XmppConstant.XMPP_GROUP_TYPE_BEGIN).append(1).append(XmppConstant.XMPP_GROUP_TYPE_END).append("</AllowJoinGType>")
				.append(XmppConstant.XMPP_MSG_BEGIN).append(XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN).append(4).append(XmppConstant.XMPP_MSG_BODY_TYPE_END)
				.append(XmppConstant.XMPP_MSG_TIME_BEGIN).append(nowTime).append(XmppConstant.XMPP_MSG_TIME_END)				
				.append(XmppConstant.XMPP_MSG_NICK_NAME_BEGIN).append(AppConfig.nowLoginUser.nickName).append(XmppConstant.XMPP_MSG_NICK_NAME_END)
				.append(XmppConstant.XMPP_MSG_HEAD_BEGIN).append("http://api.example:12306").append(AppConfig.nowLoginUser.iconURL).append(XmppConstant.XMPP_MSG_HEAD_END)
				.append(XmppConstant.XMPP_MSG_END).toString();
	}

	/**
	 * Returns null for any body type other than text or image. The body comes before the tagged
	 * block, which parseMessage relies on to separate them.
	 */
	public static String toNormalMsg(MessageModel msgModel, int chatType) {
		Date date = new Date();
		long nowTime = date.getTime();
		
		String msgFormat = null;
		switch (msgModel.msgBodyType) {
		
			case MessageModel.MSG_BODY_TYPE_TEXT:
				msgFormat = new StringBuilder().append(msgModel.msgBody).append(XmppConstant.XMPP_MSG_BEGIN).append(XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN)
						.append(msgModel.msgBodyType).append(XmppConstant.XMPP_MSG_BODY_TYPE_END).append(XmppConstant.XMPP_MSG_TIME_BEGIN)
						.append(nowTime).append(XmppConstant.XMPP_MSG_TIME_END)
						.append("<chatType>").append(chatType).append("</chatType>")
						.append(XmppConstant.XMPP_MSG_NICK_NAME_BEGIN).append(AppConfig.nowLoginUser.nickName).append(XmppConstant.XMPP_MSG_NICK_NAME_END)
						.append(XmppConstant.XMPP_MSG_HEAD_BEGIN).append("http://api.example:12306").append(AppConfig.nowLoginUser.iconURL).append(XmppConstant.XMPP_MSG_HEAD_END)
						.append(XmppConstant.XMPP_MSG_END).toString();
				break;
			case MessageModel.MSG_BODY_TYPE_IMAGE:
				// The server prefix is added to the image path here, and parseMessage strips it
				// again on receipt.
				msgFormat = "http://api.example:12306" + msgModel.msgBody + XmppConstant.XMPP_MSG_BEGIN + XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN + msgModel.msgBodyType
						+ XmppConstant.XMPP_MSG_BODY_TYPE_END + XmppConstant.XMPP_MSG_TIME_BEGIN + nowTime + XmppConstant.XMPP_MSG_TIME_END
						+ "<chatType>" + chatType + "</chatType>" + XmppConstant.XMPP_MSG_NICK_NAME_BEGIN + AppConfig.nowLoginUser.nickName
						+ XmppConstant.XMPP_MSG_NICK_NAME_END + XmppConstant.XMPP_MSG_HEAD_BEGIN + "http://api.example:12306" + AppConfig.nowLoginUser.iconURL
						+ XmppConstant.XMPP_MSG_HEAD_END + XmppConstant.XMPP_MSG_END;
				break;
			default:
				break;
		}
		return msgFormat;
	}

}
