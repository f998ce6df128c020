/*
 * Holds the fixed addresses the client uses to reach its backend: one HTTP API base, one image
 * host and one XMPP chat host. Nearly every endpoint is built by joining SERVER_URL with a path,
 * so the whole API moves when that one base changes. Because these are compile-time constant
 * strings, the Java compiler copies their values into every class that reads them, so changing the
 * base means recompiling those callers too. A few names resolve to the same path, so the list
 * holds aliases and not only distinct calls: DT_GET_ROUTE_COMMENT and DT_GET_COMMENTS share one
 * path, and DT_ADD_ROUTE_COMMENT and DT_ADD_COMMENT share another. Only the chat host, chat port
 * and dialog interval are non-final and can be changed at runtime.
 */
package com.veltelix.travel.net;

/**
 * Every member is static, so callers read values as ServerConfig.NAME without making an instance.
 * The three non-final fields are shared by the whole process, so a write from any caller is seen
 * by every later reader.
 */
public class ServerConfig {
	public static final String SERVER_URL = "http://api.travel.example:12306";

	/**
	 * This host is not derived from SERVER_URL, so it does not follow that base when the base
	 * changes. It also has no port, so the scheme's default port applies.
	 */
	public static final String SERVER_IMG_URL = "http://img.travel.example";

	/**
	 * This is built the same way as the API endpoints, so the agreement page is served from the
	 * API host and port rather than from the image host.
	 */
	public static final String LICENCE_URL = SERVER_URL
			+ "/app/user/ToAgreement";

	/**
	 * This field is not final, so it is not inlined into callers. Code that reads it gets whatever
	 * value was last assigned at runtime, and a reassignment here does not change
	 * XMPP_SERVICE_NAME.
	 */
	public static String XMPP_SERVER_IP = "chat.travel.example";
	/**
	 * This is also non-final, so it can be overridden at runtime alongside the host. 5222 is the
	 * standard port for XMPP client connections.
	 */
	public static int XMPP_SERVER_PORT = 5222;
	/**
	 * This name is final and stays fixed even if XMPP_SERVER_IP is reassigned. The two begin with
	 * the same text, but changing the connection host does not change the service name.
	 */
	public static final String XMPP_SERVICE_NAME = "chat.travel.example";
	/**
	 * This holds only the bare suffix text, with no dot or service name attached, so any full name
	 * has to be built by the code that uses it.
	 */
	public static final String XMPP_GROUP_SUFFIX = "conference";

	// 登录
	public static final String USER_LOGIN = SERVER_URL + "/app/user/Login";

	// 查询用户SessionKey(新用户登陆)
	public static final String SESSIONKEY_LOGIN = SERVER_URL
			+ "/app/user/LoginSessionKey";

	// 老用户注册判断
	public static final String OLD_USER_REG_REGISTER = SERVER_URL
			+ "/app/user/AuthHis";

	// 注册时的第一次认证：手机号
	public static final String REG_REGISTER = SERVER_URL
			+ "/app/user/RegisterUser";

	// 注册时的手机号+昵称+密码+安全码注册
	public static final String REG_REGISTEREX = SERVER_URL
			+ "/app/user/RegisterUserEx";

	// 获取短信验证码
	public static final String REG_GET_SMS_CODE = SERVER_URL
			+ "/app/user/GetSmsCode";

	// 检验短信验证码
	public static final String REG_CHECK_SMS_CODE = SERVER_URL
			+ "/app/user/CheckSmsCode";

	// 完善注册
	public static final String REG_PEFECT_REG = SERVER_URL
			+ "/app/user/AddUserinfo";

	// 更新用户头像
	public static final String MY_UPLOAD_HEAD = SERVER_URL
			+ "/app/user/UpdateHead";

	// 更新用户暂时头像(上传头像到服务器端的暂时保存的地方)
	public static final String REG_UPDATE_TEMP_HEAD = SERVER_URL
			+ "/app/user/UpdateTemphead";

	// 更新用户地址
	public static final String UPDATE_USER_AREA = SERVER_URL
			+ "/app/user/UpdateAddress";

	// 更新用户性别
	public static final String UPDATE_USER_GENDER = SERVER_URL
			+ "/app/user/UpdateSex";

	// 上传用户位置信息
	public static final String UPDATE_LOCATION = SERVER_URL
			+ "/app/user/UploadUserLonLat";

