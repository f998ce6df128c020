/*
 * Caches the list of praise texts in a SQLite table. Constructing the singleton creates the table
 * and starts a server request through AccountControl, and when the request succeeds the parsed
 * list replaces the stored rows. The static getters read that table directly: one returns all rows
 * and one looks up a row by its text, so both expect the table made by the constructor.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.model.NotePraiseModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class PraiseContentDBUtils {

	private static PraiseContentDBUtils pContentDB;

	public static PraiseContentDBUtils getInstance() {
		if (pContentDB == null) {
			pContentDB = new PraiseContentDBUtils();
		}
		return pContentDB;
	}

	private PraiseContentDBUtils() {
		// The table is created before the request starts, so the success callback has a table to
		// write into.
		this.creatPraiseContentModel();
		// 从服务器取赞美称列表存入本地
		AccountControl.getAllQuery(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				savePraiseContentList(ParsePhotoNote.getPraiseContent(content));
			}
		});
	}

	/**
	 * 创建表
	 */
	private void creatPraiseContentModel() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS PraiseContentModel"
				+ " (" + " \"id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " \"praiseID\" INTEGER, " 
				+ "\"content\" TEXT, " 
				+ "\"sort\" INTEGER)");
	}

	/**
	 * 保存数据
	 * 
	 * @param praiseList
	 */
	public void savePraiseContentList(List<NotePraiseModel> praiseList) {
		// A null or empty result keeps the previous list instead of wiping it.
		if (praiseList != null && praiseList.size() > 0) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			db.beginTransaction();
			try {
				// The delete and the inserts share one transaction: if an insert throws,
				// setTransactionSuccessful is skipped and endTransaction rolls back, leaving the
				// old list in place.
				db.execSQL("DELETE FROM PraiseContentModel"); // 删除
				for (int i = 0; i < praiseList.size(); i++) {
					String sql = "INSERT INTO PraiseContentModel (praiseID, content, sort) VALUES (?,?,?)";
					db.execSQL(sql, new Object[] { praiseList.get(i).id,	
													praiseList.get(i).content,	
													praiseList.get(i).sort
												  });
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * 得到所有的获赞内容列表
	 * 
	 * @return
	 */
	public static List<NotePraiseModel> getAllNotePraiseModelContent() {
		List<NotePraiseModel> nomList = new ArrayList<NotePraiseModel>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT praiseID ,content ,sort FROM PraiseContentModel", null);
			cursor.moveToFirst();
			// On an empty table the cursor is after the last row at once, so an empty list is
			// returned.
			while (!cursor.isAfterLast()) {
				NotePraiseModel npm = new NotePraiseModel();
				npm.id = cursor.getInt(0);
				npm.content = cursor.getString(1);
				npm.sort = cursor.getInt(2);
				nomList.add(npm);
				cursor.moveToNext();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nomList;
	}
	/**
	 * 根据获赞内容得到获赞Model
	 * @param content
	 * @return
	 */
	public static NotePraiseModel getPraiseModelByContent(String content) {
		NotePraiseModel npm = new NotePraiseModel();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			// String.valueOf turns a null argument into the text "null", which is then matched
			// literally.
			cursor = db.rawQuery("SELECT praiseID ,content ,sort FROM PraiseContentModel WHERE content=?", new String[] { String.valueOf(content) });
			cursor.moveToFirst();
			// With no match, a fresh NotePraiseModel with default fields is returned. With
			// duplicate texts, the first row returned is used.
			if (cursor != null && cursor.getCount() > 0) {
				npm.id = cursor.getInt(0);
				npm.content = cursor.getString(1);
				npm.sort = cursor.getInt(2);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return npm;
	}
}
