/*
 * Same clearable edit box as CleanableEditText under this package's name, built only through its
 * XML constructor.
 */
package com.veltelix.travel.countrycode;

import android.content.Context;
import android.util.AttributeSet;

import com.veltelix.travel.widget.CleanableEditText;

/**
 * 带清除按钮的搜索框，行为同 CleanableEditText。
 */
public class ClearEditText extends CleanableEditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
