/*
 * Keeps a per-login-user SQLite table of group members, keyed by group and user, so a group's
 * roster and each member's last talk time can be read back locally. The singleton accessor runs
 * CREATE TABLE IF NOT EXISTS on every call, so the table for whoever is in AppConfig.nowLoginUser
 * exists before any read or write. saveMember upserts one member and stamps the current time.
 * insertMemberList replaces a whole group's roster but keeps stored lastTalkTime values, and
 * getMemberList returns members with the most recent talk time first. The two writers share the
 * object's monitor, so they never interleave.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 组成员数据管理类
 */
public class GroupMemberDBUtils {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static GroupMemberDBUtils mGroupMemberDB;

    public static GroupMemberDBUtils getInstance() {
        if (mGroupMemberDB == null) {
            mGroupMemberDB = new GroupMemberDBUtils();
        }
        // Table creation runs on every call, not only at construction, so the table exists for the
        // user now in AppConfig.nowLoginUser even if that user changed after the instance was
        // built.
        mGroupMemberDB.createGroupModel();
        return mGroupMemberDB;
    }

    private GroupMemberDBUtils() {
    }

    /**
     * 创建群主成员表
     */
    public void createGroupModel() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // The table name ends with the logged-in user's ID, so user 42 gets GroupMemberModel_42
        // and each account on the device keeps its own rosters. The composite primary key allows
        // one row per user per group.
        db.execSQL("CREATE TABLE IF NOT EXISTS GroupMemberModel_"
                + AppConfig.nowLoginUser.userID
                + " (\"groupID\" INTEGER, \"userID\" INTEGER, \"nickName\" TEXT, \"iconURL\" TEXT, \"operate\" INTEGER, \"lastTalkTime\" INTEGER, \"state\" INTEGER, PRIMARY KEY(groupID,userID))");
    }

    /**
     * 根据groupID查找群成员列表
     */
    public List<UserModel> getMemberList(long groupID) {
        List<UserModel> memberList = new ArrayList<UserModel>();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // This column order fixes the indexes read in cursorToUserModel, from 0 for userID to
            // 5 for lastTalkTime.
            String columnFileds = "userID, nickName, iconURL, operate, state, lastTalkTime";
            String strSql = "SELECT " + columnFileds + " FROM GroupMemberModel_" + AppConfig.nowLoginUser.userID +
                    " WHERE groupID=" + groupID + " ORDER BY lastTalkTime DESC";
            // Rows come back with the largest lastTalkTime first. A group with no rows yields an
            // empty list, never null.
            cursor = db.rawQuery(strSql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    memberList.add(cursorToUserModel(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return memberList;
    }

    /**
     * 存储单个群成员
     * Synchronized with insertMemberList: for a group message, the sender and the group's member
     * list are saved on two network threads at once. Without the lock, a member inserted by the
     * other between this look-up and this insert made the insert fail on the (groupID, userID) key,
     * and the message went unsaved.
     */
    public synchronized void saveMember(long groupID, UserModel um) {
        // Non-positive group IDs and null members are ignored without any error.
        if (groupID <= 0 || um == null) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        String selSql = "SELECT * FROM GroupMemberModel_" + AppConfig.nowLoginUser.userID +
                " WHERE groupID=" + groupID + " AND userID=" + um.userID;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selSql, null);
            // An existing row only gets its name, icon and talk time refreshed. Its stored operate
            // and state values stay as they were.
            if (cursor != null && cursor.getCount() > 0) {
                String updateSql = "UPDATE GroupMemberModel_" + AppConfig.nowLoginUser.userID +
                        " SET nickName=?,  iconURL=?,  lastTalkTime=?  WHERE groupID=" + groupID + " AND userID=" + um.userID;
                // lastTalkTime is set to now in milliseconds, which moves this member to the top
                // of getMemberList.
                db.execSQL(updateSql, new Object[]{um.nickName, um.iconURL, new Date().getTime()});
            } else {
                String insertSql = "INSERT INTO GroupMemberModel_" + AppConfig.nowLoginUser.userID +
                        " (groupID, userID, nickName, iconURL, operate, lastTalkTime, state) VALUES (?, ?, ?, ?, ?, ?, ?) ";
                db.execSQL(insertSql, new Object[]{groupID, um.userID, um.nickName, um.iconURL, um.oprate, new Date().getTime(), um.state});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 存储群成员列表 <保存群主成员之前，先将原群主成员列表中的lastTalkTime保存>
     */
    public synchronized void insertMemberList(long groupID, List<UserModel> memberList) {
        // A null or empty list returns before the delete, so an empty roster never wipes the
        // stored members.
        if (groupID <= 0 || memberList == null || memberList.isEmpty()) {
            return;
        }

        /** 将原群成员列表中的lastTalkTime赋值到新群成员列表中(userID相同才赋值) */
        List<UserModel> oldMemberList = getMemberList(groupID);
        // Matching is by userID and mutates the caller's objects. If the stored roster had user 7
        // with lastTalkTime 1000, the incoming user 7 gets 1000. Users that were not stored keep
        // whatever lastTalkTime the caller gave them.
        for (int i = 0; i < memberList.size(); i++) {
            for (int k = 0; k < oldMemberList.size(); k++) {
                if (memberList.get(i).userID == oldMemberList.get(k).userID) {
                    memberList.get(i).lastTalkTime = oldMemberList.get(k).lastTalkTime;
                    break;
                }
            }
        }

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // All of the group's rows are dropped before reinsertion, so members missing from the new
        // list disappear from storage.
        String delSql = "DELETE FROM GroupMemberModel_" + AppConfig.nowLoginUser.userID + " WHERE groupID=" + groupID;
        db.execSQL(delSql);

        for (int i = 0; i < memberList.size(); i++) {
            UserModel um = memberList.get(i);
            // Each insert has its own catch, so one failing row, such as a second entry with the
            // same userID hitting the primary key, is skipped and the remaining members are still
            // inserted.
            try {
                String insertSql = "INSERT INTO GroupMemberModel_" + AppConfig.nowLoginUser.userID +
                        " (groupID, userID, nickName, iconURL, operate, lastTalkTime, state) VALUES (?, ?, ?, ?, ?, ?, ?)";
                // Unlike saveMember, this stores the carried-over time rather than now, so
                // refreshing a roster does not reorder its members.
                db.execSQL(insertSql, new Object[]{groupID, um.userID, um.nickName, um.iconURL, um.oprate, um.lastTalkTime, um.state});
            } catch (Throwable e) {
                /** 如果报错，则表示存储过了 */
            }
        }
    }

    /**
     * Reads columns by position, so it depends on the SELECT order in getMemberList. groupID is
     * not read back into the model.
     */
    private UserModel cursorToUserModel(Cursor cursor) {
        UserModel um = new UserModel();
        um.userID = cursor.getInt(0);
        um.nickName = cursor.getString(1);
        um.iconURL = cursor.getString(2);
        um.oprate = cursor.getInt(3);
        um.state = cursor.getInt(4);
        um.lastTalkTime = cursor.getLong(5);
        return um;
    }
}
