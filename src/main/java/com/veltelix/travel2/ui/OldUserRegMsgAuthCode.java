/*
 * Runs the SMS verification step of an old-account registration. initView fills the screen from
 * Intent extras (phone number, password, a prefilled code and the old account), disables the
 * cancel button and starts a 90-second countdown. The resend link requests a new SMS code, and on
 * success the countdown restarts. The confirm button submits the code together with the current
 * user ID, the old account and a flag derived from the package name. On success it fills
 * AppConfig.nowLoginUser from the response and moves to the next screen. The countdown is driven
 * by a Timer whose task decrements nCounter on a background thread and posts to a Handler, which
 * updates the views on the main thread.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseRegister;
import com.veltelix.travel.model.LastPublishWantListModel;
import com.veltelix.travel.model.LastPublishWantModel;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.RegisteDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 老用户注册_短信验证码页面
 * 
 */
@EActivity(R.layout.reg_msg_auth_code)
public class OldUserRegMsgAuthCode extends Activity {

	// 最大短信重发时间
	private final int MAX_MSG_TIME = 90;

	/**
	 * startTimer creates this task lazily, and it is cancelled and set to null when the countdown
	 * ends or the activity is destroyed. Because a TimerTask can be scheduled only once, the null
	 * is what lets startTimer build and schedule a new one.
	 */
	private TimerTask mTimerTask = null;

	/**
	 * This timer is created lazily, and it is cancelled and set to null at the same points as the
	 * task.
	 */
	private Timer mTimer = null;

	/**
	 * Holds the seconds remaining. The timer thread decrements it, the handler reads it on the
	 * main thread, and startTimer resets it to MAX_MSG_TIME each time it schedules.
	 */
	private int nCounter;

	@ViewById
	LinearLayout appLeftLayout;

	@ViewById
	TextView appLeftTxt;

	@ViewById
	TextView appMidTxt;

	@ViewById
	TextView appRightTxt;

	@ViewById
	TextView phoneNumTxt;

	@ViewById
	EditText msgAuthCodeEdit;

	@ViewById
	TextView reGetMsgCodeTxt;

	/**
	 * This layout is visible only while counting, and it alternates with reGetMsgCodeTxt.
	 */
	@ViewById
	View countDownLayout; // 倒计时布局

	@ViewById
	TextView counterTxt; // 倒计时数字

	// **********************变量**********************
	String mPhoneNum;

	String mPsw;

	String mstrMsgCode;

	String oldAccount;

	String oldUserId;
	
	/**
	 * This is the message code the timer task posts on each tick and the handler switches on.
	 */
	private static final int UPDATE_TEXTVIEW = 0;
	//Handler处理器 
	private Handler mHandler = null;

	@AfterViews
	void initView() {

		// Registers this screen as a registration activity, so clearRegActivity after success
		// disposes of it along with the other registration screens.
		BaseApplicationList.getInstance().addRegActivity(this);

		appLeftTxt.setText("取消");
		appMidTxt.setText("验证帐号");
		appRightTxt.setText("确定");

		mPhoneNum = getIntent().getStringExtra("phoneNum");
		mPsw = getIntent().getStringExtra("passWord");
		// The code may arrive prefilled from the previous step, and it is placed in the edit box
		// below.
		mstrMsgCode = getIntent().getStringExtra("msgcode");
		oldAccount  = getIntent().getStringExtra("oldAccount");
		

		phoneNumTxt.setText(mPhoneNum);
		msgAuthCodeEdit.setText(mstrMsgCode);

		// Cancel stays disabled until the handler sees the countdown reach zero.
		appLeftLayout.setEnabled(false);
		
		startTimer();

	}

	@Click
	void reGetMsgCodeTxt() {
		// The resend link is visible only after a countdown has finished and cleared the timer
		// objects, so a successful resend can start a fresh countdown.
		GetMsgCode(mPhoneNum);
		appLeftLayout.setEnabled(false);
	}

