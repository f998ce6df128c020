/*
 * Keeps the logged-in user's groups in a per-user table named GroupModel_ followed by the user ID,
 * with groupID as the key. getInstance ensures the table exists, then updateTable checks for the
 * groupType column and adds it to tables that lack it, remembering the checked table in static
 * fields so the check runs once per user table. saveGM inserts or updates by first looking for the
 * row; getGroupByGroupID and getGroupLastTalkTime read one row, and delGM removes one. Table names
 * come from AppConfig.nowLoginUser at call time.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.Date;

public class GroupDBUtils
{
	public static GroupDBUtils getInstance()
	{
		if (mGroupDB == null)
		{
			mGroupDB = new GroupDBUtils();
		}
		mGroupDB.createGroupModel();
		// Runs after createGroupModel so the table exists before its columns are probed.
		GroupDBUtils.updateTable();
		return mGroupDB;
	}
	
	/**
	 * Static. Once true, updateTable skips the check until a different user's table is in use,
	 * tracked by mCheckedGroupTableName.
	 */
	private static boolean mIsExistGroupTypeField = false;
	
	private static String mCheckedGroupTableName = null;
	
	// Adds the groupType column to tables created without it
	private static void updateTable()
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		String tableName = "GroupModel_" + AppConfig.nowLoginUser.userID;
		String fieldName = "groupType";
		
		// The check is repeated when the table changes: after GroupModel_42 is checked, the flag
		// is true, and a switch to user 7 gives GroupModel_7, which differs, so that table is
		// checked too.
		if (!mIsExistGroupTypeField || !tableName.equals(mCheckedGroupTableName))
		{
			mCheckedGroupTableName = tableName;
			// A false result leads to ALTER TABLE adding groupType with default 0, so existing
			// rows then read a groupType of 0.
			mIsExistGroupTypeField = DatabaseHelper.getInstance().isExistField(db, tableName, fieldName);
			if (!mIsExistGroupTypeField)
			{
				String strAlter = "ALTER TABLE " + tableName + " ADD " + fieldName + " INTEGER Default 0";
				db.execSQL(strAlter);
			}
		}
	}
	
	private GroupDBUtils()
	{
	}
	
	public void createGroupModel()
	{
		// Zero or negative user IDs create no table.
		if (AppConfig.nowLoginUser == null || AppConfig.nowLoginUser.userID <= 0)
		{
			return;
		}
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// INTEGER PRIMARY KEY on groupID keeps one row per group; new tables already have
		// groupType, so updateTable finds it and skips the ALTER.
		String sql = "CREATE TABLE IF NOT EXISTS GroupModel_" + AppConfig.nowLoginUser.userID + " ( " + "\"groupID\" INTEGER PRIMARY KEY, "
		        + "\"groupName\" TEXT, " + "\"adminID\" INTEGER, " + "\"createTime\" INTEGER, " + "\"groupType\" INTEGER DEFAULT 0)";
		db.execSQL(sql);
	}
	
	/**
	 * Returns null when the group is not stored.
	 */
	public GroupModel getGroupByGroupID(long groupID)
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		GroupModel gm = null;
		try
		{
			String strSql = "SELECT groupID,groupName,adminID,createTime,groupType FROM GroupModel_" + AppConfig.nowLoginUser.userID + " WHERE groupID=" + groupID;
			cursor = db.rawQuery(strSql, null);
			if (cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				gm = new GroupModel();
				gm.groupID = cursor.getLong(0);
				gm.groupName = cursor.getString(1);
				gm.adminID = cursor.getLong(2);
				gm.createTime = cursor.getLong(3);
				gm.groupType = cursor.getInt(4);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return gm;
	}
	
	public void saveGM(GroupModel gm)
	{
		// Null models and groupIDs of zero or less are ignored.
		if (gm != null && gm.groupID > 0)
		{
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try
			{
				// An existing row is updated in place and a missing one is inserted, with the same
				// values either way.
				cursor = db.rawQuery("SELECT * FROM GroupModel_" + AppConfig.nowLoginUser.userID + " WHERE groupID=" + gm.groupID, null);
				if (cursor.getCount() > 0)
				{
					db.update("GroupModel_" + AppConfig.nowLoginUser.userID, getGroupContentValues(gm), "groupID=" + gm.groupID, null);
				}
				else
				{
					db.insert("GroupModel_" + AppConfig.nowLoginUser.userID, null, getGroupContentValues(gm));
				}
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
	}
	
	/**
	 * Returns the group's createTime, or the current time in milliseconds when no user is logged
	 * in or the group has no row.
	 */
	public long getGroupLastTalkTime(long groupID)
	{
		long lastTalkTime = (new Date()).getTime();
		if (AppConfig.nowLoginUser != null)
		{
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try
			{
				String strSql = "SELECT createTime FROM GroupModel_" + AppConfig.nowLoginUser.userID + " WHERE groupID=" + groupID;
				cursor = db.rawQuery(strSql, null);
				if (cursor != null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					lastTalkTime = cursor.getLong(0);
				}
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return lastTalkTime;
	}
	
	public void delGM(long groupID)
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// The DELETE runs only when this lookup finds a matching row.
		Cursor cursor = db.rawQuery("SELECT * FROM GroupModel_" + AppConfig.nowLoginUser.userID + " WHERE groupID=" + groupID, null);
		try
		{
			if (cursor != null && cursor.getCount() > 0)
			{
				String delSql = "DELETE FROM GroupModel_" + AppConfig.nowLoginUser.userID + " WHERE groupID=" + groupID;
				db.execSQL(delSql);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * gm must not be null; the keys match the column names used in createGroupModel.
	 */
	private ContentValues getGroupContentValues(GroupModel gm)
	{
		ContentValues values = new ContentValues();
		values.put("groupID", gm.groupID);
		values.put("groupName", gm.groupName);
		values.put("adminID", gm.adminID);
		values.put("createTime", gm.createTime);
		values.put("groupType", gm.groupType);
		return values;
	}
	
	private static GroupDBUtils mGroupDB;
	
}
