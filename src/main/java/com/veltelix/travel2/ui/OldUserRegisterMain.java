/*
 * Collects a phone number for registering an existing account and asks the server to send an SMS
 * code. When the server reports success, it opens the code-entry screen with the phone number, the
 * password and account type from the launching intent, and the key the server returned.
 * getUserInfo checks the input and builds the model. It is called both before the request and
 * again inside the success callback, so the phone number passed on is the field's text at the
 * moment the reply arrives.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseRegister;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

@EActivity(R.layout.old_user_reg_main_layout) 

public class OldUserRegisterMain extends Activity {
	@ViewById ImageView appLeftImg;
	@ViewById TextView appMidTxt;
	@ViewById Button getCode;
	@ViewById TextView licenceTxt;
	private String userPassWord;
	/**
	 * Being static, the value is shared by all instances and outlives this page; each initView
	 * overwrites it with the intent extra, which is null when the extra is absent.
	 */
	private static String oldAccount;//老用户类型，传给下一页面
	@ViewById EditText oldUserPhoneNumberEdit;
	@AfterViews
	void initView() {
		BaseApplicationList.getInstance().addRegActivity(this);//把该Activity加入到队列中
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("注册");
		
		// This password came from the previous screen and is only carried through to
		// OldUserRegMsgAuthCode.
		userPassWord = getIntent().getStringExtra("userPassWord");
		oldAccount = getIntent().getStringExtra("oldAccount");
	}
	    
	@Click
	void getCode() {
		LoginModel lm = getUserInfo();
		if (lm != null) {
			// The request is sent only when getUserInfo returned a model; an empty field has
			// already produced a toast.
			GetMsgCode(lm.phoneNum+"");
		}
	}
	/**
	 * 向服务器请求短信验证码，成功后跳转到验证码页面。
	 */
	void GetMsgCode(String phoneNum) {
		AccountControl.getSmsCode(phoneNum, new AsyncHttpResponseHandler() {
			// One value per handler is passed to both showLoading and hideLoading, pairing the two
			// calls for this request.
			final long soleCode = ClassUtils.getSoleCode(OldUserRegisterMain.this);
			public void onStart() {
				LoadingView.showLoading(OldUserRegisterMain.this, soleCode);
			}

			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}

			public void onFailure(Throwable error, String content) {
				LogUtil.doServerBackNull(OldUserRegisterMain.this);
			}

			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					//当线上服务器 返回值 不为空 时走下面的方法
					try {
						ServerBackModel sbm = ParseRegister
								.parseMsgCode(content);
						// On success, sbm.key is forwarded as the code; on failure, the server's
						// own message is shown and the page stays open.
						if (sbm.isSucceed) {//服务器端是否成功响应了客户端请求
							// This re-reads the edit field instead of reusing the value from
							// getCode, so edits made while waiting are what get passed on.
							LoginModel lm = getUserInfo();
							Intent intent = new Intent();
							intent.setClass(OldUserRegisterMain.this,ClassUtils.getAAClass(OldUserRegMsgAuthCode.class));
							
							intent.putExtra("phoneNum", lm.phoneNum+"");
							intent.putExtra("passWord", lm.passWord);
							
							intent.putExtra("msgcode", sbm.key);// 服务器返回的验证码，传入下一页面
							intent.putExtra("oldAccount", oldAccount);// 老用户类型
							startActivity(intent);
						} else {
							Toast.makeText(OldUserRegisterMain.this,sbm.message,Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						LogUtil.doJSONException(OldUserRegisterMain.this, e);
					}
				} else {//服务器返回为空值时 另一种响应
					LogUtil.doServerBackNull(OldUserRegisterMain.this);
				}
			}
		});
	}
	private LoginModel getUserInfo() {
		LoginModel lm = null;
		// An empty number yields a toast and a null result, so every caller must test for null.
		if (StringUtil.isEmpty(oldUserPhoneNumberEdit.getText().toString())) {
			Toast.makeText(this, "手机号不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
		} else {
			lm = new LoginModel();
			lm.phoneNum = oldUserPhoneNumberEdit.getText().toString();
			// The password is not checked here; it is whatever the launching intent supplied.
			lm.passWord = userPassWord;
		}
		return lm;
	}

	@Override
	protected void onResume() {
		// The analytics session is opened and closed in onResume and onPause so that time on this
		// page is counted.
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key and the title-bar back area share one path, and both simply
			// finish the page.
			appLeftLayout();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}
}
