package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltelix.travel.controller.LoginControl;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;

import org.json.JSONException;

/**
 * 启动页：自动登录，或进入登录页
 */
@EActivity(R.layout.start_anim_main)
public class StartAnimMain extends Activity {

	private static final String LOGIN_LOGIN_NAME = "LOGIN_LOGIN_NAME";
	private static final String LOGIN_PASS_WORD = "LOGIN_PASS_WORD";

	@AfterViews
	void initData() {
		// 启动时拉取搭伴标签，完善资料(RegFinish)选标签时要用
		getWantLabels(this);
		// 重置密码后带帐号和新密码过来，否则用保存的自动登录帐号
		String loginName = getIntent().getStringExtra(LOGIN_LOGIN_NAME);
		String passWord = getIntent().getStringExtra(LOGIN_PASS_WORD);
		if (StringUtil.isEmpty(loginName)) {
			LoginModel account = SharedUtils.readAccount();
			if (account != null && account.autoLogin) {
				loginName = account.phoneNum;
				passWord = account.passWord;
			}
		}

		if (StringUtil.isNotEmpty(loginName)) {
			// LoginControl opens the next screen and finishes this one
			LoginControl.getInstance().login(false, this, loginName, passWord);
		} else {
			startActivity(new Intent(this, ClassUtils.getAAClass(LoginAppMain.class)));
			finish();
		}
	}

	/**
	 * 从服务器拉取搭伴标签并保存到本地
	 */
	public static void getWantLabels(final Context context) {
		WantControl.getWantLables(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						WantLabelDBUtils.getInstance().saveWantLabel(ParseWant.parseWantLabels(content));
					} catch (JSONException e) {
						LogUtil.doJSONException(context, e);
					}
				}
			}
		});
	}
}