	// 更新用户自定义显示的名称
	public static final String UPDATE_USER_NICKNAME = SERVER_URL
			+ "/app/user/UpdateNickname";

	// 修改用户密码（没有sessionKey）
	public static final String RESET_PASSWORD = SERVER_URL
			+ "/app/user/ResetPassword";

	// 获取用户权限
	public static final String QUERY_DABAN_ROLE = SERVER_URL
			+ "/app/user/QueryDabanRole";

	// 获取性别 -- 添加认证时用
	public static final String UPDATE_GENDERS = SERVER_URL
			+ "/app/isex/QueryAll";

	// 好友通讯录匹配
	public static final String FRIEDN_QUERY_BY_MOBILE = SERVER_URL
			+ "/app/user/QueryMobileFriend";

	// 获取社区首页消息（动态+求助+扯+求证）
	public static final String MSG_GET_ALL = SERVER_URL + "/app/sync/Sync";

	// --------------------------------消息--------------------------------//

	// 获取大瓣哟消息列表
	public static final String DBW_MSG_ALL = SERVER_URL + "/app/news/QueryList";

	// 获取大瓣哟消息详情
	public static final String DBW_MSG_DETAIL = SERVER_URL
			+ "/app/news/QueryById";

	// 获取扯扯评论消息
	public static final String DBW_COMMENT_MSG = SERVER_URL
			+ "/app/sync/SyncDemand";

	// 获取扯扯相似消息
	public static final String DBW_SAME_WANT_MSG = SERVER_URL
			+ "/app/demand/QueryLikeDemands";

	// 添加大瓣哟评论
	public static final String ADD_DBW_MSG_COMMENT = SERVER_URL
			+ "/app/newsReply/InsertNewsReply";

	// --------------------------------动态--------------------------------//

	// 查询动态
	public static final String DT_GET_HOT_ROUTES = SERVER_URL
			+ "/app/dt/QueryCondition";

	/**
	 * This is the "Ex" path that sits beside QueryCondition above. Both constants remain, so a
	 * caller picks the variant by choosing the constant, and the path must match what that server
	 * call expects.
	 */
	public static final String DT_GET_HOT_ROUTES_EX = SERVER_URL
			+ "/app/dt/QueryConditionEx";

	// 查询查游动态
	public static final String DT_GET_ROUTES_BY_CON = SERVER_URL
			+ "/app/dt/QueryListByCon";

	// 查询周边动态
	public static final String DT_GET_ROUTES_NEARBY = SERVER_URL
			+ "/app/dt/QueryNearby";

	// 查询单个查游动态
	public static final String DT_GET_ROUTES_BY_ID = SERVER_URL
			+ "/app/dt/QueryDtById";

	// 添加查游动态
	public static final String DT_ADD_ROUTE = SERVER_URL + "/app/dt/InsertDt";
	/**
	 * This differs from DT_ADD_ROUTE only in its final path segment. Both stay defined, so
	 * switching a caller between them is a one-constant change with no other wiring.
	 */
	public static final String DT_ADD_ROUTE_EX = SERVER_URL + "/app/dt/InsertDtEx";

	// 修改查游动态
	public static final String DT_MODIFY_ROUTE = SERVER_URL + "/app/dt/UpdateDt";

	// 加入动态
	public static final String DT_JOIN_ROUTE = SERVER_URL + "/app/dt/JoinDt";

	// 关键字查询动态
	public static final String DT_GET_ROUTES_BY_KEYWORD = SERVER_URL
			+ "/app/dt/QueryByKeyword";

	// 根据用户查询动态
	public static final String DT_GET_ROUTE_BY_ID = SERVER_URL
			+ "/app/dt/QueryPageByUserId";

	// 查看动态回复
	public static final String DT_GET_ROUTE_COMMENT = SERVER_URL
			+ "/app/dtReply/QueryListByDtid";

	// 写动态回复
	public static final String DT_ADD_ROUTE_COMMENT = SERVER_URL
			+ "/app/dtReply/InsertDtReply";

	// 增加阅读数
	public static final String DT_ADD_READ_COUNT = SERVER_URL
			+ "/app/dt/AddViewCnt";

	// 关闭或删除该动态
	public static final String DT_DELETE = SERVER_URL + "/app/dt/Delete";

	// 添加动态赞
	public static final String DT_ADD_LIKE = SERVER_URL + "/app/dt/AddDtLike";

