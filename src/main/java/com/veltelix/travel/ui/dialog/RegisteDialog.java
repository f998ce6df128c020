/*
 * Centred confirm dialog. OK calls IRegisterDialog.onOk and then closes; cancel or a touch outside
 * only closes. The constructor sets the window features and stores the callback, and onCreate
 * inflates the layout and wires both buttons to one shared listener.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.veltelix.travel2.ui.R;

public class RegisteDialog extends Dialog {

	private Button btnOk;
	private Button btnCancel;
	private IRegisterDialog mRegisterDialogCB;

	public interface IRegisterDialog {
		public void onOk();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCancel:
				dismiss();
				break;
			case R.id.btnOk: {
				// The callback runs before dismiss and is not null-checked, so it must be
				// supplied.
				mRegisterDialogCB.onOk();
				dismiss();
				break;
			}
			default:
				break;
			}
		}
	};

	public RegisteDialog(Context ctx, IRegisterDialog iRegCallback) {
		super(ctx, R.style.round_dialog);

		// Window features have to be requested before content is added, which onCreate does later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside cancels without calling onOk.
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.CENTER);

		mRegisterDialogCB = iRegCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registe_dialog);
		initViews();
	}

	private void initViews() {
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(clickListener);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(clickListener);
	}
}
