/*
 * Moves the seeded old account to a new mobile through four screens. Logging in as olduser opens
 * the old-user screen. Entering a mobile and tapping for a code leads to the code screen and then
 * the picture screen. The last tap reaches RegFinish with the old name filled in. A login with the
 * new mobile and the old password must then succeed, with his at 0.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltelix.travel.AccountSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.controller.AccountControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account of the old app version (the server's seed olduser:123456) moves to a mobile, then RegFinish. */
@RunWith(RobolectricTestRunner.class)
public class OldUserRegisterTest {

	@Test
	public void oldAccountMovesToMobile() throws Exception {
		Host.newUser(Host.mobile(), "secret1", "Gus");
		Activity old = Host.login("olduser", "123456");
		assertEquals(OldUserRegisterMain_.class, old.getClass());
		String mobile = Host.mobile();
		AccountSteps.type(old, R.id.oldUserPhoneNumberEdit, mobile);
		Activity code = AccountSteps.tap(old, R.id.getCode, 1000);
		assertEquals(OldUserRegMsgAuthCode_.class, code.getClass());
		Activity show = AccountSteps.tap(code, R.id.appRightLayout, 1000);
		assertEquals(OldUserRegisteShowImg_.class, show.getClass());
		Activity finish = AccountSteps.tap(show, R.id.goButt, 500);
		assertEquals(RegFinish_.class, finish.getClass());
		assertEquals("olduser", AccountSteps.text(finish, R.id.myNameEdit));
		// The old password, sent as MD5, must now work with the new mobile.
		JSONObject login = Host.api("/app/user/Login", "mobile", mobile, "password", AccountControl.MD5("123456"));
		assertEquals(0, login.getInt("ResultCode"));
		assertEquals(0, login.getJSONObject("Result").getInt("his"));
	}
}
