/*
 * Shows a centered, title-less message with a single OK area. A tap there calls the optional
 * ISimpleDialogListener and then closes the dialog. The hint from either constructor is stored and
 * only put into hintTxt by initViews during onCreate. The constructors differ: the one without a
 * listener also makes outside touches cancel the dialog, while the listener version leaves that
 * setting as the style gives it.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel2.ui.R;

/**
 * 通用的只有确认按钮的提示信息对话框
 */
public class SimpleHintDialog extends Dialog {
	private String mHint;
	private TextView hintTxt;
	private LinearLayout okLayout;
	private ISimpleDialogListener mDlgListener;


	public SimpleHintDialog(Context context, String hint) {
		super(context, R.style.round_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.CENTER);

		mHint = hint;
	}

	public SimpleHintDialog(Context context, String hint, ISimpleDialogListener callBack) {
		super(context, R.style.round_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDlgListener = callBack;
		getWindow().setGravity(Gravity.CENTER);

		mHint = hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.simple_hint_dialog);
		initViews();
	}

	private void initViews() {
		hintTxt = (TextView)findViewById(R.id.hintTxt);
		hintTxt.setText(mHint);
		okLayout = (LinearLayout)findViewById(R.id.okLayout);
		okLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.okLayout:
						// mDlgListener stays null when the two-argument constructor was used, so
						// OnOk is skipped and the dialog just closes.
						if(mDlgListener != null){
							mDlgListener.OnOk();
						}
						dismiss();
						break;
					default:break;
				}

			}
		});
	}

	public interface ISimpleDialogListener {
		void OnOk();
	}
}
