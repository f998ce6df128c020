/*
 * Fetches system messages once after a delay and stores them as chat entries. startTimer replaces
 * any earlier timer and schedules a task that calls getSystemMsg, then cancels both itself and its
 * timer, so each start gives one fetch; stopTimer cancels and clears both static references.
 * Parsed messages of type 10 only signal FindMain's handler, while every other type becomes a
 * ChatModel plus its head list in the local databases.
 */
package com.veltelix.travel.utils;

import android.util.Log;

import com.veltelix.travel.controller.SystemMessageControl;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.db.SysMsgHeadDBUtil;
import com.veltelix.travel.json.ParseMessage;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.SysMsgModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel2.ui.FindMain;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SystemMsgUtil {

	private static Timer mGetSysMsgTimer = null;
	private static TimerTask mGetTimerTask = null;
	/**
	 * One-element array starting at 30, handed to the message parser on each fetch.
	 */
	private static Integer[] mGetInterval = new Integer[]{30};
	
	/**
	* @Description: 启动timer，首次拉取后即停止
	*/
	public static void startTimer(int delay, int interval) {
		// Cancelling the previous timer first keeps two fetch tasks from running after repeated
		// starts.
		if (mGetSysMsgTimer != null) {
			mGetSysMsgTimer.cancel();
		}
		mGetSysMsgTimer = null;
		mGetTimerTask = null;

		final Timer timer = new Timer();
		mGetSysMsgTimer = timer;
		mGetTimerTask = new TimerTask() {
			@Override
			public void run() {
				getSystemMsg(false);

				// Cancelling inside run ends the repeating schedule after the first pass and lets
				// the timer thread finish.
				if (timer != null) {
					cancel();
					timer.cancel();
				}
			}
		};
		
		if (mGetSysMsgTimer != null && mGetTimerTask != null) {
			mGetSysMsgTimer.schedule(mGetTimerTask, delay, interval);
			Log.v("TIMER", "启动拉取系统消息定时器");
		}
	}
	
	public static void stopTimer(int interval) {
		if (mGetSysMsgTimer != null) {
			mGetSysMsgTimer.cancel();
			mGetSysMsgTimer = null;
		}
		
		if (mGetTimerTask != null) {
			mGetTimerTask.cancel();
			mGetTimerTask = null;
		}
	}
	
	public static void getSystemMsg(final boolean showMsg) {
		SystemMessageControl.getSysMsgList(new AsyncHttpResponseHandler() {
			
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				if(StringUtil.isNotEmpty(content)) {
                  	List<SysMsgModel> sysList = ParseMessage.parseSysMsgList(content, mGetInterval);
                  	if(sysList.size() > 0) {
                  		for (int i = 0; i < sysList.size(); i++) {
                  			SysMsgModel sm = sysList.get(i);
                  			if(sm.msgType == 10) {
                  				//广播消息(10): 去找我的界面拉取更新; the other entries are still saved
                  				if(FindMain.mMyHandler != null) {
                  					FindMain.mMyHandler.sendEmptyMessage(0);
                  				}
                  				
                  				continue;
                  			}
                  			
                  			ChatModel cm = new ChatModel();
                  			cm.chatType = sm.msgType;
                  			cm.msgTitle = sm.msgTitle;
                  			cm.lastMsg = sm.msgContent;
                  			// Times are parsed with the pattern yyyy-MM-dd HH:mm:ss; each saved
                  			// entry counts as one new message.
                  			cm.createTime = DateTimeUtil.getStrToLong(sm.msgTime, "yyyy-MM-dd HH:mm:ss");
                  			cm.newMesageNum = 1;
                  			ChatDBUtils.getInstance().saveChatModel(cm);
                  			// The head list is stored under the message type, the same key used as
                  			// the chat type above.
                  			SysMsgHeadDBUtil.getInstance().saveHeadList(sm.msgType, sm.headList);
                  		}
                  	}
				}
			}
		});
	}
}
