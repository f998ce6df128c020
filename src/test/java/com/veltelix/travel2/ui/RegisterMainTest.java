/*
 * Covers the older sign-up path. A full run through AccountSteps.regFinish must land on RegFinish
 * with the server record holding the new mobile. A five-character password must be refused.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltelix.travel.AccountSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older sign-up: mobile and password, the SMS code, the latest wants' faces, then RegFinish. */
@RunWith(RobolectricTestRunner.class)
public class RegisterMainTest {

	@Test
	public void signUpReachesRegFinish() throws Exception {
		// An earlier user is created on its own mobile; the account registered below uses a
		// different, fresh mobile.
		Host.newUser(Host.mobile(), "secret1", "Ed");
		String mobile = Host.mobile();
		Activity screen = AccountSteps.regFinish(mobile, "secret2");
		assertEquals(RegFinish_.class, screen.getClass());
		JSONObject user = Host.api("/app/user/QueryUserById", "userid", AppConfig.nowLoginUser.userID).getJSONObject("Result");
		assertEquals(mobile, user.getString("Mobile"));
		// At this stage the server record's State must be 2.
		assertEquals(2, user.getInt("State"));
	}

	@Test
	public void shortPasswordAsksForSix() throws Exception {
		Activity reg = AccountSteps.open(RegisterMain_.class);
		AccountSteps.type(reg, R.id.phoneNumberEdit, Host.mobile());
		// Five characters, one fewer than the six the refusal message asks for.
		AccountSteps.type(reg, R.id.passWordEdit, "12345");
		assertEquals("为了您的账号安全，请输入六位以上密码  ^_^", AccountSteps.refused(reg, R.id.registerNextBtn));
	}
}
