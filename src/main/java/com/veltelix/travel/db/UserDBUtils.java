/*
 * Caches logged-in user profiles in a single UserModel table shared by all users, not in a table
 * per user. saveUM queries by userID and then updates or inserts, which keeps one row per userID.
 * getUserByUserID reads the first matching row back into a UserModel by column position. Every
 * field goes through getUserContentValues, so the columns written on save match the ones read on
 * load.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.UserModel;

/**
 * @类名: UserDBUtils
 * @功能:登录用户数据缓存类
 */
public class UserDBUtils {
    private static UserDBUtils mUserDB;

    public static UserDBUtils getInstance() {
        if (mUserDB == null) {
            mUserDB = new UserDBUtils();
        }
        // Recreates the table if it is missing on every call; unlike the per-user caches, this
        // needs no logged-in user.
        mUserDB.creatUserModel();
        return mUserDB;
    }

    private UserDBUtils() {
    }

    /**
     * @功能:方法说明: 创建UserModel表
     */
    public void creatUserModel() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE IF NOT EXISTS UserModel ( \"id\"  INTEGER PRIMARY KEY AUTOINCREMENT, ").append(
                "\"userID\" INTEGER, ").append("\"nickName\" TEXT, ").append("\"autograph\" TEXT, ").append(
                "\"phoneNum\" TEXT, ").append("\"email\" TEXT, ").append("\"gender\" INTEGER, ").append(
                "\"account\" TEXT, ").append("\"passWord\" TEXT, ").append("\"lastLoginTime\" INTEGER, ").append(
                "\"iconURL\" TEXT, ").append("\"registerTime\" INTEGER)");

        String sqlCreate = sb.toString();
        db.execSQL(sqlCreate);
    }

    /**
     * @功能:方法说明: 根据用户id获取用户
     * @param userID
     * @return
     */
    public UserModel getUserByUserID(long userID) {
        UserModel um = null;
        // A userID of zero or below returns null without touching the database.
        if (userID <= 0)
            return um;
        // The index reads below follow this column order exactly: 0 is userID and 10 is
        // lastLoginTime.
        String ask = "userID,nickName,gender,email,account,passWord,iconURL,autograph,phoneNum,registerTime,lastLoginTime";
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            String Sql = "SELECT " + ask + " FROM UserModel WHERE userID=" + userID;
            int index = 0;
            cursor = db.rawQuery(Sql, null);
            cursor.moveToFirst();
            // Only the first matching row is read; a missing user leaves um null.
            if (cursor != null && cursor.getCount() > 0) {
                um = new UserModel();
                um.userID = cursor.getInt(index++);
                um.nickName = cursor.getString(index++);
                um.gender = cursor.getInt(index++);
                um.email = cursor.getString(index++);
                um.account = cursor.getString(index++);
                um.passWord = cursor.getString(index++);
                um.iconURL = cursor.getString(index++);
                um.autograph = cursor.getString(index++);
                um.phoneNum = cursor.getString(index++);
                // registerTime and lastLoginTime are declared INTEGER in the table but are read
                // and stored here as strings.
                um.registerTime = cursor.getString(index++);
                um.lastLoginTime = cursor.getString(index++);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return um;
    }

    /**
     * @功能:方法说明: 保存UM
     */
    public void saveUM(UserModel um) {
        if (um != null) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            // The existence check picks between update and insert, so saving the same user
            // repeatedly keeps a single row.
            Cursor cursor = db.rawQuery("SELECT * FROM UserModel WHERE userID=" + um.userID, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    db.update("UserModel", getUserContentValues(um), "userID=" + um.userID, null);
                } else {
                    db.insert("UserModel", null, getUserContentValues(um));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Puts every field, nulls included, so an update overwrites every stored column rather than
     * merging with it.
     */
    private ContentValues getUserContentValues(UserModel um) {
        ContentValues values = new ContentValues();
        values.put("userID", um.userID);
        values.put("nickName", um.nickName);
        values.put("gender", um.gender);
        values.put("email", um.email);
        values.put("account", um.account);
        values.put("passWord", um.passWord);
        values.put("iconURL", um.iconURL);
        values.put("autograph", um.autograph);
        values.put("phoneNum", um.phoneNum);
        values.put("registerTime", um.registerTime);
        values.put("lastLoginTime", um.lastLoginTime);
        return values;
    }
}
