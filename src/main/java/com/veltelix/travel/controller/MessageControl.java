/*
 * MessageControl is a lazily created singleton that takes incoming chat messages, stores them and
 * tells the user about them. handleMessage sorts messages by chat type. A single-chat message
 * whose body equals XMPPUtils.MSG_LA_HEI deletes the chat with its sender. Any other message first
 * makes sure the sender's UserModel exists locally, asking AccountControl.getUserInfo when it does
 * not. Group messages also refresh the member list, store the group and the sender as a member,
 * and join the room on a join response. Each path ends in notifiMessage, which writes the chat and
 * message rows, plays the shared SoundPool tone, updates the open ChatRoom or the unread count,
 * and raises a notification while the app is in the background.
 */
package com.veltelix.travel.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.db.GroupDBUtils;
import com.veltelix.travel.db.GroupMemberDBUtils;
import com.veltelix.travel.db.MessageDBUtils;
import com.veltelix.travel.db.UserDBUtils;
import com.veltelix.travel.json.ParseChat;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.chat.ChatRoom;
import com.veltelix.travel.ui.route.RouteDetails;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.StartAnimMain;
import com.veltelix.travel2.ui.WantContent;

import java.util.List;

import org.json.JSONException;

/**
 * 收到的消息、发送的消息都必须通过此类
 */
public class MessageControl {

	/**
	 * Null until the first getMC call, and again after destroyIt.
	 */
	private static MessageControl mMessageControl;
	/**
	 * Set by the constructor from BaseApplication.getContext(); used to load the tone and to reach
	 * the notification service.
	 */
	private static Context mContext;
	private SoundPool mSoundPool;
	/**
	 * Sound ID returned by SoundPool.load; notifiMessage passes it to play.
	 */
	private int newSoundID;

	/**
	 * 获取实例
	 * @return
	 */
	public static synchronized MessageControl getMC() {
		// getMC is synchronized, so two threads calling it first cannot each build an instance.
		if (mMessageControl == null) {
			mMessageControl = new MessageControl();
		}
		return mMessageControl;
	}

	/**
	 * 构造方法，加载新消息提示音
	 */
	private MessageControl() {
		mContext = BaseApplication.getContext();

		// A maxStreams value of 1 lets only one tone sound at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		newSoundID = mSoundPool.load(mContext, R.raw.new_message, 0);
	}

	/**
	 * 判断当前聊天界面是否可以直接显示该消息
	 * @param mMessageModel
	 * @return
	 */
	private boolean canUpdate(MessageModel mMessageModel) {
		// True only when a ChatRoom is open with a model and the message belongs to it. A single
		// message must come from the room's singleTargetID, and a group message must match its
		// groupID. Example: with group 12 open, a group message for group 12 gives true, while a
		// single message from user 12 gives false because the chat types differ.
		return ChatRoom.mChatRoom != null
				&& ChatRoom.mChatRoom.mChatModel != null
				&& ((ChatModel.CHAT_TYPE_SINGLE == mMessageModel.msgType
						&& ChatRoom.mChatRoom.mChatModel.chatType == ChatModel.CHAT_TYPE_SINGLE && mMessageModel.msgFromID == ChatRoom.mChatRoom.mChatModel.singleTargetID) || (ChatModel.CHAT_TYPE_GROUP == mMessageModel.msgType
						&& ChatRoom.mChatRoom.mChatModel.chatType == ChatModel.CHAT_TYPE_GROUP && mMessageModel.groupID == ChatRoom.mChatRoom.mChatModel.groupID));
	}

