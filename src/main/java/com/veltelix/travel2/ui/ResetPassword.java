/*
 * Sends a password reset request for the entered phone number. When the server reports success, it
 * opens StartAnimMain with that number and the reply's key as login extras, then closes itself.
 * sendPasswordBtn does the local check and hands the number to AccountControl.resetPassword
 * together with the single handler held in responseHandler.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONException;

/**
 * @Note 重置密码
 * */
@EActivity(R.layout.reset_password_layout)
public class ResetPassword extends Activity{
	
	@ViewById
	ImageView appLeftImg;
	
	@ViewById
	TextView appMidTxt;
	
	@ViewById
	EditText phoneNumEdit;
    
	@AfterViews
	void initData(){
		BaseApplicationList.getInstance().addActivity(ResetPassword.this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("取回密码");
	}
	
	@Click
	void appLeftLayout(){
		finish();
	}
	
	/**
	 * @NOTE 发送重置密码请求
	 * */
	@Click
	void sendPasswordBtn(){
		String phoneNum = phoneNumEdit.getText().toString();
		// Any non-empty string that StringUtil.isNumeric accepts passes; there is no length check,
		// so "123" is sent.
		if(StringUtil.isNotEmpty(phoneNum) && StringUtil.isNumeric(phoneNum))
			AccountControl.resetPassword(phoneNum, responseHandler);
		else
			Toast.makeText(ResetPassword.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		
	} 
	
	/**
	 * @NOTE  重置密码消息回调
	 * */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

		// As a field initializer this runs once per activity instance, so every send reuses the
		// same code for its loading view.
		final long soleCode = ClassUtils.getSoleCode(ResetPassword.this);
		@Override
		public void onStart() {
			LoadingView.showLoading(ResetPassword.this, soleCode);
		}

		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		}

		@Override
		public void onFailure(Throwable error, String content) {
		  LogUtil.doServerBackNull(ResetPassword.this);
		}

		@Override
		public void onSuccess(String content) {
			if(StringUtil.isNotEmpty(content)){
				try {
				   ServerBackModel sbm = ParseCommon.parseSBMEx(content);
				   if(sbm.isSucceed){
					   Intent i = new Intent(ResetPassword.this, ClassUtils.getAAClass(StartAnimMain.class));
					   // The number is read again from the field at reply time, not taken from the
					   // request.
					   i.putExtra("LOGIN_LOGIN_NAME", phoneNumEdit.getText().toString());
					   // The reply's key is passed as the login password extra.
					   i.putExtra("LOGIN_PASS_WORD", sbm.key);
					   startActivity(i);
					   // Closing here keeps the reset screen off the back stack behind
					   // StartAnimMain.
					   finish();
				   }else{
					  // Uses a fixed message when the server sent none.
					  if(StringUtil.isEmpty(sbm.message)) sbm.message = "重置密码错误";
					  Toast.makeText(ResetPassword.this, sbm.message, Toast.LENGTH_SHORT).show(); 
				   }
				} catch (JSONException e) {
					LogUtil.doJSONException(ResetPassword.this, e);
				}
		    }else{
		         LogUtil.doServerBackNull(ResetPassword.this);
		    }
		}
	};
	
	
}
