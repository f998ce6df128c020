/*
 * Draws the 27 index letters in equal horizontal bands and maps the vertical position of a touch
 * to one band. mChoose drives both the highlight in onDraw and the listener call, which fires only
 * when the finger enters a different band. Lifting or cancelling the touch resets mChoose to -1
 * and hides the dialog.
 */
package com.veltelix.travel.countrycode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：A-Z 和 #，自上而下等分高度。手指按下或滑到某个字母时回调
 * OnTouchingLetterChangedListener，并在 setTextView 给的 TextView 里放大显示这个字母，松手后隐藏。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	private int mChoose = -1; // 当前按着的字母，-1 为没有

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal band: a height of 540 px gives bands of 20 px.
		float itemHeight = getHeight() / (float) LETTERS.length;
		// Text fills 80% of a band but never exceeds 14sp, so a tall bar keeps its letters at
		// normal size.
		float textSize = Math.min(itemHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextSize(textSize);
		for (int i = 0; i < LETTERS.length; i++) {
			boolean chosen = i == mChoose;
			mPaint.setColor(chosen ? 0xFF3399FF : 0xFF666666);
			mPaint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
			// ascent is negative, so subtracting half of ascent plus descent centres the glyph on
			// the middle of the band.
			float y = itemHeight * (i + 0.5f) - (mPaint.ascent() + mPaint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		setBackgroundColor(0x22000000);
		// This is the band arithmetic in reverse: with a height of 540, y = 105 gives 105 / 540 *
		// 27 = 5.25, which is index 5, "F". A y at or past the bottom edge gives 27 or more, and
		// the check skips it.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (c != mChoose && c >= 0 && c < LETTERS.length) {
			mChoose = c;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}
}
