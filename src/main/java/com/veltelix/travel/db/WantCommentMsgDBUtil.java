/*
 * Caches comment messages for the logged-in user in a table named "DbwCommentModel_" plus the
 * userID, with one row per hostID. getInstance builds the table name from AppConfig.nowLoginUser,
 * so a user must be set before any call. saveCommentData looks up each comment's hostID and either
 * updates that row or inserts a new one. getDbwCommentList pages through the rows in commentID
 * order, and delCommentMsg empties the table.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.CommentModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class WantCommentMsgDBUtil {
	private static WantCommentMsgDBUtil mWantCommentDB;

	public static WantCommentMsgDBUtil getInstance() {
		if (mWantCommentDB == null) {
			mWantCommentDB = new WantCommentMsgDBUtil();
		}
		// Checks the table on every call, so switching users creates the new user's table before
		// use.
		mWantCommentDB.creatWantCommentModel();
		return mWantCommentDB;
	}

	private WantCommentMsgDBUtil() {

	}

	/**
	 * @功能:方法说明:创建对逛评论表
	 * @return void
	 */
	public void creatWantCommentModel() {

		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		StringBuilder sb = new StringBuilder();

		// commentID is the AUTOINCREMENT key and gives the order used for paging; hostID is the
		// logical key that saveCommentData matches on.
		sb.append(
				"CREATE TABLE IF NOT EXISTS DbwCommentModel_" + AppConfig.nowLoginUser.userID + " ( "
						+ " \"commentID\"  INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("\"hostID\" INTEGER, ").append("\"fromUserID\" INTEGER, ").append("\"fromNickName\" TEXT, ")
				.append("\"fromHeadUrl\" TEXT, ").append("\"replyContent\" TEXT, ").append("\"replyTime\" INTEGER, ")
				.append("\"commentType\" INTEGER ").append(")");

		String sqlCreate = sb.toString();
		db.execSQL(sqlCreate);

	}

	/**
	 * @功能:方法说明:保存评论消息，已有相同hostID的记录则更新
	 * @return void
	 */
	public void saveCommentData(List<CommentModel> commentList) {
		// A null or empty list returns without querying anything.
		if (commentList == null || commentList.isEmpty())
			return;
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		for (int i = 0; i < commentList.size(); i++) {
			CommentModel cm = commentList.get(i);
			boolean isExistComment = false;
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(
						"SELECT * FROM " + "DbwCommentModel_" + AppConfig.nowLoginUser.userID + " WHERE hostID="
								+ cm.hostID,
						null);
				// Any existing row with the same hostID counts as a match, so a later comment for
				// that host replaces the earlier one.
				if (cursor != null && cursor.getCount() > 0) {
					isExistComment = true;
				}
				if (isExistComment) {
					String updateSql = "UPDATE " + "DbwCommentModel_" + AppConfig.nowLoginUser.userID + " SET "
							+ "fromUserID=?,  " + "fromNickName=?,  " + "fromHeadUrl=?,  " + "replyContent=?, "
							+ "replyTime=?,  " + "commentType=?  " + "WHERE hostID=" + cm.hostID;
					// Overwrites every field except hostID and commentID, so the row keeps its
					// original position in paging order.
					db.execSQL(updateSql, new Object[] {cm.fromUserID, cm.fromNickName, cm.fromHeadUrl, cm.replyContent,
							cm.replyTime, cm.commentType});
				} else {
					String InsertSQL = "INSERT INTO " + "DbwCommentModel_" + AppConfig.nowLoginUser.userID + " ("
							+ "hostID, fromUserID, fromNickName, fromHeadUrl, replyContent, replyTime, commentType) "
							+ "VALUES (?, ?, ?, ?, ?, ?, ?)";
					db.execSQL(InsertSQL, new Object[] {cm.hostID, cm.fromUserID, cm.fromNickName, cm.fromHeadUrl,
							cm.replyContent, cm.replyTime, cm.commentType});
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * @功能:方法说明:删除评论消息
	 * @return void
	 */
	public void delCommentMsg() {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// Removes all rows but keeps the table, so later saves and reads still work.
		String delSql = "DELETE FROM " + "DbwCommentModel_" + AppConfig.nowLoginUser.userID;
		db.execSQL(delSql);
	}

	public List<CommentModel> getDbwCommentList(int pageNum, int pageSize) {
		String strColumn = " hostID, fromUserID, fromNickName, fromHeadUrl, replyContent, replyTime, commentType ";
		// pageNum is 1-based: pageNum 2 and pageSize 20 give "limit 20,20", which returns rows 21
		// to 40.
		String strWhere = " ORDER BY commentID  limit " + (pageNum - 1) * pageSize + "," + pageSize;
		List<CommentModel> result = new ArrayList<CommentModel>();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor cursor = null;
		int index = 0;
		String Sql = "SELECT " + strColumn + " FROM " + "DbwCommentModel_" + AppConfig.nowLoginUser.userID + strWhere;
		try {
			cursor = db.rawQuery(Sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Resets the column index for each row, because the positions restart at 0 on
				// every record.
				index = 0;
				CommentModel cm = new CommentModel();
				result.add(cm);
				cm.hostID = cursor.getLong(index++);
				cm.fromUserID = cursor.getLong(index++);
				cm.fromNickName = cursor.getString(index++);
				cm.fromHeadUrl = cursor.getString(index++);
				cm.replyContent = cursor.getString(index++);
				cm.replyTime = cursor.getString(index++);
				cm.commentType = cursor.getInt(index++);
				cursor.moveToNext();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Returns an empty list, not null, when the page has no rows.
		return result;
	}
}
