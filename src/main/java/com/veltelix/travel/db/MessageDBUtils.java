/*
 * Stores chat messages for the logged-in user in a table named MessageModel_ followed by the user
 * ID, and answers the chat screens' queries over it. saveMessage accepts only the single and group
 * chat types. getMessages reads one conversation newest first in SQL, fills in sender and receiver
 * from UserDBUtils, then reverses the page so it reads oldest to newest. Other methods delete a
 * conversation, check for a message by msgID, mark messages read, and update the reply state of
 * rows with msgBodyType 3. getInstance re-runs CREATE TABLE IF NOT EXISTS so the current user's
 * table exists before any of these run.
 */
package com.veltelix.travel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户消息数据管理类
 */
public class MessageDBUtils {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static MessageDBUtils mMessageDB;

    public static MessageDBUtils getInstance() {
        if (mMessageDB == null) {
            mMessageDB = new MessageDBUtils();
        }
        // Runs on every call so the table for the user currently in AppConfig.nowLoginUser exists,
        // even after a change of login.
        mMessageDB.creatMessageModel();
        return mMessageDB;
    }

    private MessageDBUtils() {
    }

    /** -------------------------------------------- 消息相关 ---------------------------------------------- */

    /**
     * 创建消息列表
     */
    private void creatMessageModel() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // The per-user table name keeps each account's history separate. msgBodyType and msgResp
        // default to 0 when an insert omits them.
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageModel_"
                + AppConfig.nowLoginUser.userID
                + " ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " \"msgID\", TEXT,"
                + " \"msgType\", INTEGER,"
                + " \"msgFromID\" INTEGER,"
                + " \"msgToID\" INTEGER,"
                + " \"groupID\" INTEGER,"
                + " \"groupName\" TEXT,"
                + " \"msgBodyType\" INTEGER Default(0),"
                + " \"msgBody\" TEXT,"
                + " \"isReaded\" INTEGER,"
                + " \"isReceive\" INTEGER,"
                + " \"createTime\" INTEGER,"
                + " \"msgResp\" INTEGER Default(0) )"
                );
    }

    /**
     * 保存单聊(7)或群聊(8)消息
     */
    public void saveMessage(MessageModel mm) {
        // msgType is compared against the chat-type constants. Messages of any other type are
        // dropped without error.
        if (ChatModel.CHAT_TYPE_SINGLE == mm.msgType || ChatModel.CHAT_TYPE_GROUP == mm.msgType) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            // The row ID that insert returns is not used.
            db.insert("MessageModel_" + AppConfig.nowLoginUser.userID, null, getMessageContentValues(mm));
        }
    }

    /**
     * 删除聊天记录 (单聊 && 群聊 && 其他类型)
     */
    public void delMessages(ChatModel cm) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // A single chat is matched in both directions, so both the friend's messages to the
        // current user and the current user's messages to the friend are removed.
        if (ChatModel.CHAT_TYPE_SINGLE == cm.chatType) {
            // 删除与该好友之间的往来消息
            String strDel = "DELETE FROM MessageModel_"
                    + AppConfig.nowLoginUser.userID + " WHERE msgType=" + cm.chatType + " AND ((msgFromID="
                    + cm.singleTargetID + " AND msgToID=" + AppConfig.nowLoginUser.userID
                    + " ) or (msgFromID=" + AppConfig.nowLoginUser.userID + " AND msgToID="
                    + cm.singleTargetID + "))";
            db.execSQL(strDel);
        } else if (ChatModel.CHAT_TYPE_GROUP == cm.chatType) {
            // 删除某个群消息(删除 groupID=cm.groupID 的记录)
            String strDel = "DELETE FROM MessageModel_"
                    + AppConfig.nowLoginUser.userID + " WHERE msgType=" + cm.chatType
                    + " AND groupID=" + cm.groupID;
            // Group deletion is limited to group-type rows of this groupID. Other groups' messages
            // stay.
            db.execSQL(strDel);
        } else {
            // 删除该消息类型的所有记录
            String strDel = "DELETE FROM MessageModel_"
                    + AppConfig.nowLoginUser.userID + " WHERE msgType=" + cm.chatType;
            // Any other chat type deletes every message of that msgType, with no sender or group
            // filter.
            db.execSQL(strDel);
        }
    }

    /**
     * 分页获取聊天记录 (页码从1开始) (单聊 && 群聊)
     */
    public List<MessageModel> getMessages(ChatModel cm, int pageNum, int pageSize) {
        List<MessageModel> mmList = new ArrayList<MessageModel>();
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor cursor = null;

        // This column order fixes the indexes read in cursorToMessage, from 0 for msgID to 11 for
        // msgResp.
        String ask = "msgID,msgType,createTime,groupID,groupName,msgFromID,msgToID,msgBody,isReaded,isReceive,msgBodyType,msgResp";
        try {
            if (ChatModel.CHAT_TYPE_GROUP == cm.chatType) { // 群聊天
                // Group pages leave out rows whose msgResp is 2. The offset is (pageNum - 1) *
                // pageSize, so pageNum 1 with size 20 reads the 20 newest rows, and pageNum 3
                // skips 40 rows.
                cursor = db.rawQuery("SELECT " + ask + " FROM MessageModel_"
                        + AppConfig.nowLoginUser.userID + " WHERE msgType=8"
                        + " AND groupID=" + cm.groupID + " AND msgResp!=2 ORDER BY id DESC limit "
                        + ((pageNum - 1) * pageSize) + "," + pageSize, null);
                mmList = cursorToMessages(cursor);

            } else if (ChatModel.CHAT_TYPE_SINGLE == cm.chatType) { // 单聊记录(与 cm.singleTargetID 之间的往来消息)
                // The single-chat page takes both directions between the current user and
                // singleTargetID, newest id first, with the same offset arithmetic. Any other chat
                // type leaves mmList empty.
                cursor = db.rawQuery("SELECT " + ask + " FROM MessageModel_"
                        + AppConfig.nowLoginUser.userID + " WHERE msgType=7"
                        + " AND ((msgFromID="
                        + cm.singleTargetID + " AND msgToID=" + AppConfig.nowLoginUser.userID
                        + ") or (msgFromID=" + AppConfig.nowLoginUser.userID + " AND msgToID="
                        + cm.singleTargetID + ")) ORDER BY id DESC limit "
                        + ((pageNum - 1) * pageSize) + "," + pageSize, null);
                mmList = cursorToMessages(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 将消息的from/to用户填充
        if (mmList != null && !mmList.isEmpty()) {
            // Each message costs two UserDBUtils lookups, one by msgFromID and one by msgToID.
            for (int i = 0; i < mmList.size(); i++) {
                MessageModel mm = mmList.get(i);
                mm.msgFromUser = UserDBUtils.getInstance().getUserByUserID(mm.msgFromID);
                mm.msgToUser = UserDBUtils.getInstance().getUserByUserID(mm.msgToID);
            }
        }
        // The SQL returns newest first. Reversing puts the page in display order, so page 1 ends
        // with the latest message.
        Collections.reverse(mmList);

        return mmList;
    }

    /**
     * 根据消息ID查询消息是否存在
     */
    public boolean messageIsExist(MessageModel mm) {
        boolean isExist = false;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // msgID is bound as a parameter, so it is matched as a literal string. One or more
            // matching rows make this true.
            cursor = db.rawQuery("SELECT * FROM MessageModel_"
                    + AppConfig.nowLoginUser.userID + " WHERE msgID=?", new String[]{String.valueOf(mm.msgID)});
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    private MessageModel cursorToMessage(Cursor cursor) {
        MessageModel mm = new MessageModel();
        mm.msgID = cursor.getString(0);
        mm.msgType = cursor.getInt(1);
        mm.createTime = cursor.getLong(2);
        mm.groupID = cursor.getInt(3);
        mm.groupName = cursor.getString(4);
        mm.msgFromID = cursor.getLong(5);
        mm.msgToID = cursor.getLong(6);
        mm.msgBody = cursor.getString(7); // 内容
        // Flags are stored as 1 for true. Any other stored value reads back as false.
        if (1 == cursor.getInt(8)) {
            mm.isReaded = true;
        } else {
            mm.isReaded = false;
        }
        if (1 == cursor.getInt(9)) {
            mm.isReceive = true;
        } else {
            mm.isReceive = false;
        }
        // Indexes 10 and 11 follow the getMessages column list, where msgBodyType and msgResp come
        // last.
        mm.msgBodyType = cursor.getInt(10);
        mm.msgResp = cursor.getInt(11);
        return mm;
    }

    private List<MessageModel> cursorToMessages(Cursor cursor) {
        List<MessageModel> mmList = new ArrayList<MessageModel>();
        // An empty cursor is already past the last row after moveToFirst, so the loop adds nothing
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageModel mm = cursorToMessage(cursor);
            mmList.add(mm);
            cursor.moveToNext();
        }
        return mmList;
    }

    private ContentValues getMessageContentValues(MessageModel mm) {
        ContentValues values = new ContentValues();
        values.put("msgID", mm.msgID);
        values.put("msgType", mm.msgType);
        values.put("createTime", mm.createTime);
        // groupID is boxed as a Long for ContentValues and read back with getInt in
        // cursorToMessage.
        values.put("groupID", Long.valueOf(mm.groupID));
        values.put("groupName", mm.groupName);
        values.put("msgFromID", mm.msgFromID);
        values.put("msgToID", mm.msgToID);
        values.put("msgBody", mm.msgBody);
        // Boolean values are stored by SQLite as 1 or 0, which is what cursorToMessage compares
        // against.
        values.put("isReaded", mm.isReaded);
        values.put("isReceive", mm.isReceive);
        values.put("msgBodyType", mm.msgBodyType);
        values.put("msgResp", mm.msgResp);
        return values;
    }

    /**
     * 将消息置为已读(单聊 && 群聊)
     */
    public void setMessageReaded(MessageModel mm) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Single chat marks every stored message of this type from mm.msgFromID as read, not only
        // the message passed in.
        if (ChatModel.CHAT_TYPE_SINGLE == mm.msgType) {
            db.execSQL("UPDATE MessageModel_"
                    + AppConfig.nowLoginUser.userID + " SET isReaded=1 WHERE msgFromID="
                    + mm.msgFromID + " AND msgType=" + mm.msgType);
        } else if (ChatModel.CHAT_TYPE_GROUP == mm.msgType) {
            // For a group, only that sender's messages in that group are marked. Other message
            // types change nothing.
            db.execSQL("UPDATE MessageModel_"
                    + AppConfig.nowLoginUser.userID + " SET isReaded=1 WHERE msgFromID="
                    + mm.msgFromID + " AND groupID=" + mm.groupID + " AND msgType=" + mm.msgType);
        }
    }

    /**
     * 更新回答入群请求信息(收到回答入群请求、入群请求被回复)
     */
    public void setAnswerJoin(MessageModel mm) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        boolean isExist = false;
        Cursor cursor = null;

        try {
            // Rows are matched by sender, receiver, group and msgBodyType 3. msgID is not part of
            // the match, so every such row is found.
            cursor = db.rawQuery("SELECT * FROM MessageModel_"
                    + AppConfig.nowLoginUser.userID + " WHERE msgFromID=" + mm.msgFromID
                    + " AND msgToID=" + mm.msgToID + " AND msgBodyType=3"
                    + " AND groupID=" + mm.groupID, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The update only touches existing rows. When nothing matches, no row is inserted and the
        // call has no effect.
        if (isExist) { // 更新状态(接收|拒绝)
            String updateSql = "UPDATE MessageModel_"
                    + AppConfig.nowLoginUser.userID + " SET msgResp=?, msgBody=?  WHERE msgFromID="
                    + mm.msgFromID + " AND msgToID=" + mm.msgToID + " AND msgBodyType=3"
                    + " AND groupID=" + mm.groupID;
            // Both the response state and the body are overwritten on every matched row.
            db.execSQL(updateSql, new Object[]{mm.msgResp, mm.msgBody});
        }
    }
}
