/*
 * Two-button prompt run on the UI thread. It reports the chosen button, or a plain close, as an
 * int code to DTBCallBack.fun. AppConfig.DIALOG_TWO_BUTTON_IS_SHOWING is set in onCreate, so
 * repeat requests are dropped while the dialog shows. close calls back, dismisses and clears the
 * flag.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;

/**
 * @info 两个选择的dialog框
 */
public class DialogTwoButton {
	/*左按钮*/
	public static final int DIALOG_TWO_BUTTON_LEFT = 1;
	/*右按钮*/
	public static final int DIALOG_TWO_BUTTON_RIGHT = 2;
	/*直接关闭Dialog*/
	public static final int DIALOG_TWO_BUTTON_CANCEL = 0;
	
	private Context mContext;
	private DTBCallBack mCallBack;
	//提示语句
	private String prompt;
	// 左边的条目
	private String left;
	// 右边的条目
	private String right;

	public DialogTwoButton(Context context, DTBCallBack callBack,String prompt, String left, String right) {
		this.mContext = context;
		this.mCallBack = callBack;
		this.prompt = prompt;
		this.left = left;
		this.right = right;
	}

	/**
	 * Requires an Activity context, which is cast to post to its UI thread; a request made while
	 * the flag is true shows nothing and fires no callback.
	 */
	public void showDialog() {
		// 放入到UI线程执行
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!AppConfig.DIALOG_TWO_BUTTON_IS_SHOWING) {
					ExitAppView mExitAppView = new ExitAppView(mContext);
					mExitAppView.show();
				}
			}
		});
	}

	public interface DTBCallBack {
		public void fun(int code);
	}

	class ExitAppView extends Dialog implements View.OnClickListener {

		public ExitAppView(Context context) {
			// 在缺省情况下，Dialog类使用的主题是 Theme.Dialog
			super(context, android.R.style.Theme_Translucent_NoTitleBar);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_two_button);
			AppConfig.DIALOG_TWO_BUTTON_IS_SHOWING = true;

			Button yesBtn = (Button) findViewById(R.id.okButt);
			yesBtn.setOnClickListener(this);
			// Null or empty labels keep the layout's default button text.
			if(StringUtil.isNotEmpty(left)){
				yesBtn.setText(left);
			}

			Button noBtn = (Button) findViewById(R.id.cancelButt);
			noBtn.setOnClickListener(this);
			if(StringUtil.isNotEmpty(right)){
				noBtn.setText(right);
			}

			((TextView)findViewById(R.id.promptText)).setText(prompt);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.okButt: {
				// Left reports 1 and right reports 2; 0 is kept for closing without a choice.
				close(DIALOG_TWO_BUTTON_LEFT);
				break;
			}
			case R.id.cancelButt: {
				close(DIALOG_TWO_BUTTON_RIGHT);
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
			// Losing window focus closes with code 0, the same as the back key.
			if (!hasFocus) {
				close(DIALOG_TWO_BUTTON_CANCEL);
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Every key is swallowed, not only back.
				close(DIALOG_TWO_BUTTON_CANCEL);
			}
			return true;
		}

		/**
		 * The callback runs before dismiss, so during it the dialog is still showing and the flag
		 * is still true.
		 */
		private void close(int result) {
			mCallBack.fun(result);
			this.dismiss();
			AppConfig.DIALOG_TWO_BUTTON_IS_SHOWING = false;
		}

	}

}
