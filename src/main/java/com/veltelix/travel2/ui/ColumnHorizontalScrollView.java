package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 顶部栏目条：横向滚动，栏目超出屏幕宽度时显示两侧的阴影（和可选的左右栏目按钮）：
 * 左边还有内容时显示左侧，右边还有内容时显示右侧。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity mActivity;
	private int mScreenWidth;
	private View mContent; // 放栏目的布局
	private View mShadeLeft, mShadeRight;
	private View mLeftColumns, mRightColumns;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 可见宽度按屏幕宽度算；column（栏目条所在的布局）不需要另作处理。阴影和栏目按钮都可为 null。
	 */
	public void setParam(Activity activity, int screenWidth, View content, View shadeLeft, View shadeRight,
			View rightColumns, View column, View leftColumns) {
		mActivity = activity;
		mScreenWidth = screenWidth;
		mContent = content;
		mShadeLeft = shadeLeft;
		mShadeRight = shadeRight;
		mRightColumns = rightColumns;
		mLeftColumns = leftColumns;
	}

	private void updateShades() {
		if (mContent == null || mActivity.isFinishing()) {
			return;
		}
		int x = getScrollX();
		boolean left = x > 0;
		boolean right = mContent.getWidth() - x > mScreenWidth;
		show(mShadeLeft, left);
		show(mLeftColumns, left);
		show(mShadeRight, right);
		show(mRightColumns, right);
	}

	private static void show(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}
}
