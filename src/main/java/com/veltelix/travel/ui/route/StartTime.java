/*
 * Lets the user pick a departure date and an optional text description, and returns both to the
 * caller. The date arrives as paraYear, paraMonth and paraDay extras, goes to the date picker
 * activity and comes back through onActivityResult. It is shown as unpadded "year-month-day" text.
 * Confirming checks that text's day count and then returns the same three keys plus paraDateDesc.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Calendar;

/**
 * 选择时间的界面
 */
@EActivity(R.layout.start_time_layout)
public class StartTime extends Activity {
	
	@ViewById
	EditText dateDescTxt;
	
	@ViewById
	TextView appLeftTxt,appMidTxt,appRightTxt;
	
	@ViewById
	TextView dateTxt;
	
	/**
	 * An mYear of 0 means no date was given: getInt returns 0 for absent keys, and that sends
	 * initData to today's date.
	 */
	private int mYear = 0;
	private int mMonth,mDay;
	
	private static final int START_TIME_CODE = 1000;
	
	
	
	@AfterViews
    void initData()
	{
		appLeftTxt.setText("取消");
		appMidTxt.setText("出发时间选择");
		appRightTxt.setText("确定");
		
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		
		mYear = bundle.getInt("paraYear");
		mMonth = bundle.getInt("paraMonth");
		mDay = bundle.getInt("paraDay");
		
		if(mYear==0) {
			
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so adding 1 keeps mMonth 1-based, matching the
			// fallback month of 1 in onActivityResult.
			mMonth = c.get(Calendar.MONTH) + 1;
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		
		dateTxt.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));
	}
	
	@Click
	void startTimeLayout()
	{		
		Intent intent = new Intent(StartTime.this, 
				   				  ClassUtils.getAAClass(DatePickerActivity.class));
		intent.putExtra("paraYear", mYear);
		intent.putExtra("paraMonth", mMonth);
		intent.putExtra("paraDay", mDay);
		startActivityForResult(intent, START_TIME_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		if(Activity.RESULT_CANCELED==resultCode)
		{
			return;
		}
		
		switch (requestCode) {
			case START_TIME_CODE:
				
				// Any extra the picker omits falls back to a fixed default, and the label is
				// rebuilt in the same unpadded form.
				mYear = data.getIntExtra("paraYear", 2015);
	    		mMonth = data.getIntExtra("paraMonth", 1);
	    		mDay = data.getIntExtra("paraDay", 1);
	    		dateTxt.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay));
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * Accepts only a day count from 0 to 365 inclusive, as computed by DateTimeUtil.getDiffDaysNow
	 * from the label text. A count of 366 or more, or a negative one, shows a toast and keeps the
	 * screen open.
	 */
	@Click
	void appRightLayout()
	{
		long dayCount = DateTimeUtil.getDiffDaysNow(dateTxt.getText().toString());
		
		if(dayCount>365)
		{
			Toast.makeText(StartTime.this, "出发时间跨度不能超过一年哦^_^", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(dayCount<0)
		{
			Toast.makeText(StartTime.this, "出发时间过期啦^_^", Toast.LENGTH_SHORT).show();
			return;
		}		

		Intent mIntent = new Intent();
		mIntent.putExtra("paraYear", mYear);
		mIntent.putExtra("paraMonth", mMonth);
		mIntent.putExtra("paraDay", mDay);
		mIntent.putExtra("paraDateDesc", dateDescTxt.getText().toString().trim());
		setResult(RESULT_OK, mIntent);
		finish();
	}
	
	/**
	 * Sets RESULT_CANCELED explicitly; the back key also routes here, so both paths return no
	 * date.
	 */
	@Click
	void appLeftLayout()
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			appLeftLayout();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
