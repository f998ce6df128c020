/*
 * Bottom-anchored confirm sheet for deleting a photo. The delete button runs the caller's
 * OnDelPhotoListener and then closes; cancel or a touch outside only closes. The constructor sets
 * the window features and stores the listener, and onCreate inflates the layout, widens the window
 * and wires both buttons to one shared click handler.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

public class DelPhotoDialog extends Dialog {

    private Button delImgBtn;
    private Button cancelBtn;

    private OnDelPhotoListener onDelPhotoListener;

    public interface OnDelPhotoListener {
        public void onDelPhoto();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delImgBtn:
                    // The listener runs before dismiss and is not null-checked, so a null listener
                    // given to the constructor makes this tap throw.
                    onDelPhotoListener.onDelPhoto();
                    dismiss();
                    break;
                case R.id.cancelBtn:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public DelPhotoDialog(Context ctx, OnDelPhotoListener delPhotoListener) {
        super(ctx, R.style.round_dialog);

        // Window features must be requested before any content is set, so this runs in the
        // constructor rather than after setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);

        onDelPhotoListener = delPhotoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.del_photo_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 99% of the screen width stored in AppConfig, truncated to an int; a 1080-pixel
        // screen gives 1069.
        lp.width = (int) (AppConfig.phoneWidth * 0.99);
        getWindow().setAttributes(lp);

        initViews();
    }

    private void initViews() {
        delImgBtn = (Button) findViewById(R.id.delImgBtn);
        delImgBtn.setOnClickListener(clickListener);

        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(clickListener);
    }
}
