/*
 * Logs in through the app with a freshly registered mobile. The right password must open
 * TravelMainActivity and set that user as AppConfig.nowLoginUser. A wrong password must leave the
 * login screen up and show the server's toast.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with mobile and password; a wrong password shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginOpensMainScreen() throws Exception {
		String mobile = Host.mobile();
		long id = Host.newUser(mobile, "secret1", "Ann");
		Activity screen = Host.login(mobile, "secret1");
		assertEquals(TravelMainActivity.class, screen.getClass());
		// The logged-in user's ID must match the ID that registration returned.
		assertEquals(id, AppConfig.nowLoginUser.userID);
	}

	@Test
	public void wrongPasswordStaysOnLogin() throws Exception {
		String mobile = Host.mobile();
		Host.newUser(mobile, "secret1", "Bo");
		Activity screen = Host.login(mobile, "wrong");
		assertEquals(LoginAppMain_.class, screen.getClass());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}
}
