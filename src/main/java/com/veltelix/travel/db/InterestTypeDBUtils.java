/*
 * Caches the server's interest-type list in one shared SQLite table and serves lookups from it.
 * getInstance makes sure the table exists. If the table is empty, it fires an asynchronous request
 * whose success handler parses the reply and replaces the table contents inside a transaction.
 * Reads never wait for that request: getAllInterestType returns an empty list and starts another
 * fetch while the table is empty, and getInterestTypeByTypeID returns a blank model when no row
 * matches.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.InterestModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣类型数据管理类
 */
public class InterestTypeDBUtils {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static InterestTypeDBUtils mInterestTypeDB;

    public static InterestTypeDBUtils getInstance() {
        if (mInterestTypeDB == null) {
            mInterestTypeDB = new InterestTypeDBUtils();
        }
        // The create-and-check runs on each call, so while the table is empty, every getInstance
        // starts a new network fetch until one succeeds and saves rows.
        mInterestTypeDB.createInterestTypeModel();
        return mInterestTypeDB;
    }

    private InterestTypeDBUtils() {
    }

    /**
     * 创建兴趣类型列表
     */
    private void createInterestTypeModel() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // The autoincrement id is local only. The server's ID goes into interestTypeID, and that
        // column is what lookups filter on.
        db.execSQL("CREATE TABLE IF NOT EXISTS InterestTypeModel ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"interestTypeID\" INTEGER, \"interestTypeName\" TEXT, \"iconPath\" TEXT, \"sort\" INTEGER)");

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM InterestTypeModel", null);
            // Only the row count matters here. The fetch completes later on its handler, so this
            // method returns with the table still empty.
            if (cursor.getCount() <= 0) {
                getInterestTypes(); // 查询服务器保存到数据库
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 网络请求兴趣类型(第一次从网络请求)
     */
    private void getInterestTypes() {
        // A failed request is only logged. The next empty-table check is the only retry.
        AccountControl.queryInterestTypeList(0, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.Log("拉取兴趣类型列表失败onFailure");
            }

            @Override
            public void onSuccess(String content) {
                // An empty reply is dropped. saveInterestTypeList also ignores a parsed list that
                // is null or empty, so the previous rows stay.
                if (StringUtil.isNotEmpty(content)) {
                    List<InterestModel> imList = ParseWant.parseInterestType(content);
                    saveInterestTypeList(imList);
                }
            }
        });
    }

    /**
     * 存储兴趣类型列表
     */
    public void saveInterestTypeList(List<InterestModel> imList) {
        // Returning before the delete keeps the existing rows when there is nothing to replace
        // them with.
        if (imList == null || imList.size() <= 0) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // The delete and all inserts share one transaction, so readers never see a half-replaced
        // list. If an insert throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back to the old rows.
        db.beginTransaction(); // 开启事务

        try {
            // 第一次加载完成后保存到数据库
            db.execSQL("DELETE FROM InterestTypeModel");

            for (int i = 0; i < imList.size(); i++) {
                String sql = "INSERT INTO InterestTypeModel(interestTypeID, interestTypeName, iconPath, sort) VALUES (?, ?, ?, ?) ";
                db.execSQL(sql, new Object[]{imList.get(i).id, imList.get(i).name, imList.get(i).icon, imList.get(i).sort});
            }
            db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
        } finally {
            db.endTransaction(); // 结束事务
        }
    }

    /**
     * 根据兴趣类型ID查询
     */
    public InterestModel getInterestTypeByTypeID(int interestTypeID) {
        // A model is always returned. When no row has this interestTypeID, its fields keep the
        // InterestModel defaults, so callers must test a field to detect a miss.
        InterestModel im = new InterestModel();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // Columns map back by position: interestTypeID to id, interestTypeName to name,
            // iconPath to icon, sort to sort.
            cursor = db.rawQuery("SELECT interestTypeID, interestTypeName, iconPath, sort FROM InterestTypeModel WHERE interestTypeID=" + interestTypeID, null);
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() > 0) {
                im.id = cursor.getInt(0);
                im.name = cursor.getString(1);
                im.icon = cursor.getString(2);
                im.sort = cursor.getInt(3);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return im;
    }

    /**
     * 获取所有兴趣列表
     */
    public ArrayList<InterestModel> getAllInterestType() {
        ArrayList<InterestModel> imList = new ArrayList<>();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT interestTypeID, interestTypeName, iconPath, sort FROM InterestTypeModel", null);
            // An empty table yields an empty list now and starts a fetch in the background. A
            // later call sees the saved rows.
            if (cursor.getCount() == 0) {
                getInterestTypes(); // 数据库无数据从网络加载
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InterestModel im = new InterestModel();
                    // The model is added before its fields are filled. This works because the list
                    // holds the same reference.
                    imList.add(im);
                    im.id = cursor.getInt(0);
                    im.name = cursor.getString(1);
                    im.icon = cursor.getString(2);
                    im.sort = cursor.getInt(3);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imList;
    }
}
