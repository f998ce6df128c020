/*
 * Starts UserHomeMain directly for another user's ID while a different user is logged in. After
 * the profile loads, it checks the nickname, the want label, the right-hand action text and the
 * visible chat area. It also checks that the history entry starts a screen carrying the same user
 * ID.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.MeSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older profile screen (nothing in the app starts it; its intent is the one MySelfZone gets). */
@RunWith(RobolectricTestRunner.class)
public class UserHomeMainTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAnotherUsersProfileAndWant() throws Exception {
		// The viewed user is created on its own mobile and never logs in; the viewer logs in next
		// with a separate account.
		long bo = Host.newUser(Host.mobile(), MeSteps.PASSWORD, "Bo");
		MeSteps.login(Host.mobile(), "Ann");
		Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), UserHomeMain_.class)
				.putExtra(UserHomeMain.PARAMETER_USER_ID, bo));
		// The title fills in only after the profile loads, so the remaining checks wait on it.
		assertTrue(Host.until(() -> "Bo".equals(text(home, R.id.appMidTxt))));
		assertEquals("徒步", text(home, R.id.wantNameTxt));
		assertEquals("拉黑", text(home, R.id.appRightTxt));
		assertEquals(View.VISIBLE, home.findViewById(R.id.chatLayout).getVisibility());
		home.findViewById(R.id.historyWantLayout).performClick();
		// The history tap must start an activity whose userID extra is the viewed user's, not the
		// viewer's.
		assertEquals(bo, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("userID", 0));
	}
}
