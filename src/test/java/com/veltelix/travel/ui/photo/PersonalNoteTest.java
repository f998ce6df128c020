/*
 * Drives the personal notes screen through Robolectric, reaching it from the me tab for the
 * logged-in user and from another user's profile. Each test first creates its users and notes on
 * the server through NoteSteps and Host.api. It then checks both what the screen shows and what
 * the server answers afterwards, so a change made on the screen is confirmed from both sides.
 * Screens are followed by chaining: each NoteSteps.click returns the activity that opened, and the
 * next step acts on that activity.
 */
package com.veltelix.travel.ui.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.ImagePagerShow_;
import com.veltelix.travel2.ui.R;

import java.awt.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** My notes and another user's, delete a note, the notes background, a picture large. */
@RunWith(RobolectricTestRunner.class)
public class PersonalNoteTest {

	/**
	 * Opens the logged-in user's notes through the me tab and its notes entry. It returns
	 * whichever screen NoteSteps.click settles on, so callers check the class.
	 */
	static Activity myNotes(Activity main) throws Exception {
		return NoteSteps.click(Host.tab(main, R.id.meBtn), R.id.photoNoteLayout);
	}

	/**
	 * Reads the home page record the server keeps for a user. The background test checks its
	 * colour and picture fields here as well as on the screen.
	 */
	static JSONObject homePage(long user) throws Exception {
		return Host.api("/app/note/QueryHomePage", "userid", user).getJSONObject("Result").getJSONObject("page");
	}

	@Test
	public void myNotesAndDeleteOne() throws Exception {
		Activity main = NoteSteps.login("Ann");
		long me = AppConfig.nowLoginUser.userID;
		// Both notes are posted straight to the server before the screen opens, so they are there
		// on its first load. The first note's id is kept for the deletion check.
		long first = NoteSteps.note(me, "第一篇");
		NoteSteps.note(me, "第二篇");
		Activity notes = myNotes(main);
		assertEquals(PersonalNote_.class, notes.getClass());
		// All four texts must appear. NoteSteps.shows uses containsAll, so their order on the
		// screen is not checked.
		assertTrue(NoteSteps.shows(notes, "Ann", "第二篇", "第一篇", "今天"));

		ListView list = (ListView) notes.findViewById(R.id.photoListView);
		// NoteSteps.row adds the header count itself, so index 1 is the second note item, not the
		// list's second child view.
		NoteSteps.row(list, 1).findViewById(R.id.more).performClick(); // the second row: 第一篇
		NoteSteps.popup(R.id.per_del);
		// The row disappears only after the delete is answered, so the test waits for the text to
		// go before asking the server.
		Host.until(() -> !Host.texts(notes).contains("第一篇"));
		assertEquals(1, Host.api("/app/note/QueryNoteById", "id", first).getInt("ResultCode")); // gone
		assertTrue(!Host.texts(notes).contains("第一篇"));
	}

