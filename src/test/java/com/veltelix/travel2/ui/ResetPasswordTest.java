/*
 * Exercises the forgotten-password screen. For a registered mobile, the flow must end on the main
 * screen logged in as that user. For an unregistered mobile, the server's message must come back
 * as the refusal text.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltelix.travel.AccountSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 忘记密码 → a new password from the server → the start screen logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	@Test
	public void resetLogsInWithNewPassword() throws Exception {
		String mobile = Host.mobile();
		// The original password is never typed again, so the login must succeed with whatever
		// password the server sends.
		long id = Host.newUser(mobile, "forgotten", "Hal");
		Activity login = Host.settle(Host.launch(), 500, 10000);
		Activity reset = AccountSteps.tap(login, R.id.forgetPassText, 300);
		AccountSteps.type(reset, R.id.phoneNumEdit, mobile);
		// A single tap is expected to reach the main screen, so the reset and the login that
		// follows it need no further input.
		Activity screen = AccountSteps.tap(reset, R.id.sendPasswordBtn, 2000);
		assertEquals(TravelMainActivity.class, screen.getClass());
		assertEquals(id, AppConfig.nowLoginUser.userID);
	}

	@Test
	public void unknownMobileShowsServerMessage() throws Exception {
		Activity reset = AccountSteps.open(ResetPassword_.class);
		// A fresh mobile from Host.mobile has no account, so the server answers with its
		// not-registered message.
		AccountSteps.type(reset, R.id.phoneNumEdit, Host.mobile());
		assertEquals("该手机号未注册", AccountSteps.refused(reset, R.id.sendPasswordBtn));
	}
}
