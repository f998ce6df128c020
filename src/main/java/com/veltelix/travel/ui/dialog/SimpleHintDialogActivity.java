/*
 * An Activity laid out as a hint dialog and built with AndroidAnnotations. initData runs after the
 * views are bound and shows the text passed in the PARA_HINT_STR intent extra. okLayout handles
 * the OK tap. It saves a logged-in user's account with autoLogin turned off, restarts the app
 * through BaseApplication, and then finishes this activity.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.simple_hint_dialog_activity)
public class SimpleHintDialogActivity extends Activity {
    public static final String PARA_HINT_STR = "paraHintStr";

    @ViewById
    TextView hintTxt;

    @AfterViews
    void initData(){
        String strHint = getIntent().getStringExtra(PARA_HINT_STR);
        // A missing or empty extra leaves whatever text the layout gives hintTxt.
        if(StringUtil.isNotEmpty(strHint)){
            hintTxt.setText(strHint);
        }
    }

    @Click
    void okLayout(){
        if(AppConfig.nowLoginUser != null) {
            // The flag is cleared before saveAccount so that the stored account carries autoLogin
            // set to false.
            AppConfig.nowLoginUser.autoLogin = false;
            SharedUtils.saveAccount(AppConfig.nowLoginUser);
            BaseApplication.restartApp();
        } else {
            BaseApplication.restartApp();
        }

        finish();
    }
}
