/*
 * Drives the sign-up screens through the UI on fresh mobiles: the full path from login to the
 * latest-wants screen, a wrong code that is refused, and a registered mobile that gets no code. In
 * each case, asking for the code fills the code field by itself, and AccountSteps.refused returns
 * the message shown when a tap is turned down.
 */
package com.veltelix.travel.ui.Reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.veltelix.travel.AccountSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up by SMS code from the login screen, then the profile's first page, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegVerifyPhoneTest {

	@Test
	public void smsCodeSignUpLogsIn() throws Exception {
		String mobile = Host.mobile();
		// Waits up to 10000 ms for the launched app to settle on the login screen.
		Activity login = Host.settle(Host.launch(), 500, 10000);
		Activity verify = AccountSteps.tap(login, R.id.registerButt, 300);
		AccountSteps.type(verify, R.id.phoneNumberEdit, mobile);
		verify.findViewById(R.id.reGetMsgCodeTxt).performClick();
		// The code field is filled without typing; the wait ends once it holds six characters.
		Host.until(() -> AccountSteps.text(verify, R.id.codeEdit).length() == 6);
		Activity info = AccountSteps.tap(verify, R.id.registerNextBtn, 500);
		assertEquals(RegPersonalInfo_.class, info.getClass());
		AccountSteps.type(info, R.id.nickNameEdit, "Di");
		AccountSteps.type(info, R.id.passWordEdit, "secret1");
		// Sign-up and the login after it can take a while, so this tap waits up to 5000 ms.
		Activity screen = AccountSteps.tap(info, R.id.registerBtn, 5000);
		assertEquals(RegShowLastWants_.class, screen.getClass());
		// The logged-in user is the new one, and the server has the nickname typed on the profile
		// page.
		assertEquals(mobile, AppConfig.nowLoginUser.phoneNum);
		assertEquals("Di", Host.api("/app/user/QueryUserById", "userid", AppConfig.nowLoginUser.userID).getJSONObject("Result").getString("Nickname"));
	}

	@Test
	public void wrongCodeStays() throws Exception {
		Activity verify = AccountSteps.open(RegVerifyPhone_.class);
		AccountSteps.type(verify, R.id.phoneNumberEdit, Host.mobile());
		verify.findViewById(R.id.reGetMsgCodeTxt).performClick();
		Host.until(() -> AccountSteps.text(verify, R.id.codeEdit).length() == 6);
		String code = AccountSteps.text(verify, R.id.codeEdit);
		// The filled code is swapped for a different six-digit one: 000000, unless that is the
		// real code, in which case 000001.
		AccountSteps.type(verify, R.id.codeEdit, code.equals("000000") ? "000001" : "000000");
		assertEquals("验证码错误", AccountSteps.refused(verify, R.id.registerNextBtn));
	}

	@Test
	public void registeredMobileGetsNoCode() throws Exception {
		String mobile = Host.mobile();
		Host.newUser(mobile, "secret1", "Lu");
		Activity verify = AccountSteps.open(RegVerifyPhone_.class);
		AccountSteps.type(verify, R.id.phoneNumberEdit, mobile);
		// Asking for a code is refused for a mobile already registered, with the server's message.
		assertEquals("该手机号已注册", AccountSteps.refused(verify, R.id.reGetMsgCodeTxt));
		assertEquals("", AccountSteps.text(verify, R.id.codeEdit));
		// With no code, the next step stays disabled.
		assertFalse(verify.findViewById(R.id.registerNextBtn).isEnabled());
	}
}
