/*
 * Walks the logout path from the me tab. A new user logs in, the settings screen is opened and its
 * logout button tapped. The test then checks that the login screen comes up, that the stored
 * account has auto-login off, and that the Robolectric process shadow saw the app's own process
 * killed.
 */
package com.veltelix.travel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.veltelix.travel.AccountSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel2.ui.LoginAppMain_;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** 我 → 设置 → 退出登录 turns auto-login off and restarts the app at the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutRestartsAtLogin() throws Exception {
		String mobile = Host.mobile();
		Host.newUser(mobile, "secret1", "Ivy");
		TravelMainActivity main = (TravelMainActivity) Host.login(mobile, "secret1");
		Activity me = Host.tab(main, R.id.meBtn);
		assertEquals(MySettingMain_.class, me.getClass());
		Activity settings = AccountSteps.tap(me, R.id.appRightLayout, 300);
		Activity screen = AccountSteps.tap(settings, R.id.logoutBtn, 1000);
		assertEquals(LoginAppMain_.class, screen.getClass());
		assertFalse(SharedUtils.readAccount().autoLogin);
		// ShadowProcess records the kill of the own pid instead of ending the test JVM, so the
		// test can check it afterwards.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