	/**
	 * 通知消息到界面、保存消息到本地
	 * Synchronized: a new contact's messages each wait for his info, whose answers come back on
	 * several network threads at once. Without the lock, each found no chat with him and inserted
	 * one, and his messages and their unread counts were spread over several rows.
	 * @param mMessageModel
	 */
	public synchronized void notifiMessage(MessageModel mMessageModel) {
		// 如果消息存在，则不通知
		if (MessageDBUtils.getInstance().messageIsExist(mMessageModel)
				&& (MessageModel.MSG_BODY_TYPE_TEXT == mMessageModel.msgBodyType
						|| MessageModel.MSG_BODY_TYPE_IMAGE == mMessageModel.msgBodyType || MessageModel.MSG_BODY_TYPE_SOUND == mMessageModel.msgBodyType)) {
			// Only text, image and sound bodies are dropped as duplicates; other body types, such
			// as join requests, run through again even if already stored.
			return;
		}

		// Builds the chat-list summary from the message; the same row shape serves single and
		// group chats, and chatType tells which of singleTargetID or groupID is the key.
		ChatModel mChatModel = new ChatModel();
		mChatModel.chatType = mMessageModel.msgType;
		if (MessageModel.MSG_BODY_TYPE_IMAGE == mMessageModel.msgBodyType) {
			// Reads msgFromUser.nickName, so image messages need msgFromUser set.
			mChatModel.lastMsg = mMessageModel.msgFromUser.nickName + " 发送了图片";
		} else {
			mChatModel.lastMsg = mMessageModel.msgBody;
		}
		mChatModel.msgTitle = mMessageModel.msgTitle;
		mChatModel.singleTargetID = mMessageModel.msgFromID;
		mChatModel.groupID = mMessageModel.groupID;
		mChatModel.lastTalkTime = mMessageModel.createTime;
		mChatModel.createTime = mMessageModel.createTime;
		mChatModel.isValid = true;
		mChatModel.groupType = mMessageModel.groupType;

		// 保存聊天消息
		ChatDBUtils.getInstance().saveChatModel(mChatModel);

		// 保存消息
		MessageDBUtils.getInstance().saveMessage(mMessageModel);

		// 不是群消息，则播放声音
		if (mChatModel.chatType != ChatModel.CHAT_TYPE_GROUP) {
			// Left and right volume 1, priority 0, no loop, normal rate.
			mSoundPool.play(newSoundID, 1, 1, 0, 0, 1);
		}

		// 通知到聊天界面
		if (canUpdate(mMessageModel)) {
			// An open matching room shows the message directly, so no unread count is added;
			// otherwise addNotReadMessageToChat counts it.
			ChatRoom.mChatRoom.updateChatDate(mMessageModel);
		} else {
			// 聊天消息未读数统计
			ChatDBUtils.getInstance().addNotReadMessageToChat(mMessageModel);
		}

		// 应用不在前台时发送通知栏提醒
		if (mChatModel.chatType != ChatModel.CHAT_TYPE_GROUP
				&& !BaseApplication.isRunningForeground()) {
			// Reached only for non-group chats while the app is not in the foreground.
			NotificationManager notifyManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notifyMsg = new Notification(R.drawable.ic_launcher,
					mMessageModel.msgFromUser.nickName + "给您发了新的消息。",
					System.currentTimeMillis());
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notifyMsg.flags = Notification.FLAG_AUTO_CANCEL;

			// A launcher-style intent to the start activity, so tapping the notification brings up
			// the app's task instead of a chat screen.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(mContext,
					ClassUtils.getAAClass(StartAnimMain.class));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			PendingIntent contextIntent = PendingIntent.getActivity(mContext,
					0, intent, 0);
			if (MessageModel.MSG_BODY_TYPE_IMAGE == mMessageModel.msgBodyType) {
				notifyMsg.setLatestEventInfo(mContext,
						mMessageModel.msgFromUser.nickName, " 发送了图片",
						contextIntent);
			} else {
				notifyMsg.setLatestEventInfo(mContext,
						mMessageModel.msgFromUser.nickName,
						mMessageModel.msgBody, contextIntent);
			}
			// Every notification uses id 0, so each new one replaces the one before.
			notifyManager.notify(0, notifyMsg);
		}
	}

	/**
	 * 处理消息
	 * @param mMessageModel
	 */
	public void handleMessage(final MessageModel mMessageModel) {
		// A join response passes the group ID, cast to int, as message what=4. It goes to
		// WantContent's handler when groupType is 0 and to RouteDetails's handler otherwise. If
		// that handler is null, nothing is sent.
		if (MessageModel.MSG_BODY_TYPE_JOIN_RESP == mMessageModel.msgBodyType) {
			if (mMessageModel.groupType == 0) {
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = (int) mMessageModel.groupID;
				if (null != WantContent.myHandler) {
					WantContent.myHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = (int) mMessageModel.groupID;
				if (null != RouteDetails.myHandler) {
					RouteDetails.myHandler.sendMessage(msg);
				}
			}
		}

		if (ChatModel.CHAT_TYPE_SINGLE == mMessageModel.msgType) {
			// A MSG_LA_HEI body deletes the chat with the sender; the message itself is neither
			// saved nor shown.
			if (XMPPUtils.MSG_LA_HEI.equals(mMessageModel.msgBody)) {
				ChatModel mChatModel = new ChatModel();
				mChatModel.chatType = mMessageModel.msgType;
				mChatModel.singleTargetID = mMessageModel.msgFromID;
				ChatDBUtils.getInstance().deleteChatModel(mChatModel, true);
			} else {
				// 判断是否有消息发送者、群的信息，没有则获取
				UserModel mUserModel = UserDBUtils.getInstance()
						.getUserByUserID(mMessageModel.msgFromID);
				// A known sender is notified at once. Otherwise the message waits for the user
				// info callback. Empty content or a JSONException drops the message.
				if (null != mUserModel) {
					notifiMessage(mMessageModel);
				} else {
					AccountControl.getUserInfo(mMessageModel.msgFromID,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String content) {
									if (StringUtil.isNotEmpty(content)) {
										try {
											UserModel mUserModel = ParseWant
													.paraseUserInfo(content);
											UserDBUtils.getInstance().saveUM(
													mUserModel);
											notifiMessage(mMessageModel);
										} catch (JSONException e) {
											LogUtil.doException(e);
										}
									}
								}
							});
				}
			}
		} else if (ChatModel.CHAT_TYPE_GROUP == mMessageModel.msgType) {
			UserModel mUserModel = UserDBUtils.getInstance().getUserByUserID(
					mMessageModel.msgFromID);
			// Runs for every group message, whether or not the sender is known; the member list
			// comes back on its own asynchronously.
			getGroupMemberList(mMessageModel.groupID);
			if (null != mUserModel) {
				GroupModel mGroupModel = new GroupModel();
				mGroupModel.createTime = mMessageModel.createTime;
				mGroupModel.groupID = mMessageModel.groupID;
				mGroupModel.groupName = mMessageModel.groupName;

				// For a join request, the logged-in user is stored as admin. For a join response,
				// the XMPP room is joined and the sender becomes admin. Other body types leave the
				// admin fields unset.
				if (mMessageModel.msgBodyType == MessageModel.MSG_BODY_TYPE_JOIN_REQ) {
					mGroupModel.adminID = AppConfig.nowLoginUser.userID;
					mGroupModel.admin = AppConfig.nowLoginUser;
					UserDBUtils.getInstance().saveUM(mGroupModel.admin);
				} else if (mMessageModel.msgBodyType == MessageModel.MSG_BODY_TYPE_JOIN_RESP) {
					BaseXmpp.jionRoom(mGroupModel.groupID);
					mGroupModel.adminID = mMessageModel.msgFromID;
					mGroupModel.admin = mMessageModel.msgFromUser;
				}
				// The group row is saved before the member row, and both before notifiMessage.
				GroupDBUtils.getInstance().saveGM(mGroupModel);

				GroupMemberDBUtils.getInstance().saveMember(
						mMessageModel.groupID, mUserModel);
				notifiMessage(mMessageModel);
			} else {
				// Same steps as the known-sender branch once the user info arrives. A null parse
				// result skips everything, including the notification.
				AccountControl.getUserInfo(mMessageModel.msgFromID,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								if (StringUtil.isNotEmpty(content)) {
									try {
										UserModel mUserModel = ParseWant
												.paraseUserInfo(content);
										if (null != mUserModel) {
											UserDBUtils.getInstance().saveUM(
													mUserModel);

											GroupModel mGroupModel = new GroupModel();
											mGroupModel.createTime = mMessageModel.createTime;
											mGroupModel.groupID = mMessageModel.groupID;
											mGroupModel.groupName = mMessageModel.groupName;

											if (mMessageModel.msgBodyType == MessageModel.MSG_BODY_TYPE_JOIN_REQ) {
												mGroupModel.adminID = AppConfig.nowLoginUser.userID;
												mGroupModel.admin = AppConfig.nowLoginUser;
												UserDBUtils.getInstance().saveUM(
														mGroupModel.admin);
											} else if (mMessageModel.msgBodyType == MessageModel.MSG_BODY_TYPE_JOIN_RESP) {
												BaseXmpp.jionRoom(mGroupModel.groupID);
												mGroupModel.adminID = mMessageModel.msgFromID;
												mGroupModel.admin = mMessageModel.msgFromUser;
											}
											GroupDBUtils.getInstance().saveGM(
													mGroupModel);

											GroupMemberDBUtils.getInstance()
													.saveMember(
															mMessageModel.groupID,
															mUserModel);

											notifiMessage(mMessageModel);
										}
									} catch (JSONException e) {
										LogUtil.doException(e);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * 发送消息
	 * @param mMessageModel
	 */
	public void sendMsgToUser(MessageModel mMessageModel) {

	}

	/**
	 * 退出app调用
	 */
	public static void destroyIt() {
		// The next getMC call builds a new instance and loads the tone again.
		mMessageControl = null;
	}

	/**
	 * 联网获取群成员列表并保存到本地
	 * @param groupID
	 */
	private void getGroupMemberList(final long groupID) {
		// The server's list is stored only when it parses to a non-empty list. An empty list or
		// empty content leaves the stored members as they were, and JSON errors are logged.
		ChatControl.getGroupMemberList(groupID, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						List<UserModel> userList = ParseChat
								.parseGroupMemberList(content);
						if (null != userList && userList.size() > 0) {
							GroupMemberDBUtils.getInstance().insertMemberList(
									groupID, userList);
						}
					} catch (JSONException e) {
						LogUtil.doJSONException(BaseApplication.getContext(), e);
					}
				}
			}
		});
	}
}
