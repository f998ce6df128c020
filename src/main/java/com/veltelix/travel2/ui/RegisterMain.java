/*
 * Collects a phone number and password, checks them locally, asks the server to send an SMS code
 * to that number, and on a successful reply opens RegMsgAuthCode with the number, the password and
 * the key from the reply. A tap on the next button runs getUserInfo, and if it returns a model,
 * GetMsgCode sends the request. The success handler calls getUserInfo again, so the values passed
 * on are the ones in the fields when the reply arrives. A loading view covers each request, and
 * both the header back control and the back key close the screen.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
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

/**
 * @Note  注册第一步:  输入手机号和密码 点击下一步获取短息验证码
 * */

@EActivity(R.layout.reg_main_layout)
public class RegisterMain extends Activity {
	
	@ViewById
	ImageView appLeftImg;
	
	@ViewById
	TextView appMidTxt;
	
	@ViewById
	EditText  phoneNumberEdit;
	@ViewById
	EditText  passWordEdit;
	
	@AfterViews
	void initView(){
		// Registers through addRegActivity, not the addActivity call that the other screens here
		// use.
		BaseApplicationList.getInstance().addRegActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);	
		appMidTxt.setText("注册");
		phoneNumberEdit.setFocusable(true);
		phoneNumberEdit.setFocusableInTouchMode(true);
		// Focus goes to the phone field so typing starts there when the screen opens.
		phoneNumberEdit.requestFocus();
		phoneNumberEdit.requestFocusFromTouch();
	}
	
	/**
	 * @Note 查看使用条款和隐私政策
	 * */
	@Click
	void licenceTxt(){
		Intent intent = new Intent();
		intent.setClass(this, ClassUtils.getAAClass(WebActivity.class));
		startActivity(intent);
	}
	
	/**
	 * @Note 点击下一步 获取短信验证码
	 * */
	@Click
	void registerNextBtn(){
		LoginModel lm = getUserInfo();
		if(lm!=null){
		   GetMsgCode(lm.phoneNum+"");
		}
	}
	
	void GetMsgCode(String phoneNum){
		AccountControl.getSmsCode(phoneNum, new AsyncHttpResponseHandler(){
			 // Computed once when the handler is built; the same value goes to showLoading and
			 // hideLoading, so the finish call closes the view that this request opened.
			 final long soleCode = ClassUtils.getSoleCode(RegisterMain.this);
			 @Override
			 public void onStart() {
				LoadingView.showLoading(RegisterMain.this, soleCode);
			 }
			 @Override
			 public void onFinish() {
				 LoadingView.hideLoading(soleCode);
			 }
			 @Override
			 public void onFailure(Throwable error, String content) {
				// A network failure is reported the same way as an empty reply body.
				LogUtil.doServerBackNull(RegisterMain.this);
			 }
			 @Override
			 public void onSuccess(String content) {
				if(StringUtil.isNotEmpty(content)){
				   try {
					ServerBackModel sbm = ParseRegister.parseMsgCode(content);
					if(sbm.isSucceed){	
						// The fields are checked again here; if they were cleared during the
						// request, getUserInfo shows its toast and no screen opens.
						LoginModel lm = getUserInfo();
						if(lm == null){
							return;
						}
						Intent intent = new Intent();
						intent.setClass(RegisterMain.this, ClassUtils.getAAClass(RegMsgAuthCode.class));
						intent.putExtra("phoneNum", lm.phoneNum + "");
						intent.putExtra("passWord", lm.passWord);
						// The key field of the parsed reply is passed on under the extra name
						// msgcode.
						intent.putExtra("msgcode",  sbm.key);
						startActivity(intent);
					}else{
						Toast.makeText(RegisterMain.this, sbm.message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					LogUtil.doJSONException(RegisterMain.this, e);
				}
			    }else{
			    	LogUtil.doServerBackNull(RegisterMain.this);
			    }
			 }
		});
	}
	
	/**
	 * Checks run in order and stop at the first failure, which shows a toast and returns null:
	 * empty phone, empty password, password under six characters. Example: with the phone filled
	 * and the password "12345", the third toast shows and null is returned; "123456" yields a
	 * model holding both raw, untrimmed strings.
	 */
	private LoginModel getUserInfo(){
		LoginModel lm = null;
		if(StringUtil.isEmpty(phoneNumberEdit.getText().toString())){
			Toast.makeText(this, "手机号不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
		}else if(StringUtil.isEmpty(passWordEdit.getText().toString())){
			Toast.makeText(this, "密码不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
		}else if(passWordEdit.getText().toString().length() < 6 ){
			Toast.makeText(this, "为了您的账号安全，请输入六位以上密码  ^_^", Toast.LENGTH_SHORT).show();
		}else{
			lm = new LoginModel();
			lm.phoneNum = phoneNumberEdit.getText().toString();
			lm.passWord = passWordEdit.getText().toString();
		}
		return lm;
    }
	
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	/**
	 * @Note  返回 退出本Activity页面
	 * */
	@Click
	void appLeftLayout(){
		finish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through appLeftLayout and returns true, so the key counts as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			appLeftLayout();
			return true;
		}else
			return super.onKeyDown(keyCode, event);
	}

}
