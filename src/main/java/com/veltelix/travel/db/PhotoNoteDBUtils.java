/*
 * Keeps two sets of diary data in SQLite. Drafts live in per-user tables DiaryContent_ and
 * DiaryPhoto_, keyed by note_id and cont_id: saveIntoTmp writes one content row plus photo rows,
 * the select methods find the largest IDs or list them, and getUserTemp builds the latest entry of
 * each note together with its photos. An offline cache in the shared tables Diary_Note and
 * Diary_Photo is rewritten as a whole by savePhotoInNoNet, indexed by list position, and read back
 * by getPhotoNoteNoNetList. The per-user table names use the logged-in user's ID at the moment of
 * each call.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.TempPhotoNoteModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class PhotoNoteDBUtils {

	private static PhotoNoteDBUtils mPhotoNoteDB;

	public static PhotoNoteDBUtils getInstance() {
		if (mPhotoNoteDB == null) {
			mPhotoNoteDB = new PhotoNoteDBUtils();
		}
		return mPhotoNoteDB;
	}

	private PhotoNoteDBUtils() {
		// The per-user draft tables are made only when a user ID is set, while the offline tables
		// have fixed names and are made regardless. The singleton constructor runs once, so draft
		// tables for a user who logs in later are not created here.
		if(AppConfig.nowLoginUser.userID != 0) {
			createTables();
			
		}
		createTablesByNoNet();
	}

	/******************************************** 临时保存日记 ************************************************/

	/**
	 * 创建表
	 */
	public void createTables() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// Neither table has a key or a uniqueness rule, so writing the same note_id/cont_id pair
		// twice adds another row instead of replacing the first.
		db.execSQL("CREATE TABLE IF NOT EXISTS DiaryContent_"
				+ AppConfig.nowLoginUser.userID
				+ " (" + "      \"note_id\" INTEGER ," + "      \"cont_id\" INTEGER,"
				+ " \"content\" TEXT," + " \"tmpTime\" INTEGER," + " \"tmpCity\" TEXT)");

		// creat table PhotoUrl
		db.execSQL("CREATE TABLE IF NOT EXISTS DiaryPhoto_"
						+ AppConfig.nowLoginUser.userID + "("
						+ "\"note_id\" INTEGER," + "\"cont_id\" INTEGER ,"
						+ "\"photo_path\" TEXT)");
	}

	/**
	 * 返回最新的note_id
	 * @return
	 */
	public int selectNoteid() {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		// MAX over an empty table returns one row holding NULL, which Android's cursor reads as 0,
		// so with no drafts the result is 0.
		cursor = database.rawQuery("Select Max(note_id) as maxID from DiaryContent_" + AppConfig.nowLoginUser.userID, null);
		cursor.moveToFirst();
		 int note_id = 0;
        if (cursor != null && cursor.getCount() > 0) {
        	note_id =  cursor.getInt(0);
        	
        }
      
        if (cursor != null) {
            cursor.close();
        }
        
        return note_id;
    }
	/**
	 * 返回所有日记
	 * @return
	 */
	public List<TempPhotoNoteModel> selectAllNoteid() {
		List<TempPhotoNoteModel> tmpNoteList = new ArrayList<TempPhotoNoteModel>();
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		// DISTINCT collapses the several rows a note can have (one per cont_id) into one model per
		// note, with only note_id filled in.
		cursor = database.rawQuery("Select distinct note_id  from DiaryContent_" + AppConfig.nowLoginUser.userID, null);
		
		cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
        	int note_id = 0;
        	while (!cursor.isAfterLast()) {
        		TempPhotoNoteModel model = new TempPhotoNoteModel();
        		note_id = cursor.getInt(0);
        		model.note_id = note_id;
        		tmpNoteList.add(model);
        		cursor.moveToNext();
        	}
        }
      
        if (cursor != null) {
            cursor.close();
        }
        
        return tmpNoteList;
    }
	
	/**
	 * 查狄斯最新的note_id下面的cont_id
	 * @param note_id
	 * @return
	 */
	public int selectCont_id(int note_id) {
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		// The maximum is taken per note: for note 5 with cont_id rows 1, 2 and 3 this returns 3,
		// and a note with no rows gives 0.
		cursor = database.rawQuery("Select Max(cont_id) " +
				" from DiaryContent_" + AppConfig.nowLoginUser.userID + 
				" where note_id = " + note_id
				, null);
		int cont_id = 0;
		cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
        	cont_id =  cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return cont_id;
    }
	
	/**
	 * 得到某篇日记所有的cont_id
	 * @param note_id
	 * @return
	 */
	public List<TempPhotoNoteModel> selectAllCont_id(int note_id) {
		List<TempPhotoNoteModel> tmpNoteList = new ArrayList<TempPhotoNoteModel>();
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		// ORDER BY 1 sorts on the first selected column, cont_id, ascending. Only cont_id is set
		// on each returned model.
		cursor = database.rawQuery("Select  cont_id " +
				" from DiaryContent_" + AppConfig.nowLoginUser.userID + 
				" where note_id = " + note_id + " ORDER BY 1 ASC"
				, null);
		
		cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
        	int cont_id = 0;
        	while (!cursor.isAfterLast()) {
        		TempPhotoNoteModel model = new TempPhotoNoteModel();
        		cont_id = cursor.getInt(0);
        		model.cont_id = cont_id;
        		tmpNoteList.add(model);
        		cursor.moveToNext();
        	}
        }
      
        if (cursor != null) {
            cursor.close();
        }
        
        return tmpNoteList;
    }
	/**
	 * 保存信息到临时表中
	 */
	public void saveIntoTmp(int nid, int cid, String content,List<String> mlist) {
	
		SQLiteDatabase db = DatabaseHelper.getInstance()
				.getReadableDatabase();
		// The values are bound as parameters, while the table name still comes from the current
		// user ID. tmpTime holds the save moment in epoch milliseconds and tmpCity holds the
		// current user's city.
		String tmpSql = "INSERT INTO DiaryContent"+"_"+AppConfig.nowLoginUser.userID +" (note_id,cont_id,content,tmpTime,tmpCity) VALUES (?, ?, ?, ?, ?)";
		db.execSQL(tmpSql, new Object[]{nid,cid, content,System.currentTimeMillis(),AppConfig.nowLoginUser.location.locCity});
	  	// Each path adds one photo row under the same nid/cid. An empty list stores one row with
	  	// an empty path, so getPhotoes later returns a single empty string instead of an empty
	  	// list.
	  	if(mlist.size()>0){
		  for(int i=0;i<mlist.size();i++){
			String photoSql = "INSERT INTO DiaryPhoto"+ "_"+AppConfig.nowLoginUser.userID +" (note_id,cont_id,photo_path) VALUES (?, ?, ?)";
			db.execSQL(photoSql, new Object[]{nid,cid,mlist.get(i)});
		  }
	  	}else{
	  		String photoSql = "INSERT INTO DiaryPhoto"+ "_"+AppConfig.nowLoginUser.userID +" (note_id,cont_id,photo_path) VALUES (?, ?, ?)";
			db.execSQL(photoSql, new Object[]{nid,cid,""});
	  	}	
	}
	

	
	/**
	 * 根据note_id删除数据
	 * @param note_id
	 */
	public void deleteTmp(long note_id){
		
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		// The ID is compared as a quoted value, and SQLite's INTEGER affinity on note_id converts
		// "12" so that it matches 12. Content and photo rows are both removed for the note.
		database.execSQL("DELETE FROM DiaryContent_"+ AppConfig.nowLoginUser.userID + " WHERE note_id = \"" + note_id +"\"");
		database.execSQL("DELETE FROM DiaryPhoto_"+ AppConfig.nowLoginUser.userID + " WHERE note_id = \"" + note_id +"\"");
		
	}

	/**
	 * 得到所有临时未发表日记 
	 * @return
	 */
	public  List<TempPhotoNoteModel> getUserTemp(){
		SQLiteDatabase db = DatabaseHelper.getInstance()
				.getReadableDatabase();
		Cursor cursor = null;
		// The reads go through a new instance, whose constructor runs the CREATE IF NOT EXISTS
		// statements again, rather than through the singleton.
		PhotoNoteDBUtils pndb = new PhotoNoteDBUtils();
		List<TempPhotoNoteModel> list = pndb.selectAllNoteid();
		
		List<TempPhotoNoteModel> result = new  ArrayList<TempPhotoNoteModel>();
		
		
		// An empty draft table still yields a one-element list holding a default model, so this
		// method never returns an empty list.
		if(list.size()>0){	//临时表中所有日记（有未保存的）
			for(int i=0;i<list.size();i++){
				TempPhotoNoteModel model = new TempPhotoNoteModel();
				int note_id = (int) list.get(i).note_id;
				// Only the highest cont_id of each note is loaded, which is the most recently
				// numbered entry of that draft.
				int cont_id = pndb.selectCont_id(note_id);
				cursor = db.rawQuery("SELECT * FROM DiaryContent"+ "_"+AppConfig.nowLoginUser.userID + " where note_id = " + note_id + " and cont_id = "+cont_id, null);
				cursor.moveToFirst();
				if(cursor != null && cursor.getCount() > 0){
					// When several rows share this note_id and cont_id, each pass overwrites the
					// same model, so the last row read wins.
					while (!cursor.isAfterLast()) {
						// Indexes 0 to 4 rely on SELECT * returning the columns in the order
						// createTables declares them: note_id, cont_id, content, tmpTime, tmpCity.
						model.note_id		= cursor.getInt(0); 
						model.cont_id		= cursor.getInt(1); 
						model.content 	= cursor.getString(2);
						model.save_time = cursor.getLong(3);
						model.save_city = cursor.getString(4);
						model.photoList = this.getPhotoes(note_id, cont_id);						
						cursor.moveToNext();
					}
				}
				cursor.close();
				result.add(model);
			}
		}else{				//临时表中没有日记
			TempPhotoNoteModel model = new TempPhotoNoteModel();
			result.add(model);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;	
	}
	
	
	/**
	 * 得到数据库中图片url的List<String>  （有图）
	 * @param note_id
	 * @param cont_id
	 * @return
	 */
	public List<String> getPhotoes(int note_id,int cont_id){
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		List<String> Path = new ArrayList<String>();
		// Returns every path stored for the pair, including the empty string that saveIntoTmp
		// writes when a draft had no photos.
		Cursor cursor = database.rawQuery(
				"SELECT photo_path FROM DiaryPhoto"+"_"+ AppConfig.nowLoginUser.userID + " WHERE note_id = " + note_id + " and cont_id ="+ cont_id, null);
		cursor.moveToFirst();

		if (cursor != null && cursor.getCount() > 0) {

			while (!cursor.isAfterLast()) {
				Path.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
			return Path;
		}else {
			cursor.close();
			return Path;			
		}
	}
	
	/**
	 * 得到数据库中日记内容的List<String>
	 * @param note_id
	 * @param cont_id
	 * @return
	 */
	public List<String> getContents(int note_id,int cont_id){
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		List<String> contents = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT content FROM DiaryContent"+"_"+ AppConfig.nowLoginUser.userID + " WHERE note_id = " + note_id + " and cont_id ="+ cont_id, null);
		// The cursor starts on the last row, so the loop adds at most one content: that of the
		// last matching row.
		cursor.moveToLast();
		if (cursor != null && cursor.getCount() > 0) {
			while (!cursor.isAfterLast()) {
					contents.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
			return contents;
		}else {
			cursor.close();
			return contents;			
		}
		
	}
	
	/******************************************** 离线保存日记 ************************************************/
	/**
	 * check if Tables is exit,if is not,create
	 * 创建表
	 */
	public void createTablesByNoNet() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// These cache tables are shared by all users and carry no user ID. now_page and page link
		// each Diary_Photo row to its Diary_Note row.
		db.execSQL("CREATE TABLE IF NOT EXISTS Diary_Note"
				+ " (" + "      \"now_page\" INTEGER ,"+ "      \"page\" INTEGER,"
				+ "      \"look_num\" INTEGER," + "      \"comment_num\" INTEGER,"
				+ " \"praise_num\" INTEGER," + " \"time\" TEXT,"
				+ " \"content\" TEXT," + " \"account\" TEXT," 
				+ " \"iconURL\" TEXT," + " \"gender\" INTEGER,"+ " \"locAddrStr\" TEXT)");
		

		// creat table PhotoUrl
		db.execSQL("CREATE TABLE IF NOT EXISTS Diary_Photo"
						+ " (" + "\"now_page\" INTEGER ,"+ "\"page\" INTEGER,"
						+ "\"photo_path\" TEXT)");
	}
	/**
	 * 保存信息到临时表中
	 */
	public void savePhotoInNoNet(int nowpage,List<PhotoNoteModel> mlist) {
		// A null or empty list leaves the cache untouched. Otherwise both tables are emptied
		// first, so the cache holds only the latest list.
		if(mlist != null && mlist.size() > 0) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			db.delete("Diary_Note",null,null);
			
		  	db.execSQL("DELETE FROM Diary_Photo");
			for(int i=0;i<mlist.size();i++){
				PhotoNoteModel pnm = mlist.get(i);
				// page is the model's position in mlist, so the third note gets page 2. The photo
				// rows below use the same index to link back to it.
				db.insert("Diary_Note", null, getContentValues(nowpage,i,pnm));
			}
			for(int i=0;i<mlist.size();i++){
				List<String> photoList = mlist.get(i).photoArray;
				if(photoList.size() >0){
					for(int k=0;k<photoList.size();k++){
						String photoSql = "INSERT INTO Diary_Photo(now_page,page,photo_path) VALUES (?, ?, ?)";
						db.execSQL(photoSql, new Object[]{nowpage, i, photoList.get(k)});
					}
				}else{
					// A note without photos still gets one row with an empty path, the same way
					// saveIntoTmp handles drafts.
					String photoSql = "INSERT INTO Diary_Photo(now_page,page,photo_path) VALUES (?, ?, ?)";
					db.execSQL(photoSql, new Object[]{nowpage, i, ""});
				}
			}	
		}	
	}
	
		
	/**
	 * Returns null when the model or its userInfo is null. Otherwise it maps the model onto the
	 * Diary_Note columns declared in createTablesByNoNet.
	 */
	private ContentValues getContentValues(int nowpage,int page,PhotoNoteModel pnm) {
		ContentValues values=null;
		if(pnm != null && pnm.userInfo != null){
			 values = new ContentValues();
			values.put("now_page", nowpage);
			values.put("page", page);
			values.put("look_num", pnm.look_num);
			values.put("comment_num", pnm.comment_num);
			values.put("praise_num", pnm.praise_num);
			values.put("time", pnm.time);
			values.put("content", pnm.content);
			values.put("account", pnm.userInfo.account);
			values.put("iconURL", pnm.userInfo.iconURL);
			values.put("gender", pnm.userInfo.gender);
			values.put("locAddrStr", pnm.cityName.locAddrStr);
		}
		return values;
	}
	
	/**
	 * 返回所有日记
	 * @return
	 */
	public List<Integer> selectAllpage() {
		List<Integer> pageList = new ArrayList<Integer>();
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		// Because savePhotoInNoNet numbers pages 0 to n-1, this returns the stored positions.
		// There is no ORDER BY, so their order is whatever SQLite returns.
		cursor = database.rawQuery("Select distinct page  from Diary_Note", null);
		
		cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
        	int page = 0;
        	while (!cursor.isAfterLast()) {
        		page = cursor.getInt(0);
        		pageList.add(page);
        		cursor.moveToNext();
        	}
        }
      
        if (cursor != null) {
            cursor.close();
        }
        
        return pageList;
    }
	/**
	 * 得到数据库中图片url的List<String>  （有图）
	 * @param page
	 * @return
	 */
	public List<String> getPhotoesNoNet(int page){
		SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
		List<String> Path = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT photo_path FROM Diary_Photo WHERE  page ="+ page, null);
		cursor.moveToFirst();

		if (cursor != null && cursor.getCount() > 0) {
			while (!cursor.isAfterLast()) {
				Path.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
			return Path;
		}else {
			cursor.close();
			return Path;			
		}
	}
	
	public List<PhotoNoteModel> getPhotoNoteNoNetList(int pageNum){
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		PhotoNoteDBUtils pndb = new PhotoNoteDBUtils();
		// Each distinct page becomes one PhotoNoteModel, built from that page's Diary_Note row and
		// its Diary_Photo paths.
		List<Integer> pageList = pndb.selectAllpage();
		// The column order here fixes the indexes 0 to 8 read below.
		String columnStr =  "look_num, " + "comment_num, " + "praise_num, " + "time, "
				+ "content, " + "account, " + "iconURL,"+"gender,"+ "locAddrStr";
		Cursor cursor = null;
		List<PhotoNoteModel> result = new ArrayList<PhotoNoteModel>();
			for(int i = 0; i <pageList.size(); i++) {
				PhotoNoteModel model = new PhotoNoteModel();
				UserModel um = new UserModel();
				LocationModel lm = new LocationModel();
				int page = pageList.get(i);
				cursor = db.rawQuery("SELECT " + columnStr  + " FROM Diary_Note "
						 + " where  page = "+page, null);
					
					cursor.moveToFirst();
				if(cursor != null && cursor.getCount() > 0){
					// If several rows share one page, each overwrites the same model, leaving the
					// values of the last row.
					while (!cursor.isAfterLast()) {
						model.look_num		= cursor.getInt(0); 
						model.comment_num	= cursor.getInt(1); 
						model.praise_num 	= cursor.getInt(2);
						model.time 			= cursor.getString(3);
						model.content 		= cursor.getString(4);
						um.account			= cursor.getString(5);
						um.iconURL = cursor.getString(6);
						um.gender			= cursor.getInt(7);
						lm.locAddrStr =  cursor.getString(8);
						model.userInfo = um;
						model.cityName = lm; 
						model.photoArray = this.getPhotoesNoNet(page);								
						cursor.moveToNext();
					}
				}
				cursor.close();
				result.add(model);
			}
			return result;	
	}
	
}