	void GetMsgCode(String phoneNum) {
		AccountControl.getSmsCode(phoneNum, new AsyncHttpResponseHandler() {
			// This per-request key lets onFinish hide the same loading overlay that onStart
			// showed.
			final long soleCode = ClassUtils
					.getSoleCode(OldUserRegMsgAuthCode.this);

			public void onStart() {
				LoadingView.showLoading(OldUserRegMsgAuthCode.this, soleCode);
			}

			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.doServerBackNull(OldUserRegMsgAuthCode.this);
			}

			@Override
			public void onSuccess(String content) {
				boolean isNotEmpty = StringUtil.isNotEmpty(content);
				if (isNotEmpty) {
					try {
						ServerBackModel sbm = ParseRegister.parseMsgCode(content);

						if (sbm.isSucceed) {
							Toast.makeText(OldUserRegMsgAuthCode.this,
									"短信验证码已经发送成功", Toast.LENGTH_SHORT).show();
							// The returned key field is placed in the code box, so the user does
							// not need to type it.
							msgAuthCodeEdit.setText(sbm.key);
							startTimer();
						} else {
							
							// Falls back to a generic message when the server gives none.
							if (StringUtil.isEmpty(sbm.message)) {
								sbm.message = "获取短信验证码失败" ;
							}
							
							Toast.makeText(OldUserRegMsgAuthCode.this,
									sbm.message, Toast.LENGTH_SHORT).show();
							LogUtil.Log("getSmsCode" + sbm.message);

						}

					} catch (JSONException e) {
						LogUtil.doJSONException(OldUserRegMsgAuthCode.this, e);
					}
				} else {
					LogUtil.doServerBackNull(OldUserRegMsgAuthCode.this);
				}

			}
		});
	}

	@Click
	void appLeftLayout() {

		// OK in the confirmation dialog closes this screen, and any other dismissal keeps it open.
		RegisteDialog registeDialog = new RegisteDialog(this,
				new RegisteDialog.IRegisterDialog() {

					@Override
					public void onOk() {
						finish();

					}
				});
		registeDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ret = true;
			// Back goes through the same confirmation dialog as the cancel button and is always
			// reported as handled.
			appLeftLayout();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	@Click
	void appRightLayout() {

		
		String msgAuthCode = msgAuthCodeEdit.getText().toString();

		// An empty code stops here with a toast and no request is sent.
		if (StringUtil.isEmpty(msgAuthCode)) {
			Toast.makeText(OldUserRegMsgAuthCode.this, "短信验证码不能为空哦 ^_^", Toast.LENGTH_SHORT)
					.show();
		} else {
		
			// The flag is true only when the running package name equals the fixed old package
			// name, and it also stays true if the package lookup throws.
			boolean bOldVersionFlg = true ;
			try {
				PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
				String pkgName =  info.packageName;
				
				if (pkgName.equals("com.veltelix.travel.ui")) {
					bOldVersionFlg = true ;
				}
				else{
					bOldVersionFlg = false ;
				}
				
				int nVerValue  = info.versionCode; 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			
			// Sends the current user's ID, the old account, the phone number, the entered code,
			// the password and the old-version flag.
			AccountControl.oldRegisterUser(AppConfig.nowLoginUser.userID,
					oldAccount, mPhoneNum, msgAuthCode, mPsw, bOldVersionFlg,
					new AsyncHttpResponseHandler() {
						final long soleCode = ClassUtils
								.getSoleCode(OldUserRegMsgAuthCode.this);

						public void onStart() {
							LoadingView.showLoading(OldUserRegMsgAuthCode.this,
									soleCode);
						}

						public void onFinish() {
							LoadingView.hideLoading(soleCode);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							LogUtil.doServerBackNull(OldUserRegMsgAuthCode.this);
						}

						@Override
						public void onSuccess(String content) {
							boolean isNotEmpty = StringUtil.isNotEmpty(content);
							if (isNotEmpty) {
								try {

									List<LastPublishWantModel> lastWantList = new ArrayList<LastPublishWantModel>();
									// parseRegUser returns the response fields as a map and, as a
									// side effect, fills lastWantList with earlier published
									// wants. A null map leaves the screen unchanged.
									Map<String, String> reMap = ParseRegister
											.parseRegUser(content, lastWantList);
									if (reMap != null) {

										String strResult = reMap
												.get("ResultCode");
										String strError = reMap
												.get("ErrorMsg");
										// Success requires a ResultCode of exactly "0". A missing
										// or different value shows ErrorMsg, or "验证失败" when
										// ErrorMsg is empty.
										boolean bSucceed = (StringUtil
												.isNotEmpty(strResult) && (strResult
												.equals("0")));

										if (bSucceed) {
										
											if (AppConfig.nowLoginUser == null) {
												AppConfig.nowLoginUser = new LoginModel();
											}

											AppConfig.nowLoginUser.phoneNum = mPhoneNum;
											AppConfig.nowLoginUser.passWord = mPsw;
											// "Id" and later "State" must be numeric strings. A
											// missing or non-numeric value makes parseInt throw
											// NumberFormatException, which the JSONException
											// handler below does not catch.
											AppConfig.nowLoginUser.userID = Integer
													.parseInt(reMap
															.get("Id"));
											AppConfig.nowLoginUser.nickName = reMap
													.get("Nickname");
											AppConfig.nowLoginUser.iconURL = reMap
													.get("Head");
											AppConfig.nowLoginUser.userState = Integer
													.parseInt(reMap
															.get("State"));
											AppConfig.nowLoginUser.sessionKey = reMap
													.get("Sessionkey");
											AppConfig.nowLoginUser.displayMsg = reMap
													.get("DisplayMsg");
											AppConfig.nowLoginUser.sex = reMap
													.get("SEX");
											
											// When the server returned earlier wants, they are
											// wrapped and passed to the image-show screen under
											// "ParaLastWantList2". Otherwise registration goes
											// straight to RegFinish.
											if (lastWantList.size() > 0) {
												// 注册成功跳转
												LastPublishWantListModel lpwlist = new LastPublishWantListModel();
												lpwlist.lastWantListModel = lastWantList;
												Intent intent = new Intent(
														OldUserRegMsgAuthCode.this,
														ClassUtils.getAAClass(OldUserRegisteShowImg.class));
												Bundle bundle = new Bundle();
												bundle.putSerializable(
														"ParaLastWantList2",
														lpwlist);
												intent.putExtras(bundle);
												OldUserRegMsgAuthCode.this
														.startActivity(intent);
											} else {
												// 注册成功跳转
												Intent intent = new Intent(
														OldUserRegMsgAuthCode.this,
														ClassUtils.getAAClass(RegFinish.class));
												OldUserRegMsgAuthCode.this
														.startActivity(intent);

											}
											
											// 销毁所有注册相关的Activity
											BaseApplicationList.getInstance().clearRegActivity();

										} else {

											if (StringUtil.isEmpty(strError)) {
												strError = "验证失败";
											}
											Toast.makeText(
													OldUserRegMsgAuthCode.this,
													strError, Toast.LENGTH_SHORT)
													.show();

										}

									}

								} catch (JSONException e) {
									LogUtil.doJSONException(
											OldUserRegMsgAuthCode.this, e);
								}

							} else {
								LogUtil.doServerBackNull(OldUserRegMsgAuthCode.this);
							}

						}
					});
			
		}
	}
	
	
	
	
	/**
	 * Builds the handler, task and timer only where the field is still null. It then resets
	 * nCounter to 90, swaps the resend link for the countdown, and schedules the task every second
	 * after a one-second delay. The task must have been cancelled and set to null beforehand,
	 * because scheduling an already scheduled TimerTask throws IllegalStateException.
	 */
	private void startTimer() {
		
		 if (this.mHandler == null) {
			 
			 //实例化定时器处理器
			 this.mHandler = new Handler(){
		            public void handleMessage(Message msg) {
		                switch (msg.what) {
		                  case UPDATE_TEXTVIEW:
		                	  Log.v("TIMER", "handleMessage");
		                	  // The first tick at one second shows 89. After 90 ticks the counter
		                	  // is 0, and this branch cancels and clears the timer objects,
		                	  // restores the resend link and re-enables cancel without ever
		                	  // displaying 0.
		                	  if (OldUserRegMsgAuthCode.this.nCounter <= 0) {
		          				Log.v("TIMER", "取消定时器");
		        				if (OldUserRegMsgAuthCode.this.mTimer != null) {
		        					OldUserRegMsgAuthCode.this.mTimer.cancel();
		        					OldUserRegMsgAuthCode.this.mTimer = null;
		        				}
		        				if (OldUserRegMsgAuthCode.this.mTimerTask != null) {
		        					OldUserRegMsgAuthCode.this.mTimerTask.cancel();
		        					OldUserRegMsgAuthCode.this.mTimerTask = null;
		        				}
		        				// 显示获取验证码按钮和 隐藏倒计时布局
		        				OldUserRegMsgAuthCode.this.reGetMsgCodeTxt.setVisibility(View.VISIBLE);
		        				OldUserRegMsgAuthCode.this.countDownLayout.setVisibility(View.GONE);
		        				
		        				OldUserRegMsgAuthCode.this.appLeftLayout.setEnabled(true);
		        				
		        			} else {
		        				//更新计时器上的文字显示
		        				OldUserRegMsgAuthCode.this.counterTxt.setText(Integer
		        						.toString(OldUserRegMsgAuthCode.this.nCounter));
		        			}
		                	  
		                }
		                // The message is passed on after handling, so default Handler processing
		                // still runs.
		                super.handleMessage(msg);
		            }
		        };
		 }
		       
		        if (this.mTimerTask == null) {
		        //实例化一个定时器任务
		        this.mTimerTask =  new TimerTask() {
					@Override
					public void run() {
						//减1
						OldUserRegMsgAuthCode.this.nCounter --;
						
						Log.v("TIMER", "run" + OldUserRegMsgAuthCode.this.nCounter);
						//通过Handler发送消息，否则Android会报错
				        if(OldUserRegMsgAuthCode.this.mHandler != null) {
				            Message message = Message.obtain(OldUserRegMsgAuthCode.this.mHandler, UPDATE_TEXTVIEW);
				            OldUserRegMsgAuthCode.this.mHandler.sendMessage(message);
				        }
						
					}
				};
		        }
		        
		        
		        
		      	if (this.mTimer == null) {
		      		//实例化定时器
		      		this.mTimer = new Timer();
		      		
				}
		      	
		      	if (this.mTimer != null && this.mTimerTask != null) {
		      		//启动定时器：参数一：任务     参数二：延时相应的时间才执行任务      参数三：多长时间执行一次
		      		nCounter = MAX_MSG_TIME;
		      		
		      		// Hiding the resend link while counting means it can only be pressed once the
		      		// timer objects have been cleared.
		      		reGetMsgCodeTxt.setVisibility(View.GONE);
		      		countDownLayout.setVisibility(View.VISIBLE);
		      		
		      		this.mTimer.schedule(this.mTimerTask, 1000, 1000);
		      		Log.v("TIMER", "启动定时器");
		      	}
	}
	
	/**
	 * Cancelling both objects stops further ticks, so the timer thread does not keep posting
	 * updates to a destroyed screen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		Log.v("TIMER", "销毁定时器");
		//将定时器相应的对象置空
		if (this.mTimer != null) {
			this.mTimer.cancel();
			this.mTimer = null;
		}
		if (this.mTimerTask != null) {
			this.mTimerTask.cancel();
			this.mTimerTask = null;
		}
	}

}
