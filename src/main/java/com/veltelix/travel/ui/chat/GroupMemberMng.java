/*
 * Manages one group's members: lists them with a letter side bar and removes checked members.
 * Removal goes first through the server and then through an XMPP kick for each removed user. The
 * GroupModel arrives in the intent under PARA_GROUP_MODEL. It is edited in place as members are
 * removed and is returned to the caller with RESULT_CODE_MEM_MNG when the user goes back, by
 * button or back key. GroupMemberMain reads that result to refresh its own list.
 */
package com.veltelix.travel.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.adapter.GroupMemberAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.ChatControl;
import com.veltelix.travel.countrycode.SideBar;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * 群成员管理页面
 */
@EActivity(R.layout.group_member_mng_layout)
public class GroupMemberMng extends Activity {
	/**
	 * Same key string as ModifyGroupName.PARA_GROUP_MODEL; used for both the incoming extra and
	 * the returned result.
	 */
	public final static String PARA_GROUP_MODEL = "paraGroupModel";

	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	LinearLayout kickMemberLayout;

	@ViewById
	ListView memberListView;

	@ViewById
	SideBar sideBar;
	@ViewById
	TextView dialog;

	GroupMemberAdapter mGroupMemAdapter;
	private GroupModel mGroupModel;

	/**
	 * Same value (102) as GroupMemberMain.RESULT_CODE_QUIT_GROUP, which is what GroupMemberMain
	 * checks on return.
	 */
	public final static int RESULT_CODE_MEM_MNG = 102;

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity(GroupMemberMng.this);

		final Bundle bundle = this.getIntent().getExtras();
		mGroupModel = (GroupModel) bundle.getSerializable(PARA_GROUP_MODEL);

		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("群成员管理");

		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Maps the first character of the touched side-bar letter to a list position; -1
				// means no member falls under that letter.
				int position = mGroupMemAdapter.getPositionForSection(s
						.charAt(0));
				if (position != -1) {
					memberListView.setSelection(position);
				}

			}
		});
		// The adapter is created only when a model with a member list was passed in.
		if (mGroupModel != null && mGroupModel.umList != null) {
			mGroupMemAdapter = new GroupMemberAdapter(this,
					mGroupModel.umList, mGroupModel.groupID);
			memberListView.setAdapter(mGroupMemAdapter);
		}
		// The kick controls show only when the logged-in user's groupID equals this group's ID.
		kickMemberLayout.setVisibility(View.GONE);
		if (AppConfig.nowLoginUser.groupID == mGroupModel.groupID) {
			kickMemberLayout.setVisibility(View.VISIBLE);
		}

	}

	@Click
	void kickMemberBtn() {
		// Takes the adapter's list so that the isCheck flags set in the list rows are read.
		mGroupModel.umList = mGroupMemAdapter.getUserList();
		if (mGroupModel.umList != null) {
			List<Integer> idList = new ArrayList<Integer>();
			for (int i = 0; i < mGroupModel.umList.size(); i++) {
				if (mGroupModel.umList.get(i).isCheck) {
					// The row id is sent to the server, while the userID is later used for the
					// XMPP kick.
					idList.add(mGroupModel.umList.get(i).id);
				}
			}
			ChatControl.delGroupMembers(idList, new AsyncHttpResponseHandler() {
				final long soleCode = ClassUtils.getSoleCode(GroupMemberMng.this);

				@Override
				public void onStart() {
					LoadingView.showLoading(GroupMemberMng.this, soleCode);
				}

				@Override
				public void onFinish() {
					LoadingView.hideLoading(soleCode);
				}

				@Override
				public void onSuccess(String content) {
					// Nothing changes locally unless the content is non-empty and the parsed
					// result reports success.
					boolean isSuccess = StringUtil.isNotEmpty(content);
					try {
						if (isSuccess) {
							ServerBackModel sbm = ParseWant
									.paraseCommonResult(content);
							if (sbm.isSucceed) {
								List<Long> userIDList = new ArrayList<Long>();
								// Uses the iterator's remove so checked members can be dropped
								// while looping without a concurrent-modification error.
								Iterator<UserModel> iter = mGroupModel.umList
										.iterator();
								while (iter.hasNext()) {
									UserModel um = iter.next();
									if (um.isCheck) {
										userIDList.add(Long.valueOf(um.userID));
										iter.remove();
									}
								}

								// Redraws the list after the removals are made to the shared list.
								mGroupMemAdapter.notifyDataSetChanged();

								// Kicks each removed user from the group's XMPP room, one call per
								// userID.
								for (int i = 0; i < userIDList.size(); i++) {
									// 调用踢人下线的xmpp接口
									BaseXmpp.kickOff(mGroupModel.groupID,
											userIDList.get(i));
								}
							}
						}
					} catch (JSONException e) {
						LogUtil.doJSONException(GroupMemberMng.this, e);
					}
				}
			});
		}
	}

	@Click()
	void appLeftLayout() {
		final Bundle bundle = new Bundle();
		// Returns the possibly edited model in the launching intent so the caller can replace its
		// member list.
		bundle.putSerializable(PARA_GROUP_MODEL, mGroupModel);
		Intent intent = this.getIntent();
		intent.putExtras(bundle);
		setResult(RESULT_CODE_MEM_MNG, intent.putExtras(bundle));
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Routes the back key through appLeftLayout so the updated model is returned here too.
			appLeftLayout();
		}
		return super.onKeyDown(keyCode, event);
	}
}
