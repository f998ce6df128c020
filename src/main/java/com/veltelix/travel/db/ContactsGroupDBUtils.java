/*
 * Keeps the logged-in user's contact groups in a per-user table named ContactsGroupModel_ followed
 * by the user ID, the same way contacts are kept. getInstance returns the single instance and
 * first ensures that table exists. getAllContactGroup reads every group, and
 * saveContactsGroupModel replaces each group by deleting rows with its groupID and inserting it
 * again. Table names are built from AppConfig.nowLoginUser at call time, so a user must be logged
 * in.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.ContactsGroupModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Local storage of the logged-in user's contact groups.
 */
public class ContactsGroupDBUtils
{
	public static ContactsGroupDBUtils getInstance()
	{
		if (mContactsGroupDB == null)
		{
			mContactsGroupDB = new ContactsGroupDBUtils();
		}
		mContactsGroupDB.createContactsGroupModel();
		return mContactsGroupDB;
	}
	
	private ContactsGroupDBUtils()
	{
	}
	
	/**
	 * Creates the contact group table of the logged-in user if it does not exist yet.
	 */
	private void createContactsGroupModel()
	{
		if (AppConfig.nowLoginUser == null || AppConfig.nowLoginUser.userID == 0)
		{
			return;
		}
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// groupID is not unique in this schema; only the delete in saveContactsGroupModel keeps
		// one row per group.
		String sql = "CREATE TABLE IF NOT EXISTS ContactsGroupModel_" + AppConfig.nowLoginUser.userID + " ( " + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
		        + "\"groupID\" INTEGER, " + "\"groupName\" TEXT, " + "\"iconURL\" TEXT)";
		db.execSQL(sql);
	}
	
	/**
	 * Column indexes follow the order of columnStr in getAllContactGroup: 0 groupID, 1 groupName,
	 * 2 iconURL.
	 */
	private ContactsGroupModel cursorToContacts(Cursor cursor)
	{
		ContactsGroupModel contactsGroupModel = new ContactsGroupModel();
		contactsGroupModel.groupID = cursor.getInt(0);
		contactsGroupModel.groupName = cursor.getString(1);
		contactsGroupModel.iconURL = cursor.getString(2);
		return contactsGroupModel;
	}
	
	public List<ContactsGroupModel> getAllContactGroup()
	{
		List<ContactsGroupModel> contactGroupList = new ArrayList<ContactsGroupModel>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		String columnStr = " groupID, groupName, iconURL ";
		Cursor cursor = null;
		try
		{
			String strSql = "SELECT " + columnStr + " FROM ContactsGroupModel_" + AppConfig.nowLoginUser.userID;
			
			cursor = db.rawQuery(strSql, null);
			// An empty table returns the empty list created above, never null.
			if (cursor != null && cursor.getCount() > 0)
			{
				contactGroupList = new ArrayList<ContactsGroupModel>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					contactGroupList.add(cursorToContacts(cursor));
					cursor.moveToNext();
				}
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return contactGroupList;
	}
	
	private ContentValues getContentValues(ContactsGroupModel contactsModel)
	{
		if (contactsModel == null)
			return null;
		
		ContentValues values = new ContentValues();
		values.put("groupID", Long.valueOf(contactsModel.groupID));
		values.put("groupName", contactsModel.groupName);
		values.put("iconURL", contactsModel.iconURL);
		return values;
	}
	
	public void saveContactsGroupModel(List<ContactsGroupModel> contactGroupList)
	{
		if (contactGroupList != null && contactGroupList.size() > 0)
		{
			SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
			for (int i = 0; i < contactGroupList.size(); i++)
			{
				ContactsGroupModel contactsModel = contactGroupList.get(i);
				// Saving the same list twice still leaves one row per group, because existing rows
				// with that groupID are removed first.
				deleteContactsModel(contactsModel);
				db.insert("ContactsGroupModel_" + AppConfig.nowLoginUser.userID, null, getContentValues(contactsModel));
			}
		}
	}
	
	/**
	 * cgm must not be null; every row with its groupID is removed.
	 */
	public void deleteContactsModel(ContactsGroupModel cgm)
	{
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		db.delete("ContactsGroupModel_" + AppConfig.nowLoginUser.userID, "groupID=" + cgm.groupID, null);
	}
	
	private static ContactsGroupDBUtils mContactsGroupDB;
}
