/*
 * Platform date picker with a setter that takes a Calendar and a getDay shorthand.
 */
package com.veltelix.travel.picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 选择年月日的控件：系统 DatePicker，加上按 Calendar 设置日期和取日的方法。
 * getMonth() 同 Calendar.MONTH，从 0 开始。
 */
public class DatePicker extends android.widget.DatePicker {

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCalendar(Calendar calendar) {
		// Calendar.MONTH is zero-based like updateDate's month argument, so it passes through
		// unchanged.
		updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	public int getDay() {
		return getDayOfMonth();
	}
}
