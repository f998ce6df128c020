/*
 * Caches the route list for the logged-in user in SQLite and reads it back a page at a time,
 * either as plain RouteModelEx objects or wrapped in WantRouteModel. Each user gets a table named
 * "RouteModel_" plus their userID, so every method depends on AppConfig.nowLoginUser to pick the
 * table. saveRouteModel empties that table and inserts each route through getContentValues.
 * getRouteList and getRouteListEx select the same columns in a fixed order, and cursorToRoute and
 * cursorToWantRoute read them back by position. Only the first destination of a route is stored,
 * so it is the only one restored.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: RouteDBUtils
 * @功能:路线数据缓存类
 */
public class RouteDBUtils {
    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static RouteDBUtils mRouteDB;

    /**
     * Runs the table check on every call, so the table for the user who is logged in now exists
     * before any query runs against it; CREATE TABLE IF NOT EXISTS makes the repeat harmless.
     */
    public static RouteDBUtils getInstance() {
        if (mRouteDB == null) {
            mRouteDB = new RouteDBUtils();
        }
        mRouteDB.createRouteModel();
        return mRouteDB;
    }

    private RouteDBUtils() {
    }

    private void createRouteModel() {
        // With no logged-in user, or userID 0, no table is created and the call returns quietly.
        if (AppConfig.nowLoginUser == null || 0 == AppConfig.nowLoginUser.userID)
            return;
        // For userID 42 this creates RouteModel_42; the AUTOINCREMENT id records insertion order,
        // which the readers use in ORDER BY, and gender defaults to 1 when an insert leaves it
        // out.
        String sqlCreate = " CREATE TABLE IF NOT EXISTS RouteModel_" + AppConfig.nowLoginUser.userID
                + " ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"routeID\" INTEGER, \"userID\" INTEGER, \"nickName\" TEXT, \"iconURL\" TEXT, "
                + " \"gender\" INTEGER Default(1), \"joinCount\" INTEGER, \"genderLimit\" INTEGER, \"startTime\" TEXT, \"publishTime\" TEXT, "
                + "\"predictCost\" TEXT, \"predictDays\" TEXT, \"fromCity\" TEXT, \"fromPlace\" TEXT, \"toCity\" TEXT, \"toPlace\" TEXT)";
        DatabaseHelper.getInstance().getReadableDatabase().execSQL(sqlCreate);
    }

    /**
     * Reads columns by position, so the index order must match columnStr in the list getters:
     * position 0 is routeID and position 14 is toPlace.
     */
    private RouteModelEx cursorToRoute(Cursor cursor) {
        int startIndex = 0;
        RouteModelEx route = new RouteModelEx();
        if (route.publisher == null)
            route.publisher = new UserModel();
        if (route.startFrom == null)
            route.startFrom = new RouteAddrModel();
        // destLst always gets exactly one entry, filled from the toCity and toPlace columns,
        // because the table keeps a single destination.
        route.destLst = new ArrayList<RouteAddrModel>();
        RouteAddrModel routeAddr = new RouteAddrModel();
        route.destLst.add(routeAddr);

        route.routeID = cursor.getInt(startIndex++);
        route.publisher.userID = cursor.getInt(startIndex++);
        route.publisher.nickName = cursor.getString(startIndex++);
        route.publisher.iconURL = cursor.getString(startIndex++);
        route.publisher.gender = cursor.getInt(startIndex++);
        route.joinCount = cursor.getInt(startIndex++);
        route.genderLimit = cursor.getInt(startIndex++);
        route.startTime = cursor.getString(startIndex++);
        route.publishTime = cursor.getString(startIndex++);
        route.predictCost = cursor.getString(startIndex++);
        route.predictDays = cursor.getString(startIndex++);
        route.startFrom.city = cursor.getString(startIndex++);
        route.startFrom.place = cursor.getString(startIndex++);
        routeAddr.city = cursor.getString(startIndex++);
        routeAddr.place = cursor.getString(startIndex++);
        return route;
    }

