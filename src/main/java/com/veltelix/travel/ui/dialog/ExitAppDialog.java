/*
 * Asks whether to quit the app. Confirming calls BaseApplication.exitApp; cancel, the exit view,
 * the back key or loss of window focus only dismiss. AppConfig.EXIT_APP_DIALOG_IS_SHOWING is set
 * in onCreate and cleared on each way out, so showDialog opens nothing while it is true.
 * PublishDabanDialog sets and reads the same flag.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

/**
 * @info  退出询问对话框
 */
public class ExitAppDialog {

	private Context mContext;

	public ExitAppDialog(Context context) {
		this.mContext = context;
	}

	/**
	 * The context must be an Activity; it is cast both here and for getApplication on confirm.
	 */
	public void showDialog() {
		// 放入到UI线程执行
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!AppConfig.EXIT_APP_DIALOG_IS_SHOWING) {
					ExitAppView mExitAppView = new ExitAppView(mContext);
					mExitAppView.show();
				}
			}
		});
	}

	class ExitAppView extends Dialog implements View.OnClickListener {

		public ExitAppView(Context context) {
			// 在缺省情况下，Dialog类使用的主题是 Theme.Dialog
			super(context, android.R.style.Theme_Translucent_NoTitleBar);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.exit_app_dialog);
			AppConfig.EXIT_APP_DIALOG_IS_SHOWING = true;
			findViewById(R.id.okButt).setOnClickListener(this);

			findViewById(R.id.exit).setOnClickListener(this);

			// 取消
			findViewById(R.id.cancelButt).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.okButt: {
				// Confirm clears the flag but does not dismiss; exitApp is called with 0 and
				// handles what follows.
				AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
				((BaseApplication)((Activity) mContext).getApplication()).exitApp(0L);
				break;
			}
			case R.id.cancelButt: {
				dismiss();
				AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
				break;
			}
			case R.id.exit: {
				dismiss();
				AppConfig.EXIT_APP_DIALOG_IS_SHOWING = false;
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
			// Returns true for every key, so keys other than back are consumed and do nothing.
			return true;
		}
	}

}
