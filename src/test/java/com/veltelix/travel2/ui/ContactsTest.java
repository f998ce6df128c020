/*
 * Checks the contacts screen of a user with six friends, plus one non-friend certified through a
 * user-auth record. The list puts three fixed group rows first, then names under their letters.
 * The side bar jumps to the last letter, and the filter keeps only matching names. Deleting a
 * friend removes him on the server too, and taps open a chat and a group's certified users. Every
 * step runs on the one contacts activity, so the filter is cleared and the list scrolled back
 * before the delete.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.ChatSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.ui.chat.ChatRoom_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contacts (letters, side bar, filter, delete, chat) and the certified users of a contact group. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * Finds the laid-out child whose texts, joined with a '|' after each by ChatSteps.texts, hold
	 * text as a whole field. The leading '|' lets a match at the start count, and the closing '|'
	 * keeps "Bo" from matching "Bob". Only rows currently laid out are searched; if none matches,
	 * the test fails and the message shows the list's texts.
	 */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (("|" + ChatSteps.texts(list.getChildAt(i))).contains("|" + text + "|")) return list.getChildAt(i);
		throw new AssertionError("no row shows " + text + " in " + ChatSteps.texts(list));
	}

	/** The names and letters the list shows (the delete buttons left out). */
	static String shown(ListView list) {
		// Each text is followed by '|', so dropping "删除|" removes a delete label together with its
		// separator; e.g. "A|Amy|删除|" becomes "A|Amy|".
		return ChatSteps.texts(list).replace("删除|", "");
	}

	static String friends(long userID) throws Exception {
		return Host.api("/app/friend/QueryFriendListById", "userid", userID, "page", 1, "rows", 50).getJSONObject("Result").toString();
	}

	@Test
	public void contactsByLetterFilteredDeletedAndCertifiedGroupOpened() throws Exception {
		String ma = Host.mobile();
		long ann = Host.newUser(ma, "pw1", "Ann");
		// Kept so the delete step can check that Ben's ID leaves the server list; it stays 0 only
		// until the loop reaches him.
		long ben = 0;
		for (String nick : new String[] { "Amy", "Ben", "Bo", "Cat", "Dan", "张三" }) {
			long id = Host.newUser(Host.mobile(), "pw", nick);
			Host.api("/app/friend/InsertFriend", "userid", ann, "frienduserid", id);
			if (nick.equals("Ben")) ben = id;
		}
		long cy = Host.newUser(Host.mobile(), "pw", "Cy");
		// Cy gets an auth record of type 1 and one uploaded file for it, which must make him show
		// in the certified group below; he is not Ann's friend.
		long auth = Host.api("/app/userAuth/InsertUserAuth", "userid", cy, "authtype", 1).getLong("Result");
		ChatSteps.upload("/app/userAuthFile/InsertUserAuthFile", "authfilepath", new byte[] { 1 }, "authid", auth);

		Activity messages = Host.tab((TravelMainActivity) Host.login(ma, "pw1"), R.id.msgBtn);
		messages.findViewById(R.id.appRightLayout).performClick();
		Activity contacts = Host.settle(messages, 1000, 5000);
		ListView list = (ListView) contacts.findViewById(R.id.swipListView);
		assertTrue(Host.until(() -> ChatSteps.texts(list).contains("|Amy|")));
		assertTrue(shown(list), shown(list).startsWith("实名认证|导游认证|领队认证|A|Amy|B|Ben|"));
		// 张三 is not among the rows laid out at first; the side-bar touch below brings it in under
		// Z.
		assertFalse(ChatSteps.texts(list).contains("张三"));

		// the side bar's last letters: the list moves to Z
		View bar = contacts.findViewById(R.id.sideBar);
		long t = SystemClock.uptimeMillis();
		// The touch goes down and up at the bar's middle width and at 25.5/27 of its height, e.g.
		// 255 px on a 270 px tall bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 25.5f / 27, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() * 25.5f / 27, 0));
		Host.run(300);
		assertTrue(shown(list), shown(list).contains("|Z|张三|"));

		// the filter keeps the matching contacts
		((TextView) contacts.findViewById(R.id.filterEt)).setText("B");
		Host.run(300);
		// With "B" typed, only Ben and Bo remain; the group rows and letter headers are filtered
		// out too.
		assertEquals("Ben|Bo|", shown(list));
		((TextView) contacts.findViewById(R.id.filterEt)).setText("");
		// Back to the top so the Ben and Amy rows are laid out for row() to find.
		list.setSelection(0);
		Host.run(300);

		// delete Ben: gone here and on the server
		row(list, "Ben").findViewById(R.id.item_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// A final copy of ben, because the lambda cannot capture the reassigned local.
		long benID = ben;
		assertTrue(Host.until(() -> !friends(ann).contains("\"Frienduserid\":" + benID)));
		Host.run(300);
		// Bo now heads the B section in Ben's place.
		assertTrue(shown(list), shown(list).startsWith("实名认证|导游认证|领队认证|A|Amy|B|Bo|"));

		// a tap on a contact opens the chat with him
		row(list, "Amy").findViewById(R.id.item_left).performClick();
		assertEquals(ChatRoom_.class, Host.settle(contacts, 500, 5000).getClass());

		// a contact group lists the users certified of its type
		row(list, "实名认证").findViewById(R.id.item_group).performClick();
		Activity certified = Host.settle(contacts, 500, 5000);
		assertEquals(CommonContactsMain.class, certified.getClass());
		assertTrue(Host.until(() -> ChatSteps.texts(certified.findViewById(R.id.listView)).contains("Cy")));
	}
}