	@Test
	public void changeTheNotesBackground() throws Exception {
		Activity main = NoteSteps.login("Ann");
		long me = AppConfig.nowLoginUser.userID;
		Activity notes = myNotes(main);
		assertTrue(NoteSteps.shows(notes, "Ann"));
		assertEquals(0xFF00BBC7, ((ColorDrawable) notes.findViewById(R.id.bg_change).getBackground()).getColor()); // none set: by sex
		Activity bg = NoteSteps.click(notes, R.id.bg_change);
		assertEquals(PersonalNoteBg_.class, bg.getClass());
		GridView colors = (GridView) bg.findViewById(R.id.gridView);
		// Picks position 2 of the colour grid. The server keeps the colour without alpha
		// (0x7986CB), while the view's ColorDrawable reports it with full alpha (0xFF7986CB),
		// hence the two different constants below.
		colors.performItemClick(colors.getChildAt(2), 2, 2);
		// Saving opens a new notes screen, so notes is reassigned and the later steps act on that
		// screen.
		notes = NoteSteps.click(bg, R.id.addTeamOneTextApp); // 保存
		assertEquals(PersonalNote_.class, notes.getClass());
		assertEquals(0x7986CB, homePage(me).getInt("NoteBgcolor"));
		assertEquals(0xFF7986CB, ((ColorDrawable) notes.findViewById(R.id.bg_change).getBackground()).getColor());

		// a picture from the gallery
		bg = NoteSteps.click(notes, R.id.bg_change);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its storage
		bg.findViewById(R.id.loadPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectLocalImgBtn).performClick();
		// startedForResult first drains the plain started list, so the intent returned here is the
		// gallery request made by the dialog button.
		Intent gallery = NoteSteps.startedForResult(bg);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The result carries a real JPEG written by NoteSteps.picture, as a file Uri, the way a
		// gallery would return it.
		shadowOf(bg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(NoteSteps.picture("bg", Color.PINK))));
		assertEquals(View.VISIBLE, bg.findViewById(R.id.loadPhoto2).getVisibility());
		NoteSteps.click(bg, R.id.addTeamOneTextApp);
		// Only the prefix of the stored path is checked, since the server chooses the rest of it.
		assertTrue(homePage(me).getString("NoteFile").startsWith("/pic/"));
	}

	@Test
	public void anotherUsersNotesAndAPictureLarge() throws Exception {
		// Bob is only created on the server and never logs in, so the screens run under Ann's
		// session from the later login.
		long bob = Host.newUser(Host.mobile(), "secret1", "Bob");
		long note = NoteSteps.note(bob, "古城", NoteSteps.picture("old", Color.YELLOW));
		Activity main = NoteSteps.login("Ann");
		Activity list = NoteSteps.click(Host.tab(main, R.id.findBtn), R.id.noteLayout);
		ListView feed = (ListView) list.findViewById(R.id.listView);
		// NoteSteps.position counts the headers and NoteSteps.row adds them back, so subtracting
		// getHeaderViewsCount gives the item index row expects. The tap is on the user icon, not
		// on the row itself.
		NoteSteps.row(feed, NoteSteps.position(feed, note) - feed.getHeaderViewsCount()).findViewById(R.id.userIconView).performClick();
		Activity zone = Host.settle(list, 1500, 15000); // Bob's profile
		Activity notes = NoteSteps.click(zone, R.id.lvXingSuiJiLayout); // 历行随记
		assertEquals(PersonalNote_.class, notes.getClass());
		assertTrue(NoteSteps.shows(notes, "Bob", "古城", "大理"));
		// Someone else's notes keep the add button laid out but hidden (INVISIBLE rather than
		// GONE).
		assertEquals(View.INVISIBLE, notes.findViewById(R.id.add).getVisibility());
		notes.findViewById(R.id.bg_change).performClick(); // not mine: no background to change
		// A null intent shows the click started no screen.
		assertEquals(null, shadowOf(notes).getNextStartedActivity());

		ListView list2 = (ListView) notes.findViewById(R.id.photoListView);
		// Row 0 is Bob's only note, and its picture grid holds the one uploaded file.
		GridView pictures = (GridView) NoteSteps.row(list2, 0).findViewById(R.id.findPhotoImage);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Intent large = shadowOf(notes).getNextStartedActivity();
		assertEquals(ImagePagerShow_.class.getName(), large.getComponent().getClassName());
		// The expected path is read back from the server, so the assertion does not depend on how
		// uploads are named.
		String path = Host.api("/app/note/QueryPageByUserid", "userid", bob).getJSONObject("Result").getJSONArray("result")
				.getJSONObject(0).getJSONArray("Files").getString(0);
		assertArrayEquals(new String[] { path }, large.getStringArrayExtra("Images"));
		// Starting the pager with the captured intent checks that the large-picture screen opens
		// with these extras.
		Host.start(large);
	}
}
