/*
 * Lets the user pick a date for the calling activity. It reads a year, 1-based month and day from
 * the launching intent's extras and shows them in the DatePicker. On confirm it returns the picked
 * date as RESULT_OK extras under the same keys, again with a 1-based month. Cancel and the back
 * key finish without setting a result.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.veltelix.travel.picker.DatePicker;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Calendar;

@EActivity(R.layout.date_picker_layout)
public class DatePickerActivity extends Activity {
	public static final String PARA_YEAR = "paraYear";

	public static final String PARA_MONTH = "paraMonth";

	public static final String PARA_DAY = "paraDay";
	public static final String PARA_DATE_DESC = "paraDateDesc";

	private String initDateTime;

	Calendar mCalendar;

	private int mYear;

	private int mMonth;

	private int mDay;

	@ViewById
	TextView appLeftTxt;

	@ViewById
	TextView appMidTxt;

	@ViewById
	TextView appRightTxt;

	@ViewById
	TextView dateTxt;

	@ViewById
	DatePicker datePicker;

	@AfterViews
	void initData() {
		appLeftTxt.setText("取消");
		appMidTxt.setText("选择日期");
		appRightTxt.setText("确定");

		// 设置时间
		Bundle localBundle = getIntent().getExtras();
		mYear = localBundle.getInt(PARA_YEAR);
		// Callers pass a 1-based month but Calendar.MONTH is 0-based, so 3 (March) is stored here
		// as 2.
		mMonth = localBundle.getInt(PARA_MONTH) - 1;
		mDay = localBundle.getInt(PARA_DAY);

		// The calendar starts from the current time, so only year, month and day are overwritten
		// and the time of day stays as now.
		mCalendar = Calendar.getInstance();
		mCalendar.set(java.util.Calendar.YEAR, mYear);
		mCalendar.set(java.util.Calendar.MONTH, mMonth);
		mCalendar.set(java.util.Calendar.DAY_OF_MONTH, mDay);
		datePicker.setCalendar(mCalendar);
	}

	@Click
	void appRightLayout() {
		Intent data = new Intent();
		data.putExtra(PARA_YEAR, datePicker.getYear());
		// Adds 1 to the picker's month, so the caller gets back the same 1-based scheme it sent
		// in.
		data.putExtra(PARA_MONTH, datePicker.getMonth() + 1);
		data.putExtra(PARA_DAY, datePicker.getDay());
		setResult(RESULT_OK, data);
		finish();
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled like cancel and consumed here, so the default back handling
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
