/*
 * Both onInterceptTouchEvent and onTouchEvent pass each event through swipe, which tracks one
 * gesture in the fields below. DOWN remembers the row and closes any other open row. MOVE decides
 * once between a horizontal swipe and a vertical scroll. UP or CANCEL snaps the row fully open or
 * shut. While swiping, the row is moved with scrollTo, so its extra width to the right becomes
 * visible.
 */
package com.veltelix.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行可左滑的列表：行内容比列表宽出 getRightViewWidth() 像素（右侧的删除区，由适配器按这个宽度
 * 摆放），向左滑动整行即露出删除区，松手时过半则停在打开位置，否则收回。
 * 同一时间只有一行打开；按下别的行时先收回已打开的行。
 */
public class SwipeListViewEx extends ListView {

	private final int mRightViewWidth;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mSwiping;
	private boolean mMoved;
	private View mTouchView; // 按下的行
	private View mOpenView; // 当前打开的行
	private int mStartScrollX;

	public SwipeListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80 dp in pixels; at density 2 that is 160.
		mRightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 右侧删除区的宽度，像素 */
	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/** 收回这一行（删除后行会被复用，不能留在打开位置） */
	public void deleteItem(View view) {
		if (view != null) {
			view.scrollTo(0, 0);
		}
		if (view == mOpenView) {
			mOpenView = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	/** 处理横向滑动；返回 true 表示这个事件由滑动消费 */
	private boolean swipe(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mSwiping = false;
			mMoved = false;
			int position = pointToPosition((int) x, (int) y);
			mTouchView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (mOpenView != null && mOpenView != mTouchView) {
				deleteItem(mOpenView);
			}
			// Not consumed, so the list and the row still see the press.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mSwiping && !mMoved && mTouchView != null) {
				float dx = Math.abs(x - mDownX), dy = Math.abs(y - mDownY);
				if (dx > mTouchSlop && dx > dy) {
					mSwiping = true;
					mStartScrollX = mTouchView.getScrollX();
					// 交给滑动，取消列表自己的按下和点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				} else if (dy > mTouchSlop) {
					// Once the finger has moved vertically past the slop, this gesture can no
					// longer become a swipe.
					mMoved = true;
				}
			}
			if (mSwiping) {
				// Dragging left increases the scroll; e.g. from closed, 50 px to the left gives
				// 50, clamped to 0..mRightViewWidth.
				int scroll = (int) (mStartScrollX + mDownX - x);
				mTouchView.scrollTo(Math.max(0, Math.min(mRightViewWidth, scroll)), 0);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				mSwiping = false;
				// Open only past half: with a 160 px area, 81 stays open and 80 closes.
				boolean open = mTouchView.getScrollX() > mRightViewWidth / 2;
				mTouchView.scrollTo(open ? mRightViewWidth : 0, 0);
				mOpenView = open ? mTouchView : null;
				return true;
			}
			return false;
		}
		return false;
	}
}
