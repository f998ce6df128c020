/*
 * Smoke tests that obtain a writable database from the shared DatabaseHelper instance and close it
 * again; each passes as long as opening does not throw.
 */
package com.veltelix.travel.junit;

import android.database.sqlite.SQLiteDatabase;
import android.test.AndroidTestCase;

import com.veltelix.travel.db.DatabaseHelper;

/**
 * 数据库方面的测试代码
 * */
public class DBTest extends AndroidTestCase {

	
	public void testCreateTable() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		db.close();
	}

	public void testSELECT() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		db.close();
	}
}
