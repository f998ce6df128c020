/*
 * Drawing depends on two pieces of state: mChecked picks the track colour and the thumb's resting
 * end, and mSlideX overrides the thumb position during a drag. A touch counts either as a tap,
 * toggled through performClick, or as a drag, settled by which half the thumb ends in. Both paths
 * go through changeTo, the only place that notifies the listener, and it does so only when the
 * state really changes.
 */
package com.veltelix.travel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：圆角轨道上一个白色圆形滑块。打开时滑块在右、轨道绿色；关闭时滑块在左、轨道灰色。
 * 点击切换，也可拖动滑块，松手时滑块过半即为打开。用户改变状态时回调 OnChangedListener，
 * setChecked 不回调。
 */
public class WiperSwitch extends View {

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final int mTouchSlop;
	private boolean mChecked;
	private OnChangedListener mListener;
	private float mDownX;
	// 拖动中滑块圆心的 x；小于 0 表示没在拖动
	private float mSlideX = -1;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	private void changeTo(boolean checked) {
		if (checked != mChecked) {
			mChecked = checked;
			if (mListener != null) {
				mListener.OnChanged(this, checked);
			}
		}
		// Redraws even without a change, so a thumb left mid-drag snaps back to its end.
		invalidate();
	}

	@Override
	public boolean performClick() {
		changeTo(!mChecked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 52x30 dp, which resolveSize gives way to when the parent sets an exact or
		// smaller limit.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mChecked ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// E.g. 104x60 px: r is 30, so the resting thumb centre is at 30 when off and at 74 when
		// on.
		float cx = mSlideX >= 0 ? mSlideX : (mChecked ? w - r : r);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r * 0.85f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float r = getHeight() / 2f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mSlideX = -1;
			// Keeps a scrolling parent from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging begins only past the touch slop, then follows the finger, clamped so the
			// thumb stays inside the track.
			if (mSlideX >= 0 || Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mSlideX = Math.max(r, Math.min(getWidth() - r, event.getX()));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mSlideX < 0) {
				performClick();
			} else {
				// With width 104, a thumb released right of 52 means on.
				boolean checked = mSlideX > getWidth() / 2f;
				mSlideX = -1;
				changeTo(checked);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mSlideX = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
