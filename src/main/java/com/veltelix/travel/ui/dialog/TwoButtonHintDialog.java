/*
 * A centered, title-less confirmation dialog with a message and OK and Cancel buttons. The
 * constructor stores the message and the callback. onCreate inflates two_btn_hint_dialog, fills
 * hintTxt and attaches one shared listener to both buttons. That listener tells the buttons apart
 * by view id, calls onOk or onCancel, and dismisses afterwards. Closing the dialog by an outside
 * touch goes through neither button, so neither callback runs.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.veltelix.travel2.ui.R;

/**
 * 包含两个按钮的提示dlg
 *
 */
public class TwoButtonHintDialog extends Dialog {
	private String mHint;
	private TextView hintTxt;
	private ITwoBtnDlgCallback mCallBack;
	private Button btnOk, btnCancel;


 	public interface ITwoBtnDlgCallback {
		void onOk();
		void onCancel();
	}

	public TwoButtonHintDialog(Context context, String hint, ITwoBtnDlgCallback cb) {
		super(context, R.style.round_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.CENTER);

		mHint = hint;
		mCallBack = cb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.two_btn_hint_dialog);

		hintTxt = (TextView) findViewById(R.id.hintTxt);
		hintTxt.setText(mHint);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(clickListener);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnOk:
					// mCallBack is called without a null check, so the constructor's cb must not
					// be null.
					mCallBack.onOk();
					dismiss();
					break;
				case R.id.btnCancel:
					mCallBack.onCancel();
					dismiss();
					break;
				default:
					break;
			}

		}
	};

}
