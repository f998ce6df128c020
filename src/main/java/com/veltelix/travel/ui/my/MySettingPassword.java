/*
 * Lets the signed-in user change their password. A click on the right header area checks both
 * fields, then asks AccountControl.UpdatePassword to send the old and new values and handles the
 * asynchronous reply. A loading view is shown and hidden around the request, keyed by a code taken
 * from this activity. The activity closes itself on the server's success reply, while cancel and
 * the back key simply finish it.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONException;

@EActivity(R.layout.my_setting_password_layout)
public class MySettingPassword extends Activity {

	@ViewById
	TextView appLeftTxt;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	EditText passwordEdit;
	@ViewById
	EditText newPasswordEdit;

	@AfterViews
	void initData() {
		// Registers this activity with the shared BaseApplicationList instance, the same first
		// step MySettingSignature takes.
		BaseApplicationList.getInstance().addActivity(this);
		appLeftTxt.setText("取消");
		appMidTxt.setText("修改密码");
		appRightTxt.setText("确定");

		// Making the old-password field focusable in both modes lets the requestFocus calls in the
		// click handler move the cursor to it.
		passwordEdit.setFocusable(true);
		passwordEdit.setFocusableInTouchMode(true);
	}

	@Click
	void appRightLayout() {
		String password = passwordEdit.getText().toString();
		final String newPassword = newPasswordEdit.getText().toString();
		// Checks run in order: empty old password, then empty new password, then a new password
		// under six characters. The first failure shows a toast and stops, so no request is sent.
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
			passwordEdit.requestFocus();
			passwordEdit.requestFocusFromTouch();
		} else if (StringUtil.isEmpty(newPassword)) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			newPasswordEdit.requestFocus();
			newPasswordEdit.requestFocusFromTouch();
		} else {
			// Length is taken from the raw, untrimmed text, so "12345" (5 characters) is rejected
			// while "123456" passes.
			if (newPasswordEdit.getText().toString().length() < 6) {
				Toast.makeText(this,"为了您的账号安全，请输入六位以上密码  ^_^", Toast.LENGTH_SHORT).show();
				return;
			}
			AccountControl.UpdatePassword(password, newPassword,
					new AsyncHttpResponseHandler() {
						// The same code is passed to show and hide, so onFinish dismisses exactly
						// the loading view that onStart opened.
						final long soleCode = ClassUtils
								.getSoleCode(MySettingPassword.this);

						@Override
						public void onStart() {
							LoadingView.showLoading(MySettingPassword.this, soleCode);
						}

						@Override
						public void onFinish() {
							LoadingView.hideLoading(soleCode);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A transport failure is reported through the same LogUtil call as an
							// empty reply.
							LogUtil.doServerBackNull(MySettingPassword.this);
						}

						@Override
						public void onSuccess(String content) {
							if (StringUtil.isNotEmpty(content)) {
								try {
									ServerBackModel sbm = ParseCommon
											.parseSBMEx(content);
									// On success only a toast is shown and the activity finishes;
									// nothing local is updated here, and the toast says the new
									// password applies from the next login.
									if (sbm.isSucceed) {
										Toast.makeText(MySettingPassword.this,
												"密码修改成功,下次登录生效",
												Toast.LENGTH_SHORT).show();
										MySettingPassword.this.finish();
									} else {
										// A missing server message gets a fixed fallback, so the
										// failure toast is never blank.
										if (StringUtil.isEmpty(sbm.message)) {
											sbm.message = "修改密码,服务器返回失败";
										}
										Toast.makeText(MySettingPassword.this,
												sbm.message, Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									// A reply that cannot be parsed goes to LogUtil, no toast is
									// shown here, and the screen stays open.
									LogUtil.doJSONException(MySettingPassword.this, e);
								}
							} else
								LogUtil.doServerBackNull(MySettingPassword.this);
						}
					});
		}
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
