/*
 * Caches want records, each with the poster's user fields, in a SQLite table per logged-in user,
 * named WantModel_ plus that user's ID. getInstance builds the singleton lazily and, on every
 * call, makes sure the table exists for the current AppConfig.nowLoginUser. saveWantModel replaces
 * the table's contents with a new list, turning each model into a row through getContentValues.
 * getWantList and getWantListEx read the table back one page at a time in id order, mapping rows
 * through cursorToWant or cursorToWantRoute. The read and write paths all build the table name
 * from nowLoginUser, so they depend on a user being set.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搭伴的数据库
 */
public class WantDBUtils {
    /**
     * 定义一个工具类的静态对象
     */
    private static WantDBUtils mWantDB = null;

    /**
     * 获取本地数据库管理类的单例
     * 
     * @return
     */
    public static WantDBUtils getInstance() {
        // The instance is created only once, but the table check below runs on every call, so a
        // user who logs in after the first call gets a table on their next getInstance.
        if (null == mWantDB) {
            mWantDB = new WantDBUtils();
        }
        mWantDB.createWantModel();
        return mWantDB;
    }

    /**
     * 私有化构造方法
     */
    private WantDBUtils() {
    }

    /**
     * app登录客户端时,先,判断数据库里是否有wantmodel表，没有则重新创建一个
     */
    private void createWantModel() {
        // No table is created until a user with a nonzero ID is logged in, because the ID is part
        // of the table name; for example, user 42 gets WantModel_42.
        if (AppConfig.nowLoginUser == null
                || AppConfig.nowLoginUser.userID == 0) {
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // IF NOT EXISTS lets this run on every getInstance call without error. The autoincrement
        // id sets the row order used by the paged reads, and gender defaults to 1 when an insert
        // leaves it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS WantModel_"
                + AppConfig.nowLoginUser.userID
                + " ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"wantID\" INTEGER, \"wantName\" TEXT, "
                + "\"describe\" TEXT, \"rootDesc\" TEXT, \"publishTime\" TEXT, \"longitude\" INTEGER, "
                + "\"latitude\" INTEGER, \"distance\" INTEGER, \"State\" INTEGER, "
                + "\"joinCount\" INTEGER, \"userID\" INTEGER, \"nickName\" TEXT, "
                + "\"realName\" TEXT, \"iconURL\" TEXT, \"gender\" INTEGER Default(1))");
    }

    /**
     * 将Cursor转换成WantModel对象
     * 
     * @param cursor
     * @return
     */
    private WantModel cursorToWant(Cursor cursor) {
        // Column indices 0 to 14 follow the SELECT column list in getWantList, not the table's
        // declared order, so the two must change together.
        WantModel wm = new WantModel();
        if (null == wm.um) {
            wm.um = new UserModel();
        }
        wm.wantID = cursor.getInt(0);
        wm.name = cursor.getString(1);
        wm.describe = cursor.getString(2);
        wm.rootDesc = cursor.getString(3);
        wm.publishTime = cursor.getString(4);
        wm.longitude = cursor.getInt(5);
        wm.latitude = cursor.getInt(6);
        wm.distance = cursor.getInt(7);
        // State is written as 1 when shown and 2 otherwise (see getContentValues), and only 1 is
        // read back as true.
        wm.isShow = cursor.getInt(8) == 1;
        wm.joinCount = cursor.getInt(9);

        // Indices 10 to 14 hold the poster's fields, which go into the nested UserModel created
        // above.
        wm.um.userID = cursor.getInt(10);
        wm.um.nickName = cursor.getString(11);
        wm.um.realName = cursor.getString(12);
        wm.um.iconURL = cursor.getString(13);
        wm.um.gender = cursor.getInt(14);
        return wm;
    }

    /**
     * 分页读取本地数据库
     * 
     * @param pageNum 当前页
     * @param pageSize 每页记录数
     * @return
     */
    public List<WantModel> getWantList(int pageNum, int pageSize) {
        // This stays null when the page has no rows, so callers get null rather than an empty
        // list.
        List<WantModel> wmList = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        String columnStr = "wantID, " + "wantName, " + "describe, "
                + "rootDesc, " + "publishTime, " + "longitude, "
                + "latitude, " + "distance, " + "State, " + "joinCount, "
                + "userID, " + "nickName, " + "realName, " + "iconURL, "
                + "gender";

        try {
            // This uses LIMIT offset,count with a 1-based pageNum. For example, pageNum 3 with
            // pageSize 10 gives limit 20,10, which returns the 21st to 30th rows by id.
            String strSql = "SELECT " + columnStr + " FROM WantModel_"
                    + AppConfig.nowLoginUser.userID
                    + " ORDER BY id ASC limit " + (pageNum - 1) * pageSize
                    + "," + pageSize;
            cursor = db.rawQuery(strSql, null);
            if (cursor != null && cursor.getCount() > 0) {
                wmList = new ArrayList<WantModel>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    WantModel wm = this.cursorToWant(cursor);
                    wmList.add(wm);
                    cursor.moveToNext();
                }
            }
        } finally {
            // The cursor is closed in finally so it is released even if mapping a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return wmList;
    }

