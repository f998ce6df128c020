/*
 * Shows the chat list from the local chat database in a swipeable list. The first page of ten
 * loads on every resume and on pull-to-refresh, and later pages are appended on load-more. Each
 * load calls ChatDBUtils.getAllChat inside an AsyncTask and hands the result to the SysMsgAdapter
 * on the UI thread. messageNowPage is the shared page cursor: load-more advances it and a
 * non-empty first-page load resets it to 1. The static MyHandler lets other code trigger the same
 * first-page reload by sending any message, and tapping a row opens a screen chosen by the row's
 * chat type.
 */
package com.veltelix.travel2.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.adapter.SysMsgAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.swipelistview.BaseSwipeListViewListener;
import com.veltelix.travel.swipelistview.SwipeListView;
import com.veltelix.travel.ui.chat.ChatRoom;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.message_attention_layout)
public class MessageMain extends FragmentActivity implements BaseListView.IOnRefreshListener,
		BaseListView.IOnLoadMoreListener {

	@ViewById
	TextView appMidTxt;

	@ViewById
	SwipeListView msgListView;

	@ViewById
	ImageView appRightImg;

	@ViewById
	TextView textOneTextApp;

	private SysMsgAdapter mSysMsgAdapter;

	/**
	 * Static so that code outside this activity can post to it; it is replaced on each initView,
	 * and because it holds the activity only weakly, a message arriving after the activity is
	 * collected does nothing.
	 */
	public static MyHandler mMyHandler;

	private List<ChatModel> mChatModelList;

	private InitDataAsynTask mInitDataAsynTask;

	private RefreshDataAsynTask mRefreshAsynTask;

	private LoadMoreDataAsynTask mLoadMoreAsynTask;

	// 默认页码
	private final int DEFAULT_PAGE_NUMBER = 1;
	// 当前页
	private int messageNowPage = DEFAULT_PAGE_NUMBER;

	public static class MyHandler extends Handler {
		WeakReference<MessageMain> mMessageMain;

		MyHandler(MessageMain messageMain) {
			mMessageMain = new WeakReference<MessageMain>(messageMain);
		}

		@Override
		public void handleMessage(Message msg) {
			// Any message triggers a full first-page reload, whatever its contents; the check
			// skips the work once the weak reference has been cleared.
			if (mMessageMain != null && mMessageMain.get() != null) {
				mMessageMain.get().afterInitListData();
			}
		}
	}

	@AfterViews
	void initView() {
		BaseApplicationList.getInstance().addActivity2(this);

		appMidTxt.setText("消息");

		appRightImg.setImageResource(R.drawable.contact);

		// Starts empty; the adapter later receives whole pages through refreshData or single rows
		// through addItem.
		mChatModelList = new ArrayList<ChatModel>();

		// 赋值listadapter
		mSysMsgAdapter = new SysMsgAdapter(this, mChatModelList, mCallback,
				msgListView);

		msgListView.setAdapter(mSysMsgAdapter);

		// 刷新设置
		msgListView.setOnRefreshListener(this);
		msgListView.setOnLoadMoreListener(this);

		msgListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mMyHandler = new MyHandler(this);

		// Entering this screen clears every notification this app has posted.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		/**
		 * Swipe Listener
		 */
		msgListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
				msgListView.closeOpenedItems();
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("swipe",
						String.format("onStartOpen %d - action %d", position,
								action));
				// Only one row stays open at a time: starting a swipe closes any open row and
				// clears the single-choice selection.
				msgListView.closeOpenedItems();
				msgListView.unselectedChoiceStates();
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));

				// A tap on a row's front view goes through the same path as a list item click,
				// with the same position.
				msgListViewItemClicked(position);
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));

				// Swipe positions become adapter indexes by subtracting one, so a back-view tap at
				// position 3 deletes adapter item 2.
				mSysMsgAdapter.delItem(position - 1);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
		});
		// Only swipe behaviour is set here; the data itself is loaded by onResume, which runs
		// after this setup.
		reload();
	}

	private void reload() {
		msgListView.setSwipeMode(3);
		msgListView.setSwipeActionLeft(0);
		// Small screens keep a smaller margin: a 320x480 screen has area 153600, below 175000, so
		// the offset is 320 - 80 = 240, while a 720x1280 screen gets 720 - 120 = 600.
		if (AppConfig.phoneWidth * AppConfig.phoneHeight < 175000) {
			msgListView.setOffsetLeft(AppConfig.phoneWidth - 80);
		} else {
			msgListView.setOffsetLeft(AppConfig.phoneWidth - 120);
		}

		msgListView.setAnimationTime(0);
		msgListView.setSwipeOpenOnLongPress(false);
	}

	// 处理回调消息
	private SysMsgAdapter.CallBack mCallback = new SysMsgAdapter.CallBack() {
		@Override
		public void showUserHomeInfo(long uid) {
			Intent i = new Intent();
			i.setClass(MessageMain.this,
					ClassUtils.getAAClass(MySelfZone.class));
			i.putExtra("parameterUserID", uid);
			startActivity(i);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up rows that changed while another screen was in front,
		// such as chats marked read in msgListViewItemClicked.
		afterInitListData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void afterInitListData() {
		// A new task is created on each call because an AsyncTask instance can run only once;
		// earlier tasks are not cancelled.
		mInitDataAsynTask = new InitDataAsynTask();
		mInitDataAsynTask.execute();
	}

	/**
	 * ListView Item 被点击
	 * 
	 * @param position
	 */
	@ItemClick
	public void msgListViewItemClicked(int position) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		ChatModel cm = (ChatModel) msgListView.getItemAtPosition(position);

		// The chat type picks the destination. Push, system, comment and same-want rows open their
		// own screens and mark all of that chat's messages read here. Single and group chats open
		// ChatRoom with the model and mark nothing read here, and unknown types do nothing.
		switch (cm.chatType) {
		case ChatModel.CHAT_TYPE_PUSH: {
			Intent intent = new Intent(MessageMain.this,
					ClassUtils.getAAClass(PushMessageList.class));
			Bundle bundle = new Bundle();
			bundle.putSerializable("pushMessage", cm);
			// If the target activity is already in the task, the activities above it are cleared
			// so that it is not stacked a second time.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
			ChatDBUtils.getInstance().setChatAllMessageReaded(cm);
			break;
		}
		case ChatModel.CHAT_TYPE_SYS: {
			Intent intent = new Intent(MessageMain.this,
					ClassUtils.getAAClass(DbwMsgMain.class));
			startActivity(intent);
			ChatDBUtils.getInstance().setChatAllMessageReaded(cm);
			break;
		}
		case ChatModel.CHAT_TYPE_COMMENT: {
			Intent intent = new Intent(MessageMain.this,
					ClassUtils.getAAClass(WantCommentMsg.class));
			startActivity(intent);
			ChatDBUtils.getInstance().setChatAllMessageReaded(cm);
			break;
		}
		case ChatModel.CHAT_TYPE_SAME_WANT: {
			Intent intent = new Intent(MessageMain.this,
					ClassUtils.getAAClass(SameWantMsg.class));
			startActivity(intent);
			ChatDBUtils.getInstance().setChatAllMessageReaded(cm);
			break;
		}
		case ChatModel.CHAT_TYPE_SINGLE:
		case ChatModel.CHAT_TYPE_GROUP: {
			Intent intent = new Intent(MessageMain.this,
					ClassUtils.getAAClass(ChatRoom.class));
			Bundle bundle = new Bundle();
			bundle.putSerializable("parameterChatModel", cm);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Loads page 1 with a page size of ten and passes it to refreshListView, which leaves the list
	 * unchanged when the result is null or empty.
	 */
	class InitDataAsynTask extends AsyncTask<Void, Void, List<ChatModel>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<ChatModel> doInBackground(Void... params) {
			return ChatDBUtils.getInstance().getAllChat(DEFAULT_PAGE_NUMBER,
					10);
		}

		@Override
		protected void onPostExecute(List<ChatModel> result) {
			refreshListView(result);
		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * Pull-to-refresh load of page 1: it replaces mChatModelList and the adapter data and resets
	 * the page cursor, and it ends the refresh state even when nothing came back.
	 */
	class RefreshDataAsynTask extends AsyncTask<Void, Void, List<ChatModel>> {

		@Override
		protected List<ChatModel> doInBackground(Void... params) {
			return ChatDBUtils.getInstance().getAllChat(DEFAULT_PAGE_NUMBER,
					10);
		}

		@Override
		protected void onPostExecute(List<ChatModel> result) {
			mChatModelList = result;
			if (mChatModelList == null || mChatModelList.isEmpty()) {
			} else {
				mSysMsgAdapter.refreshData(mChatModelList);
				msgListView.onRefreshComplete();
				messageNowPage = DEFAULT_PAGE_NUMBER;
			}
			msgListView.onRefreshComplete();
		}
	}

	class LoadMoreDataAsynTask extends AsyncTask<Void, Void, List<ChatModel>> {

		@Override
		protected List<ChatModel> doInBackground(Void... params) {
			// The cursor advances before the query, so after a first-page load the first load-more
			// asks for page 2.
			messageNowPage = messageNowPage + 1;
			return ChatDBUtils.getInstance().getAllChat(messageNowPage,
					10);
		}

		@Override
		protected void onPostExecute(List<ChatModel> result) {
			// The fetched page replaces mChatModelList, but its rows are appended to the adapter
			// one by one, so earlier pages stay visible.
			mChatModelList = result;
			if (mChatModelList == null || mChatModelList.isEmpty()) {
			} else {
				for (int i = 0; i < mChatModelList.size(); i++) {
					mSysMsgAdapter.addItem(mChatModelList.get(i));
				}
			}
			// Load-more is ended whether or not any rows arrived.
			msgListView.onLoadMoreComplete(false);
		}
	}

	/**
	 * The parameter shadows the field of the same name, so only the adapter receives the page; the
	 * field is not updated here.
	 */
	private void refreshListView(List<ChatModel> mChatModelList) {
		if (mChatModelList == null || mChatModelList.isEmpty()) {
		} else {
			mSysMsgAdapter.refreshData(mChatModelList);
			msgListView.onRefreshComplete();
			messageNowPage = DEFAULT_PAGE_NUMBER;
		}
	}

	@Override
	public void OnRefresh() {
		mRefreshAsynTask = new RefreshDataAsynTask();
		mRefreshAsynTask.execute();
	}

	@Override
	public void OnLoadMore() {
		mLoadMoreAsynTask = new LoadMoreDataAsynTask();
		mLoadMoreAsynTask.execute();
	}

	@Click
	void appRightLayout() {
		// Started by its class directly, not through ClassUtils.getAAClass as the other targets
		// are.
		Intent intent = new Intent(MessageMain.this, ContactsMain.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish this activity; it brings up the home screen in a new task, so
		// returning later resumes this activity and onResume reloads the list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
