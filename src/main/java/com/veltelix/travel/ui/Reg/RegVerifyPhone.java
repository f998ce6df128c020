/*
 * Runs the first registration step: the user enters a phone number, asks the server to send an SMS
 * code, and then has the code checked. On a successful check, the trimmed phone and code are
 * passed to `RegPersonalInfo` and this screen closes. Button states follow the input lengths and
 * any request in flight; the two text watchers and the request callbacks each enable or disable
 * them. A successful code request starts a 90-second countdown. During it, a `TimerTask` on the
 * timer thread decrements `nCounter` and a main-side `Handler` updates the views. `onDestroy`
 * cancels that timer.
 */
package com.veltelix.travel.ui.Reg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseRegister;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.LoginAppMain;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.WebActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.TextChange;
import com.googlecode.androidannotations.annotations.ViewById;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 注册页面，第一个页面，验证帐号
 * 
 * */
@EActivity(R.layout.reg_verify_phone)
public class RegVerifyPhone extends Activity {

	@ViewById
	ImageView appLeftImg;
	@ViewById
	LinearLayout appLeftLayout;
	@ViewById
	TextView appMidTxt;

	@ViewById
	EditText phoneNumberEdit;// 电话号码
	@ViewById
	EditText codeEdit;// 验证码

	@ViewById
	TextView reGetMsgCodeTxt;// 重新获取
	@ViewById
	View countDownLayout;// 倒计时的布局
	@ViewById
	TextView counterTxt;// 倒计时

	@ViewById
	Button registerNextBtn;// 下一步

	/**
	 * Extra keys under which the trimmed phone number and SMS code are handed to the next
	 * registration screen.
	 */
	public static final String PARA_PHONE_NUM = "paraPhoneNum";
	public static final String PARA_SMS_CODE = "paraSmsCode";

	@AfterViews
	void initView() {
		BaseApplicationList.getInstance().addRegActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("验证帐号");
		phoneNumberEdit.setFocusable(true);
		phoneNumberEdit.setFocusableInTouchMode(true);
		phoneNumberEdit.requestFocus();
		phoneNumberEdit.requestFocusFromTouch();
		appLeftLayout.setEnabled(true);

		// The resend link starts gray and disabled; the phone watcher enables it once the trimmed
		// number has at least four characters.
		reGetMsgCodeTxt.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		reGetMsgCodeTxt.setEnabled(false);

		registerNextBtn.setBackgroundResource(R.drawable.common_btn_round_gray_shape);
		registerNextBtn.setEnabled(false);

	}

	/**
	 * 重新获取短信验证码
	 * */
	@Click
	void reGetMsgCodeTxt() {
		String phoneNum = phoneNumberEdit.getText().toString().trim();
		if (StringUtil.isNotEmpty(phoneNum)) {
			GetMsgCode(phoneNum);
			// Hides the soft keyboard after the request is sent.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			Toast.makeText(this, "手机号不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			phoneNumberEdit.requestFocus();

		}
	}

	/**
	 * 电话号码改变时
	 * */
	@TextChange
	void phoneNumberEdit() {
		String phoneNum = phoneNumberEdit.getText().toString().trim();
		// For example, "123" keeps the link gray and disabled, while "1234" turns it teal and
		// enables it.
		if (phoneNum.length() >= 4) {
			reGetMsgCodeTxt.setTextColor(Color.rgb(0x02, 0xbb, 0xbe));
			reGetMsgCodeTxt.setEnabled(true);
		} else {
			reGetMsgCodeTxt.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			reGetMsgCodeTxt.setEnabled(false);
		}
	}

	/**
	 * 验证码改变时
	 * */
	@TextChange
	void codeEdit() {
		String code = codeEdit.getText().toString();
		// Not trimmed, so six characters including spaces also enable the button; for example,
		// "12345" leaves it gray and disabled.
		if (code.length() >= 6) {
			registerNextBtn.setEnabled(true);
			registerNextBtn.setBackgroundResource(R.drawable.common_btn_round_shape);
		} else {
			registerNextBtn.setEnabled(false);
			registerNextBtn.setBackgroundResource(R.drawable.common_btn_round_gray_shape);
		}
	}

