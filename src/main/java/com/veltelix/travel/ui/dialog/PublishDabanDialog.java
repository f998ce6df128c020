/*
 * Schedules a one-shot prompt, shown after ServerConfig.SHOW_DABAN_DLG_INTERVAL seconds when the
 * network is up, that invites the user to publish. The timer fires on its own thread and posts to
 * the Activity's UI thread. There the dialog shows only if AppConfig.EXIT_APP_DIALOG_IS_SHOWING is
 * false, and the dialog sets and clears that same flag, so it and the exit dialog keep each other
 * from opening. Cancel in the dialog starts a new countdown; confirm opens
 * PublishWantRouteFragment and ends the cycle.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.net.ServerConfig;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.PublishWantRouteFragment;
import com.veltelix.travel2.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public class PublishDabanDialog {

	private Context mContext;
	// 打榜对话框
	private DabanDialog mDabanDlg;
	// 打榜对话框弹出的时间间隔
	private Timer timer;
	private TimerTask task;

	public PublishDabanDialog(Context context) {
		mContext = context;
		// Construction starts the countdown at once, so the context must already be an Activity.
		startDabanTimer();
	}

	public void startDabanTimer(){
		// Cancelling first means at most one countdown is pending per instance.
		cancelDabanTimer();
		if (BaseApplication.isNetConnect()) {
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {

					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!AppConfig.EXIT_APP_DIALOG_IS_SHOWING) {
								mDabanDlg = new DabanDialog(mContext);
								mDabanDlg.show();
							}
						}
					});
				}
			};

			// The delay is in milliseconds, so an interval of 30 gives 30000; the task runs once,
			// not on repeat.
			timer.schedule(task, ServerConfig.SHOW_DABAN_DLG_INTERVAL * 1000);
		}
	}
	
	public void cancelDabanTimer() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(task != null) {
			task.cancel();
			task = null;
		}
		// Also clears the shared flag and dismisses any prompt on screen, so this call ends both
		// the countdown and a visible dialog.
		AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
		if(mDabanDlg != null) mDabanDlg.dismiss();
	}

	/**
	 * 是否是想直接发布去约玩，还是直接发布想去的地方-----这里是默认想走的地方
	 */
	public static boolean mbPublishWant = true;

	class DabanDialog extends Dialog implements View.OnClickListener {

		public DabanDialog(Context context) {
			super(context, R.style.round_dialog);
			// Window features have to be requested before content is set, hence in the
			// constructor.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setGravity(Gravity.CENTER);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.publish_daban_dialog);
			AppConfig.EXIT_APP_DIALOG_IS_SHOWING = true;

			// 确定
			findViewById(R.id.btnOk).setOnClickListener(this);

			// 取消
			findViewById(R.id.btnCancel).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnCancel: {
				// Only this branch restarts the countdown; OK, back and loss of focus do not.
				AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
				dismiss();
				//重新计时
				startDabanTimer();
				break;
			}
			case R.id.btnOk: {
				AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
				dismiss();
				Intent intent = new Intent();
				// Passes ParaWantRoute as false to the started screen.
				intent.putExtra("ParaWantRoute", false);
				intent.setClass(mContext, PublishWantRouteFragment.class);
				mContext.startActivity(intent);
				break;
			}
			default: {
				break;
			}
			}
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if (!hasFocus) {
				dismiss();
				AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
				AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
			}
			return true;
		}
	}
}
