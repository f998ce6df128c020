/*
 * Edits the signed-in user's nickname. The field starts with the current nickname. Confirm sends
 * the trimmed text to the server. When the server reports success, the new nickname is stored in
 * AppConfig.nowLoginUser and the screen closes, and MySettingMain shows it when it resumes. An
 * empty entry is rejected with a toast, and nothing is sent.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.CleanableEditText;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONException;

@EActivity(R.layout.my_setting_name_layout)
public class MySettingName extends Activity {

	@ViewById
	TextView appLeftTxt;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	CleanableEditText modifyEdit;

	@AfterViews
	void initData() {

		BaseApplicationList.getInstance().addActivity(this);

		appLeftTxt.setText("取消");
		appMidTxt.setText("修改昵称");
		appRightTxt.setText("确定");

		// Requires AppConfig.nowLoginUser to be non-null when this screen opens.
		modifyEdit.setText(AppConfig.nowLoginUser.nickName);
	}

	@Click
	void appRightLayout() {
		// Trimmed, so input made only of spaces counts as empty in the check below and is
		// rejected.
		final String nickName = modifyEdit.getText().toString().trim();
		if (StringUtil.isNotEmpty(nickName)) {
            AccountControl.updateNickname(
                    nickName, new AsyncHttpResponseHandler() {

				private final long soleCode = ClassUtils.getSoleCode(MySettingName.this);

				@Override
				public void onStart() {
					LoadingView.showLoading(MySettingName.this,soleCode);
				}

				@Override
				public void onFinish() {
					LoadingView.hideLoading(soleCode);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					LogUtil.doServerBackNull(MySettingName.this);
				}

				@Override
				public void onSuccess(String content) {
					if (StringUtil.isNotEmpty(content)) {
						try {
							ServerBackModel sbm = ParseCommon.parseSBMEx(content);
							if (sbm.isSucceed) {
								// Stores the value that was sent to the server.
								AppConfig.nowLoginUser.nickName = nickName;
								finish();
							} else {
								// Falls back to a fixed message when the server sends none, so the
								// toast never shows empty text.
								if (StringUtil.isEmpty(sbm.message)) {
									sbm.message = "修改名称,服务器返回失败";
								}
								Toast.makeText(MySettingName.this,sbm.message,Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							LogUtil.doJSONException(MySettingName.this, e);
						}
					} else {
						// A reply with no content is reported the same way as a network failure.
						LogUtil.doServerBackNull(MySettingName.this);
					}
				}
			});
		} else {
			Toast.makeText(this, "名称不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
		}
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Unlike the other settings screens, this one calls finish and still passes the back event
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
