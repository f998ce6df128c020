/*
 * Shows a one-field input dialog on the UI thread and reports how it closed through
 * DOECallBack.fun, as a code plus, for the left button only, the typed text. A global AppConfig
 * flag is set in onCreate and cleared in close, so a second dialog cannot open while one is up.
 * Every way of closing goes through close: either button, loss of window focus or the back key.
 * close calls back, dismisses and clears the flag, in that order.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;

/**
 * Holds the texts and the callback; each showDialog call builds a fresh ExitAppView from them.
 */
public class DialogOneEdit {
	/*左按钮*/
	public static final int DIALOG_ONE_EDIT_LEFT = 1;
	/*右按钮*/
	public static final int DIALOG_ONE_EDIT_RIGHT = 2;
	/*直接关闭Dialog*/
	public static final int DIALOG_ONE_EDIT_CANCEL = 0;
	
	private Context mContext;
	private DOECallBack mCallBack;
	//提示语句
	private String prompt;
	//hint提示
	private String hint;
	// 左边的条目
	private String left;
	// 右边的条目
	private String right;

	public DialogOneEdit(Context context, DOECallBack callBack,String prompt,String hint, String left, String right) {
		this.mContext = context;
		this.mCallBack = callBack;
		this.prompt = prompt;
		this.hint = hint;
		this.left = left;
		this.right = right;
	}

	/**
	 * The context must be an Activity, since it is cast to one to post the work to its UI thread.
	 */
	public void showDialog() {
		// 放入到UI线程执行
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dialog.show runs onCreate on first showing, and onCreate sets the flag, so a
				// request queued behind this one finds it set and shows nothing.
				if (!AppConfig.DIALOG_ONE_EDIT_IS_SHOWING) {
					ExitAppView mExitAppView = new ExitAppView(mContext);
					mExitAppView.show();
				}
			}
		});
	}

	public interface DOECallBack {
		public void fun(int code, String result);
	}

	class ExitAppView extends Dialog implements View.OnClickListener {
		EditText mEditText = null;
		public ExitAppView(Context context) {
			// 在缺省情况下，Dialog类使用的主题是 Theme.Dialog
			super(context, android.R.style.Theme_Translucent_NoTitleBar);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_one_edit);
			AppConfig.DIALOG_ONE_EDIT_IS_SHOWING = true;

			WindowManager.LayoutParams params = getWindow().getAttributes();//获得窗口参数
			// On a 1920 by 1080 screen this gives a window 768 high and 864 wide.
			params.height = (int) (AppConfig.phoneHeight * 0.4);//这句设置了dilog的高度
			params.width = (int) (AppConfig.phoneWidth * 0.8);//这句设置了dilog的宽度
			params.alpha = 1f;//这句是设置dilog的透明度，0.0f完全透明，1.0f完全不透明
			params.dimAmount = 0f;//这句是设置dilog的阴影
			getWindow().setAttributes(params);
			Button yesBtn = (Button) findViewById(R.id.okButt);
			yesBtn.setOnClickListener(this);
			// A null or empty label leaves the button text from the layout in place.
			if(StringUtil.isNotEmpty(left)){
				yesBtn.setText(left);
			}

			Button noBtn = (Button) findViewById(R.id.cancelButt);
			noBtn.setOnClickListener(this);
			if(StringUtil.isNotEmpty(right)){
				noBtn.setText(right);
			}
			((TextView)findViewById(R.id.titleText)).setText(prompt);
			mEditText = (EditText)findViewById(R.id.edit);
			mEditText.setHint(hint);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.okButt: {
				// Empty input shows a toast and keeps the dialog open, with no callback.
				if(StringUtil.isEmpty(mEditText.getText().toString())){
					Toast.makeText(mContext, "输入不能为空哦", Toast.LENGTH_SHORT).show();
				}else{
					close(DIALOG_ONE_EDIT_LEFT, mEditText.getText().toString());
				}
				break;
			}
			case R.id.cancelButt: {
				// The right button reports only its code, with null for the text.
				close(DIALOG_ONE_EDIT_RIGHT, null);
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
			// Losing window focus counts as a plain close and reports DIALOG_ONE_EDIT_CANCEL.
			if (!hasFocus) {
				close(DIALOG_ONE_EDIT_CANCEL, null);
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				close(DIALOG_ONE_EDIT_CANCEL, null);
			}
			// Returns true for every key, so no key reaches the default handling; only back closes
			// the dialog.
			return true;
		}

		private void close(int code, String result) {
			mCallBack.fun(code, result);
			this.dismiss();
			AppConfig.DIALOG_ONE_EDIT_IS_SHOWING = false;
		}

	}

}
