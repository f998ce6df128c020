/*
 * Clips the normal ImageView drawing to a circle by painting it into an offscreen layer and
 * masking that layer.
 */
package com.veltelix.travel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片照常绘制后，只留下以控件中心为圆心、短边为直径的圆内部分。
 */
public class RoundImageView extends ImageView {

	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		if (getDrawable() == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// The separate layer keeps the mask from erasing what was drawn behind this view.
		int saved = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		// DST_IN：只保留圆形遮罩覆盖到的像素
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mMaskPaint);
		canvas.restoreToCount(saved);
	}
}
