/*
 * Process-wide SQLiteOpenHelper for the database named DBW, which every DBUtils class reaches
 * through getInstance. onCreate and onUpgrade do nothing, so tables are created lazily by the
 * DBUtils classes and schema changes are made there, as in GroupDBUtils adding a column.
 */
package com.veltelix.travel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltelix.travel.app.BaseApplication;

public class DatabaseHelper extends SQLiteOpenHelper
{
	
	private static final int	DATABASE_VERSION	= 2;					// DB version
	private static final String DATABASE_NAME		= "DBW";	// DB name
	
	// singleton
	private static DatabaseHelper mInstance = null;
	
	/**
	 * Synchronized so that concurrent first calls build only one helper, using the application
	 * object as context.
	 */
	public static synchronized DatabaseHelper getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new DatabaseHelper(BaseApplication.mDemoApp, DATABASE_NAME, null, DATABASE_VERSION);
		}
		return mInstance;
	}
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
	}
	
	public boolean deleteDatabase(Context context)
	{
		return context.deleteDatabase(DATABASE_NAME);
	}
	
	/**
	 * Returns true only when the SELECT of that column compiles; the exception raised for a
	 * missing column or table is caught and yields false.
	 */
	public boolean isExistField(SQLiteDatabase db, String strTableName, String strFieldName)
	{
		Cursor c = null;
		boolean bFlag = false;
		try
		{
			// The query fails when the column does not exist
			String strQuery = "SELECT " + strFieldName + " FROM " + strTableName;
			c = db.rawQuery(strQuery, null);
			bFlag = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
				c.close();
		}
		return bFlag;
	}
	
}
