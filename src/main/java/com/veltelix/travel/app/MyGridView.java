/*
 * Grid that measures its full content height, so a scrolling parent lays out every row.
 */
package com.veltelix.travel.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在可滚动的列表或 ScrollView 里的 GridView：高度按全部行量出，自己不滚动。
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets every row be measured, and the shift keeps the size within
		// MeasureSpec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
