/*
 * Caches lists of head-image URL strings for the logged-in user, grouped by an integer chatType,
 * in a table named "MsgHead_" plus the userID. getInstance makes sure the table exists.
 * saveHeadList replaces all rows of one chatType, and getPicListByType returns the URLs stored for
 * a chatType.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: SysMsgHeadDBUtil
 * @功能:系统消息头像缓存教验
 */
public class SysMsgHeadDBUtil {
	private static SysMsgHeadDBUtil mSysMsgHeadDB;

	public static SysMsgHeadDBUtil getInstance() {
		if (mSysMsgHeadDB == null) {
			mSysMsgHeadDB = new SysMsgHeadDBUtil();
		}
		// Checks the table on every call, so a user who has just logged in has a table; the check
		// is skipped when no user is logged in or userID is 0.
		mSysMsgHeadDB.creatSysMsgHeadDB();
		return mSysMsgHeadDB;
	}

	private SysMsgHeadDBUtil() {

	}

	private void creatSysMsgHeadDB() {
		if (AppConfig.nowLoginUser == null || 0 == AppConfig.nowLoginUser.userID)
			return;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS " + "MsgHead_" + AppConfig.nowLoginUser.userID)
				.append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT,  ").append(" \"chatType\" INTEGER,")
				.append(" \"headUrl\" TEXT")
				.append(")");
		String sqlCreate = sb.toString();
		db.execSQL(sqlCreate);
	}
	
	/**
	 * @功能:方法说明: 通过chatType保存头像列表
	 * @return void
	 */
	public void saveHeadList(int chatType, List<String> headList) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// Deletes the group before inserting, so saving replaces the group instead of adding to
		// it; a null headList just empties that chatType.
		db.delete("MsgHead_" + AppConfig.nowLoginUser.userID, "chatType=" + chatType, null);
		String InsertPicSQL;
		if (headList != null) {
			for (int i = 0; i < headList.size(); i++) {
				InsertPicSQL = "INSERT INTO " + "MsgHead_" + AppConfig.nowLoginUser.userID + " (chatType, headUrl) "
						+ "VALUES (?, ?)";
				db.execSQL(InsertPicSQL, new Object[] {chatType, headList.get(i)});
			}
		}
	}
	
	public List<String> getPicListByType(int type) {
		// Returns an empty list, never null, when nothing is stored for the type.
		List<String> headUrlList = new ArrayList<String>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		String Sql = "SELECT headUrl FROM " + "MsgHead_" + AppConfig.nowLoginUser.userID + " WHERE chatType = " + type;
		Cursor cursor = null;
		String headUrl;
		try {
			cursor = db.rawQuery(Sql, null);
			cursor.moveToFirst();
			while (cursor != null && !cursor.isAfterLast()) {
				if (cursor != null && cursor.getCount() > 0) {
					headUrl = cursor.getString(0);
					headUrlList.add(headUrl);
				}
				cursor.moveToNext();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return headUrlList;
	}
}
