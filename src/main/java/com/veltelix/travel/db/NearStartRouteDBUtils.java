/*
 * Records route IDs in a per-user SQLite table whose name ends with the logged-in user's ID.
 * getInstance hands out one shared object but re-issues CREATE TABLE IF NOT EXISTS on each call,
 * so the current user's table exists before hasRouteID or saveRouteID touch it. saveRouteID checks
 * hasRouteID first, which keeps each ID stored at most once.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.utils.AppConfig;

public class NearStartRouteDBUtils {

	private static NearStartRouteDBUtils mDB;

	public static NearStartRouteDBUtils getInstance() {
		if (mDB == null) {
			mDB = new NearStartRouteDBUtils();
		}
		// Runs on every call, not only at first construction, because the table name follows
		// whichever user is logged in now.
		mDB.creatNearStartRouteModel();
		return mDB;
	}

	private NearStartRouteDBUtils() {}

	private ContentValues getContentValues(int routeID) {
		ContentValues values = new ContentValues();
		values.put("routeID", routeID);
		return values;
	}

	/**
	 * 创建表
	 */
	public void creatNearStartRouteModel() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS NearStartRoute_"
				+ AppConfig.nowLoginUser.userID
				+ " (" + " \"id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " \"routeID\" INTEGER) ");
	}

	/**
	 * 检测是否已经存在
	 * 
	 */
	public boolean hasRouteID(int routeID) {
		boolean has = false;
		SQLiteDatabase database = DatabaseHelper.getInstance()
				.getReadableDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			// COUNT(*) with no GROUP BY returns exactly one row, so the count value decides the
			// answer, not the cursor's row count.
			String strSql = "SELECT COUNT(*) ct FROM NearStartRoute_"+ AppConfig.nowLoginUser.userID +" WHERE " + "routeID=" + routeID;
			cursor = database.rawQuery(strSql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				if (count > 0) {
					has = true;
				}else{
					has = false;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return has;
	}

	public void saveRouteID(int routeID) {
		// Zero and negative IDs are dropped without any write.
		if (routeID > 0) {
			SQLiteDatabase db = DatabaseHelper.getInstance()
					.getReadableDatabase();
			if (!hasRouteID(routeID)) {
				db.insert("NearStartRoute_"+ AppConfig.nowLoginUser.userID, null, getContentValues(routeID));
			}
		}
	}
}
