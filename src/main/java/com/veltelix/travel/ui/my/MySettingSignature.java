/*
 * Edits the user's personal signature. The field starts with the autograph of
 * AppConfig.nowLoginUser, and the save click sends the trimmed text through an AccountControl
 * instance. Only a successful server reply copies the text back into nowLoginUser before the
 * activity closes. A failure leaves the cached user untouched and shows the server's message or a
 * fixed fallback.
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
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONException;

@EActivity(R.layout.my_setting_signature_layout)
public class MySettingSignature extends Activity {

	@ViewById
	TextView appLeftTxt;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	EditText signatureEdit;

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity(this);
		appLeftTxt.setText("取消");
		appMidTxt.setText("个人签名");
		appRightTxt.setText("保存");
		// Requires AppConfig.nowLoginUser to be set before this screen opens, because its
		// autograph is read directly.
		signatureEdit.setText(AppConfig.nowLoginUser.autograph);
	}

	@Click
	void appRightLayout() {
		// Trimming makes input of only spaces count as empty; in that case the field is cleared
		// and nothing is sent.
		String signature = signatureEdit.getText().toString().trim();
		if (StringUtil.isEmpty(signature)) {
			Toast.makeText(this, "介绍不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			signatureEdit.setText("");
		} else {
			AccountControl ac = new AccountControl(MySettingSignature.this);
			ac.updateSignature(signature, new AsyncHttpResponseHandler() {
				// Shared by onStart and onFinish, so the hide call matches the loading view that
				// was shown.
				final long soleCode = ClassUtils
						.getSoleCode(MySettingSignature.this);

				@Override
				public void onStart() {
					LoadingView.showLoading(MySettingSignature.this, soleCode);
				}

				@Override
				public void onFinish() {
					LoadingView.hideLoading(soleCode);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					LogUtil.doServerBackNull(MySettingSignature.this);
				}

				@Override
				public void onSuccess(String content) {
					if (StringUtil.isNotEmpty(content)) {
						try {
							ServerBackModel sbm = ParseCommon
									.parseSBMEx(content);
							if (sbm.isSucceed) {
								// The text is read from the field again when the reply arrives,
								// trimmed as before, so the cache gets what the field holds at
								// that moment.
								AppConfig.nowLoginUser.autograph = signatureEdit
										.getText().toString().trim();
								MySettingSignature.this.finish();
							} else {
								if (StringUtil.isEmpty(sbm.message)) {
									sbm.message = "修改个人介绍,服务器返回失败";
								}
								Toast.makeText(MySettingSignature.this,
										sbm.message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A reply that cannot be parsed is passed to LogUtil, and the screen
							// stays open with the text unchanged.
							LogUtil.doJSONException(MySettingSignature.this, e);
						}
					} else
						LogUtil.doServerBackNull(MySettingSignature.this);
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
