/*
 * A login screen that prefills the stored account and either logs in online through LoginControl
 * or, without a network, accepts only the stored credentials and opens the main screen directly.
 * Other code can close this screen by sending what=1000 to the static MyHandler. That handler
 * holds the activity weakly and is replaced each time initData runs. The back key sends the user
 * to the home screen instead of finishing, and Umeng analytics is paused and resumed with the
 * lifecycle.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.LoginControl;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.ui.Reg.RegVerifyPhone;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

@EActivity(R.layout.login_main_new)
public class LoginAppMain extends Activity {

	/**
	 * Static so other classes can reach the current instance; it points to the latest created
	 * screen.
	 */
	public static MyHandler mMyHandler;// 定义Handler
	/**
	 * Holds the untrimmed field text from the last login tap.
	 */
	private static String mAccount;// 当前登录的用户的账号
	private static String mPsw;// 当前登录的用户的密码
	/**
	 * The stored account, or null when none is saved; it is used both for prefilling and for the
	 * offline check.
	 */
	private LoginModel mLoginModel;

	@ViewById EditText accountEdit;
	@ViewById EditText passWordEdit;
	ProgressDialog mProgressDlg;

	@AfterViews
	void initData() {
		mMyHandler = new MyHandler(this);
		mLoginModel = SharedUtils.readAccount();
		if (mLoginModel != null) {
			// Location is attached only when a stored account exists.
			mLoginModel.location = SharedUtils.readLocation();
		}
		if (mLoginModel != null) {
			accountEdit.setText(mLoginModel.phoneNum);
			passWordEdit.setText(mLoginModel.passWord);
		}
	}

	/**
	 * Makes the stored model the current user without any server call; does nothing when no
	 * account is stored.
	 */
	private void loginOffline(){
		if (mLoginModel != null) {
			AppConfig.nowLoginUser = mLoginModel;
			Intent intent = new Intent(this, TravelMainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Click
	void loginButt() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 关闭当前软键盘
		View focus = LoginAppMain.this.getCurrentFocus();
		// Nothing may have focus, and then there is no window token to hide the keyboard from.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		mAccount = accountEdit.getText().toString();
		mPsw = passWordEdit.getText().toString();

		// Both fields must be non-empty before any login attempt.
		if (!(StringUtil.isNotEmpty(mAccount) && StringUtil.isNotEmpty(mPsw))) {
			Toast.makeText(LoginAppMain.this, "用户名或密码不能为空",
					Toast.LENGTH_LONG).show();
		} else {
			mProgressDlg = ProgressDialog.show(this, "", "正在努力加载 ... ", true);
			// This method does not dismiss the dialog on the online path; onDestroy dismisses it
			// if it is still showing.
			mProgressDlg.setCancelable(true);
			if (BaseApplication.isNetConnect()) {
				//在线状态
				LoginControl.getInstance().login(false, LoginAppMain.this, accountEdit.getText().toString().trim(),
						passWordEdit.getText().toString().trim());
			} else {
				// Offline login needs an exact match of both the phone number and the password
				// with the stored account.
				if(mLoginModel!=null&&mLoginModel.phoneNum.equals(mAccount)&&mLoginModel.passWord.equals(mPsw)){
					mProgressDlg.dismiss();
					loginOffline();
				}else{
					mProgressDlg.dismiss();
					Toast.makeText(LoginAppMain.this, "网络不可用，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	
	@Click
	void registerButt() {
		Intent intent = new Intent();
		intent.setClass(LoginAppMain.this, ClassUtils.getAAClass(RegVerifyPhone.class));
		startActivity(intent);
	}

	@Click
	void forgetPassText() {
		Intent intent = new Intent();
		intent.setClass(LoginAppMain.this, ClassUtils.getAAClass(ResetPassword.class));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		
		BaseApplicationList.getInstance().clearRegActivity();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction avoids leaking the dialog's window.
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
		super.onDestroy();
	}

	public static class MyHandler extends Handler {

		/**
		 * A weak reference keeps the static handler from holding the activity alive.
		 */
		WeakReference<LoginAppMain> rActivity;

		MyHandler(LoginAppMain homePage) {
			rActivity = new WeakReference<LoginAppMain>(homePage);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1000 finishes the screen if it still exists; all other codes are ignored.
			case 1000:
				if (rActivity != null) {
					LoginAppMain activity = rActivity.get();
					if (activity != null) {
						activity.finish();
					}
				}
				break;
			default:

				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// 返回桌面而不是关闭登录页
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// NEW_TASK is required to start the home launcher from here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);  
			break;
		}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		// Back is always consumed, so the login screen stays in the task.
		return handled;
	}
}
