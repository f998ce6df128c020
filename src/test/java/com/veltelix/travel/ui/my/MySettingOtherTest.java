/*
 * Covers the settings screen and the share dialog. settings() logs in a fresh user and opens
 * settings from the me tab. changePassword() fills in the old and new passwords, sends them and
 * waits for the resulting toast. The password checks go past the screens to the login API, which
 * takes the MD5 of the password, to see which password the server accepts.
 */
package com.veltelix.travel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.MeSteps;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.ui.dialog.WantShareDialog;
import com.veltelix.travel2.ui.LoginAppMain_;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.SettingAboutUs_;
import com.veltelix.travel2.ui.TravelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: change password, about, rate; logout; the share dialog. */
@RunWith(RobolectricTestRunner.class)
public class MySettingOtherTest {

	private Activity settings(String mobile) throws Exception {
		TravelMainActivity main = MeSteps.login(mobile, "Ann");
		return MeSteps.click(Host.tab(main, R.id.meBtn), R.id.appRightLayout);
	}

	private Activity changePassword(Activity settings, String old, String now) throws Exception {
		Activity password = MeSteps.click(settings, R.id.passwordLayout);
		((TextView) password.findViewById(R.id.passwordEdit)).setText(old);
		((TextView) password.findViewById(R.id.newPasswordEdit)).setText(now);
		// Clearing earlier toasts makes the wait below end only on the toast from this send.
		ShadowToast.reset();
		password.findViewById(R.id.appRightLayout).performClick();
		// The result of the wait is not asserted here; callers check the toast text.
		Host.until(() -> ShadowToast.getLatestToast() != null);
		return password;
	}

	@Test
	public void changedPasswordLogsInAfterLogout() throws Exception {
		String mobile = Host.mobile();
		Activity settings = settings(mobile);
		Activity password = changePassword(settings, MeSteps.PASSWORD, "newpass8");
		assertEquals("密码修改成功,下次登录生效", ShadowToast.getTextOfLatestToast());
		assertTrue(password.isFinishing());

		settings.findViewById(R.id.logoutBtn).performClick();
		Activity login = Host.settle(MeSteps.next(), 500, 10000);
		assertEquals(LoginAppMain_.class, login.getClass());
		// The old password now gets ResultCode 107 from the login API, unlike the 0 an unchanged
		// password gets in the next test.
		assertEquals(107, Host.api("/app/user/Login", "mobile", mobile, "password", AccountControl.MD5(MeSteps.PASSWORD)).getInt("ResultCode"));
		((TextView) login.findViewById(R.id.accountEdit)).setText(mobile);
		((TextView) login.findViewById(R.id.passWordEdit)).setText("newpass8");
		login.findViewById(R.id.loginButt).performClick();
		// Logging in on the login screen with the new password must reach the main screen.
		assertEquals(TravelMainActivity.class, Host.settle(login, 2000, 20000).getClass());
	}

	@Test
	public void wrongOldOrShortNewPasswordKeepsThePassword() throws Exception {
		String mobile = Host.mobile();
		Activity settings = settings(mobile);
		Activity password = changePassword(settings, "wrong1", "newpass8");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		password = changePassword(settings, MeSteps.PASSWORD, "short");
		// The new password "short" has five characters, so the length rule refuses it even though
		// the old password is right.
		assertEquals("为了您的账号安全，请输入六位以上密码  ^_^", ShadowToast.getTextOfLatestToast());
		assertTrue(!password.isFinishing());
		// ResultCode 0 for the original password shows that neither attempt changed the password
		// on the server.
		assertEquals(0, Host.api("/app/user/Login", "mobile", mobile, "password", AccountControl.MD5(MeSteps.PASSWORD)).getInt("ResultCode"));
	}

	@Test
	public void aboutShowsNameAndVersionAndRateOpensTheMarket() throws Exception {
		Activity settings = settings(Host.mobile());
		Activity about = MeSteps.click(settings, R.id.aboutLayout);
		assertEquals(SettingAboutUs_.class, about.getClass());
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.appMidTxt)).getText().toString());
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.versionTxt)).getText().toString());

		settings.findViewById(R.id.scoreLayout).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rating opens the market page for the app's own package, checked as the next started
		// activity.
		assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());
	}

	@Test
	public void shareDialogPostsToTheChosenPlatform() throws Exception {
		TravelMainActivity main = MeSteps.login(Host.mobile(), "Ann");
		Activity zone = MeSteps.click(Host.tab(main, R.id.meBtn), R.id.appLeftLayout);
		assertTrue(Host.until(() -> zone.findViewById(R.id.userHomeLayout).getVisibility() == View.VISIBLE));
		Activity want = MeSteps.click(zone, R.id.oneCityLayout);
		// The tap is repeated inside the wait until a WantShareDialog is the latest dialog.
		assertTrue(Host.until(() -> {
			want.findViewById(R.id.shareButt).performClick(); // does nothing until the want is loaded
			return ShadowDialog.getLatestDialog() instanceof WantShareDialog;
		}));
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.shortMsgLayout).performClick();
		assertEquals("SMS平台分享", ShadowToast.getTextOfLatestToast());
		// Choosing SMS shows a toast and closes the share dialog.
		assertFalse(share.isShowing());
	}
}
