/*
 * Shows the group's current name in an editable field, with a title bar that has cancel and save
 * buttons. The GroupModel comes in the intent under PARA_GROUP_MODEL. Cancel and the back key
 * close the screen. No result is set for the caller, which starts this screen without a request
 * code.
 */
package com.veltelix.travel.ui.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.widget.CleanableEditText;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 修改群名称界面
 */
@EActivity(R.layout.modify_group_name_layout)
public class ModifyGroupName extends Activity {
	/**
	 * Same key value as GroupMemberMng.PARA_GROUP_MODEL, which GroupMemberMain uses when sending
	 * the group model.
	 */
	public final static String PARA_GROUP_MODEL = "paraGroupModel";

	@ViewById
	Button backOneTextApp;
	@ViewById
	TextView textOneTextApp;
	@ViewById
	Button addTeamOneTextApp;

	@ViewById
	CleanableEditText modifyEdit;

	private GroupModel mGroupModel;

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity(ModifyGroupName.this);

		backOneTextApp.setText("取消");
		backOneTextApp.setVisibility(View.VISIBLE);
		backOneTextApp.setTextColor(getResources().getColorStateList(R.color.app_title_font));

		textOneTextApp.setText("修改群名称");
		textOneTextApp.setVisibility(View.VISIBLE);

		addTeamOneTextApp.setText("保存");
		addTeamOneTextApp.setVisibility(View.VISIBLE);
		addTeamOneTextApp.setTextColor(getResources().getColorStateList(R.color.app_title_font));

		final Bundle bundle = this.getIntent().getExtras();
		// GroupMemberMain puts mChatModel.gm under this key.
		mGroupModel = (GroupModel) bundle.getSerializable(PARA_GROUP_MODEL);

		// Without a model the field stays empty.
		if (mGroupModel != null) {
			modifyEdit.setText(mGroupModel.groupName);
		}
	}

	/**
	 * 保存按钮点击
	 */
	@Click()
	void addTeamOneTextApp() {
	}

	@Click()
	void backOneTextApp(){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// finish() runs before the default back handling in super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
