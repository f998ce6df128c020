/*
 * Caches the server's job-type list in one shared SQLite table, not a per-user one, and answers
 * lookups from it. getInstance creates the table if needed. When the table has no rows, it sends
 * an asynchronous request, and the success handler parses the reply and swaps in the new list
 * within a transaction. Reads return at once from whatever is stored: an empty table gives an
 * empty list and starts another fetch, and an unknown type ID gives a blank JobModel.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.JobModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业类型数据管理类
 */
public class JobTypeDBUtils {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static JobTypeDBUtils mJobTypeDB;

    public static JobTypeDBUtils getInstance() {
        if (mJobTypeDB == null) {
            mJobTypeDB = new JobTypeDBUtils();
        }
        // Because the check runs on every getInstance, an empty table triggers a fresh request on
        // each call until one succeeds.
        mJobTypeDB.creatJobTypeModel();
        return mJobTypeDB;
    }

    private JobTypeDBUtils() {
    }

    /**
     * 创建职业类型列表
     */
    private void creatJobTypeModel() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // id is a local autoincrement key. jobTypeID holds the server's ID and is the column
        // queried by getJobTypeModelByTypeID.
        db.execSQL("CREATE TABLE IF NOT EXISTS JobModel ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"jobTypeID\" INTEGER, \"jobTypeName\" TEXT, \"iconPath\" TEXT, \"sort\" INTEGER)");

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM JobModel", null);
            // The fetch is asynchronous, so the table is still empty when this returns.
            if (cursor.getCount() <= 0) {
                getJobTypes(); // 查询服务器保存到数据库
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 保存职业类型列表
     */
    public void saveJobTypeList(List<JobModel> jobLst) {
        // A null or empty list leaves the current rows untouched, since the guard comes before the
        // delete.
        if (jobLst == null || jobLst.size() <= 0) {
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Wrapping the delete and inserts in one transaction means an exception in any insert
        // rolls the table back to its previous contents instead of leaving it partly filled.
        db.beginTransaction(); // 开启事务

        try {
            // 第一次加载完成后保存到数据库
            db.execSQL("DELETE FROM JobModel");
            for (int i = 0; i < jobLst.size(); i++) {
                String sql = "INSERT INTO JobModel (jobTypeID, jobTypeName, iconPath, sort) VALUES (?, ?, ?, ?) ";
                db.execSQL(sql, new Object[]{jobLst.get(i).id, jobLst.get(i).name, jobLst.get(i).icon, jobLst.get(i).sort});
            }
            db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
        } finally {
            db.endTransaction(); // 结束事务
        }
    }

    /**
     * 请求职业类型数据
     */
    private void getJobTypes() {
        // The failure handler only logs. Nothing retries until the table is next found empty.
        AccountControl.queryJobTypeList(0, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.Log("拉取职业类型列表失败onFailure");
            }

            @Override
            public void onSuccess(String content) {
                // Empty replies are ignored, and an unparsable or empty parsed list is ignored by
                // saveJobTypeList, so stored rows survive a bad response.
                if (StringUtil.isNotEmpty(content)) {
                    List<JobModel> jobLst = ParseWant.parseJobTypeList(content);
                    saveJobTypeList(jobLst);
                }
            }
        });
    }

    /**
     * 根据职业类型ID查询
     */
    public JobModel getJobTypeModelByTypeID(int jobTypeID) {
        // Always returns a model. If no row has this jobTypeID, it stays in its default state
        // rather than being null.
        JobModel jobModel = new JobModel();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // Maps jobTypeID to id, jobTypeName to name and iconPath to icon, by column position.
            cursor = db.rawQuery("SELECT jobTypeID, jobTypeName, iconPath, sort FROM JobModel WHERE jobTypeID=" + jobTypeID, null);
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() > 0) {
                jobModel.id = cursor.getInt(0);
                jobModel.name = cursor.getString(1);
                jobModel.icon = cursor.getString(2);
                jobModel.sort = cursor.getInt(3);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jobModel;
    }

    /**
     * 获取所有职业类型列表
     */
    public ArrayList<JobModel> getAllJobType() {
        ArrayList<JobModel> jobLst = new ArrayList<>();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT jobTypeID, jobTypeName, iconPath, sort FROM JobModel", null);
            // With no rows, this returns an empty list right away and starts a background fetch
            // that fills the table for later calls.
            if (cursor.getCount() == 0) {
                // 数据库无数据从网络加载
                getJobTypes();
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    JobModel jobModel = new JobModel();
                    // The model is added first and filled afterward. The list keeps the reference,
                    // so the filled values show up in it.
                    jobLst.add(jobModel);

                    jobModel.id = cursor.getInt(0);
                    jobModel.name = cursor.getString(1);
                    jobModel.icon = cursor.getString(2);
                    jobModel.sort = cursor.getInt(3);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jobLst;
    }
}
