/*
 * Static helpers shared by the UI. They build chat records from messages, open a chat with a user,
 * resolve generated activity classes by name, and convert between dp and px using the screen
 * density.
 */
package com.veltelix.travel.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.ui.chat.ChatRoom;

import java.util.Date;

public class ClassUtils {

	/**
	 * Copies time and sender fields into a new valid ChatModel. A GroupModel is built and attached
	 * only when msgType equals CHAT_TYPE_GROUP, and a msgType matching neither constant leaves
	 * chatType unset.
	 */
	public static ChatModel messageToChat(MessageModel mm)
	{
		ChatModel mChatModel = new ChatModel();
		mChatModel.createTime = mm.createTime;
		mChatModel.isValid = true;
		mChatModel.lastTalkTime = mm.createTime;
		mChatModel.singleTargetID = mm.msgFromID;
		mChatModel.singleTargetUM = mm.msgFromUser;
		if (ChatModel.CHAT_TYPE_SINGLE == mm.msgType)
		{
			mChatModel.chatType = ChatModel.CHAT_TYPE_SINGLE;
		}
		else if (ChatModel.CHAT_TYPE_GROUP == mm.msgType)
		{
			mChatModel.chatType = ChatModel.CHAT_TYPE_GROUP;
			GroupModel gm = new GroupModel();
			gm.groupID = mm.groupID;
			gm.groupName = mm.groupName;
			gm.createTime = mm.createTime;

			mChatModel.groupID = mm.groupID;
			mChatModel.gm = gm;

		}
		return mChatModel;
	}

	// 获取唯一的code
	public static long getSoleCode(Context mContext) {
		// Returns the current time in milliseconds plus the hash code of the context's class, so
		// two calls from the same class within one millisecond give the same value.
		Date date = new Date();
		return date.getTime() + mContext.getClass().hashCode();
	}

	/**
	 * 跳转到聊天界面
	 */
	public static void startChatByUM(Context from, UserModel um) {
		// An existing single chat with this user is reused when the database has one; otherwise a
		// new record is built here and is not stored by this method.
		ChatModel cm = ChatDBUtils.getInstance().getSingleChatByUserID(um.userID);
		if (cm == null) {
			cm = new ChatModel();
			cm.chatType = ChatModel.CHAT_TYPE_SINGLE;
			cm.singleTargetID = um.userID;
			cm.singleTargetUM = um;
			cm.createTime = System.currentTimeMillis();
			cm.isValid = true;
		}

		Intent intent = new Intent(from, getAAClass(ChatRoom.class));
		Bundle bundle = new Bundle();
		bundle.putSerializable("parameterChatModel", cm);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除栈中位于聊天界面之上的Activity
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	// 根据原类名获取对应的AA类名
	public static Class<?> getAAClass(Class<?> clazz) {
		if (clazz == null) {
			return null;
		}
		String className = clazz.getCanonicalName();
		if (!className.endsWith("_")) {
			String newClass = new StringBuilder().append(className).append("_").toString();
			try {
				return Class.forName(newClass);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException("Cannot find class for" + newClass, e);
			}
		} else {
			return clazz;
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which truncates to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}
}
