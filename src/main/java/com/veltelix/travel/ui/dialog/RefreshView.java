/*
 * Shows a tap-to-retry overlay centred on an Activity's content and passes the tap on to an
 * RVCallBack. LoadingView.showLoading also calls hideRefresh, so a new spinner replaces this
 * overlay.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

/**
 * One shared refresh overlay. Each show hides the previous view, which is detached and dropped.
 */
public class RefreshView {

	//显示在活动页面的的刷新按钮
	private static View mView;
	
	public static void showRefresh(Context mContext, final RVCallBack mRVCallBack) {
		hideRefresh();
		mView = LayoutInflater.from(mContext).inflate(R.layout.refresh_view_layout, null);
		mView.findViewById(R.id.refreshButt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hidden first so the callback can show a new overlay or spinner without this one
				// left behind.
				hideRefresh();
				mRVCallBack.click();
			}
		});
		// Sized with integer division: a 1080 by 1920 screen gives 270 * 3 = 810 wide and 320
		// high.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppConfig.phoneWidth / 4 * 3, AppConfig.phoneHeight/6);
		params.gravity = Gravity.CENTER;
		((Activity)mContext).addContentView(mView, params);
	}

	public static void hideRefresh() {
		if(mView != null) {
			mView.setVisibility(View.GONE);
			if (mView.getParent() instanceof ViewGroup) {
				((ViewGroup) mView.getParent()).removeView(mView);
			}
			// Clearing the field makes repeat calls do nothing.
			mView = null;
		}
	}
	
	public interface RVCallBack{
		public void click();
	}
}