    /**
     * @功能:方法说明:获取缓存的RouteModelEx
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<RouteModelEx> getRouteList(int pageNum, int pageSize) {
        // Stays null, not an empty list, when the page has no rows, so callers must check for
        // null.
        List<RouteModelEx> rmList = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        String columnStr = "routeID, userID, nickName, iconURL, gender, joinCount, genderLimit, "
                + "startTime, publishTime, predictCost, predictDays, fromCity, fromPlace, toCity, toPlace";
        Cursor cursor = null;

        try {
            // pageNum is 1-based: pageNum 3 and pageSize 10 give "limit 20,10", which returns rows
            // 21 to 30 in insertion order.
            String strSql = "SELECT " + columnStr + " FROM RouteModel_" + AppConfig.nowLoginUser.userID
                    + " ORDER BY id ASC limit " + ((pageNum - 1) * pageSize) + "," + pageSize;
            cursor = db.rawQuery(strSql, null);
            if (cursor != null && cursor.getCount() > 0) {
                rmList = new ArrayList<RouteModelEx>();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    rmList.add(cursorToRoute(cursor));
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rmList;
    }

    /**
     * Builds the same route as cursorToRoute, but wraps it in a WantRouteModel; it reads columns
     * in the same positions.
     */
    private WantRouteModel cursorToWantRoute(Cursor cursor) {
        int startIndex = 0;
        WantRouteModel wrm = new WantRouteModel();
        // Every cached row comes back with type set to 2.
        wrm.type = 2;
        if (wrm.route == null)
            wrm.route = new RouteModelEx();
        if (wrm.route.publisher == null)
            wrm.route.publisher = new UserModel();
        if (wrm.route.startFrom == null)
            wrm.route.startFrom = new RouteAddrModel();
        wrm.route.destLst = new ArrayList<RouteAddrModel>();
        RouteAddrModel routeAddr = new RouteAddrModel();
        wrm.route.destLst.add(routeAddr);

        wrm.route.routeID = cursor.getInt(startIndex++);
        wrm.route.publisher.userID = cursor.getInt(startIndex++);
        wrm.route.publisher.nickName = cursor.getString(startIndex++);
        wrm.route.publisher.iconURL = cursor.getString(startIndex++);
        wrm.route.publisher.gender = cursor.getInt(startIndex++);
        wrm.route.joinCount = cursor.getInt(startIndex++);
        wrm.route.genderLimit = cursor.getInt(startIndex++);
        wrm.route.startTime = cursor.getString(startIndex++);
        wrm.route.publishTime = cursor.getString(startIndex++);
        wrm.route.predictCost = cursor.getString(startIndex++);
        wrm.route.predictDays = cursor.getString(startIndex++);
        wrm.route.startFrom.city = cursor.getString(startIndex++);
        wrm.route.startFrom.place = cursor.getString(startIndex++);
        routeAddr.city = cursor.getString(startIndex++);
        routeAddr.place = cursor.getString(startIndex++);
        return wrm;
    }

    /**
     * @功能:方法说明:获取包装后的RouteModelEx的缓存列表
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<WantRouteModel> getRouteListEx(int pageNum, int pageSize) {
        // Returns null when the page is empty, in the same way as getRouteList.
        List<WantRouteModel> wantRouteLst = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        String columnStr = "routeID, userID, nickName, iconURL, gender, joinCount, genderLimit, "
                + "startTime, publishTime, predictCost, predictDays, fromCity, fromPlace, toCity, toPlace";

        Cursor cursor = null;

        try {
            // Paging works as in getRouteList: the offset is (pageNum - 1) * pageSize.
            String strSql = "SELECT " + columnStr + " FROM RouteModel_" + AppConfig.nowLoginUser.userID
                    + " ORDER BY id ASC limit " + (pageNum - 1) * pageSize + "," + pageSize;
            cursor = db.rawQuery(strSql, null);
            if (cursor != null && cursor.getCount() > 0) {
                wantRouteLst = new ArrayList<WantRouteModel>();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    wantRouteLst.add(cursorToWantRoute(cursor));
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return wantRouteLst;
    }

    /**
     * Returns null for a null route. If publisher or startFrom is missing, its columns are left
     * out, so they are stored as NULL, except gender, which falls back to its default of 1.
     */
    private ContentValues getContentValues(RouteModelEx route) {
        ContentValues values = null;
        if (route != null) {
            values = new ContentValues();
            values.put("routeID", route.routeID);
            if (route.publisher != null) {
                values.put("userID", route.publisher.userID);
                values.put("nickName", route.publisher.nickName);
                values.put("iconURL", route.publisher.iconURL);
                values.put("gender", route.publisher.gender);
            }
            values.put("joinCount", route.joinCount);
            values.put("genderLimit", route.genderLimit);
            values.put("startTime", route.startTime);
            values.put("publishTime", route.publishTime);
            values.put("predictCost", route.predictCost);
            values.put("predictDays", route.predictDays);
            if (route.startFrom != null) {
                values.put("fromCity", route.startFrom.city);
                values.put("fromPlace", route.startFrom.place);
            }
            // Only destLst.get(0) is saved; any further destinations are dropped.
            if (route.destLst != null && route.destLst.size() > 0) {
                RouteAddrModel routeAddr = route.destLst.get(0);
                values.put("toCity", routeAddr.city);
                values.put("toPlace", routeAddr.place);
            }
        }

        return values;
    }

    /**
     * @功能:方法说明:保存路线数据到缓存
     * @param rmList
     */
    public void saveRouteModel(List<RouteModelEx> rmList) {
        // A null or empty list leaves the existing cache untouched instead of clearing it.
        if (rmList == null || rmList.size() <= 0)
            return;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Clears the user's table first, so afterward it holds only this list.
        db.delete("RouteModel_" + AppConfig.nowLoginUser.userID, null, null);
        for (int i = 0; i < rmList.size(); i++) {
            RouteModelEx route = rmList.get(i);
            // Rows are inserted in list order, and the readers return them in that order through
            // ORDER BY id.
            db.insert("RouteModel_" + AppConfig.nowLoginUser.userID, null, getContentValues(route));
        }
    }
}
