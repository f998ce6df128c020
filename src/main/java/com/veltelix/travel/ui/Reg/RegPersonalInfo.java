/*
 * Second registration step: rejects a blank nickname or password, then sends them, the sex, the
 * phone number and SMS code from RegVerifyPhone, and the last saved location to the registration
 * service. On success it creates the chat account on a background thread, waits for that, then
 * logs in on the UI thread. Back, by key or by the title button, reopens the login screen instead
 * of returning to the previous step.
 */
package com.veltelix.travel.ui.Reg;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.controller.LoginControl;
import com.veltelix.travel.json.ParseRegister;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.xmpp.thread.RegThread;
import com.veltelix.travel2.ui.LoginAppMain;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Map;

import org.json.JSONException;

/**
 * 注册页面，第二个页面，填写昵称、密码、性别
 */
@EActivity(R.layout.reg_personal_info)
public class RegPersonalInfo extends Activity {

	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;

	@ViewById
	EditText nickNameEdit;// 昵称
	@ViewById
	EditText passWordEdit;// 密码
	@ViewById
	RadioButton maleRadio;// 男，否则为女

	private String mPhoneNum;
	private String mSmsCode;

	@AfterViews
	void initView() {
		BaseApplicationList.getInstance().addRegActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("完善资料");
		// Both extras come from the previous step. They go into the registration request, and the
		// phone number is reused as the login name.
		mPhoneNum = getIntent().getStringExtra(RegVerifyPhone.PARA_PHONE_NUM);
		mSmsCode = getIntent().getStringExtra(RegVerifyPhone.PARA_SMS_CODE);
	}

	@Click
	void registerBtn() {
		// Both fields are trimmed, so input of only spaces counts as empty, and a password's outer
		// spaces are dropped before it is sent or hashed.
		final String nickName = nickNameEdit.getText().toString().trim();
		final String passWord = passWordEdit.getText().toString().trim();
		if (StringUtil.isEmpty(nickName)) {
			Toast.makeText(this, "昵称不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			nickNameEdit.requestFocus();
			return;
		}
		if (StringUtil.isEmpty(passWord)) {
			Toast.makeText(this, "密码不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			passWordEdit.requestFocus();
			return;
		}
		// 1 男，2 女；不选其他性别
		int sex = maleRadio.isChecked() ? 1 : 2;
		// The last stored location goes with the registration request as longitude, latitude and
		// province-city name.
		LocationModel lm = SharedUtils.readLocation();

		AccountControl.registerUserEx(mPhoneNum, mSmsCode, passWord, BaseApplication.isOldVersion(),
				nickName, sex, 0, lm.locLongitude, lm.locLatitude, lm.getProvinceCityName(),
				new AsyncHttpResponseHandler() {
					// One code per activity instance pairs showLoading with hideLoading, so the
					// dialog this request shows is the one it hides.
					final long soleCode = ClassUtils.getSoleCode(RegPersonalInfo.this);

					@Override
					public void onStart() {
						LoadingView.showLoading(RegPersonalInfo.this, soleCode);
					}

					@Override
					public void onFinish() {
						LoadingView.hideLoading(soleCode);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LogUtil.doServerBackNull(RegPersonalInfo.this);
					}

					@Override
					public void onSuccess(String content) {
						if (StringUtil.isEmpty(content)) {
							LogUtil.doServerBackNull(RegPersonalInfo.this);
							return;
						}
						try {
							Map<String, String> reMap = ParseRegister.parseRegUser(content, null);
							// ResultCode "0" means success and carries the new user's Id. Any
							// other code shows ErrorMsg, or a generic message when that is blank.
							if ("0".equals(reMap.get("ResultCode"))) {
								regXmppAndLogin(reMap.get("Id"), passWord, nickName);
							} else {
								String strError = reMap.get("ErrorMsg");
								if (StringUtil.isEmpty(strError)) {
									strError = "注册失败";
								}
								Toast.makeText(RegPersonalInfo.this, strError, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							LogUtil.doJSONException(RegPersonalInfo.this, e);
						}
					}
				});
	}

	/**
	 * 注册成功：先建XMPP帐号（用户ID，密码MD5，与LoginThread登录时一致），再登录
	 */
	@Background
	void regXmppAndLogin(String userID, String passWord, String nickName) {
		RegThread regThread = new RegThread(userID, AccountControl.MD5(passWord), nickName);
		regThread.start();
		try {
			// join blocks this background thread until the account is created, so login never
			// starts before the account exists; if the wait is interrupted, login still goes
			// ahead.
			regThread.join();
		} catch (InterruptedException e) {
			LogUtil.doException(e);
		}
		login(passWord);
	}

	@UiThread
	void login(String passWord) {
		// LoginControl opens the next screen and finishes this one
		LoginControl.getInstance().login(false, this, mPhoneNum, passWord);
	}

	@Click
	void appLeftLayout() {
		// 登录页已关闭，返回时重新打开
		startActivity(new Intent(this, ClassUtils.getAAClass(LoginAppMain.class)));
		// Finishing keeps this screen out of the back stack once the login screen is open.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title bar's back button and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			appLeftLayout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