    /**
     * 将Cursor转换成WantRouteModel对象
     * 
     * @param cursor
     * @return
     */
    private WantRouteModel cursorToWantRoute(Cursor cursor) {
        WantRouteModel wrm = new WantRouteModel();
        // The column mapping is the same as cursorToWant, but every row read this way is wrapped
        // in a WantRouteModel with type 1.
        wrm.type = 1;
        if (null == wrm.want) {
            wrm.want = new WantModel();
        }
        if (null == wrm.want.um) {
            wrm.want.um = new UserModel();
        }

        wrm.want.wantID = cursor.getInt(0);
        wrm.want.name = cursor.getString(1);
        wrm.want.describe = cursor.getString(2);
        wrm.want.rootDesc = cursor.getString(3);
        wrm.want.publishTime = cursor.getString(4);
        wrm.want.longitude = cursor.getInt(5);
        wrm.want.latitude = cursor.getInt(6);
        wrm.want.distance = cursor.getInt(7);
        wrm.want.isShow = cursor.getInt(8) == 1;
        wrm.want.joinCount = cursor.getInt(9);

        wrm.want.um.userID = cursor.getInt(10);
        wrm.want.um.nickName = cursor.getString(11);
        wrm.want.um.realName = cursor.getString(12);
        wrm.want.um.iconURL = cursor.getString(13);
        wrm.want.um.gender = cursor.getInt(14);
        return wrm;
    }

    /**
     * 分页读取本地数据库,转换成WantRouteModel
     * 
     * @param pageNum 当前页
     * @param pageSize 每页记录数
     * @return
     */
    public List<WantRouteModel> getWantListEx(int pageNum, int pageSize) {
        // The query and paging are the same as getWantList and only the row mapping differs; an
        // empty page also returns null here.
        List<WantRouteModel> wantRouteLst = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        String columnStr = "wantID, " + "wantName, " + "describe, "
                + "rootDesc, " + "publishTime, " + "longitude, "
                + "latitude, " + "distance, " + "State, " + "joinCount, "
                + "userID, " + "nickName, " + "realName, " + "iconURL, "
                + "gender";
        try {
            String strSql = "SELECT " + columnStr + " FROM WantModel_"
                    + AppConfig.nowLoginUser.userID
                    + " ORDER BY id ASC limit " + (pageNum - 1) * pageSize
                    + "," + pageSize;
            cursor = db.rawQuery(strSql, null);
            if (cursor != null && cursor.getCount() > 0) {
                wantRouteLst = new ArrayList<WantRouteModel>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    WantRouteModel wr = this.cursorToWantRoute(cursor);
                    wantRouteLst.add(wr);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return wantRouteLst;
    }

    /**
     * 将WantModel转换成ContentValues
     */
    private ContentValues getContentValues(WantModel wm) {
        // This returns null when the model or its user is missing, so the result can be null.
        ContentValues values = null;
        if (wm != null && wm.um != null) {

            values = new ContentValues();
            values.put("wantID", wm.wantID);
            values.put("wantName", wm.name);
            values.put("describe", wm.describe);
            values.put("rootDesc", wm.rootDesc);
            values.put("publishTime", wm.publishTime);
            values.put("longitude", wm.longitude);
            values.put("latitude", wm.latitude);
            values.put("distance", wm.distance);
            // isShow becomes State 1 and everything else becomes 2. cursorToWant reads only 1 as
            // true, so the flag survives a save and reload.
            values.put("State", wm.isShow ? 1 : 2);
            values.put("joinCount", wm.joinCount);

            values.put("userID", wm.um.userID);
            values.put("nickName", wm.um.nickName);
            values.put("realName", wm.um.realName);
            values.put("iconURL", wm.um.iconURL);
            values.put("gender", wm.um.gender);

        }
        return values;
    }

    /**
     * 保存搭伴数据表
     * 
     * @param wmList
     */
    public void saveWantModel(List<WantModel> wmList) {

        // A null or empty list leaves the stored rows untouched. A non-empty list replaces the
        // whole table, because every row is deleted before the inserts.
        if (wmList != null && wmList.size() > 0) {
            SQLiteDatabase db = DatabaseHelper.getInstance()
                    .getReadableDatabase();
            db.delete("WantModel_" + AppConfig.nowLoginUser.userID, null, null);
            for (int i = 0; i < wmList.size(); i++) {
                WantModel wm = wmList.get(i);
                // Rows are inserted in list order, so they get ascending ids, and that is the
                // order the paged reads return them in.
                db.insert("WantModel_" + AppConfig.nowLoginUser.userID, null,
                        getContentValues(wm));
            }
        }

    }

}
