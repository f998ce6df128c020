/*
 * Keeps the list of real-name authentication types in a local SQLite table and reads it back. Each
 * getInstance call makes sure the table exists and, if it has no rows, asks AccountControl for the
 * types; the onSuccess callback parses the reply with ParseAuth and hands the list to
 * saveAuthTypeList, which replaces the table contents. Lookups read only from this table, using
 * the database from the DatabaseHelper singleton. One shared instance serves all callers.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseAuth;
import com.veltelix.travel.model.AuthTypeModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AuthTypeDBUtils {
	private static AuthTypeDBUtils mAuthTypeDB;// 单例对象
	
	/**
	 * 获取单例对象
	 * @return
	 */
	/*单例模式*/
	public  static AuthTypeDBUtils getInstance() {
		if (mAuthTypeDB == null) {
			mAuthTypeDB = new AuthTypeDBUtils();
		}

		// Runs on every call, not just when the instance is first built, so each call issues the
		// CREATE and a row count, and another fetch starts for as long as the table stays empty.
		mAuthTypeDB.creatAuthTypeModel();
		return mAuthTypeDB;
	}
	private AuthTypeDBUtils(){
		
	}
	
	/**
	* 创建实名认证项目表（AuthTypeModel）
	*/
	private void creatAuthTypeModel(){
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		String sql = "CREATE TABLE IF NOT EXISTS AuthTypeModel ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"authTypeID\" INTEGER, \"authTypeName\" TEXT, \"authIconPath\" TEXT, \"authTypeDesc\" TEXT)";
		db.execSQL(sql);
		Cursor cursor = null;;
		try {
			sql = "SELECT * FROM AuthTypeModel";
			cursor = db.rawQuery(sql, null);
			// An empty table means no list has been saved yet, so the types are fetched.
			if (cursor.getCount() <= 0) {
				//如果首次加载
				getAuthTypes();				
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * 从网络获取认证类型列表
	 */
	private void getAuthTypes(){
		AccountControl.getAuthTypes(new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.Log("拉取认证类型列表失败onFailure");
			}
			
			@Override
			public void onSuccess(String content) {
				// An empty reply is skipped; a parse error is only logged, and the table keeps its
				// current rows.
				if (StringUtil.isNotEmpty(content)) {
					try {
						List<AuthTypeModel> atmList = ParseAuth.parseAuthTypes(content);
						saveAuthTypeList(atmList);
					} catch (JSONException e) {
						LogUtil.Log("解析认证类型列表失败: " + e.getMessage());
					}
				}
			}
		});
	}
	
	/**
	* 保存实名认证项目列表
	* @param atmList
	*/
	public void saveAuthTypeList(List<AuthTypeModel> atmList){
		// A null or empty list returns without touching the table, so existing rows are never
		// wiped by an empty result.
		if(atmList != null && atmList.size() > 0){
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			// The delete and all inserts share one transaction; if any statement throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back, keeping the old
			// rows.
			db.beginTransaction();
			try {
				String sql = "DELETE FROM AuthTypeModel";
				db.execSQL(sql);
				for (int i = 0; i < atmList.size(); i++) {
					sql = "INSERT INTO AuthTypeModel (authTypeID, authTypeName, authIconPath, authTypeDesc) VALUES (?, ?, ?, ?) ";
					db.execSQL(sql, new Object[]{atmList.get(i).authTypeID, atmList.get(i).authTypeName, atmList.get(i).authIconPath, atmList.get(i).authTypeDesc});
				}
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
			}
		}
	}
	
	/**
	* 获取某个实名认证项目的AuthTypeModel对象
	* @return
	*/
	public AuthTypeModel getAuthTypeModelByAuthTypeID(int authTypeID){
		AuthTypeModel atm = new AuthTypeModel();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql = "SELECT authTypeID, authTypeName, authIconPath, authTypeDesc FROM AuthTypeModel WHERE authTypeID=" + authTypeID;
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();  
				// With no matching row the blank AuthTypeModel built above is returned, never
				// null; with duplicate IDs only the first row is read.
				if (cursor != null && cursor.getCount() > 0) {
					atm.authTypeID = cursor.getInt(0);
					atm.authTypeName = cursor.getString(1);
					atm.authIconPath = cursor.getString(2);
					atm.authTypeDesc = cursor.getString(3);
				}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return atm;
	}
	
	/**
	* 获取所有
	* @return
	*/
	public List<AuthTypeModel> getAllAuthType(){
		List<AuthTypeModel> atmList = new ArrayList<AuthTypeModel>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql = "SELECT authTypeID, authTypeName, authIconPath, authTypeDesc FROM AuthTypeModel";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// On an empty table moveToFirst fails and the cursor is already after the last row, so
			// the loop is skipped and an empty list is returned.
			while (!cursor.isAfterLast()){
				AuthTypeModel atm = new AuthTypeModel();
				atmList.add(atm);
				atm.authTypeID = cursor.getInt(0);
				atm.authTypeName = cursor.getString(1);
				atm.authIconPath = cursor.getString(2);
				atm.authTypeDesc = cursor.getString(3);
				
				cursor.moveToNext();
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return atmList;
	} 

}
