package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

/**
 * Bottom-anchored dialog offering 拍照, 从相册选择 and 取消. The first two tell the listener, which
 * starts the camera or the gallery itself and takes the picture in its onActivityResult; cancel
 * only closes. canceledOnTouchOutside says whether a touch outside closes it too.
 */
public class SelectPhotoDialog extends Dialog {

	private OnSelectPhotoListener mListener;

	public interface OnSelectPhotoListener {
		public void takePhoto();

		public void selectLocalImg();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// closed first, so the screen the listener starts is not covered by it
			dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:
				mListener.takePhoto();
				break;
			case R.id.selectLocalImgBtn:
				mListener.selectLocalImg();
				break;
			default:
				break;
			}
		}
	};

	public SelectPhotoDialog(Context ctx, boolean canceledOnTouchOutside, OnSelectPhotoListener listener) {
		super(ctx, R.style.round_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		getWindow().setGravity(Gravity.BOTTOM);
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_dialog);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (AppConfig.phoneWidth * 0.99);
		getWindow().setAttributes(lp);

		findViewById(R.id.takePhotoBtn).setOnClickListener(clickListener);
		findViewById(R.id.selectLocalImgBtn).setOnClickListener(clickListener);
		findViewById(R.id.cancelBtn).setOnClickListener(clickListener);
	}
}
