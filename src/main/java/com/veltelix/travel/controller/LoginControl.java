/*
 * Logs a user in against the server, fills AppConfig.nowLoginUser from the reply and opens the
 * next screen. login records the relogin flag and context, makes sure the push service runs, and
 * calls loginServer. The response handler routes by backCode, userState and his to the last-wants
 * screen, the old-user registration screen or the main screen, and on error back to the login
 * screen. A failed request falls back to the account cached by SharedUtils. The context must be an
 * Activity, since it is cast in order to finish it.
 */
package com.veltelix.travel.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.json.ParseLogin;
import com.veltelix.travel.model.LastPublishWantListModel;
import com.veltelix.travel.model.LastPublishWantModel;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.ui.Reg.RegShowLastWants;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.PushUtils;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.xmpp.thread.LoginThread;
import com.veltelix.travel2.ui.LoginAppMain;
import com.veltelix.travel2.ui.OldUserRegisterMain;
import com.veltelix.travel2.ui.TravelMainActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginControl {
	private Context mContext;
	/**
	 * When true, empty or rejected logins stay on the current screen, the last-wants screen is
	 * skipped and no XMPP login is made.
	 */
	private boolean mIsRelogin;
	private boolean mHasDevInfo;

	/**
	 * Created on first getInstance; the constructor starts the push service if PushUtils reports
	 * no binding.
	 */
	private static LoginControl mLoginCtl;
	public static LoginControl getInstance() {
		if(mLoginCtl == null) {
			mLoginCtl = new LoginControl();
		}
		return mLoginCtl;
	}
	private LoginControl() {
		if (!PushUtils.hasBind(BaseApplication.getContext())) {
			PushUtils.StartPushService();
		}
	}
	
	public void login(boolean isReLogin,Context context,String loginName, String passWord) {
		mIsRelogin = isReLogin;
		mContext = context;
		// If PushUtils has no stored device info, the push service is started before the request
		// is sent.
		mHasDevInfo = PushUtils.readDevInfo(BaseApplication.getContext());
		if(!mHasDevInfo) {
			PushUtils.StartPushService();
		}
		loginServer(loginName,passWord);  
	}

	void loginServer(final String loginName, final String passWord) {
		// An empty name or password ends the attempt without a request; only a first login is sent
		// back to the login screen.
		if (!(StringUtil.isNotEmpty(loginName) && StringUtil
				.isNotEmpty(passWord))) {
			// 帐号或密码为空
			if(!mIsRelogin) {
				Intent intent = new Intent();
				intent.setClass(mContext,
						ClassUtils.getAAClass(LoginAppMain.class));
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}
			return;
		}
		RequestParams reParams = new RequestParams();
		reParams.put("mobile", loginName);
		reParams.put("password",AccountControl.MD5(passWord)); //网络在传输登录密码时，使用MD5加密处理
		reParams.put("ukey", AccountControl.getUniqueID(loginName));
		reParams.put("type", "2");
		reParams.put("token",AppConfig.deviceUserID);// 获取百度云推送的token
		reParams.put("agentid", "1");
		reParams.put("loginType","2");
		
		// 标识老版本
		if (BaseApplication.isOldVersion()) {
			reParams.put("clientVersion", "v2");
		} else {
			reParams.put("clientVersion", "v1");
		}
		reParams.put("appversion",
				"" + BaseApplication.getVersionCode());
		BaseHttp.client().post("http://api.travel.example:12306/app/user/Login", reParams,new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							Log.e("DBW", "loginServer::onFailure,网络出错");
							// On a network error the cached account acts as an offline login; with
							// no cached account nothing happens and the current screen stays.
							AppConfig.nowLoginUser = SharedUtils.readAccount();
							if (AppConfig.nowLoginUser != null) {
								AppConfig.nowLoginUser.location = SharedUtils.readLocation();
								Intent intent = new Intent(mContext, TravelMainActivity.class);
								mContext.startActivity(intent);
								((Activity)mContext).finish();
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
						@Override
						public void onSuccess(String content) {
							List<LastPublishWantModel> lastWantList = new ArrayList<LastPublishWantModel>();
							// parseLoginModelEx fills lastWantList while parsing; a null result
							// falls through to the error branch below.
							AppConfig.nowLoginUser = ParseLogin.parseLoginModelEx(
									content, lastWantList);
							if (AppConfig.nowLoginUser != null) {
								AppConfig.nowLoginUser.lastSysWant = lastWantList;
							}
							// backCode 0 marks success; the plain password is kept on the user so
							// loginXMPPServer can hash it later.
							if (AppConfig.nowLoginUser != null	&& AppConfig.nowLoginUser.backCode == 0) {
								AppConfig.nowLoginUser.passWord = passWord;
								AppConfig.nowLoginUser.location = SharedUtils.readLocation();
								// A first login with userState 2 goes to RegShowLastWants, and his
								// decides whether the list travels as ParaLastWantList2 or
								// ParaLastWantList.
								if (!mIsRelogin
										&& AppConfig.nowLoginUser.userState == 2) {
									LogUtil.Log("lastWantList.size()="
											+ lastWantList.size());
									LastPublishWantListModel lpwlist = new LastPublishWantListModel();
									lpwlist.lastWantListModel = lastWantList;
									Intent intent = new Intent(
											mContext,
											ClassUtils
													.getAAClass(RegShowLastWants.class));
									intent.putExtra("ParaShowSipBtn", true);
									Bundle bundle = new Bundle();
									if (AppConfig.nowLoginUser.his == 1) {
										bundle.putSerializable(
												"ParaLastWantList2", lpwlist);
									} else {
										bundle.putSerializable(
												"ParaLastWantList", lpwlist);
									}
									intent.putExtras(bundle);

									mContext.startActivity(intent);
									((Activity)mContext).finish();
								} else if (AppConfig.nowLoginUser.his == 1) {
									Intent intent = new Intent();
									intent.putExtra("userPassWord", passWord);
									intent.putExtra("oldAccount", loginName);
									intent.setClass(
											mContext,
											ClassUtils
													.getAAClass(OldUserRegisterMain.class));
									mContext.startActivity(intent);
									((Activity)mContext).finish();
									return;
								} else {
									AppConfig.nowLoginUser.location = SharedUtils.readLocation();
									// On the normal path the profile is fetched and
									// TravelMainActivity opened, with the XMPP login done on a
									// first login only.
									AccountControl.getMyInfo();
									if (!mIsRelogin) {
										loginXMPPServer();// 登陆XMPP服务器
									}
									Intent intent = new Intent();
									intent.setClass(mContext,
											TravelMainActivity.class);
									mContext.startActivity(intent);
									((Activity)mContext).finish();
								}

							} else {
								// The server's backInfo replaces the default message whenever a
								// user object was parsed.
								String err = "帐号或者密码错误";
								if (AppConfig.nowLoginUser != null)
									err = AppConfig.nowLoginUser.backInfo;
								Toast.makeText(mContext, err, Toast.LENGTH_SHORT)
										.show();
								if (!mIsRelogin) {
									Intent intent = new Intent();
									intent.setClass(
											mContext,
											ClassUtils
													.getAAClass(LoginAppMain.class));
									mContext.startActivity(intent);
									((Activity)mContext).finish();
								}
							}
						}
					});
	}

	/**
	 * 自动登录xmpp服务器
	 */
	public void loginXMPPServer() {
		// Runs only when a user is logged in with a positive userID; LoginThread gets that ID as a
		// string and AccountControl.MD5 of the stored password.
		if (AppConfig.nowLoginUser != null && AppConfig.nowLoginUser.userID > 0) {
			new LoginThread(AppConfig.nowLoginUser.userID + "",
					AccountControl.MD5(AppConfig.nowLoginUser.passWord)).start();
		}
	}

}
