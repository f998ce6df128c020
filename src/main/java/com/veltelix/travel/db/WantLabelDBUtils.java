/*
 * Keeps a local copy of want labels in a single WantLabelModel table that does not depend on the
 * user, and fills it from the server when the table is empty. Every getInstance call runs
 * creatWantLabelModel, which creates the table if needed and, if it has no rows, starts an
 * asynchronous request through WantControl. The response is parsed by ParseWant and written by
 * saveWantLabel. Because the fill is asynchronous, lookups made right after the first getInstance
 * can find the table still empty. getWantLabelBylabelID and getAllWantLabel read the stored rows.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WantLabelDBUtils {
    /**
     * 定义一个工具类的静态对象
     */
    private static WantLabelDBUtils mWantLabelDB = null;

    /**
     * 获取本地数据库管理类的单例
     *
     * @return
     */
    public static WantLabelDBUtils getInstance() {
        // Unlike the WantModel table, this one needs no logged-in user, so the table and row check
        // runs on every request for the instance.
        if (null == mWantLabelDB) {
            mWantLabelDB = new WantLabelDBUtils();
        }
        mWantLabelDB.creatWantLabelModel();
        return mWantLabelDB;
    }

    /**
     * 私有化构造方法
     */
    private WantLabelDBUtils() {
    }

    /**
     * 判断数据库里是否有wantlabelmodel表,没有则重新创建一个
     */
    public void creatWantLabelModel() {
        SQLiteDatabase db = DatabaseHelper.getInstance()
                .getReadableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS WantLabelModel ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"labelID\" INTEGER, \"labelName\" TEXT, \"labelState\" INTEGER, \"labelIconPath\" TEXT )");
        Cursor cursor = null;

        try {
            //判断wantLabelModel数据库里面是否有值,没有从服务器上获取
            cursor = db.rawQuery("SELECT * FROM WantLabelModel", null);
            // Only an empty table starts a download; once any row exists, labels are not refreshed
            // here.
            if (cursor.getCount() <= 0) {
                getWantLabels();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

    }

    /**
     * 从服务器拉取搭伴标签并保存
     */
    private void getWantLabels() {
        // The handler runs after the request finishes, so getWantLabels returns before anything is
        // stored.
        WantControl.getWantLables(new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.Log("拉取搭伴标签失败onFailure");
            }

            @Override
            public void onSuccess(String content) {
                // An empty response body is ignored, and the table stays as it was.
                if (StringUtil.isNotEmpty(content)) {
                    List<WantLabelModel> wlmList = null;
                    try {
                        // Parsing happens before saving, so malformed JSON throws before the
                        // DELETE and the existing labels stay. The exception is logged.
                        wlmList = ParseWant.parseWantLabels(content);
                        saveWantLabel(wlmList);
                        LogUtil.Log("拉取到搭伴标签");
                    } catch (JSONException e) {
                        LogUtil.Log("解析搭伴标签失败: " + e.getMessage());
                    }
                }

            }

        });

    }

    /**
     * 将拉取的标签集合存储到数据库中
     *
     * @param wlmList
     */
    public void saveWantLabel(List<WantLabelModel> wlmList) {
        // A null or empty list is ignored, so a reply with no labels cannot wipe the stored ones.
        if (wlmList != null && wlmList.size() > 0) {
            SQLiteDatabase db = DatabaseHelper.getInstance()
                    .getReadableDatabase();
            // The delete and all inserts share one transaction. If an insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so the previous
            // labels are kept.
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM WantLabelModel");
                for (int i = 0; i < wlmList.size(); i++) {
                    String sql = "INSERT INTO WantLabelModel (labelID, labelName, labelState, labelIconPath) VALUES (?, ?, ?, ?) ";
                    // Bound parameters keep label names that contain quotes from breaking the
                    // statement.
                    db.execSQL(sql, new Object[]{wlmList.get(i).labelID, wlmList.get(i).labelName, wlmList.get(i).labelState, wlmList.get(i).labelIconPath});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * 根据LabelID 查询标签对象
     *
     * @param labelID
     * @return
     */
    public WantLabelModel getWantLabelBylabelID(int labelID) {
        // When no row matches, this default-constructed model is returned instead of null, so
        // callers get its default field values.
        WantLabelModel wlm = new WantLabelModel();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // labelID is an int, so it goes into the SQL as a plain number. If several rows share
            // the ID, only the first one is read.
            cursor = db.rawQuery("SELECT labelID, labelName, labelState, labelIconPath FROM WantLabelModel WHERE labelID=" + labelID, null);
            cursor.moveToFirst();
            if (null != cursor && cursor.getCount() > 0) {
                wlm.labelID = cursor.getInt(0);
                wlm.labelName = cursor.getString(1);
                wlm.labelState = cursor.getInt(2);
                wlm.labelIconPath = cursor.getString(3);
            }

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return wlm;
    }

    /**
     * 获取所有的标签
     *
     * @return
     */
    public List<WantLabelModel> getAllWantLabel() {
        // This returns an empty list, not null, when the table has no rows. No ORDER BY is given,
        // so the rows come back in whatever order SQLite returns them.
        List<WantLabelModel> wlmList = new ArrayList<WantLabelModel>();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT labelID, labelName, labelState, labelIconPath FROM WantLabelModel", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                WantLabelModel wlm = new WantLabelModel();
                // The model is added to the list before its fields are set; this works because the
                // list holds the same reference.
                wlmList.add(wlm);
                wlm.labelID = cursor.getInt(0);
                wlm.labelName = cursor.getString(1);
                wlm.labelState = cursor.getInt(2);
                wlm.labelIconPath = cursor.getString(3);
                cursor.moveToNext();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return wlmList;
    }

}
