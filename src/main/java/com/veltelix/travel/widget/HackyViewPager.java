/*
 * Both touch entry points run ViewPager's own handling inside a try and turn an
 * IllegalArgumentException into a plain false.
 */
package com.veltelix.travel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager：缩放手势中 ViewPager 会抛出 IllegalArgumentException
 * (pointerIndex out of range)，这里吞掉它，不让应用崩溃。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False here means the event is neither intercepted nor consumed, so the pager ignores
			// it.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
