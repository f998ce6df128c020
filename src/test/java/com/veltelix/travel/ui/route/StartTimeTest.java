/*
 * Checks StartTime, the screen that picks a route's start date. The startTime helper launches it
 * as the publish screens do, with either year 0 or a date's year, 1-based month and day. The shown
 * helper formats a date as the screen displays it. One test picks a date forty days ahead in the
 * date picker and reads it back from the result intent. The other checks that yesterday and 367
 * days ahead are refused with a toast, while today and 365 days ahead close with RESULT_OK.
 */
package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel.picker.DatePicker;
import com.veltelix.travel2.ui.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start-time rules of route publishing: months handed on 1-based through the date picker; a start from today to a year on. */
@RunWith(RobolectricTestRunner.class)
public class StartTimeTest {

	static Activity startTime(Calendar day) throws Exception {
		// as the publish screens call it: year 0 before any date is picked
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartTime_.class).putExtra("paraYear", 0);
		// When a date is given, paraYear is put again and replaces the 0 set above.
		if (day != null)
			intent.putExtra("paraYear", day.get(Calendar.YEAR)).putExtra("paraMonth", day.get(Calendar.MONTH) + 1).putExtra("paraDay", day.get(Calendar.DAY_OF_MONTH));
		return Host.start(intent);
	}

	/**
	 * Relative to the current clock, so every date follows the day the test runs.
	 */
	static Calendar daysOn(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	static String shown(Calendar c) {
		// Year-month-day with the month made 1-based and no zero padding.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void pickedDateComesBackAsShown() throws Exception {
		Activity time = startTime(null);
		// With year 0 the screen shows today.
		assertEquals(shown(daysOn(0)), ((TextView) time.findViewById(R.id.dateTxt)).getText().toString());

		Activity picker = RouteSteps.click(time, R.id.startTimeLayout);
		DatePicker datePicker = (DatePicker) picker.findViewById(R.id.datePicker);
		// The picker's month is compared with Calendar.MONTH unchanged, so the picker works
		// 0-based while the screen's extras are 1-based.
		assertEquals(daysOn(0).get(Calendar.MONTH), datePicker.getMonth());
		Calendar day = daysOn(40);
		datePicker.setCalendar(day);
		RouteSteps.done(picker, R.id.appRightLayout);
		assertEquals(shown(day), ((TextView) time.findViewById(R.id.dateTxt)).getText().toString());

		RouteSteps.type(time, R.id.dateDescTxt, " 周末 ");
		time.findViewById(R.id.appRightLayout).performClick();
		Intent result = shadowOf(time).getResultIntent();
		// The result gives the month back 1-based, and the description is trimmed of its spaces.
		assertEquals(day.get(Calendar.MONTH) + 1, result.getIntExtra("paraMonth", 0));
		assertEquals(day.get(Calendar.DAY_OF_MONTH), result.getIntExtra("paraDay", 0));
		assertEquals("周末", result.getStringExtra("paraDateDesc"));
	}

	@Test
	public void startFromTodayToAYearOn() throws Exception {
		Activity past = startTime(daysOn(-1));
		past.findViewById(R.id.appRightLayout).performClick();
		assertEquals("出发时间过期啦^_^", ShadowToast.getTextOfLatestToast());
		assertFalse(past.isFinishing());

		// 367 days is past the one-year limit whether or not a leap year lies between.
		Activity far = startTime(daysOn(367));
		far.findViewById(R.id.appRightLayout).performClick();
		assertEquals("出发时间跨度不能超过一年哦^_^", ShadowToast.getTextOfLatestToast());
		assertFalse(far.isFinishing());

		// Both ends of the accepted range: today and 365 days on.
		for (int days : new int[] { 0, 365 }) {
			Activity ok = startTime(daysOn(days));
			ok.findViewById(R.id.appRightLayout).performClick();
			assertTrue(ok.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
		}
	}
}
