/*
 * Checks the XMPP side of accounts. After a login, the connection must authenticate as the user's
 * ID, and the app must join both groups the user belongs to: their own and one the second user
 * added them to. Both registration screens must create an XMPP account that a separate connection
 * can sign in to. freshStart closes any connection before each test so BaseXmpp starts without
 * one.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltelix.travel.ChatSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.ui.Reg.RegPersonalInfo_;
import com.veltelix.travel.ui.Reg.RegShowLastWants_;
import com.veltelix.travel.ui.Reg.RegVerifyPhone;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The XMPP account made at registration, the sign-in after login and the rejoin of my groups. */
@RunWith(RobolectricTestRunner.class)
public class XmppSignInTest {

	/** Each test starts the app afresh: no XMPP connection yet. */
	@Before
	public void freshStart() {
		BaseXmpp.closeConnection();
	}

	@Test
	public void loginSignsInAndRejoinsMyGroups() throws Exception {
		String ma = Host.mobile(), mb = Host.mobile();
		long ann = ChatSteps.chatUser(ma, "pw1", "Ann");
		long bo = Host.newUser(mb, "pw2", "Bo");
		// Each user's first group from the server; the second user's group is the one the first
		// user is added to next.
		long annGroup = Host.api("/app/group/QueryAllByUserid", "userid", ann).getJSONArray("Result").getJSONObject(0).getLong("Id");
		long boGroup = Host.api("/app/group/QueryAllByUserid", "userid", bo).getJSONArray("Result").getJSONObject(0).getLong("Id");
		// This gives the first user two groups in all, matching the size check below.
		Host.api("/app/demand/AddDemandGroup", "userid", bo, "reqid", ann, "nickname", "Ann", "groupid", boGroup);

		assertEquals(TravelMainActivity.class, Host.login(ma, "pw1").getClass());
		assertTrue(Host.until(() -> BaseXmpp.getConnection().isAuthenticated()));
		// The part of the JID before the slash is the bare account, which must begin with the user
		// ID.
		assertEquals(ann + "@chat.travel.example", BaseXmpp.getConnection().getUser().split("/")[0]);
		// Both entries must exist and report joined; a size check alone would pass with two rooms
		// that were never joined.
		assertTrue(Host.until(() -> AppConfig.allMultiUserChat.size() == 2
				&& AppConfig.allMultiUserChat.get(annGroup).isJoined() && AppConfig.allMultiUserChat.get(boGroup).isJoined()));
	}

	@Test
	public void registrationMakesTheXmppAccount() throws Exception {
		String mobile = Host.mobile();
		// The SMS code is fetched from the server so the registration screen can be started as if
		// phone verification had passed.
		String code = Host.api("/app/user/GetSmsCode", "mobile", mobile).getString("Result");
		Activity reg = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegPersonalInfo_.class)
				.putExtra(RegVerifyPhone.PARA_PHONE_NUM, mobile).putExtra(RegVerifyPhone.PARA_SMS_CODE, code));
		((TextView) reg.findViewById(R.id.nickNameEdit)).setText("Cy");
		((TextView) reg.findViewById(R.id.passWordEdit)).setText("pw3");
		reg.findViewById(R.id.registerBtn).performClick();
		// The settled screen must be the next registration step, reached only after the account
		// was created.
		assertEquals(RegShowLastWants_.class, Host.settle(reg, 2000, 20000).getClass());

		// the account is the user ID with the MD5 of the password, as LoginThread signs in
		long id = AppConfig.nowLoginUser.userID;
		// A second, independent connection signs in with the new ID and password to show the XMPP
		// account exists.
		assertTrue(new ChatSteps.Peer(id, "pw3", "Cy").conn.isAuthenticated());
	}

	@Test
	public void olderRegistrationMakesItToo() throws Exception {
		String mobile = Host.mobile();
		String code = Host.api("/app/user/GetSmsCode", "mobile", mobile).getString("Result");
		// The older flow takes phone, password and code as plain extras and needs only the
		// right-button tap.
		Activity reg = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegMsgAuthCode_.class)
				.putExtra("phoneNum", mobile).putExtra("passWord", "pw4").putExtra("msgcode", code));
		reg.findViewById(R.id.appRightLayout).performClick();
		// The app's own connection must authenticate first, before the separate connection checks
		// the account.
		assertTrue(Host.until(() -> BaseXmpp.getConnection().isAuthenticated()));
		assertTrue(new ChatSteps.Peer(AppConfig.nowLoginUser.userID, "pw4", "Dee").conn.isAuthenticated());
	}
}
