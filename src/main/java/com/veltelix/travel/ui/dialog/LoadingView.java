/*
 * Adds centred animated spinner ImageViews straight onto an Activity's content. Each spinner is
 * tracked by a long code so that a matching hideLoading call can remove it. showLoading first
 * clears any spinner under the same code and the shared refresh overlay, then builds, registers
 * and attaches a new one. All state is static and the methods touch views, so calls belong on the
 * UI thread.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltelix.travel2.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Spinner overlays keyed by a caller-supplied code. Hidden views are detached from their parent
 * and dropped from cacheMap.
 */
public class LoadingView {

	// 动画效果
	private static AnimationDrawable animDrawable;
	// 显示动画的ImageView
	private static ImageView animImageView;
	// 加载的时候显示，获取数据的时候消失
	private static Map<Long, ImageView> cacheMap = new HashMap<Long, ImageView>();
	
	public static void showLoading(Context mContext, long soleCode) {
		// Showing twice with one code replaces the old spinner instead of stacking a second one.
		hideLoading(soleCode);
		// 将Faild隐藏
		RefreshView.hideRefresh();
		animImageView = new ImageView(mContext);
		// 使用ImageView显示动画
		animImageView.setBackgroundResource(R.anim.loading_animation);
		animDrawable = (AnimationDrawable) animImageView.getBackground();
		// The animation starts from the pre-draw callback, when the view is about to draw, not at
		// this point.
		animImageView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		((Activity) mContext).addContentView(animImageView, params);
		cacheMap.put(soleCode, animImageView);
	}

	/**
	 * One listener serves every spinner and starts whichever drawable the latest showLoading
	 * stored; returning true lets the draw go ahead.
	 */
	private static ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			animDrawable.start();
			return true;
		}
	};

	public static void hideLoading(long soleCode) {
		// Code 0 is never looked up, so a spinner shown under 0 is not removed here; an unknown
		// code does nothing.
		if (soleCode != 0L
				&& cacheMap.get(soleCode) != null) {
			ImageView view = cacheMap.remove(soleCode);
			view.setVisibility(View.GONE);
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
	}
}
