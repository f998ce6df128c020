/*
 * Tests the profile screen for the own user and for another user. loaded() checks the screen class
 * and waits for its home layout. othersZone() reaches another user by tapping the avatar on that
 * user's row in the home feed. hint() reads the text of the hint dialog. The own profile's
 * background choice must survive reopening; another user's profile links to album, want, history,
 * chat and follow, and blocking hides its block button for good.
 */
package com.veltelix.travel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.MeSteps;
import com.veltelix.travel.ui.chat.ChatRoom_;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;
import com.veltelix.travel2.ui.WantContent_;
import com.veltelix.travel2.ui.WantHistoryList_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My profile and its background; another user's profile and its links, follow and block. */
@RunWith(RobolectricTestRunner.class)
public class MySelfZoneTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Activity loaded(Activity zone) throws Exception {
		assertEquals(MySelfZone_.class, zone.getClass());
		// Other checks on the profile run only after this layout turns visible.
		assertTrue(Host.until(() -> zone.findViewById(R.id.userHomeLayout).getVisibility() == View.VISIBLE));
		return zone;
	}

	/** The text of the latest hint dialog. */
	private static String hint() {
		// Null comes back when no dialog has been shown or the dialog has no hint text view, so
		// callers can compare with equals inside a wait.
		TextView t = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.hintTxt);
		return t == null ? null : t.getText().toString();
	}

	/** Another user's profile, opened from that user's avatar in the home feed. */
	private static Activity othersZone(TravelMainActivity main, String nickname) throws Exception {
		// The feed is read from whatever activity the main screen's LocalActivityManager currently
		// shows, so the home tab must be current.
		ListView feed = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listView);
		for (int i = 0; i < feed.getCount(); i++) {
			View row = MeSteps.row(feed, i);
			TextView name = row.findViewById(R.id.nickName);
			if (name != null && nickname.equals(name.getText().toString())) {
				row.findViewById(R.id.want_userIcon).performClick();
				return loaded(MeSteps.next());
			}
		}
		// Running out of rows means the user was not in the loaded feed, and the test fails here.
		throw new AssertionError(nickname + " not in the home feed");
	}

	@Test
	public void myZoneKeepsTheChosenBackground() throws Exception {
		TravelMainActivity main = MeSteps.login(Host.mobile(), "Ann");
		Activity zone = loaded(MeSteps.click(Host.tab(main, R.id.meBtn), R.id.appLeftLayout));
		assertEquals("Ann", text(zone, R.id.nickname));
		assertEquals("设置", text(zone, R.id.appRightTxt));

		zone.findViewById(R.id.rightBtnLayout).performClick();
		Activity bg = MeSteps.next();
		assertEquals(MySelfZoneBg_.class, bg.getClass());
		GridView colours = bg.findViewById(R.id.gridView);
		assertTrue(Host.until(() -> colours.getAdapter() != null && colours.getCount() > 1));
		// The adapter's items are int colours; the value of item 1 is kept to compare with what
		// the profile shows.
		int colour = (Integer) colours.getAdapter().getItem(1);
		colours.performItemClick(MeSteps.row(colours, 1), 1, 1);
		bg.findViewById(R.id.addTeamOneTextApp).performClick();
		assertTrue(Host.until(bg::isFinishing));
		MeSteps.back(zone, bg);
		int shown = ((ColorDrawable) zone.findViewById(R.id.bg_change).getBackground()).getColor();
		// Only the red, green and blue bytes are compared, and Color.rgb makes the result opaque:
		// an item of 0x80123456 must show as 0xFF123456.
		assertEquals(Color.rgb((colour >> 16) & 0xff, (colour >> 8) & 0xff, colour & 0xff), shown);

		Activity again = loaded(MeSteps.click(Host.tab(main, R.id.meBtn), R.id.appLeftLayout));
		assertEquals(shown, ((ColorDrawable) again.findViewById(R.id.bg_change).getBackground()).getColor());
	}

	@Test
	public void othersZoneLinksAndFollow() throws Exception {
		long boId = Host.newUser(Host.mobile(), MeSteps.PASSWORD, "Bo");
		TravelMainActivity main = MeSteps.login(Host.mobile(), "Ann");
		Activity zone = othersZone(main, "Bo");
		assertEquals("Bo", text(zone, R.id.nickname));
		// Another user's profile labels the right button 拉黑, where the own profile shows 设置.
		assertEquals("拉黑", text(zone, R.id.appRightTxt));

		Activity album = MeSteps.click(zone, R.id.photoLayout);
		assertEquals(MyPhotoesDetail_.class, album.getClass());
		assertEquals(View.INVISIBLE, album.findViewById(R.id.appRightLayout).getVisibility()); // no upload to his album
		Activity want = MeSteps.click(zone, R.id.oneCityLayout);
		assertEquals(WantContent_.class, want.getClass());
		Activity history = MeSteps.click(zone, R.id.lookAgoLayout);
		assertEquals(WantHistoryList_.class, history.getClass());
		// The history screen gets Bo's id through the userID extra; 0 is the default if the extra
		// were absent.
		assertEquals(boId, history.getIntent().getLongExtra("userID", 0));
		zone.findViewById(R.id.chatLayout).performClick();
		// The chat room is only checked as the next started activity, not actually opened.
		assertEquals(ChatRoom_.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		zone.findViewById(R.id.addFriendLayout).performClick();
		assertTrue(Host.until(() -> "已添加到联系人中".equals(hint())));
	}

	@Test
	public void blockingHidesTheButtonAndIsKept() throws Exception {
		Host.newUser(Host.mobile(), MeSteps.PASSWORD, "Bo");
		TravelMainActivity main = MeSteps.login(Host.mobile(), "Ann");
		Activity zone = othersZone(main, "Bo");
		zone.findViewById(R.id.rightBtnLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// After a confirmed block, the right button goes GONE in the open profile.
		assertTrue(Host.until(() -> zone.findViewById(R.id.rightBtnLayout).getVisibility() == View.GONE));
		Activity again = othersZone(main, "Bo");
		// A new visit must also hide the button, so the block outlives the screen.
		assertEquals(View.GONE, again.findViewById(R.id.rightBtnLayout).getVisibility());
		again.findViewById(R.id.chatLayout).performClick();
		// Trying to chat with a blocked user shows a hint dialog at once, which is read without a
		// wait.
		assertEquals("该用户已被你拉黑", hint());
	}
}
