/*
 * Shows a bottom-anchored dialog of share choices. A tap on one of its seven layouts becomes a
 * call on the matching OnSelectShareListener method, followed by dismiss. The constructor sets no
 * title, cancel-on-outside-touch and bottom gravity. onCreate inflates select_want_share_dialog,
 * widens the window on screens wider than 500 pixels, and calls initViews, which looks up each
 * layout and attaches the one shared clickListener. That listener switches on the clicked view's
 * id, so each layout's id needs a matching case. The sharing itself is left to the listener's
 * implementation.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

/**
 * 分享出游
 */
public class WantShareDialog extends Dialog {


    /**
     * Each of these layouts is registered with clickListener in initViews. Adding a choice means
     * adding a lookup, a switch case and an interface method.
     */
    private LinearLayout weixinFriendLayout, weixinCircleLayout, weixinCollectLayout, shortMsgLayout, cancelLayout,qqFriendLayout,qqzone;

    /**
     * Called without a null check, so the constructor's argument must not be null.
     */
    private OnSelectShareListener mSelectShareListener;

    public WantShareDialog(Context context, OnSelectShareListener selectShareListener) {
        super(context, R.style.round_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);

        mSelectShareListener = selectShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_want_share_dialog);
        // Narrower screens keep the style's width. Example: a phoneWidth of 1080 gives a width of
        // 1069, since 1069.2 is truncated.
        if (AppConfig.phoneWidth > 500) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = (int) (AppConfig.phoneWidth * 0.99);
            getWindow().setAttributes(layoutParams);
        }
        initViews();
    }

    private void initViews() {
        weixinFriendLayout = (LinearLayout) findViewById(R.id.weixinFriendLayout);
        weixinFriendLayout.setOnClickListener(clickListener);

        weixinCircleLayout = (LinearLayout) findViewById(R.id.weixinCircleLayout);
        weixinCircleLayout.setOnClickListener(clickListener);

        weixinCollectLayout = (LinearLayout) findViewById(R.id.weixinCollectLayout);
        weixinCollectLayout.setOnClickListener(clickListener);

        shortMsgLayout = (LinearLayout) findViewById(R.id.shortMsgLayout);
        shortMsgLayout.setOnClickListener(clickListener);

        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(clickListener);

        //QQ
        qqFriendLayout = (LinearLayout) findViewById(R.id.qqFriendLayout);
        qqFriendLayout.setOnClickListener(clickListener);

        qqzone = (LinearLayout) findViewById(R.id.qqzone);
        qqzone.setOnClickListener(clickListener);

    }

    /**
     * Being a field initializer, this listener exists before the constructor body runs, and so
     * before initViews attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every matched case calls its listener method first and then dismisses. An unmatched
            // id does neither.
            switch (v.getId()) {
                case R.id.weixinFriendLayout:
                    mSelectShareListener.onWeixinFriendShare();
                    dismiss();
                    break;
                case R.id.weixinCircleLayout:
                    mSelectShareListener.onWeixinCircleShare();
                    dismiss();
                    break;
                case R.id.qqFriendLayout:
                    mSelectShareListener.onQQFriendShare();
                    dismiss();
                    break;
                case R.id.qqzone:
                    mSelectShareListener.onQQZoneShare();
                    dismiss();
                    break;
                case R.id.weixinCollectLayout:
                    mSelectShareListener.onWeixinCollectShare();
                    dismiss();
                    break;
                case R.id.shortMsgLayout:
                    mSelectShareListener.onShortMsgShare();
                    dismiss();
                    break;
                case R.id.cancelLayout:
                    // The cancel layout still notifies the listener, while an outside touch closes
                    // the dialog without any callback.
                    mSelectShareListener.onCancel();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分享方式选择回调接口
     */
    public interface OnSelectShareListener {
        /**
         * Each method matches one layout in the switch above, with onCancel for cancelLayout. An
         * implementation must provide all seven.
         */
        void onWeixinFriendShare();

        void onQQZoneShare();

        void onQQFriendShare();

        void onWeixinCircleShare();

        void onWeixinCollectShare();

        void onShortMsgShare();

        void onCancel();
    }


}