	/**
	 * 获取验证码
	 * */
	void GetMsgCode(String phoneNum) {
		// Disabled while the request is in flight so repeated taps do not send several requests;
		// `onFinish` enables it again whatever the outcome.
		reGetMsgCodeTxt.setEnabled(false);
		AccountControl.getSmsCode(phoneNum, new AsyncHttpResponseHandler() {
			// The same id is used for both showing and hiding the loading view, so each call hides
			// only the indicator it opened.
			final long soleCode = ClassUtils.getSoleCode(RegVerifyPhone.this);

			@Override
			public void onStart() {
				LoadingView.showLoading(RegVerifyPhone.this, soleCode);
			}

			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
				reGetMsgCodeTxt.setEnabled(true);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.doServerBackNull(RegVerifyPhone.this);
			}

			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						ServerBackModel sbm = ParseRegister.parseMsgCode(content);

						if (sbm.isSucceed) {
							// The back area stays disabled during the countdown; the handler
							// enables it again when the counter reaches zero.
							appLeftLayout.setEnabled(false);
							// Fills the code field with the `key` from the response. This fires
							// the `codeEdit` watcher, so a key of six or more characters enables
							// the next button at once.
							codeEdit.setText(sbm.key);
							startTimer();
							Toast.makeText(RegVerifyPhone.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RegVerifyPhone.this, sbm.message, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						LogUtil.doJSONException(RegVerifyPhone.this, e);
					}
				} else {
					LogUtil.doServerBackNull(RegVerifyPhone.this);
				}

			}

		});

	}

	/**
	 * `nCounter` is decremented on the `Timer` thread and read by the handler; the countdown
	 * length is `MAX_MSG_TIME` seconds.
	 */
	private final int MAX_MSG_TIME = 90;
	private static final int UPDATE_TEXTVIEW = 0;
	private TimerTask mTimerTask = null;
	private Timer mTimer = null;
	private Handler mHandler = null;
	private int nCounter;

	/**
	 * 启动定时器及其回调
	 */
	private void startTimer() {
		if (mHandler == null) {
			// A no-argument `Handler` is bound to the looper of the thread calling `startTimer`.
			// Views are only touched there, never from the timer thread.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == UPDATE_TEXTVIEW) {
						Log.v("TIMER", "handleMessage");
						// Both the `Timer` and the task are nulled as well as cancelled. A
						// cancelled `Timer` or `TimerTask` cannot be scheduled again, so the next
						// `startTimer` call builds fresh ones.
						if (nCounter <= 0) {
							Log.v("TIMER", "取消定时器");
							if (mTimer != null) {
								mTimer.cancel();
								mTimer = null;
							}
							if (mTimerTask != null) {
								mTimerTask.cancel();
								mTimerTask = null;
							}
							reGetMsgCodeTxt.setVisibility(View.VISIBLE);
							reGetMsgCodeTxt.setText("重新获取验证码");
							countDownLayout.setVisibility(View.GONE);
							appLeftLayout.setEnabled(true);
						} else {
							counterTxt.setText(Integer.toString(nCounter));
						}
					}
					super.handleMessage(msg);
				}
			};
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Each tick subtracts one second and posts `UPDATE_TEXTVIEW`; view changes
					// happen in the handler.
					nCounter--;
					Log.v("TIMER", "run" + nCounter);

					if (mHandler != null) {
						Message message = Message.obtain(mHandler, UPDATE_TEXTVIEW);
						mHandler.sendMessage(message);
					}
				}
			};
		}
		if (mTimer == null)
			mTimer = new Timer();

		if (mTimer != null && mTimerTask != null) {
			// The counter is reset before scheduling. The first tick comes after one second and
			// turns 90 into 89, so the display runs from 89 down to 1; on the ninetieth tick the
			// counter hits zero and the resend link returns.
			nCounter = MAX_MSG_TIME;
			reGetMsgCodeTxt.setVisibility(View.GONE);
			countDownLayout.setVisibility(View.VISIBLE);
			mTimer.schedule(mTimerTask, 1000, 1000);
			Log.v("TIMER", "启动定时器");
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it does not keep posting to the handler after the activity is
		// gone.
		super.onDestroy();
		Log.v("TIMER", "销毁定时器");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 下一步
	 * */
	@Click
	void registerNextBtn() {

		// 判断电话号码是否为空
		if (StringUtil.isEmpty(phoneNumberEdit.getText().toString().trim())) {
			Toast.makeText(this, "手机号不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			phoneNumberEdit.requestFocus();
		}
		// 判断验证码是否为空
		else if (StringUtil.isEmpty(codeEdit.getText().toString().trim())) {

			Toast.makeText(this, "验证码不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
			codeEdit.requestFocus();
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Disabled until `onFinish` so a second tap cannot start a duplicate check.
			registerNextBtn.setEnabled(false);
			// 下一步
			AccountControl.checkSmsCode(phoneNumberEdit.getText().toString().trim(), codeEdit.getText().toString().trim(),
					new AsyncHttpResponseHandler() {
						final long soleCode = ClassUtils.getSoleCode(RegVerifyPhone.this);

						@Override
						public void onStart() {
							LoadingView.showLoading(RegVerifyPhone.this, soleCode);
						};

						@Override
						public void onFinish() {
							LoadingView.hideLoading(soleCode);
							registerNextBtn.setEnabled(true);
						};

						@Override
						public void onFailure(Throwable error, String content) {
							LogUtil.doServerBackNull(RegVerifyPhone.this);
						};

						@Override
						public void onSuccess(String content) {
							if (StringUtil.isNotEmpty(content)) {
								try {
									// Uses the same parser as the code request; only `isSucceed`
									// and `message` are read here.
									ServerBackModel sbm = ParseRegister.parseMsgCode(content);

									if (sbm.isSucceed) {
										Intent intent = new Intent();
										intent.setClass(RegVerifyPhone.this, ClassUtils.getAAClass(RegPersonalInfo.class));
										intent.putExtra(PARA_PHONE_NUM, phoneNumberEdit.getText().toString().trim());

										intent.putExtra(PARA_SMS_CODE, codeEdit.getText().toString().trim());
										startActivity(intent);
										// Sends message 1000 to the static handler of
										// `LoginAppMain`, and only when that handler is set.
										if(LoginAppMain.mMyHandler != null){
											LoginAppMain.mMyHandler.sendEmptyMessage(1000);	
										}
										// Finishing here means Back from the next screen does not
										// return to this step.
										finish();

									} else {
										// Falls back to a default text when the server reports
										// failure without a message.
										if (StringUtil.isEmpty(sbm.message)) {
											sbm.message = "校验短信验证码失败";
										}
										Toast.makeText(RegVerifyPhone.this, sbm.message, Toast.LENGTH_SHORT).show();
										LogUtil.Log("getSmsCode" + sbm.message);
									}

								} catch (JSONException e) {
									LogUtil.doJSONException(RegVerifyPhone.this, e);
								}
							} else {
								LogUtil.doServerBackNull(RegVerifyPhone.this);
							}

						}
					});
		}
	}

	/**
	 * 点击注册协议
	 * */
	@Click
	void licenceTxt() {
		Intent intent = new Intent();
		intent.setClass(RegVerifyPhone.this, ClassUtils.getAAClass(WebActivity.class));
		startActivity(intent);
	}

	/**
	 * Each `MobclickAgent` resume call is paired with the pause call in `onPause`.
	 */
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

	@Click
	void appLeftLayout() {
		finish();
	}

	/**
	 * The hardware Back key is routed to the same handler as the on-screen back area, which
	 * finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			appLeftLayout();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
}
