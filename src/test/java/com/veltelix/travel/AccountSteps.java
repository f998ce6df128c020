package com.veltelix.travel;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltelix.travel2.ui.R;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps of the account screens that several tests take: taps, typing, results handed back. */
public class AccountSteps {

	/** Types into the field as a user does: it gets the focus first (Robolectric's getCurrentFocus knows only what it is told). */
	public static void type(Activity a, int id, String text) {
		TextView v = (TextView) a.findViewById(id);
		v.requestFocus();
		shadowOf(a).setCurrentFocus(v);
		v.setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view, waits for the screen it opens and follows the screens after it until none opens for quiet ms. */
	public static Activity tap(Activity a, int id, long quiet) throws Exception {
		a.findViewById(id).performClick();
		Activity[] next = { a };
		Host.until(() -> (next[0] = Host.settle(a, 50, 50)) != a);
		return Host.settle(next[0], quiet, 30000);
	}

	/** Taps the view, expecting a refusal: the toast it shows; no screen opens. */
	public static String refused(Activity a, int id) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Host.until(() -> ShadowToast.getLatestToast() != null);
		Host.run(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen that the parent started (for a result), built. */
	public static Activity child(Activity parent) throws Exception {
		return Host.start(shadowOf(parent).getNextStartedActivity());
	}

	/** Hands the finished child's result back to the parent, as Android does. */
	public static void giveBack(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	public static Activity open(Class<? extends Activity> screen) throws Exception {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The older sign-up from its first screen to RegFinish: mobile and password, the SMS code filled in, 确定, 进入. */
	public static Activity regFinish(String mobile, String password) throws Exception {
		Activity reg = open(com.veltelix.travel2.ui.RegisterMain_.class);
		type(reg, R.id.phoneNumberEdit, mobile);
		type(reg, R.id.passWordEdit, password);
		Activity code = tap(reg, R.id.registerNextBtn, 500);
		Activity show = tap(code, R.id.appRightLayout, 1000);
		return show.findViewById(R.id.goButt) == null ? show : tap(show, R.id.goButt, 500);
	}
}
