/*
 * Second step of sign-up: shows the phone number and SMS code passed in by the caller, runs a
 * 90-second countdown during which cancel is blocked, and lets the user request a new code once it
 * ends. On confirm it sends the phone number, code, password and an old-package flag to
 * AccountControl.registerUser. A successful reply fills the shared AppConfig.nowLoginUser, starts
 * a RegThread for the XMPP account and moves on to RegisteShowImg or RegFinish. The countdown's
 * Timer, TimerTask and Handler are shared fields created lazily by startTimer, torn down when the
 * count reaches zero, and torn down again in onDestroy.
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
import com.veltelix.travel.xmpp.thread.RegThread;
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

//注册验证帐号ui
@EActivity(R.layout.reg_msg_auth_code)
public class RegMsgAuthCode extends Activity {

    @ViewById
    LinearLayout appLeftLayout;

    @ViewById
    TextView appLeftTxt, appMidTxt, appRightTxt;

    @ViewById
    TextView phoneNumTxt;

    @ViewById
    EditText msgAuthCodeEdit;

    @ViewById
    TextView reGetMsgCodeTxt;

    @ViewById
    TextView counterTxt;

    @ViewById
    View countDownLayout;

    /**
     * Phone number and password come from the caller's intent and are reused unchanged for the
     * new-code request and for registration.
     */
    String mPhoneNum; // 手机号码
    String mPsw; // 密码
    /**
     * Code handed over by the caller; initView uses it only to prefill the input box, and the
     * value actually sent on confirm is whatever the box holds at that moment.
     */
    String mstrMsgCode;

    @AfterViews
    void initView() {
        // Registering in the sign-up activity list makes this screen one of the activities handled
        // by clearRegActivity after a successful registration.
        BaseApplicationList.getInstance().addRegActivity(this);

        appLeftTxt.setText("取消");
        appMidTxt.setText("验证帐号");
        appRightTxt.setText("确定");

        mPhoneNum = getIntent().getStringExtra("phoneNum");
        mPsw = getIntent().getStringExtra("passWord");
        mstrMsgCode = getIntent().getStringExtra("msgcode");

        phoneNumTxt.setText(mPhoneNum);
        msgAuthCodeEdit.setText(mstrMsgCode);

        // The cancel view stays disabled until the handler sees the counter reach zero and turns
        // it back on.
        appLeftLayout.setEnabled(false); // 在监控这段时间，"取消"处于disable状态

        startTimer(); // 开启监控
    }

    // 点击“重新获取验证码”
    @Click
    void reGetMsgCodeTxt() {
        // Cancel is disabled at the moment of the request, before any reply arrives; only a
        // countdown that later expires turns it back on.
        GetMsgCode(mPhoneNum);
        appLeftLayout.setEnabled(false);
    }

    void GetMsgCode(String phoneNum) {

        // The callbacks below share one soleCode, so the loading indicator opened in onStart is
        // the one closed in onFinish.
        AccountControl.getSmsCode(phoneNum, new AsyncHttpResponseHandler() {

            final long soleCode = ClassUtils.getSoleCode(RegMsgAuthCode.this);

            public void onStart() {

                LoadingView.showLoading(RegMsgAuthCode.this, soleCode);
            }

            public void onFinish() {
                LoadingView.hideLoading(soleCode);
            }

            public void onFailure(Throwable error, String content) {
                LogUtil.doServerBackNull(RegMsgAuthCode.this);
            }

            public void onSuccess(String content) {
                if (StringUtil.isNotEmpty(content)) {
                    try {
                        ServerBackModel sbm = ParseRegister.parseMsgCode(content);
                        if (sbm.isSucceed) {
                            Toast.makeText(RegMsgAuthCode.this, "短信验证码已经发送成功", Toast.LENGTH_SHORT).show();
                            // A successful reply replaces the box contents with the key from the
                            // server and starts a fresh 90-second countdown.
                            msgAuthCodeEdit.setText(sbm.key);
                            startTimer(); // 开启监控
                        } else {
                            // Falls back to a fixed message so the toast is never empty when the
                            // server gives no reason.
                            if (StringUtil.isEmpty(sbm.message)) {
                                sbm.message = "获取短信验证码失败";
                            }
                            Toast.makeText(RegMsgAuthCode.this, sbm.message, Toast.LENGTH_SHORT).show();
                            LogUtil.Log("getSmsCode" + sbm.message);
                        }
                    } catch (JSONException e) {
                        LogUtil.doJSONException(RegMsgAuthCode.this, e);
                    }

                } else {
                    LogUtil.doServerBackNull(RegMsgAuthCode.this);
                }
            }
        });

    }

    // 左上角点击取消按钮,弹出确认对话框
    @Click
    void appLeftLayout() {
        // finish() runs only when the user confirms in the dialog; dismissing it leaves the
        // registration screen open.
        final RegisteDialog registeDialog = new RegisteDialog(this, new RegisteDialog.IRegisterDialog() {
            public void onOk() {
                // 销毁本窗口
                finish();
            }
        });
        registeDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back always goes through the cancel confirmation, even during the countdown when the
        // cancel view is disabled, because it calls the handler method directly instead of going
        // through the view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            appLeftLayout();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    // 点击“确定”,把这个验证码的验证记录到服务器上。需要提供：
    // 手机号码，验证码，密码
    @Click
    void appRightLayout() {
        // The code is read from the edit box at click time, so a code the user typed overrides
        // both the prefilled and the server-supplied value.
        final String msgAuthCode = msgAuthCodeEdit.getText().toString();
        // 短信验证码不能为空
        if (StringUtil.isEmpty(msgAuthCode)) {
            Toast.makeText(this, "短信验证码不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
            return;
        }

        // 根据包名判断是否为旧版本
        boolean bOldVersionFlg = true;

        // The flag becomes false only when the package lookup succeeds with a different package
        // name; if the lookup throws, it keeps its default of true.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.packageName.equals("com.veltelix.travel.ui")) // 旧版本
            {
                bOldVersionFlg = true;
            } else // 新版本
            {
                bOldVersionFlg = false;
            }
            // 当前应用对应的版本号
            int versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 点击“确定”,把这个验证码的验证记录到服务器.
        AccountControl.registerUser(mPhoneNum, msgAuthCode, mPsw, bOldVersionFlg, new AsyncHttpResponseHandler() {

            // One id per request pairs showLoading in onStart with hideLoading in onFinish.
            final long soleCode = ClassUtils.getSoleCode(RegMsgAuthCode.this);

            public void onStart() {
                LoadingView.showLoading(RegMsgAuthCode.this, soleCode);
            }

            public void onFinish() {
                LoadingView.hideLoading(soleCode);
            }

            public void onFailure(Throwable error, String content) {
                LogUtil.doServerBackNull(RegMsgAuthCode.this);
            }

            public void onSuccess(String content) {
                if (StringUtil.isNotEmpty(content)) {
                    try {
                        List<LastPublishWantModel> lastWantList = new ArrayList<LastPublishWantModel>();
                        // parseRegUser returns the result fields as a map and adds any recently
                        // published wants to lastWantList as a side effect; the list size then
                        // picks the next screen.
                        Map<String, String> reMap = ParseRegister.parseRegUser(content, lastWantList);

                        // A null map ends the callback with no toast and no navigation, leaving
                        // the user on this screen.
                        if (reMap != null) {
                            String strResult = reMap.get("ResultCode");
                            String strError = reMap.get("ErrorMsg");

                            // Only the exact string "0" counts as success; any other code, or a
                            // missing one, takes the error-toast branch.
                            if (StringUtil.isNotEmpty(strResult) && strResult.equals("0")) {
                                // 注册成功

                                if (AppConfig.nowLoginUser == null) {
                                    AppConfig.nowLoginUser = new LoginModel();
                                }

                                // 其中手机号码和密码是用户输入的
                                AppConfig.nowLoginUser.phoneNum = mPhoneNum;
                                AppConfig.nowLoginUser.passWord = mPsw;

                                // 其余用户信息由服务器返回
                                AppConfig.nowLoginUser.userID = Integer.parseInt(reMap.get("Id"));
                                AppConfig.nowLoginUser.nickName = reMap.get("Nickname");
                                AppConfig.nowLoginUser.iconURL = reMap.get("Head");
                                AppConfig.nowLoginUser.userState = Integer.parseInt(reMap.get("State"));
                                AppConfig.nowLoginUser.sessionKey = reMap.get("Sessionkey");
                                AppConfig.nowLoginUser.displayMsg = reMap.get("DisplayMsg");
                                // The XMPP account gets the server user id, the MD5 of the entered
                                // password and the server nickname.
                                new RegThread(reMap.get("Id"), AccountControl.MD5(mPsw), reMap.get("Nickname")).start(); // XMPP帐号

                                // 有最近发布的愿望时显示头像页面，其他都跳注册完毕页面
                                if (lastWantList.size() > 0)
                                {
                                    LastPublishWantListModel lpwlist = new LastPublishWantListModel();
                                    lpwlist.lastWantListModel = lastWantList;

                                    // The bundle key must match
                                    // RegisteShowImg.PARA_LAST_WANT_LIST, because that screen
                                    // reads the list back under the same name.
                                    Intent intent = new Intent(RegMsgAuthCode.this, ClassUtils.getAAClass(RegisteShowImg.class));
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ParaLastWantList", lpwlist);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(RegMsgAuthCode.this, ClassUtils.getAAClass(RegFinish.class));
                                    startActivity(intent);
                                }

                                // Runs after the next activity has been started, so the sign-up
                                // screens are cleared while the new screen is already on its way.
                                BaseApplicationList.getInstance().clearRegActivity();

                            } else {
                                if (StringUtil.isEmpty(strError)) {
                                    strError = "注册失败";
                                }

                                Toast.makeText(RegMsgAuthCode.this, strError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.doJSONException(RegMsgAuthCode.this, e);
                    }

                } else {
                    LogUtil.doServerBackNull(RegMsgAuthCode.this);
                }
            }
        });

    }

    /**
     * With a 1000 ms period, 90 ticks make the countdown last about 90 seconds.
     */
    private final int MAX_MSG_TIME = 90; // 90秒逾期
    private int nCounter; // 倒计时记数
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    private Handler mHandler = null;
    /**
     * Message code that the timer task posts and the handler answers; it is the only code the
     * handler acts on.
     */
    private static final int UPDATE_TEXTVIEW = 0;

    // 开始90秒监控
    private void startTimer() {
        // The no-argument Handler binds to the thread that creates it; initView makes the first
        // call, so the UI updates in handleMessage run on that thread.
        if (mHandler == null) {
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case UPDATE_TEXTVIEW:
                            Log.v("TIMER", "handleMessage");
                            // Tick trace: nCounter starts at 90, the first run lowers it to 89 and
                            // shows 89, and the 90th run brings it to 0, which cancels the timer
                            // and swaps the countdown for the re-send link.
                            if (nCounter <= 0) {
                                Log.v("TIMER", "取消定时器");

                                if (mTimer != null) {
                                    mTimer.cancel();
                                    // Nulling both fields lets the next startTimer build a new
                                    // Timer and TimerTask, since a cancelled Timer or TimerTask
                                    // cannot be scheduled again.
                                    mTimer = null;
                                }

                                if (mTimerTask != null) {
                                    mTimerTask.cancel();
                                    mTimerTask = null;
                                }

                                reGetMsgCodeTxt.setVisibility(View.VISIBLE);
                                countDownLayout.setVisibility(View.GONE);
                                appLeftLayout.setEnabled(true);
                            } else {
                                counterTxt.setText(Integer.toString(nCounter));
                            }
                            break;
                    }

                    super.handleMessage(msg);
                }
            };
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    // run executes on the Timer's own thread, so it only changes the counter and
                    // posts a message; every view change happens in the handler.
                    nCounter--;
                    Log.v("TIMER", "run" + nCounter);
                    if (mHandler != null) {
                        Message message = Message.obtain(mHandler, UPDATE_TEXTVIEW);
                        mHandler.sendMessage(message);
                    }
                }
            };
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }

        // The counter is reset and the views are swapped just before scheduling; the first tick
        // fires one second later.
        if (mTimer != null && mTimerTask != null) {
            nCounter = MAX_MSG_TIME;

            reGetMsgCodeTxt.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.VISIBLE);

            mTimer.schedule(mTimerTask, 1000, 1000);
            Log.v("TIMER", "启动定时器");
        }
    }

    protected void onDestroy() {
        super.onDestroy();

        Log.v("TIMER", "销毁定时器");

        // Cancelling here keeps the task from posting more ticks to the handler after the activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