	// 新增备注
	public static final String DT_ADD_NOTE_FILE = SERVER_URL
			+ "/app/dt/AddRemarkFile";

	// 添加评论
	public static final String DT_ADD_COMMENT = SERVER_URL
			+ "/app/dtReply/InsertDtReply";

	// 新增评论文件
	public static final String DT_ADD_COMMENT_FILE = SERVER_URL
			+ "/app/dtReply/AddReplyFile";

	// 获得评论列表
	public static final String DT_GET_COMMENTS = SERVER_URL
			+ "/app/dtReply/QueryListByDtid";

	// 删除备注文件
	public static final String DT_DEL_NOTE_FILE = SERVER_URL
			+ "/app/dt/DelRemarkFile";

	// 添加动态群人员
	public static final String DT_ADD_ROUTE_GROUP = SERVER_URL
			+ "/app/dt/AddDtGroup";

	// --------------------------------消息--------------------------------//
	// 通用文件上传接口
	public static final String UPLOAD_FILE = SERVER_URL + "/app/File/Upload";

	// 单聊请求离线推送的消息、
	public static final String PUSH_SINGLE_CHAT = SERVER_URL
			+ "/app/user/SendOffline";

	// 群聊请求离线推送的消息
	public static final String PUSH_GROUP_CHAT = SERVER_URL
			+ "/app/groupUser/SendOffline";

	// --------------------------------求证--------------------------------//

	// 求证分类查询
	public static final String WANT_WANT_LABELS = SERVER_URL
			+ "/app/demandLabel/QueryList";

	// 求证发布
	public static final String WANT_PUBLISH = SERVER_URL
			+ "/app/demand/InsertDemand";

	/**
	 * This is the "Ex" counterpart of WANT_PUBLISH. It is kept as a separate constant, so existing
	 * callers of the plain path are unaffected.
	 */
	public static final String WANT_PUBLISH_EX = SERVER_URL
			+ "/app/demand/InsertDemandEx";

	// 求证文件发送地址
	public static final String WANT_SEND_FILE = SERVER_URL
			+ "/app/demandFile/AddDemandFile";

	/**
	 * The field name ends in a lowercase "Ex", unlike the other "_EX" names. Callers must use that
	 * exact spelling.
	 */
	public static final String WANT_SEND_FILE_Ex = SERVER_URL
			+ "/app/demandFile/AddDemandFileEx";

	// 求证删除文件
	public static final String DEL_PIC = SERVER_URL
			+ "/app/demandFile/Delete";

	// 默认查询
	public static final String WANT_DEF_SEARCH = SERVER_URL
			+ "/app/demand/QueryListDefault";

	// 条件查询
	public static final String WANT_CON_SEARCH = SERVER_URL
			+ "/app/demand/QueryListByCon";

	/**
	 * This path ends in "QueryListByConDefinedEx", which is a different path from
	 * WANT_GET_WANT_DT's "QueryListByConEx". The two are not interchangeable even though their
	 * names look alike.
	 */
	public static final String WANT_CON_SEARCH_EX = SERVER_URL
			+ "/app/demand/QueryListByConDefinedEx";

	// 经纬度查询
	public static final String WANT_GET_WANT_BY_LOGLAT = SERVER_URL
			+ "/app/demand/QueryListByLonLat";

	// 查看求证详情
	public static final String WANT_GET_WANT_DETAILS = SERVER_URL
			+ "/app/demand/QueryDemandByIdEx";

	// 查看求证评论列表
	public static final String WANT_GET_WANT_COMMENTS = SERVER_URL
			+ "/app/demandReply/QueryListByDemandid";

	// 查询条件求证
	public static final String WANT_GET_WANT_DT = SERVER_URL
			+ "/app/demand/QueryListByConEx";

	// 评论求证
	public static final String WANT_ADD_COMMENT = SERVER_URL
			+ "/app/demandReply/InsertDemandReply";

	// 我要加入求证群
	public static final String WANT_JOIN_WANT_GROUP = SERVER_URL
			+ "/app/demand/JoinDemand";

	// 求证点赞
	public static final String WANT_ADD_LIKE = SERVER_URL
			+ "/app/demandLike/Like";

	// 同城求证
	public static final String QUERY_SAME_CITY_WANT = SERVER_URL
			+ "/app/demand/QueryListByConCityEx";

