/*
 * Holds the string constants for the app's XMPP traffic. The tag pairs delimit the fields that
 * XMPPUtils writes into message bodies and extracts again by searching for a begin tag and then
 * the end tag after it, so each begin and end pair must stay distinct and matched. The remaining
 * strings are field names of the kind used in group room configuration forms.
 */
package com.veltelix.travel.utils.xmpp;

public class XmppConstant {
	//消息相关的
	public static final String XMPP_MSG_TIME_BEGIN = "<msgTime>";
	public static final String XMPP_MSG_TIME_END = "</msgTime>";
	public static final String XMPP_MSG_HEAD_BEGIN = "<userHead>";
	public static final String XMPP_MSG_HEAD_END = "</userHead>";
	public static final String XMPP_MSG_NICK_NAME_BEGIN = "<fromName>";
	public static final String XMPP_MSG_NICK_NAME_END = "</fromName>";
	//消息中标识时间戳的字符
	public static final String XMPP_MSG_MARK_MSGTIME_START = "[msgTime]";
	public static final String XMPP_MSG_MARK_MSGTIME_ENS = "[/msgTime]";
	/**
	 * The msgDesc pair encloses the whole metadata block; parseMessage treats a body as structured
	 * only when both tags are present.
	 */
	public static final String XMPP_MSG_BEGIN = "<msgDesc>";
	public static final String XMPP_MSG_END = "</msgDesc>";
	public static final String XMPP_MSG_BODY_TYPE_BEGIN = "<msgType>";
	public static final String XMPP_MSG_BODY_TYPE_END = "</msgType>";
	
	//请求加入群组后的
	public static final String XMPP_REQ_JOIN_GROUP_BEGIN = "<ReqJoinGroupChat>";
	public static final String XMPP_REQ_JOIN_GROUP_END = "</ReqJoinGroupChat>";
	//同意加入群组后的
	public static final String XMPP_RESP_JOIN_GROUP_BEGIN = "<AllowJoinGroupChat>";
	public static final String XMPP_RESP_JOIN_GROUP_END = "</AllowJoinGroupChat>";
	//GID标签相关
	public static final String XMPP_GROUP_ID_BEGIN = "<GID>";
	public static final String XMPP_GROUP_ID_END = "</GID>";
	//GName标签相关
	public static final String XMPP_GROUP_NAME_BEGIN = "<GName>";
	public static final String XMPP_GROUP_NAME_END = "</GName>";
	//GType标签
	public static final String XMPP_GROUP_TYPE_BEGIN = "<GType>";
	public static final String XMPP_GROUP_TYPE_END = "</GType>";
	
	//表单相关
	public final String XMPP_MEMBERS_BY_DEFAULT = "members_by_default";
	public final static String XMPP_ALLOW_PRIVATE_MESSAGES = "allow_private_messages";
	public final static String XMPP_ALLOW_PRIVATE_MESSAGES_FROM_VISITORS = "allow_private_messages_from_visitors";
	public final static String XMPP_ALLOW_QUERY_USERS = "allow_query_users";
	public final static String XMPP_PUBLIC_LIST = "public_list";
	
	/**
	 * The muc#roomconfig names are the standard field names of an XMPP Multi-User Chat room
	 * configuration form (XEP-0045).
	 */
	public final static String XMPP_ROOMCONFIG_ALLOWINVITES = "muc#roomconfig_allowinvites";
	public final static String XMPP_ROOMCONFIG_ALLOWVISITORNICKCHANGE = "muc#roomconfig_allowvisitornickchange";
	public final static String XMPP_ROOMCONFIG_ALLOWVISITORSTATUST = "muc#roomconfig_allowvisitorstatus";
	public final static String XMPP_ROOMCONFIG_ALLOWVOICEREQUESTS = "muc#roomconfig_allowvoicerequests";
	public final static String XMPP_ROOMCONFIG_CAPTCHA_WHITELIST = "muc#roomconfig_captcha_whitelist";
	public final static String XMPP_ROOMCONFIG_CHANGESUBJECT = "muc#roomconfig_changesubject";
	public final static String XMPP_ROOMCONFIG_MAXUSERS = "muc#roomconfig_maxusers";
	public final static String XMPP_ROOMCONFIG_MEMBERSONLY = "muc#roomconfig_membersonly";
	public final static String XMPP_ROOMCONFIG_MODERATEDROOM = "muc#roomconfig_moderatedroom";
	public final static String XMPP_ROOMCONFIG_PASSWORDPROTECTEDROOM = "muc#roomconfig_passwordprotectedroom";
	public final static String XMPP_ROOMCONFIG_PERSISTENTROOM = "muc#roomconfig_persistentroom";
	public final static String XMPP_ROOMCONFIG_PUBLICROOM = "muc#roomconfig_publicroom";
	public final static String XMPP_ROOMCONFIG_ROOMDESC = "muc#roomconfig_roomdesc";
	public final static String XMPP_ROOMCONFIG_ROOMNAME = "muc#roomconfig_roomname";
	public final static String XMPP_ROOMCONFIG_ROOMSECRET = "muc#roomconfig_roomsecret";
	public final static String XMPP_ROOMCONFIG_VOICEREQUESTMININTERVAL = "muc#roomconfig_voicerequestmininterval";
	public final static String XMPP_ROOMCONFIG_WHOIS = "muc#roomconfig_whois";
}
