/*
 * Registers a user through the server API, logs in through the app, checks that it lands on the
 * latest-wants screen, then skips to the main screen.
 */
package com.veltelix.travel.ui.Reg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.veltelix.travel.AccountSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user without a published want (state 2) logs in to the latest wants' faces, and may skip to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegShowLastWantsTest {

	@Test
	public void latestWantsThenSkip() throws Exception {
		// Another user, under another fresh mobile, is made before Kim signs up.
		Host.newUser(Host.mobile(), "secret1", "Jo");
		String mobile = Host.mobile();
		// The code is taken from the API's Result, so no SMS is read.
		String code = Host.api("/app/user/GetSmsCode", "mobile", mobile).getString("Result");
		// The password is sent as its MD5 hash, made by AccountControl.
		Host.api("/app/user/RegisterUserEx", "mobile", mobile, "code", code, "password", AccountControl.MD5("secret1"), "nickname", "Kim", "sex", 2);
		Activity show = Host.login(mobile, "secret1");
		assertEquals(RegShowLastWants_.class, show.getClass());
		// The first face slot is shown, so at least one latest want came back.
		assertEquals(View.VISIBLE, show.findViewById(R.id.Img1).getVisibility());
		// tap clicks skip and waits 1000 ms for the next screen.
		assertEquals(TravelMainActivity.class, AccountSteps.tap(show, R.id.skipBtn, 1000).getClass());
	}
}
