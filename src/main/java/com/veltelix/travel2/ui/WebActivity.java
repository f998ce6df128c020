/*
 * Shows a fixed agreement page in a WebView, with a back button in the title bar and the
 * right-hand title area hidden.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 显示web页面
 */
@EActivity(R.layout.web_activity)
public class WebActivity extends Activity {

    @ViewById
    LinearLayout appLeftLayout;
    @ViewById
    ImageView appLeftImg;
    @ViewById
    TextView appMidTxt;
    @ViewById
    LinearLayout appRightLayout;

    @ViewById
    WebView webView;

    @AfterViews
    void initView() {
        // Sets wrap-content width and zero weight, so the left area takes only the room its back
        // icon needs.
        appLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0));
        appRightLayout.setVisibility(View.GONE);

        appLeftImg.setImageResource(R.drawable.app_base_back_btn);
        appMidTxt.setText("示例应用软件许可及服务协议");
        // Loads a fixed address, and nothing else in this class changes the page.
        webView.loadUrl("http://api.example:12306/app/user/ToAgreement");
    }

    //-----------------------------------------------
    // 界面交互

    @Click
    void appLeftLayout() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back finishes the activity and returns true, so the key is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
