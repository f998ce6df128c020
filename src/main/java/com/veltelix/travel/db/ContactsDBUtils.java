/*
 * Keeps the logged-in user's contacts in that user's own SQLite table, named ContactsModel_
 * followed by the user ID, through the shared DatabaseHelper. getInstance lazily creates the
 * single instance and runs the CREATE TABLE IF NOT EXISTS on every call, so a user who has just
 * logged in gets a table before the first query. Reads, saves and deletes build the table name
 * from AppConfig.nowLoginUser at call time, so they need a logged-in user. Saving replaces each
 * contact by deleting its rows by userID and then inserting it again.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.ContactsModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Local storage of the logged-in user's contacts.
 */
public class ContactsDBUtils
{
	public static ContactsDBUtils getInstance()
	{
		if (mContactsDB == null)
		{
			mContactsDB = new ContactsDBUtils();
		}
		// Runs on every call, not just the first, so a later login still gets its table; with no
		// user or user ID 0 it returns early and no table is created.
		mContactsDB.createContactsModel();
		return mContactsDB;
	}
	
	private ContactsDBUtils()
	{
	}
	
	/**
	 * Creates the contacts table of the logged-in user if it does not exist yet.
	 */
	private void createContactsModel()
	{
		if (AppConfig.nowLoginUser == null || AppConfig.nowLoginUser.userID == 0)
		{
			return;
		}
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// The id column is only a row counter; userID has no unique constraint, so duplicate
		// contacts are kept out only by the delete-before-insert in saveContactsModel.
		String sql = "CREATE TABLE IF NOT EXISTS ContactsModel_" + AppConfig.nowLoginUser.userID + " ( " + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
		        + "\"userID\" INTEGER, " + "\"nickName\" TEXT, " + "\"gender\" INTEGER Default(1), " + "\"iconURL\" TEXT, " + "\"locAddrStr\" TEXT, "		   
		        + "\"phoneNum\" TEXT, " + "\"groupID\" INTEGER Default(0))";
		db.execSQL(sql);
	}
	
	/**
	 * Reads by column index in the order of columnStr in getAllContactList (0 userID through 6
	 * groupID), so the two must change together.
	 */
	private ContactsModel cursorToContacts(Cursor cursor)
	{
		ContactsModel contactModel = new ContactsModel();
		contactModel.userID = cursor.getInt(0);
		contactModel.nickName = cursor.getString(1);
		contactModel.gender = cursor.getInt(2);
		contactModel.iconURL = cursor.getString(3);
		contactModel.locAddrStr = cursor.getString(4);
		contactModel.phoneNum = cursor.getString(5);
		contactModel.groupID = cursor.getInt(6);
		return contactModel;
	}
	
	public List<ContactsModel> getAllContactList(int groupID)
	{
		List<ContactsModel> contactList = new ArrayList<ContactsModel>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		String columnStr = " userID, nickName,gender,iconURL,locAddrStr, phoneNum, groupID ";
		Cursor cursor = null;
		try
		{
			// The groupID filter matches exactly, so passing 0 returns contacts stored with the
			// column default of 0.
			String strSql = " SELECT " + columnStr + " FROM ContactsModel_" + AppConfig.nowLoginUser.userID + " WHERE groupID = " + groupID;
			
			cursor = db.rawQuery(strSql, null);
			// With no matching rows the empty list made above is returned, so callers never get
			// null.
			if (cursor != null && cursor.getCount() > 0)
			{
				contactList = new ArrayList<ContactsModel>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					contactList.add(cursorToContacts(cursor));
					cursor.moveToNext();
				}
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return contactList;
	}
	
	private ContentValues getContentValues(ContactsModel contactsModel)
	{
		if (contactsModel == null)
			return null;
		
		ContentValues values = new ContentValues();
		values.put("userID", contactsModel.userID);
		values.put("nickName", contactsModel.nickName);
		values.put("gender", contactsModel.gender);
		values.put("iconURL", contactsModel.iconURL);
		values.put("locAddrStr", contactsModel.locAddrStr);
		values.put("phoneNum", contactsModel.phoneNum);
		values.put("groupID", contactsModel.groupID);
		return values;
	}
	
	public void saveContactsModel(List<ContactsModel> contactList)
	{
		if (contactList != null && contactList.size() > 0)
		{
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			for (int i = 0; i < contactList.size(); i++)
			{
				ContactsModel contactsModel = contactList.get(i);
				// Deleting first makes a repeated save replace the contact's row instead of adding
				// a second one; each delete and insert runs on its own, outside any transaction.
				deleteContactsModel(contactsModel.userID);
				db.insert("ContactsModel_" + AppConfig.nowLoginUser.userID, null, getContentValues(contactsModel));
			}
		}
	}
	
	/**
	 * Removes every row with this userID from the current user's table.
	 */
	public void deleteContactsModel(long userID)
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		db.delete("ContactsModel_" + AppConfig.nowLoginUser.userID, "userID=" + userID, null);
	}
	
	private static ContactsDBUtils mContactsDB;
}
