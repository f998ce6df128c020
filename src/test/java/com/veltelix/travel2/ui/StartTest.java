/*
 * Launches the app twice under Robolectric. With no saved account, the launcher must settle on the
 * login screen. After a login whose in-memory user is then cleared, it must reach the main screen
 * as that same user.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher logs a saved account in by itself; with no account it opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void noAccountOpensLogin() throws Exception {
		Activity screen = Host.settle(Host.launch(), 1000, 10000);
		assertEquals(LoginAppMain_.class, screen.getClass());
	}

	@Test
	public void savedAccountLogsInByItself() throws Exception {
		String mobile = Host.mobile();
		long id = Host.newUser(mobile, "secret1", "Cy");
		Host.login(mobile, "secret1");
		// Clearing the in-memory user leaves only what the login saved, so the launch must restore
		// the account from that alone.
		AppConfig.nowLoginUser = null;
		Activity screen = Host.settle(Host.launch(), 2000, 20000);
		assertEquals(TravelMainActivity.class, screen.getClass());
		assertEquals(id, AppConfig.nowLoginUser.userID);
	}
}