	/**
	 * This is a report endpoint under "/app/report" rather than "/app/demand", so it reaches a
	 * different server area than the other calls in this section.
	 */
	public static final String REPORT_WANT = SERVER_URL
			+ "/app/report/ReportDemand";

	// 查询求证数量
	public static final String QUERY_DEMAND_ROUTE_NUM = SERVER_URL
			+ "/app/demand/QueryDemandNum";

	// 根据用户查询求证历史
	public static final String QUERY_WANT_HISTORY = SERVER_URL
			+ "/app/demand/QueryHisByUserid";

	// --------------------------------首页--------------------------------//
	// 查询首页图片列表
	public static final String QUERY_HOME_PAGE = SERVER_URL
			+ "/app/note/QueryHomePage";

	// 修改首页图片
	public static final String UPDATE_HOME_PAGE = SERVER_URL
			+ "/app/note/UpdateHomePage";

	// --------------------------------相册--------------------------------//
	// 查询相册列表
	public static final String QUERY_USER_ALBUM = SERVER_URL
			+ "/app/user/QueryUserAlbum";

	// --------------------------------游记--------------------------------//
	// 添加游记
	public static final String ADD_NOTE = SERVER_URL
			+ "/app/noteComment/AddNote";

	// 添加游记目录
	public static final String INSERT_NOTE_SEC = SERVER_URL
			+ "/app/noteSection/InsertNoteSection";

	// 根据标签或排序类型查询游记列表
	public static final String SERVER_URL_PHOTO_NOTE_ALL = SERVER_URL
			+ "/app/note/QueryListByCon";

	// 根据发表游记人的ID查询游记列表
	public static final String SERVER_URL_PHOTO_NOTE_PAGE = SERVER_URL
			+ "/app/note/QueryPageByUserid";

	// 根据游记ID查询游记详细信息
	public static final String SERVER_URL_PHOTO_NOTE_DETAIL = SERVER_URL
			+ "/app/note/QueryNoteById";

	// 根据游记ID删除游记
	public static final String DELECT_PHOTO_NOTE = SERVER_URL
			+ "/app/note/Delete";

	// 查询游记评论列表
	public static final String QUERY_ALL = SERVER_URL
			+ "/app/notePraise/QueryAll";

	// 游记添加评论及评论文件
	public static final String ADD_COMMENT_FILE = SERVER_URL
			+ "/app/noteComment/AddCommentFile";

	// 添加游记
	public static final String ADD_PHOTO_NOTE = SERVER_URL
			+ "/app/note/InsertNote";

	// 增加游记浏览次数
	public static final String ADD_VIEW_CNT = SERVER_URL
			+ "/app/note/AddViewCnt";

	// 添加游记评论
	public static final String INSERT_NOTE_COMMENT = SERVER_URL
			+ "/app/noteComment/InsertNoteComment";

	// --------------------------------个人信息--------------------------------//
	// 根据用户ID查询用户信息
	public static final String QUERY_USER_INFO_BY_ID = SERVER_URL
			+ "/app/user/QueryUserById";

	/**
	 * This is the "Ex" form of QUERY_USER_INFO_BY_ID and is built from the same base. Both paths
	 * remain available side by side.
	 */
	public static final String QUERY_USER_INFO_BY_ID_EX = SERVER_URL
			+ "/app/user/QueryUserByIdEx";

	// 查用户个人主页信息
	public static final String QUERY_USER_HOME_INFO = SERVER_URL
			+ "/app/user/QueryUserPage";

	/**
	 * This is the "Ex" form of QUERY_USER_HOME_INFO. The two differ only by the trailing "Ex" in
	 * the path.
	 */
	public static final String QUERY_USER_HOME_INFO_EX = SERVER_URL
			+ "/app/user/QueryUserPageEx";

	// 查询用户积分
	public static final String QUERY_USER_SCORE = SERVER_URL
			+ "/app/user/QueryUserScore";

	// 更新用户签名
	public static final String UPDATE_USER_SIGNATURE = SERVER_URL
			+ "/app/user/UpdateSignature";

	// 更新大班权限
	public static final String UPDATE_DABAN_ROLE = SERVER_URL
			+ "/app/user/UpdateDabanRole";

	// 用户好友列表
	public static final String QUERY_USER_FRIEND = SERVER_URL
			+ "/app/friend/QueryFriendListById";

