/*
 * dispatchTouchEvent follows one gesture at a time. On down it finds the row's front view. A
 * horizontal move past the touch slop becomes a drag of that view's translationX, a vertical move
 * goes to the list, and a long press opens the row. mOpened holds the open rows by position:
 * slide, settle, close, tap and dismiss update it, and onScroll reapplies it to recycled rows.
 * Once a drag starts, the list itself receives a cancel, so it neither clicks nor scrolls for that
 * gesture.
 */
package com.veltelix.travel.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.veltelix.travel.app.BaseListView;

/**
 * 可侧滑的列表（带 BaseListView 的下拉刷新和加载更多）。
 * 每一行是一个 ViewGroup，它的最后一个子 View 是前景（front view），其余在它下面的是背景
 * （back view）；侧滑只移动前景，露出背景。没有两个子 View 的行（如头部、尾部）不能滑动。
 * 设置了 BaseSwipeListViewListener 后：行未打开时点击回调 onClickFrontView；行打开时点击露出的
 * 背景回调 onClickBackView，点击前景则收回这一行。这些点击不再走列表的 OnItemClickListener。
 * 所有 position 都是列表位置（含头部 View），与 getItemAtPosition 一致。
 */
public class SwipeListView extends BaseListView {

	private static final int SWIPE_MODE_NONE = 0;
	private static final int SWIPE_MODE_BOTH = 1;
	private static final int SWIPE_MODE_RIGHT = 2;
	private static final int SWIPE_MODE_LEFT = 3;
	private static final int SWIPE_ACTION_REVEAL = 0;
	private static final int SWIPE_ACTION_DISMISS = 1;

	private int mSwipeMode = SWIPE_MODE_BOTH;
	private int mSwipeActionLeft = SWIPE_ACTION_REVEAL;
	private float mOffsetLeft; // 向左打开后前景仍留在屏幕上的宽度
	private long mAnimationTime;
	private boolean mOpenOnLongPress = true;
	private BaseSwipeListViewListener mListener;

	// 打开着的行：列表位置 -> 1 向右打开，-1 向左打开
	private final SparseIntArray mOpened = new SparseIntArray();
	/**
	 * How far in pixels a finger may move before the gesture counts as a drag or as a vertical
	 * scroll.
	 */
	private final int mTouchSlop;
	/**
	 * mStartX is the front view's translation when the drag began, so dragging an open row
	 * continues from its open offset.
	 */
	private float mDownX, mDownY, mStartX;
	private int mTouchPos;
	private View mFront; // 按下那一行的前景，不能滑动时为 null
	/**
	 * These flags are reset on each down: mSwiping while dragging, mMoved once the gesture has
	 * gone to the list as vertical, and mLongPressed after the long press has opened the row.
	 */
	private boolean mSwiping, mMoved, mLongPressed;

