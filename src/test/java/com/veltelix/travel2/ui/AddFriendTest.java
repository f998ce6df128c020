/*
 * Drives the add-friend flow end to end against the server. Three users are registered. The first
 * logs in and reaches the add-friend screen from the message tab through contacts. A search for an
 * unregistered number must show a toast, and a search for the second user's mobile must list him
 * so a tap adds him. A follow from the third user's profile screen must add him too. Each add is
 * checked on the server friend list that friends fetches.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.ChatSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.ui.my.MySelfZone_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Add a friend found by his mobile, follow a user from his profile. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

	/**
	 * Returns the Result object of the user's friend list (first page, up to 50 rows) as JSON
	 * text, so a check can look for a "Frienduserid":id pair in it.
	 */
	static String friends(long userID) throws Exception {
		return Host.api("/app/friend/QueryFriendListById", "userid", userID, "page", 1, "rows", 50).getJSONObject("Result").toString();
	}

	@Test
	public void addByMobileAndFollowFromProfile() throws Exception {
		// Fresh mobiles from Host.mobile keep these users apart from other tests' accounts. Cy's
		// mobile is not kept, since he is reached by his ID.
		String ma = Host.mobile(), mb = Host.mobile();
		long ann = Host.newUser(ma, "pw1", "Ann");
		long bo = Host.newUser(mb, "pw2", "Bo");
		long cy = Host.newUser(Host.mobile(), "pw3", "Cy");

		Activity messages = Host.tab((TravelMainActivity) Host.login(ma, "pw1"), R.id.msgBtn);
		messages.findViewById(R.id.appRightLayout).performClick();
		Activity contacts = Host.settle(messages, 1000, 5000);
		contacts.findViewById(R.id.appRightLayout).performClick();
		Activity add = Host.settle(contacts, 500, 5000);
		assertEquals(AddFriendMain_.class, add.getClass());

		// nobody registered under a number: said so
		shadowOf(add).setCurrentFocus(add.findViewById(R.id.searchEdit)); // tapped into (Robolectric keeps the focus of its own)
		((TextView) add.findViewById(R.id.searchEdit)).setText("13000000000");
		add.findViewById(R.id.searchFriendLayout).performClick();
		assertTrue(Host.until(() -> "没有查到此手机号注册的好友.".equals(ShadowToast.getTextOfLatestToast())));

		((TextView) add.findViewById(R.id.searchEdit)).setText(mb);
		add.findViewById(R.id.searchFriendLayout).performClick();
		ListView list = (ListView) add.findViewById(R.id.listView);
		assertTrue(Host.until(() -> ChatSteps.texts(list).contains("Bo")));
		// The first data row sits after the list's header views, so the index skips them; this is
		// the row showing Bo.
		View row = list.getChildAt(list.getHeaderViewsCount());
		row.findViewById(R.id.addLayout).performClick();
		// The add is checked on the server first; only then must the same row's okImg become
		// visible.
		assertTrue(Host.until(() -> friends(ann).contains("\"Frienduserid\":" + bo)));
		assertTrue(Host.until(() -> row.findViewById(R.id.okImg).getVisibility() == View.VISIBLE));

		// The profile screen is opened directly, with Cy's ID in the parameterUserID extra, not
		// through a search.
		Activity zone = Host.start(new Intent(RuntimeEnvironment.getApplication(), MySelfZone_.class).putExtra("parameterUserID", cy));
		Host.answered();
		zone.findViewById(R.id.addFriendLayout).performClick();
		assertTrue(Host.until(() -> friends(ann).contains("\"Frienduserid\":" + cy)));
	}
}