	// 更新用户求职类型
	public static final String UPDATE_USER_JOB = SERVER_URL
			+ "/app/user/UpdateUserJob";

	// 获取用户的求职类型列表
	public static final String QUERY_JOB_TYPE_LIST = SERVER_URL
			+ "/app/user/QueryListJobType";

	// 更新用户的兴趣
	public static final String UPDATE_USER_INTEREST = SERVER_URL
			+ "/app/user/UpdateUserInterest";

	// 查询用户的兴趣种类列表
	public static final String QUERY_INTEREST_TYPE_LIST = SERVER_URL
			+ "/app/user/QueryListInterestType";

	// --------------------------------大瓣认证--------------------------------//
	// 查询用户认证信息列表
	public static final String QUERY_USER_AUTH = SERVER_URL
			+ "/app/userAuth/QueryListByUserid";

	// 删除用户申请的大瓣认证
	public static final String DEL_AUTH_APPLY = SERVER_URL
			+ "/app/userAuth/DeleteUserAuth";

	// 添加认证申请
	public static final String ADD_AUTH_APPLY = SERVER_URL
			+ "/app/userAuth/InsertUserAuth";

	// 添加认证申请文件
	public static final String ADD_AUTH_FILE = SERVER_URL
			+ "/app/userAuthFile/InsertUserAuthFile";

	// 获取认证类型列表
	public static final String QUERY_AUTH_TYPE = SERVER_URL
			+ "/app/authType/QueryAll";

	// 获取认证概要标识
	public static final String QUERY_AUTH_USER_BY_GROUP_ID = SERVER_URL
			+ "/app/friend/QueryCredentialsListGroupId";

	// 查询认证标识
	public static final String QUERY_TYPE_FLAGS = SERVER_URL
			+ "/app/authType/QueryTypeFlags";

	// --------------------------------我的--------------------------------//
	// 修改用户登录密码
	public static final String UPDATE_USER_PASSWORD = SERVER_URL
			+ "/app/user/UpdatePassword";

	// 添加黑名单
	public static final String ADD_BLACKLIST = SERVER_URL
			+ "/app/blacklist/InsertBlacklist";

	// 查询黑名单
	public static final String QUERY_BLACKLIST = SERVER_URL
			+ "/app/blacklist/QueryListByUserid";

	public static final String ADD_USER_SUGGESTION = SERVER_URL
			+ "/app/user/UpdatePassword";

	// 添加好友
	public static final String ADD_FRIEND = SERVER_URL
			+ "/app/friend/InsertFriend";

	// 删除好友
	public static final String DELETE_FRIEND = SERVER_URL
			+ "/app/friend/DeleteFriendListId";

	/**
	 * This resolves to exactly the same URL as FRIEDN_QUERY_BY_MOBILE, so both names reach one
	 * server call.
	 */
	public static final String QUERY_FRIEND_BY_MOBILE = SERVER_URL
			+ "/app/user/QueryMobileFriend";

	// 创建群
	public static final String ADD_WANT_GROUP = SERVER_URL
			+ "/app/demand/AddDemandGroup";

	// 获取群成员和群信息
	public static final String GET_GROUP_MEMBERS = SERVER_URL
			+ "/app/groupUser/QueryListByGroupid";

	// 获取用户加入的所有群
	public static final String GET_JOINED_GROUPS = SERVER_URL
			+ "/app/group/QueryAllByUserid";

	// 创建群中删除群成员
	public static final String DEL_GROUP_MEMBERS = SERVER_URL
			+ "/app/groupUser/DeleteGroupUserById";

	// 服务器返回码
	public static final int SERVER_RETURN_CODE_SUCC = 0;
	public static final int SERVER_RETURN_CODE_FAIL = 0;
	/**
	 * Unlike the two codes above it, this value is not 0. A check that compares only against
	 * SERVER_RETURN_CODE_SUCC will not match a response carrying this code.
	 */
	public static final int SERVER_RETURN_CODE_SUCC_BY_OLD = 10000;

	/**
	 * No unit is given here, so the code that hands it to the HTTP client decides how it is read.
	 * Because it is a final int, its value is copied into callers at compile time.
	 */
	public static final int HTTP_TIME_OUT = 30000;

	// 大班用户弹框提示的数据
	public static int SHOW_DABAN_DLG_INTERVAL = 5;
}
