package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.controller.ChatControl;
import com.veltelix.travel.json.ParseChat;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.MessageMain;
import com.veltelix.travel2.ui.TravelMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ChatDBUtils {
	private static ChatDBUtils mChatDB;

	private static boolean mIsExistGroupTypeField = false;

	private static String mCheckedChatTableName = null;

	public static ChatDBUtils getInstance() {
		if (null == mChatDB) {
			mChatDB = new ChatDBUtils();
		}
		mChatDB.createChatModel();
		updateTable();
		return mChatDB;
	}

	private static void updateTable() {
		if (null != AppConfig.nowLoginUser) {
			// 动态添加新字段
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			String tableName = "ChatModel_" + AppConfig.nowLoginUser.userID;

			String filedName = "groupType";
			if (!mIsExistGroupTypeField || !tableName.equals(mCheckedChatTableName)) {
				mCheckedChatTableName = tableName;
				mIsExistGroupTypeField = DatabaseHelper.getInstance().isExistField(db, tableName, filedName);
				if (!mIsExistGroupTypeField) {
					String strAlter = "ALTER TABLE " + tableName + " ADD " + filedName + " INTEGER Default 0";
					db.execSQL(strAlter);
				}
			}
		}
	}

	private ChatDBUtils() {
	}

	private void createChatModel() {
		if (null != AppConfig.nowLoginUser && 0 != AppConfig.nowLoginUser.userID) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			db.execSQL("CREATE TABLE IF NOT EXISTS ChatModel_" + AppConfig.nowLoginUser.userID + " ( "
					+ "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "\"chatID\" INTEGER, "
					+ "\"chatType\" INTEGER, "
					+ "\"groupID\" INTEGER, "
					+ "\"singleTargetID\" INTEGER, "
					+ "\"msgTitle\" TEXT, "
					+ "\"lastMsg\" TEXT, "
					+ "\"createTime\" INTEGER, "
					+ "\"lastTalkTime\" INTEGER, "
					+ "\"isValid\" INTEGER, "
					+ "\"newMesageNum\" INTEGER Default(0), "
					+ "\"groupType\" INTEGER Default(0) "
					+ ")");
		}
	}

	public List<ChatModel> getGroupChatList() {
		List<ChatModel> cmList = null;
		String columnStr = "id,chatID,chatType,groupID,singleTargetID,msgTitle, lastMsg,createTime,lastTalkTime,isValid,newMesageNum, groupType";
		String whereStr = " WHERE chatType=8";
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT " + columnStr + " FROM ChatModel_"
					+ AppConfig.nowLoginUser.userID + whereStr, null);
			if (cursor != null && cursor.getCount() > 0) {
				cmList = cursorToChats(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cmList;
	}

	/** 删除本地已不在服务器已加入群组中的群聊 */
	public void deleteQuitChatRoom() {
		final List<ChatModel> cmList = getGroupChatList();
		if (null == cmList || cmList.size() == 0) {
			return;
		}
		ChatControl.getJoinGroup(AppConfig.nowLoginUser.userID, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				boolean isRequestSuccess = StringUtil.isNotEmpty(content);
				try {
					if (isRequestSuccess) {
						List<GroupModel> gmList = ParseChat.parseJoinedGroupList(content);
						for (int jj = 0; jj < cmList.size(); jj++) {
							boolean isExist = false;
							ChatModel cm = cmList.get(jj);
							for (int i = 0; i < gmList.size(); i++) {
								GroupModel gm = gmList.get(i);
								if (gm.groupID == cm.groupID) {
									isExist = true;
									break;
								}
							}
							if (!isExist) {
								ChatDBUtils.getInstance().deleteChatModel(cm, true);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 查找所有聊天对话
	 */
	public List<ChatModel> getAllChat(int pageNum, int pageSize) {
		List<ChatModel> cmList = new ArrayList<ChatModel>();
		if (null != AppConfig.nowLoginUser) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			String columnStr = "id,chatID,chatType,groupID,singleTargetID,msgTitle, lastMsg,createTime,lastTalkTime,isValid,newMesageNum, groupType";
			Cursor cursor = null;
			try {
				String strSql = "SELECT " + columnStr + " FROM ChatModel_" + AppConfig.nowLoginUser.userID
						+ " ORDER BY newMesageNum DESC, lastTalkTime DESC limit "
						+ ((pageNum - 1) * pageSize)
						+ ","
						+ pageSize;
				cursor = db.rawQuery(strSql, null);
				cmList = cursorToChats(cursor);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (cmList != null) {
				for (int i = 0; i < cmList.size(); i++) {
					ChatModel cm = cmList.get(i);
					cm.lastTimeAgo = DateTimeUtil.getStandardDate(cmList.get(i).lastTalkTime);
					if (ChatModel.CHAT_TYPE_SINGLE == cm.chatType) {
						UserModel um = UserDBUtils.getInstance().getUserByUserID(cm.singleTargetID);
						cm.singleTargetUM = um;
					} else if (ChatModel.CHAT_TYPE_GROUP == cm.chatType) {
						GroupModel groupModel = GroupDBUtils.getInstance().getGroupByGroupID(cm.groupID);
						if (groupModel != null) {
							cm.gm = groupModel;
							cm.gm.admin = UserDBUtils.getInstance().getUserByUserID(cm.gm.adminID);
							cm.gm.umList = GroupMemberDBUtils.getInstance().getMemberList(cm.groupID);
						}
					} else {
						cm.headList = SysMsgHeadDBUtil.getInstance().getPicListByType(cm.chatType);
					}
				}
				return cmList;
			}
		}
		return cmList;
	}

	/**
	 * 获取与某人之间的聊天
	 */
	public ChatModel getSingleChatByUserID(long userID) {
		ChatModel cm = null;
		String columnStr = "id,chatID,chatType,groupID,singleTargetID,msgTitle, lastMsg,createTime,lastTalkTime,isValid,newMesageNum, groupType";
		String whereStr = " WHERE chatType=7 and singleTargetID=" + userID;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT " + columnStr + " FROM ChatModel_"
					+ AppConfig.nowLoginUser.userID + whereStr, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				cm = cursorToChat(cursor);
				if (null != cm) {
					cm.lastTimeAgo = DateTimeUtil.getStandardDate(cm.lastTalkTime);
					UserModel um = UserDBUtils.getInstance().getUserByUserID(userID);
					if (um != null) {
						cm.singleTargetUM = um;
						cm.singleTargetID = userID;
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cm;
	}

	/**
	 * 获取某一群聊，本地没有对应群组时返回null
	 *
	 * @param groupID
	 *            讨论组ID
	 */
	public ChatModel getGroupChatByGroupID(long groupID) {
		ChatModel cm = null;
		String columnStr = "id,chatID,chatType,groupID,singleTargetID,msgTitle, lastMsg,createTime,lastTalkTime,isValid,newMesageNum, groupType";
		String whereStr = " WHERE chatType=8 and groupID=" + groupID;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT " + columnStr + " FROM ChatModel_"
					+ AppConfig.nowLoginUser.userID + whereStr, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				cm = cursorToChat(cursor);
				if (null != cm) {
					cm.lastTimeAgo = DateTimeUtil.getStandardDate(cm.lastTalkTime);
					cm.gm = GroupDBUtils.getInstance().getGroupByGroupID(groupID);
					if (null != cm.gm) {
						cm.gm.admin = UserDBUtils.getInstance().getUserByUserID(cm.gm.adminID);
					} else {
						cm = null;
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cm;
	}

	/**
	 * 获取系统消息
	 */
	public ChatModel getSysChatByType(int chatType) {
		ChatModel cm = null;
		if (ChatModel.CHAT_TYPE_SINGLE == chatType || ChatModel.CHAT_TYPE_GROUP == chatType) {
			return cm;
		}
		String columnStr = "id,chatID,chatType,groupID,singleTargetID,msgTitle, lastMsg,createTime,lastTalkTime,isValid,newMesageNum, groupType";
		String whereStr = " WHERE chatType=" + chatType;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT " + columnStr + " FROM ChatModel_"
					+ AppConfig.nowLoginUser.userID + whereStr, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				cm = cursorToChat(cursor);
				if (null != cm) {
					cm.lastTimeAgo = DateTimeUtil.getStandardDate(cm.lastTalkTime);
					cm.headList = SysMsgHeadDBUtil.getInstance().getPicListByType(cm.chatType);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cm;
	}

	/**
	 * 获取消息对应的聊天
	 */
	public ChatModel getChatByMessageModel(MessageModel mm) {
		ChatModel chatModel;
		if (ChatModel.CHAT_TYPE_SINGLE == mm.msgType) { // 单聊信息
			chatModel = getSingleChatByUserID(mm.msgFromID);
		} else if (ChatModel.CHAT_TYPE_GROUP == mm.msgType) { // 群聊信息
			chatModel = getGroupChatByGroupID(mm.groupID);
		} else { // 系统消息
			chatModel = getSysChatByType(mm.msgType);
		}
		return chatModel;
	}

	/** 保存Chat到数据库 */
	public void saveChatModel(ChatModel cm) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

		// 聊天最后发言时间
		if (cm.lastTalkTime <= 0) {
			cm.lastTalkTime = new Date().getTime();
		}

		// 聊天建立时间
		if (cm.createTime <= 0) {
			cm.createTime = new Date().getTime();
		}

		// 单聊信息
		Cursor cursor;
		String whereStr;
		if (ChatModel.CHAT_TYPE_SINGLE == cm.chatType) {
			whereStr = " WHERE chatType=" + cm.chatType + " and singleTargetID=" + cm.singleTargetID;
			cursor = db.rawQuery("SELECT * FROM ChatModel_" + AppConfig.nowLoginUser.userID + whereStr, null);
			if (cursor != null && cursor.getCount() > 0) {
				String sqlUpdate = " UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
						+ " SET lastTalkTime=?, lastMsg=? " + whereStr;
				db.execSQL(sqlUpdate, new Object[] { cm.lastTalkTime, cm.lastMsg });
			} else {
				String sql = "INSERT INTO ChatModel_" + AppConfig.nowLoginUser.userID + "(" +
						"chatType,singleTargetID,lastMsg, lastTalkTime, createTime" +
						") VALUES (?,?,?,?,?)";
				db.execSQL(sql, new Object[] { cm.chatType, cm.singleTargetID, cm.lastMsg, cm.lastTalkTime, cm.createTime });
			}
		} else if (ChatModel.CHAT_TYPE_GROUP == cm.chatType) {// 群聊信息
			whereStr = " WHERE chatType=" + cm.chatType + " and groupID=" + cm.groupID;
			cursor = db.rawQuery("SELECT * FROM ChatModel_" + AppConfig.nowLoginUser.userID + whereStr, null);
			String sql;
			if (cursor != null && cursor.getCount() > 0) {
				if (StringUtil.isNotEmpty(cm.msgTitle)) {
					sql = "UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
							+ " SET msgTitle=?, lastTalkTime=?, msgTitle=?, lastMsg=? " + whereStr;
					db.execSQL(sql, new Object[] { cm.msgTitle, cm.lastTalkTime, cm.msgTitle, cm.lastMsg });
				} else {
					sql = "UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
							+ " SET lastTalkTime=?, msgTitle=?, lastMsg=? " + whereStr;
					db.execSQL(sql, new Object[] { cm.lastTalkTime, cm.msgTitle, cm.lastMsg });
				}
			} else {
				sql = "INSERT INTO ChatModel_" + AppConfig.nowLoginUser.userID
						+ " (" +
						"chatType, msgTitle, groupID, " +
						"lastMsg, lastTalkTime, createTime, groupType" +
						") VALUES (?,?,?,?,?,?,?) ";
				db.execSQL(sql, new Object[] { cm.chatType, cm.msgTitle, cm.groupID, cm.lastMsg, cm.lastTalkTime, cm.createTime, cm.groupType });
			}
		} else { // 系统信息
			whereStr = " WHERE chatType=" + cm.chatType;
			cursor = db.rawQuery("SELECT * FROM ChatModel_" + AppConfig.nowLoginUser.userID + whereStr, null);
			String sql;
			if (cursor != null && cursor.getCount() > 0) {
				sql = "UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
						+ " SET msgTitle=?, lastMsg=?, newMesageNum=? " + whereStr;
				db.execSQL(sql, new Object[] { cm.msgTitle, cm.lastMsg, cm.newMesageNum });
			} else {
				sql = "INSERT INTO ChatModel_" + AppConfig.nowLoginUser.userID
						+ " (" +
						"chatType, msgTitle, lastMsg, " +
						"lastTalkTime, createTime, newMesageNum" +
						") VALUES  (?,?,?,?,?,?) ";
				db.execSQL(sql, new Object[] { cm.chatType, cm.msgTitle, cm.lastMsg, cm.lastTalkTime, cm.createTime, cm.newMesageNum });
			}
			// 更新主页信息
			if (TravelMainActivity.mMyHandler != null) {
				TravelMainActivity.mMyHandler.sendEmptyMessage(0);
			}
			if (MessageMain.mMyHandler != null) {
				MessageMain.mMyHandler.sendEmptyMessage(0);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 删除某个聊天
	 * 此操作是不可恢复的
	 *
	 * @param cm
	 */
	public void deleteChatModel(ChatModel cm, boolean refreshMsg) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		String delStr = "DELETE FROM ChatModel_" + AppConfig.nowLoginUser.userID;
		String whereStr;
		if (ChatModel.CHAT_TYPE_SINGLE == cm.chatType) { // 单聊信息
			whereStr = " WHERE chatType=" + cm.chatType + " and singleTargetID=" + cm.singleTargetID;
			db.execSQL(delStr + whereStr);
		} else if (ChatModel.CHAT_TYPE_GROUP == cm.chatType) { // 群聊信息
			whereStr = " WHERE chatType=" + cm.chatType + " and groupID=" + cm.groupID;
			db.execSQL(delStr + whereStr);
		} else { // 系统消息
			whereStr = " WHERE chatType=" + cm.chatType;
			db.execSQL(delStr + whereStr);
			if (ChatModel.CHAT_TYPE_COMMENT == cm.chatType) {
				WantCommentMsgDBUtil.getInstance().delCommentMsg();
			}
		}
		MessageDBUtils.getInstance().delMessages(cm);
		if (TravelMainActivity.mMyHandler != null) {
			TravelMainActivity.mMyHandler.sendEmptyMessage(0);
		}
		if (refreshMsg && MessageMain.mMyHandler != null) {
			MessageMain.mMyHandler.sendEmptyMessage(0);
		}
	}

	/** 为某个消息添加到未读信息里 */
	public void addNotReadMessageToChat(MessageModel mm) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		if (!mm.isReaded && mm.isReceive) {
			String whereStr;
			if (ChatModel.CHAT_TYPE_SINGLE == mm.msgType) {
				whereStr = " WHERE singleTargetID=" + mm.msgFromID + " and chatType=" + mm.msgType;
				db.execSQL("UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
						+ " SET newMesageNum=newMesageNum+1, lastTalkTime=" + mm.createTime + whereStr);
			} else if (ChatModel.CHAT_TYPE_GROUP == mm.msgType) {
				whereStr = " WHERE groupID=" + mm.groupID + " and chatType=" + mm.msgType;
				db.execSQL("UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
						+ " SET newMesageNum=newMesageNum+1,lastTalkTime=" + mm.createTime + whereStr);
			}
		}
		TravelMainActivity.mMyHandler.sendEmptyMessage(0);
		if (MessageMain.mMyHandler != null) {
			MessageMain.mMyHandler.sendEmptyMessage(0);
		}
	}

	/** 设置某个聊天中的全部消息都已经读取 */
	public void setChatAllMessageReaded(ChatModel cm) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		if (ChatModel.CHAT_TYPE_GROUP == cm.chatType) {
			db.execSQL("UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
					+ " SET newMesageNum=0 WHERE groupID=" + cm.groupID + " and chatType=8");
		} else if (ChatModel.CHAT_TYPE_SINGLE == cm.chatType) {
			db.execSQL("UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
					+ " SET newMesageNum=0 WHERE singleTargetID=" + cm.singleTargetID + " and chatType=7");
		} else {
			String sql = "UPDATE ChatModel_" + AppConfig.nowLoginUser.userID
					+ " SET newMesageNum=0 WHERE chatType=" + cm.chatType;
			db.execSQL(sql);
		}
		MessageModel mm = new MessageModel();
		mm.msgType = cm.chatType;
		mm.groupID = cm.groupID;
		mm.msgFromID = cm.singleTargetID;
		MessageDBUtils.getInstance().setMessageReaded(mm);
		TravelMainActivity.mMyHandler.sendEmptyMessage(0);
		if (MessageMain.mMyHandler != null) {
			MessageMain.mMyHandler.sendEmptyMessage(0);
		}
	}

	private ChatModel cursorToChat(Cursor cursor) {
		ChatModel cm = new ChatModel();
		cm.id = cursor.getInt(0);
		cm.chatID = cursor.getLong(1);
		cm.chatType = cursor.getInt(2);
		cm.groupID = cursor.getLong(3);
		cm.singleTargetID = cursor.getLong(4);
		cm.msgTitle = cursor.getString(5);
		cm.lastMsg = cursor.getString(6);
		cm.createTime = cursor.getLong(7);
		cm.lastTalkTime = cursor.getLong(8);
		if (1 == cursor.getInt(9)) {
			cm.isValid = true;
		}
		cm.newMesageNum = cursor.getInt(10);
		cm.groupType = cursor.getInt(11);
		return cm;
	}

	private List<ChatModel> cursorToChats(Cursor cursor) {
		List<ChatModel> cmList = new ArrayList<ChatModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ChatModel chat = cursorToChat(cursor);
			cmList.add(chat);
			cursor.moveToNext();
		}
		return cmList;
	}

	/** 获取未读消息数量 */
	public int getNotReadMsgCount() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		int newMsgCount = 0;
		if (null != AppConfig.nowLoginUser) {
			Cursor cursor = null;
			try {
				String strSql = "SELECT SUM(newMesageNum) FROM ChatModel_" + AppConfig.nowLoginUser.userID;
				cursor = db.rawQuery(strSql, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					newMsgCount = cursor.getInt(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return newMsgCount;
	}

	/** 获得某群的最近的群最后一次发言时间 */
	public long getGroupLastTalkTime(long groupID) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		long lastTalkTime = 0;
		Cursor cursor = null;
		try {
			String strSql = "SELECT lastTalkTime FROM ChatModel_" + AppConfig.nowLoginUser.userID
					+ " WHERE groupID=" + groupID + " and chatType=8";
			cursor = db.rawQuery(strSql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastTalkTime = cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lastTalkTime;
	}
}
