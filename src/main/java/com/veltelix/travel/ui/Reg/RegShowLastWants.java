/*
 * Shows the avatars from a serialized list of earlier published wants, passed in by intent extra,
 * in up to six image views arranged as two rows of three. It then offers three ways on: skip to
 * the main screen, or open the publish screen in either want or route mode. `init` runs once the
 * views are bound and also starts location updates. The Back key sends the user to the home screen
 * instead of closing this activity.
 */
package com.veltelix.travel.ui.Reg;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.controller.TXLocation;
import com.veltelix.travel.model.LastPublishWantListModel;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel2.ui.PublishWantRouteFragment;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

@EActivity(R.layout.reg_show_last_want)
public class RegShowLastWants extends Activity {

	@ViewById
	LinearLayout firstHeadLayout, secondHeadLayout;
	@ViewById
	Button skipBtn;

	@ViewById
	ImageView Img1, Img2, Img3, Img4, Img5, Img6;
	
	/**
	 * Read from the `PARA_LAST_WANT_LIST` extra in `init`; it is null when that extra holds
	 * nothing, and `init` checks for that.
	 */
	private LastPublishWantListModel mLastWantListModel;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	public static final String PARA_LAST_WANT_LIST = "ParaLastWantList";
	public static final String PARA_SHOW_SKIP_BTN = "ParaShowSipBtn";
	public static final int FINISH_ACTIVITY = 1000;

	public static final String PARA_SHOW_HOME_PAGE = "paraShowHomePage";
	public static final String PARA_IS_WANT = "ParaWantRoute";
	public static final String PARA_PUBLISH_WANT = "ParaPublishWant";

	@AfterViews
	void init() {
		mLastWantListModel = (LastPublishWantListModel) getIntent().getExtras().getSerializable(PARA_LAST_WANT_LIST);

		// Index i of the want list is shown in `Img[i]`, so the array order fixes which view each
		// avatar lands in.
		ImageView Img[] = { Img1, Img2, Img3, Img4, Img5, Img6 };

		if (mLastWantListModel != null && mLastWantListModel.lastWantListModel != null) {
			int wantCount = mLastWantListModel.lastWantListModel.size();

			// Capped at six because there are only six image views; for example, eight wants show
			// just the first six.
			if (wantCount > 6) {
				wantCount = 6;
			}

			// One to three wants reveal only the first row. For example, five wants reveal both
			// rows and make `Img1` to `Img5` visible.
			if (wantCount > 0) {
				firstHeadLayout.setVisibility(View.VISIBLE);
			}

			if (wantCount > 3) {
				secondHeadLayout.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < wantCount; i++) {
				// `headURL` is appended to a fixed server prefix, so it is expected to be a path
				// rather than a full URL.
				imageLoader.displayImage("http://api.example:12306" + mLastWantListModel.lastWantListModel.get(i).headURL, Img[i], BaseApplication.options);
				Img[i].setVisibility(View.VISIBLE);
			}
		}

		// When the extra is absent this defaults to true, and a false value disables the button
		// rather than hiding it.
		boolean bSkipBtn = getIntent().getBooleanExtra(PARA_SHOW_SKIP_BTN, true);
		skipBtn.setEnabled(bSkipBtn);
		PublishDabanDialog.mbPublishWant = false;

		startLocation();
	}

	void startLocation() {
		TXLocation.getInstance().startLocation(this);
	}

	@Click
	void skipBtn() {
		Intent intent = new Intent();
		intent.setClass(this, TravelMainActivity.class);
		intent.putExtra(PARA_PUBLISH_WANT, false);
		startActivity(intent);
		finish();
	};

	/**
	 * Differs from `routeLayout` only in the `PARA_IS_WANT` flag, which selects want mode here.
	 */
	@Click
	void wantLayout() {
		Intent intent = new Intent();
		intent.putExtra(PARA_IS_WANT, true);
		intent.putExtra(PARA_SHOW_HOME_PAGE, true);
		intent.setClass(this, PublishWantRouteFragment.class);
		startActivity(intent);
		finish();
	}

	@Click
	void routeLayout() {
		Intent intent = new Intent();
		intent.putExtra(PARA_IS_WANT, false);
		intent.putExtra(PARA_SHOW_HOME_PAGE, true);
		intent.setClass(this, PublishWantRouteFragment.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Back starts the home-screen intent and returns true, so this activity is not finished and
	 * stays in its task.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

}
