/*
 * Adds no behaviour; it only passes context and attributes to RoundImageView's constructor.
 */
package com.veltelix.travel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，绘制同 RoundImageView。
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
