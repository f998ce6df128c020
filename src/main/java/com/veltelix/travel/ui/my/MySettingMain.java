/*
 * Home screen for the signed-in user. It shows the user's nickname and avatar and links to profile
 * editing, the personal zone, settings, photo notes, published routes and photos. The current user
 * lives in AppConfig.nowLoginUser. RefreshData loads that user from the saved account when none is
 * held and redraws the header. RefreshData runs after view binding and again on every resume, so
 * changes made on other screens show when the user returns. Each link that passes a user ID does
 * nothing when no user is loaded.
 */
package com.veltelix.travel.ui.my;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseActivity;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.ui.photo.PersonalNote;
import com.veltelix.travel.ui.route.MyPublishRoute;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.my_setting_main_layout)
public class MySettingMain extends BaseActivity {

	public static final String GENDER_OTHER = "other gender";
	public static final String GENDER_STD = "standard gender";

	@ViewById
	TextView appMidTxt;
	@ViewById
	ImageView appLeftImg;
    @ViewById
    ImageView appRightImg;
	@ViewById
	RoundImageView headImg;
    @ViewById
	TextView nameTxt;

    /**
     * Shared image loader that draws the avatar into headImg.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

	@AfterViews
	void initData() {

		BaseApplicationList.getInstance().addActivity2(this);

		appMidTxt.setText("我");
		appLeftImg.setBackgroundResource(R.drawable.my_page);
		appRightImg.setBackgroundResource(R.drawable.my_setting);

        RefreshData();

	}

    void RefreshData()
    {
        // When no user is held in memory, falls back to the account saved by SharedUtils.
        if (AppConfig.nowLoginUser == null)
        {
            AppConfig.nowLoginUser = SharedUtils.readAccount();
        }

        if (AppConfig.nowLoginUser != null)
        {
            // An empty nickname leaves the name text as it was.
            if (StringUtil.isNotEmpty(AppConfig.nowLoginUser.nickName))
                nameTxt.setText(AppConfig.nowLoginUser.nickName);
            // iconURL is appended to a fixed base address, so it is expected to hold a path, not a
            // full address.
            imageLoader.displayImage("http://api.example:12306"+AppConfig.nowLoginUser.iconURL, headImg, BaseApplication.options);
        }

    }

    @Override
    protected void onResume() {
        // Runs on each return to this screen, so a nickname saved in MySettingName appears here at
        // once.
        RefreshData();
        super.onResume();
    }

    @Click
	void headLayout() {
		Intent intent = new Intent(MySettingMain.this,
				ClassUtils.getAAClass(MyInformation.class));
		startActivity(intent);
	}

    @Click
	void appLeftLayout() {
        // With no loaded user, the tap does nothing.
        if (AppConfig.nowLoginUser != null)
        {
            Intent intent = new Intent(this, ClassUtils.getAAClass(MySelfZone.class));
            intent.putExtra("parameterUserID",AppConfig.nowLoginUser.userID);
            startActivity(intent);
        }
	}

    @Click
    void appRightLayout() {
        Intent intent = new Intent();
        intent.setClass(MySettingMain.this, ClassUtils.getAAClass(MySettingOther.class));
        startActivity(intent);
    }

    // 照片记
	@Click
	void photoNoteLayout() {
		if (AppConfig.nowLoginUser != null)
		{
			Intent intent = new Intent(this, ClassUtils.getAAClass(PersonalNote.class));
			intent.putExtra("DBW_USERCARD_UID", AppConfig.nowLoginUser.userID);
			intent.putExtra("DBW_USERCARD_SEX",	AppConfig.nowLoginUser.gender);
			startActivity(intent);
		}
	}

	// 行程
	@Click
	void routeLayout() {

        if (AppConfig.nowLoginUser != null)
        {
            Intent intent = new Intent(this, ClassUtils.getAAClass(MyPublishRoute.class));
            intent.putExtra("paraUserID", AppConfig.nowLoginUser.userID);
            intent.putExtra("paraUserName",AppConfig.nowLoginUser.nickName);
            startActivity(intent);
        }
	}

	// 照片
	@Click
	void photoLayout() {
        if (AppConfig.nowLoginUser != null)
        {
            Intent intent = new Intent();
            intent.setClass(MySettingMain.this, ClassUtils.getAAClass(MyPhotoesDetail.class));
            intent.putExtra("parameterUserID", AppConfig.nowLoginUser.userID);
            startActivity(intent);
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the device home screen instead of finishing, so this activity stays alive
            // in its task. Returning true consumes the key.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
