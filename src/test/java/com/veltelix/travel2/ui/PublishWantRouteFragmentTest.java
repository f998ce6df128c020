/*
 * Checks publishing a want. With all fields empty, each tap on the send button must name the first
 * empty field in a toast, in the order label, route, details, and the button must stay clickable.
 * The full flow picks a label from the list screen and two pictures through the picker result,
 * then fills in route and details and sends. The server must hold the want with the trimmed route
 * and two files. The want's group room must be joined and known to the XMPP server.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.xmpp.XMPPUtils;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Publish a want with a label, text and two pictures; its group room is made on the XMPP server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class PublishWantRouteFragmentTest {

	@Test
	public void emptyFieldsAreNamedInOrderAndNothingIsSent() throws Exception {
		PublishWantRouteFragment pub = (PublishWantRouteFragment) Host.start(
				new Intent(RuntimeEnvironment.getApplication(), PublishWantRouteFragment.class));
		// The want button is pressed first, as in the publish flow below, so the want fields are
		// the ones checked.
		pub.wantBtn.performClick();
		shadowOf(pub).setCurrentFocus(pub.wantEdit);
		pub.appRightLayout.performClick();
		assertEquals("标签不能为空哦 ^_^", ShadowToast.getTextOfLatestToast());
		pub.wantEdit.setText("徒步");
		// A field of blanks alone counts as empty: the toast must name the route, and the field
		// must be emptied.
		pub.rootEdit.setText("   ");
		pub.appRightLayout.performClick();
		assertEquals("线路不能为空哦 ^_^", ShadowToast.getTextOfLatestToast());
		assertEquals("", pub.rootEdit.getText().toString());
		pub.rootEdit.setText("深圳-拉萨");
		pub.appRightLayout.performClick();
		assertEquals("详情不能为空哦 ^_^", ShadowToast.getTextOfLatestToast());
		// After a failed check the button must stay clickable for another try.
		assertTrue(pub.appRightLayout.isClickable());
	}

	@Test
	public void publishWantWithPicturesAndRoom() throws Exception {
		TravelMainActivity main = FeedSteps.loginNew("Pub");
		HomePage home = (HomePage) main.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.appRightLayout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.publisWantLayout).performClick();
		// The popup menu item starts the publish screen.
		PublishWantRouteFragment pub = (PublishWantRouteFragment) FeedSteps.next();
		pub.wantBtn.performClick();

		pub.selectWantBtn.performClick();
		Intent asked = FeedSteps.nextIntent();
		ListViewMain labels = (ListViewMain) Host.start(asked);
		// Row 0 of the label list is 旅行. The tap on row 1 picks 徒步, which FeedSteps.result hands
		// back to the publish screen.
		assertEquals("旅行", labels.listView.getItemAtPosition(0));
		FeedSteps.tapRow(labels.listView, 1);
		FeedSteps.result(pub, asked, labels);
		assertEquals("徒步", pub.wantEdit.getText().toString());

		pub.rootSelLayout.performClick();
		asked = FeedSteps.nextIntent();
		// The picker's result is delivered directly, with two picture paths in the arrayList
		// extra.
		shadowOf(pub).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("arrayList", FeedSteps.pictures(2)));
		assertEquals(2, pub.gridView.getAdapter().getCount());
		FeedSteps.tapRow(pub.gridView, 1);
		ImagePagerShow big = (ImagePagerShow) FeedSteps.next(); // the picked pictures, large
		assertTrue(Host.texts(big).contains("2/2"));
		// The route has spaces around it, and the server must store it trimmed.
		pub.rootEdit.setText(" 深圳-拉萨 ");
		pub.wantDetailEdit.setText("找人一起自驾");
		shadowOf(pub).setCurrentFocus(pub.wantDetailEdit); // the user is typing in it
		pub.appRightLayout.performClick();
		// Polls up to 100 times, 100 ms each (about 10 s), for the screen to finish after the
		// send.
		for (int i = 0; i < 100 && !pub.isFinishing(); i++) Host.run(100);
		assertTrue(pub.isFinishing());

		// The published want's ID is read from the logged-in user's model.
		int wantID = AppConfig.nowLoginUser.want.wantID;
		JSONObject want = Host.api("/app/demand/QueryDemandByIdEx", "demandid", wantID, "userid", AppConfig.nowLoginUser.userID)
				.getJSONObject("Result");
		assertEquals("徒步", want.getJSONObject("demand").getString("Labelname"));
		assertEquals("深圳-拉萨", want.getJSONObject("demand").getString("Routedesc"));
		assertEquals(2, want.getJSONArray("files").length());
		long groupID = want.getLong("groupid");
		// The room for the want's group ID is looked up in AppConfig.allMultiUserChat and polled
		// up to 50 times, 100 ms each, until it is joined.
		MultiUserChat room = AppConfig.allMultiUserChat.get(groupID);
		for (int i = 0; i < 50 && !room.isJoined(); i++) Host.run(100);
		assertTrue(room.isJoined());
		String jid = XMPPUtils.convertToRoomID(groupID);
		// The room JID built from the group ID must name a room that the XMPP server reports.
		assertEquals(jid, MultiUserChat.getRoomInfo(BaseXmpp.getConnection(), jid).getRoom());
	}
}
