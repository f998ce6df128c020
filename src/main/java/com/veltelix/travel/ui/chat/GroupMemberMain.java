/*
 * Shows the members of one group chat and lets the current user open name editing, open member
 * management or leave the group. initData reads the ChatModel passed in the intent, binds its
 * member list to GroupMemberMainAdapter and fetches a fresh list from the server. Each fetch sorts
 * the result with NameComparator and stores it back into mChatModel.gm.umList, so later screens
 * get the latest list. The adapter reports user actions through mGroupCallback. Leaving the group
 * notifies other screens through their handlers and returns RESULT_CODE_QUIT_GROUP to the caller.
 */
package com.veltelix.travel.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.adapter.GroupMemberMainAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.ChatControl;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.json.ParseChat;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;
import com.veltelix.travel2.ui.WantContent;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * 群成员界面
 */
@EActivity(R.layout.group_member_main_layout)
public class GroupMemberMain extends Activity implements BaseListView.IOnRefreshListener,
		BaseListView.IOnLoadMoreListener {

	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	BaseListView listView;

	GroupMemberMainAdapter mGroupMemAdapter;
	/**
	 * The ChatModel passed in by the caller; its gm.umList is shared with the adapter and replaced
	 * after each fetch or member-management result.
	 */
	public ChatModel mChatModel;
	/**
	 * Request code for GroupMemberMng, matched by the OnResult annotation.
	 */
	public final static int REQUEST_CODE_MEM_MNG = 101;
	/**
	 * Result code set when leaving the group, also used as the message what sent to WantContent.
	 * It equals GroupMemberMng.RESULT_CODE_MEM_MNG (both 102).
	 */
	public final static int RESULT_CODE_QUIT_GROUP = 102;

	@AfterViews
	void initData() {
		// Registers with the app-wide activity list, as the other chat screens here also do.
		BaseApplicationList.getInstance().addActivity(GroupMemberMain.this);

		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("群成员");

		// The intent must carry a ChatModel under "parameterChatModel"; mChatModel.gm is
		// dereferenced right after.
		final Bundle bundle = this.getIntent().getExtras();
		mChatModel = (ChatModel) bundle
				.getSerializable("parameterChatModel");
		// Gives the adapter a non-null list before the first fetch completes.
		if (mChatModel.gm.umList == null) {
			mChatModel.gm.umList = new ArrayList<UserModel>();
		}
		// The boolean argument is true only when the logged-in user's groupID equals this chat's
		// groupID.
		mGroupMemAdapter = new GroupMemberMainAdapter(mChatModel.gm.umList,
				this, mChatModel.msgTitle, AppConfig.nowLoginUser.groupID == mChatModel.groupID, mGroupCallback);
		listView.setAdapter(mGroupMemAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		// 获取群成员列表
		getGroupMemberList(mChatModel.groupID);
	}

	/**
	 * Requests the member list for paraGroupID; the response replaces the stored list and the
	 * adapter data.
	 */
	void getGroupMemberList(long paraGroupID) {
		ChatControl.getGroupMemberList(paraGroupID,
				new AsyncHttpResponseHandler() {

					// One code per request ties onStart's loading dialog to the hideLoading call
					// in onFinish.
					final long soleCode = ClassUtils
							.getSoleCode(GroupMemberMain.this);

					@Override
					public void onStart() {
						LoadingView.showLoading(GroupMemberMain.this, soleCode);
					}

					@Override
					public void onFinish() {
						LoadingView.hideLoading(soleCode);
					}

					@Override
					public void onSuccess(String content) {
						// Empty content, a null parsed list or a JSON error leaves the current
						// list unchanged; JSON errors are only logged.
						if (StringUtil.isNotEmpty(content)) {
							try {
								List<UserModel> memberList = ParseChat
										.parseGroupMemberList(content);
								if (memberList != null) {
									Collections.sort(memberList,
											new NameComparator());
									// Stored back so child screens opened later receive the
									// fetched list rather than the initial one.
									mChatModel.gm.umList = memberList;
									mGroupMemAdapter.refreshData(memberList);
								}
							} catch (JSONException e) {
								LogUtil.doJSONException(GroupMemberMain.this, e);
							}
						}
					}
				});
	}

	@Override
	public void OnRefresh() {
		// 获取群成员列表
		getGroupMemberList(mChatModel.groupID);
		// Called right after the request is issued, so the refresh indicator closes before
		// onSuccess updates the list.
		listView.onRefreshComplete();
	}

	@Override
	public void OnLoadMore() {
		// Members are fetched as one full list, so load-more finishes at once without adding rows.
		listView.onLoadMoreComplete(false);
	}

	@Click()
	void appLeftLayout() {
		finish();
	}

	/**
	 * 群成员操作回调
	 */
	private GroupMemberMainAdapter.GroupCallBack mGroupCallback = new GroupMemberMainAdapter.GroupCallBack() {

		/**
		 * 点击群名称
		 */
		@Override
		public void onGroupName() {
			/* 跳转到修改群名称页面 */
			final Bundle bundle = new Bundle();
			bundle.putSerializable(ModifyGroupName.PARA_GROUP_MODEL,
					mChatModel.gm);
			Intent intent = new Intent(GroupMemberMain.this,
					ClassUtils.getAAClass(ModifyGroupName.class));
			intent.putExtras(bundle);
			// Started with startActivity, so no result comes back from ModifyGroupName.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		/**
		 * 点击群成员管理
		 */
		@Override
		public void onGroupMemberMng() {
			/* 跳转到群管理页面 */
			final Bundle bundle = new Bundle();
			bundle.putSerializable(GroupMemberMng.PARA_GROUP_MODEL,
					mChatModel.gm);

			Intent intent = new Intent(GroupMemberMain.this,
					ClassUtils.getAAClass(GroupMemberMng.class));
			intent.putExtras(bundle);

			// Uses REQUEST_CODE_MEM_MNG so OnResult receives the GroupModel returned by
			// GroupMemberMng.
			startActivityForResult(intent, REQUEST_CODE_MEM_MNG);
		}

		/**
		 * 点击退出群聊
		 */
		@Override
		public void onQuitGroup() {
			// Finds the current user's row by userID and sends that row's id field, not the
			// userID, to the server. The loop stops at the first match.
			if (mChatModel.gm.umList != null) {
				List<Integer> idList = new ArrayList<Integer>();
				for (int i = 0; i < mChatModel.gm.umList.size(); i++) {
					if (mChatModel.gm.umList.get(i).userID == AppConfig.nowLoginUser.userID) {
						idList.add(mChatModel.gm.umList.get(i).id);
						break;
					}
				}
				ChatControl.delGroupMembers(idList,
						new AsyncHttpResponseHandler() {
							final long soleCode = ClassUtils
									.getSoleCode(GroupMemberMain.this);

							@Override
							public void onStart() {
								LoadingView.showLoading(GroupMemberMain.this,
										soleCode);
							}

							@Override
							public void onFinish() {
								LoadingView.hideLoading(soleCode);
							}

							@Override
							public void onSuccess(String content) {
								if (StringUtil.isNotEmpty(content)) {
									try {
										ServerBackModel sbm = ParseWant
												.paraseCommonResult(content);
										// On success the XMPP room for this group is left and
										// dropped from the shared map, and the local chat record
										// is deleted, before other screens are notified.
										if (sbm.isSucceed) {
											AppConfig.allMultiUserChat.get(
													mChatModel.groupID).leave();
											AppConfig.allMultiUserChat
													.remove(mChatModel.groupID);
											ChatDBUtils.getInstance()
													.deleteChatModel(mChatModel, true);

											if (TravelMainActivity.mMyHandler != null) {
												TravelMainActivity.mMyHandler
														.sendEmptyMessage(0);
											}

											//通知我的想聊页面
											if (WantContent.myHandler != null) {
												// arg1 carries the groupID narrowed to int, and what
												// is RESULT_CODE_QUIT_GROUP.
												Message m = new Message();
												m.what = RESULT_CODE_QUIT_GROUP;
												m.arg1 = (int) mChatModel.groupID;
												if (WantContent.myHandler != null)
													WantContent.myHandler
															.sendMessage(m);
											}

											//销毁该页面，并返回退出群的结果
											Intent intent = new Intent();
											// Lets the caller know this group was left.
											GroupMemberMain.this.setResult(
													RESULT_CODE_QUIT_GROUP,
													intent);
											finish();
										}
									} catch (JSONException e) {
										LogUtil.doJSONException(
												GroupMemberMain.this, e);
									}
								}
							}
						});
			}
		}
	};

	@OnActivityResult(REQUEST_CODE_MEM_MNG)
	void OnResult(int resultCode, Intent data) {
		// GroupMemberMng returns RESULT_CODE_MEM_MNG, which is also 102, so this branch takes its
		// returned GroupModel. Its list, possibly with members removed, replaces the local one.
		if (RESULT_CODE_QUIT_GROUP == resultCode) {
			final GroupModel gm = (GroupModel) data.getExtras()
					.getSerializable(GroupMemberMng.PARA_GROUP_MODEL);
			if (gm != null && gm.umList != null) {
				mChatModel.gm.umList = gm.umList;
				mGroupMemAdapter.refreshData(gm.umList);
			}
		}
	}

	/**
	 * Orders by sortLetter with "@" first, "#" last and other letters by String.compareTo. For
	 * example, "@" vs "A" gives -1, "#" vs "A" gives 1 and "B" vs "C" gives a negative value.
	 */
	public class NameComparator implements Comparator<UserModel> {
		public int compare(UserModel o1, UserModel o2) {
			if (o1.sortLetter.equals(o2.sortLetter)) {
				return 0;
			} else if (o1.sortLetter.equals("@") || o2.sortLetter.equals("#")) {
				return -1;
			} else if (o1.sortLetter.equals("#") || o2.sortLetter.equals("@")) {
				return 1;
			} else {
				return o1.sortLetter.compareTo(o2.sortLetter);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() runs before the default back handling in super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
