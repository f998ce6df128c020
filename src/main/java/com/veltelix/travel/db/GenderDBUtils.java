/*
 * Caches the gender list from the server in one GenderModel table shared by all users. getInstance
 * creates the table if needed and, when it is empty, starts an asynchronous request through
 * AccountControl; the success callback parses the reply with ParseWant and replaces the table
 * contents. Because the request is asynchronous, reads made right after the first getInstance can
 * see an empty list or a default model until the reply has been saved. getGenderModelByGenderID
 * and getAllGender read from the cached table.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.GenderModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Local storage of the gender list.
 */
public class GenderDBUtils
{
	public static GenderDBUtils getInstance()
	{
		if (mGenderDB == null)
		{
			mGenderDB = new GenderDBUtils();
		}
		mGenderDB.creatGenderModel();
		return mGenderDB;
	}
	
	private GenderDBUtils()
	{
	}
	
	/**
	 * Creates the gender table and fetches the genders from the server when it is empty.
	 */
	private void creatGenderModel()
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		String sql = "CREATE TABLE IF NOT EXISTS GenderModel ( " + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT, " + "\"genderID\" INTEGER, " + "\"genderName\" TEXT, "
		        + "\"genderDesc\" TEXT, " + "\"sort\" INTEGER)";
		db.execSQL(sql);
		String strSQl = "SELECT * FROM GenderModel";
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(strSQl, null);
			// Every getInstance call made while the table is still empty starts another request,
			// so several calls before the first reply can send several requests.
			if (cursor.getCount() <= 0)
			{
				getGenders();
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Requests the genders from the server and stores them.
	 */
	void getGenders()
	{
		AccountControl.getGenders(new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onFailure(Throwable error, String content)
			{
				// A failure is only logged; the table stays empty, so the next getInstance tries
				// again.
				LogUtil.Log("ac.getGenders\u9519\u8bef");
			}
			
			@Override
			public void onSuccess(String content)
			{
				// An empty reply is ignored, and a JSON parse error is logged without changing the
				// table.
				if (StringUtil.isNotEmpty(content))
				{
					try
					{
						List<GenderModel> gmList = ParseWant.parseGenders(content);
						saveGenderList(gmList);
						LogUtil.Log("\u62c9\u53d6\u5230\u81ea\u6211\u8ba4\u540c\u6027\u522b");
					}
					catch (JSONException e)
					{
						LogUtil.Log("\u62c9\u53d6\u81ea\u6211\u8ba4\u540c\u6027\u522b\u5f02\u5e38" + e.getMessage());
					}
				}
			}
			
		});
	}
	
	// Replaces all stored genders with the given list
	public void saveGenderList(List<GenderModel> gmList)
	{
		// A null or empty list leaves the table untouched, so a bad reply never wipes the stored
		// genders.
		if (gmList != null && gmList.size() > 0)
		{
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			// The delete and all inserts form one transaction: if any statement throws,
			// endTransaction runs without setTransactionSuccessful and rolls back, keeping the old
			// list.
			db.beginTransaction();
			try
			{
				db.execSQL("DELETE FROM GenderModel");
				for (int i = 0; i < gmList.size(); i++)
				{
					String sql = "INSERT INTO GenderModel (genderID, genderName, genderDesc, sort) VALUES (?,?,?,?)";
					db.execSQL(sql, new Object[] { Long.valueOf(gmList.get(i).genderID), gmList.get(i).genderName, gmList.get(i).genderDesc, gmList.get(i).sort });
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}
	}
	
	/**
	 * An unknown genderID returns a new GenderModel with default field values rather than null.
	 */
	public GenderModel getGenderModelByGenderID(int genderID)
	{
		GenderModel gm = new GenderModel();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String strSQl = "SELECT genderID, genderName, genderDesc, sort FROM GenderModel WHERE genderID=" + genderID;
			cursor = db.rawQuery(strSQl, null);
			// On an empty result the fields are skipped because the count check fails.
			cursor.moveToFirst();
			if (cursor != null && cursor.getCount() > 0)
			{
				gm.genderID = cursor.getInt(0);
				gm.genderName = cursor.getString(1);
				gm.genderDesc = cursor.getString(2);
				gm.sort = cursor.getInt(3);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return gm;
	}
	
	/**
	 * Rows come back in table order; the sort column is read but not used to order them.
	 */
	public List<GenderModel> getAllGender()
	{
		List<GenderModel> gmList = new ArrayList<GenderModel>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		
		Cursor cursor = null;
		try
		{
			String strSQl = "SELECT genderID, genderName, genderDesc, sort FROM GenderModel";
			cursor = db.rawQuery(strSQl, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				GenderModel gm = new GenderModel();
				gmList.add(gm);
				gm.genderID = cursor.getInt(0);
				gm.genderName = cursor.getString(1);
				gm.genderDesc = cursor.getString(2);
				gm.sort = cursor.getInt(3);
				cursor.moveToNext();
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return gmList;
	}
	
	private static GenderDBUtils mGenderDB;
}