	/**
	 * Posted on down and removed on up, on cancel, or once a move past the slop decides the
	 * direction. It opens to the right only in right-only mode; otherwise it opens to the left
	 * with the left action.
	 */
	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			mLongPressed = true;
			boolean right = mSwipeMode == SWIPE_MODE_RIGHT;
			mListener.onStartOpen(mTouchPos, right ? SWIPE_ACTION_REVEAL : mSwipeActionLeft, right);
			mOpened.put(mTouchPos, right ? 1 : -1);
			slide(mFront, openX(mFront, right), mTouchPos, true, true, right);
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Defaults to the platform's short animation time; with 0 or less, slides happen at once.
		mAnimationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		mListener = listener;
	}

	/** 0 不能滑动，1 左右都可以，2 只能向右，3 只能向左 */
	public void setSwipeMode(int swipeMode) {
		mSwipeMode = swipeMode;
	}

	/** 向左滑动的动作：0 露出背景，1 删除（回调 onDismiss） */
	public void setSwipeActionLeft(int swipeActionLeft) {
		mSwipeActionLeft = swipeActionLeft;
	}

	public void setOffsetLeft(float offsetLeft) {
		mOffsetLeft = offsetLeft;
	}

	/** 打开、收回的动画时长，毫秒 */
	public void setAnimationTime(long animationTime) {
		mAnimationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		mOpenOnLongPress = openOnLongPress;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// 位置都变了，打开状态作废，下一次布局时各行回到原位
					mOpened.clear();
					if (mListener != null) {
						mListener.onListChanged();
					}
				}
			});
		}
	}

	/** 收回所有打开的行 */
	public void closeOpenedItems() {
		// Walks backwards because close deletes the entry under the current key, which shifts the
		// later indices of the SparseIntArray.
		for (int i = mOpened.size() - 1; i >= 0; i--) {
			close(mOpened.keyAt(i));
		}
	}

	/** 清除列表的选中状态 */
	public void unselectedChoiceStates() {
		clearChoices();
		requestLayout();
	}

	/** 删除了这一行：它回到原位并回调 onDismiss */
	public void dismiss(int position) {
		mOpened.delete(position);
		// null when the row is off screen or can't swipe; once it is out of mOpened, onScroll puts
		// it back at 0.
		View front = frontAt(position);
		if (front != null) {
			front.setTranslationX(0);
		}
		if (mListener != null) {
			mListener.onDismiss(new int[] { position });
		}
	}

	private void close(int position) {
		// SparseIntArray.get returns 0 for a missing key, so 0 also means the row is not open.
		int dir = mOpened.get(position);
		if (dir != 0) {
			mOpened.delete(position);
			slide(frontAt(position), 0, position, true, false, dir > 0);
		}
	}

	private View frontAt(int position) {
		// Header and footer rows never swipe: with one header, position 0 gets null.
		if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
			return null;
		}
		// A position outside the visible range gives a null child, which fails the instanceof
		// check below.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
			return null;
		}
		return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
	}

	private float openX(View front, boolean right) {
		// Right opens by a full row width. Left stops at mOffsetLeft minus the width: with a width
		// of 720 and an offset of 200 that is -520, leaving 200 px of the front view showing.
		return right ? front.getWidth() : mOffsetLeft - front.getWidth();
	}

	private boolean allowed(boolean right) {
		return mSwipeMode == SWIPE_MODE_BOTH || mSwipeMode == (right ? SWIPE_MODE_RIGHT : SWIPE_MODE_LEFT);
	}

	/** 把前景移到 to；changed 为打开状态变了，移动结束后回调 onOpened / onClosed */
	private void slide(View front, float to, final int position, final boolean changed, final boolean open,
			final boolean right) {
		final Runnable done = new Runnable() {
			@Override
			public void run() {
				if (changed && mListener != null) {
					if (open) {
						mListener.onOpened(position, right);
					} else {
						mListener.onClosed(position, right);
					}
				}
			}
		};
		// With no view on screen or no animation time, the view moves at once and the callbacks
		// run synchronously.
		if (front == null || mAnimationTime <= 0) {
			if (front != null) {
				front.setTranslationX(to);
			}
			done.run();
			return;
		}
		front.animate().translationX(to).setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				done.run();
			}
		});
	}

	/** 行被复用或重新布局后，按打开状态摆好各行的前景 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (mOpened == null) {
			return; // BaseListView 的构造函数里就会回调，此时本类的字段还没初始化
		}
		for (int i = 0; i < getChildCount(); i++) {
			int position = getFirstVisiblePosition() + i;
			View front = frontAt(position);
			// The row under the finger keeps the translation the drag gave it.
			if (front != null && !(mSwiping && position == mTouchPos)) {
				int dir = mOpened.get(position);
				// Recycled rows are placed from mOpened alone, so a reused view never keeps
				// another row's open state.
				front.setTranslationX(dir == 0 ? 0 : openX(front, dir > 0));
			}
		}
	}

	/** 让列表本身（和它的子 View）取消这次按下，不产生点击 */
	private void cancelSuper(MotionEvent ev) {
		// A copy of the event with ACTION_CANCEL makes the list drop its pressed state and pending
		// click; the copy is recycled after use.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a listener, or in mode 0, the list behaves like a plain BaseListView.
		if (mListener == null || mSwipeMode == SWIPE_MODE_NONE) {
			return super.dispatchTouchEvent(ev);
		}
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mSwiping = mMoved = mLongPressed = false;
			// A down between rows gives INVALID_POSITION (-1); frontAt then returns null and the
			// gesture is never treated as a swipe.
			mTouchPos = pointToPosition((int) x, (int) y);
			mFront = frontAt(mTouchPos);
			// A long press only opens a closed row.
			if (mFront != null && mOpenOnLongPress && mOpened.get(mTouchPos) == 0) {
				postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mFront == null || mMoved || mLongPressed) {
				break;
			}
			float dx = x - mDownX, dy = Math.abs(y - mDownY);
			if (!mSwiping) {
				// The move counts as vertical once it passes the slop and is at least as large as
				// the horizontal move.
				if (dy > mTouchSlop && dy >= Math.abs(dx)) {
					// 竖直滑动，交给列表
					mMoved = true;
					removeCallbacks(mLongPress);
					break;
				}
				if (Math.abs(dx) <= mTouchSlop) {
					return true; // 方向未定，先不交给列表
				}
				removeCallbacks(mLongPress);
				mSwiping = true;
				cancelSuper(ev);
				mStartX = mFront.getTranslationX();
				int dir = mOpened.get(mTouchPos);
				if (dir == 0) {
					mListener.onStartOpen(mTouchPos, dx > 0 ? SWIPE_ACTION_REVEAL : mSwipeActionLeft, dx > 0);
				} else {
					mListener.onStartClose(mTouchPos, dir > 0);
				}
			}
			// Clamps t between the two open positions, or to 0 on a side the mode forbids:
			// left-only with a width of 720 and an offset of 200 keeps t within -520..0.
			float t = Math.min(allowed(true) ? openX(mFront, true) : 0, mStartX + dx);
			t = Math.max(allowed(false) ? openX(mFront, false) : 0, t);
			mFront.setTranslationX(t);
			mListener.onMove(mTouchPos, t);
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			if (mFront == null || mMoved) {
				break;
			}
			// A tap without a drag has not been cancelled yet, so the list gets a cancel first and
			// never fires its own item click.
			if (!mSwiping) {
				cancelSuper(ev);
			}
			// 列表已取消这次按下，这个抬起只让 BaseListView 复位下拉状态
			super.dispatchTouchEvent(ev);
			if (mSwiping) {
				mSwiping = false;
				settle();
			} else if (!mLongPressed) {
				tap(x);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			if (mSwiping) {
				mSwiping = false;
				int dir = mOpened.get(mTouchPos);
				// A cancelled drag snaps back to the row's recorded state without any callback.
				slide(mFront, dir == 0 ? 0 : openX(mFront, dir > 0), mTouchPos, false, false, false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 松手：拖过打开位置的一半就打开，否则收回 */
	private void settle() {
		float t = mFront.getTranslationX();
		boolean right = t > 0;
		float target = openX(mFront, right);
		int dir = mOpened.get(mTouchPos);
		// Past half way the row opens: with a target of -520, t = -300 opens and t = -200 closes.
		if (t != 0 && Math.abs(t) > Math.abs(target) / 2) {
			// A left swipe in dismiss mode removes the row instead of opening it; dismiss puts its
			// front view back at 0.
			if (!right && mSwipeActionLeft == SWIPE_ACTION_DISMISS) {
				dismiss(mTouchPos);
				return;
			}
			mOpened.put(mTouchPos, right ? 1 : -1);
			// onOpened fires only if the row wasn't already open in the same direction.
			slide(mFront, target, mTouchPos, dir != (right ? 1 : -1), true, right);
		} else {
			mOpened.delete(mTouchPos);
			// A row that was already closed gets no callback; for one that was open, dir > 0 tells
			// whether it closes from the right.
			slide(mFront, 0, mTouchPos, dir != 0, false, dir > 0);
		}
	}

	private void tap(float x) {
		if (mOpened.get(mTouchPos) == 0) {
			mListener.onClickFrontView(mTouchPos);
			return;
		}
		// Left edge of the front view in list coordinates, including its translation.
		float left = ((View) mFront.getParent()).getLeft() + mFront.getLeft() + mFront.getTranslationX();
		// A tap on the front of an open row closes it; a tap elsewhere hit the exposed back view.
		if (x >= left && x < left + mFront.getWidth()) {
			close(mTouchPos);
		} else {
			mListener.onClickBackView(mTouchPos);
		}
	}
}
