/*
 * Shows and edits the signed-in user's role name and description. After the views are bound, it
 * requests the saved role and fills the two text fields. The first press of the right header
 * button switches to edit mode. A second press sends both trimmed fields to the server and closes
 * the screen when the reply reports success. A separate row opens the authentication list screen.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AuthControl;
import com.veltelix.travel.json.ParseAuth;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.DabanRoleModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONException;

@EActivity(R.layout.my_setting_level_layout)
public class MySettingLevel extends Activity {

	@ViewById
	LinearLayout identityLayout;
	@ViewById
	TextView levelTxt;
	@ViewById
	EditText role;
	@ViewById
	EditText descripse;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	ImageView appLeftImg;
	@ViewById
	LinearLayout appRightLayout;

	/**
	 * 0 means viewing and 1 means editing. Only appRightLayout changes it, and nothing sets it
	 * back to 0, because a successful save closes the screen.
	 */
	int mEditState;

	@AfterViews
	void initData() {

		BaseApplicationList.getInstance().addActivity(this);

		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("身份技能");
		appRightTxt.setText("编辑");

		mEditState = 0;

		// Reads AppConfig.nowLoginUser.userID, so a signed-in user must already be set when this
		// screen opens.
		getDabanRole();
	}

	@Click
	void identityLayout() {
		Intent intent = new Intent(this,
				ClassUtils.getAAClass(MySettingAuthList.class));
		startActivity(intent);
	}
	@Click
	void appLeftLayout() {
		finish();
	}

	void getDabanRole() {
		AuthControl.getDabanRole(AppConfig.nowLoginUser.userID,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}

					@Override
					public void onSuccess(String content) {
						if (StringUtil.isNotEmpty(content)) {
							DabanRoleModel dabanRole = ParseAuth
									.parseDabanRole(content);

							// Only non-empty values are written, so a blank name or description
							// from the server leaves the field as it was.
							if (StringUtil.isNotEmpty(dabanRole.roleName)) {
								role.setText(dabanRole.roleName);
							}
							if (StringUtil.isNotEmpty(dabanRole.roleDesc)) {
								descripse.setText(dabanRole.roleDesc);
							}
						}

					}
				});
	}

	@Click
	void appRightLayout() {
		if (mEditState == 0) {
			mEditState = 1;
			appRightTxt.setText("确定");
			// The two fields are enabled only here, on the first press.
			role.setEnabled(true);
			descripse.setEnabled(true);
		} else {
			// Both values are trimmed and sent with no emptiness check.
			final String strRole = role.getText().toString().trim();
			String strRoleDesc = descripse.getText().toString().trim();
			AuthControl.updateDabanRole(AppConfig.nowLoginUser.userID,
					strRole, strRoleDesc, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(MySettingLevel.this, "保存失败，请检查网络连接",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(String content) {
							try {
								if (StringUtil.isNotEmpty(content)) {
									ServerBackModel sb = ParseCommon
											.parseSBMEx(content);
									// A failed reply keeps the screen open with no message. Only a
									// network failure shows a toast.
									if (sb.isSucceed) {
										finish();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
