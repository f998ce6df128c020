/*
 * Checks the notes feed reached from the find tab. Its first page holds ten notes, scrolling to
 * the end brings in the next page, and with no network the screen opens with what was kept of the
 * last page read. Bob posts eleven notes of two sections each beforehand, so the feed needs two
 * pages.
 */
package com.veltelix.travel.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel2.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notes feed from the find tab, paged, kept for offline. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNoteListTest {

	/**
	 * Collects the note texts in adapter order, skipping items that are not PhotoNoteModel. It
	 * walks the adapter rather than the visible children, so rows off screen count too.
	 */
	static List<String> contents(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.listView);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof PhotoNoteModel) r.add(((PhotoNoteModel) lv.getAdapter().getItem(i)).content);
		return r;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void feedPagesOnAndShowsTheLastPageOffline() throws Exception {
		long bob = Host.newUser(Host.mobile(), "secret1", "Bob");
		long newest = 0;
		// Eleven notes, one more than the ten on the first page, so only paging brings in 随记1.
		// newest ends as the last note's id.
		for (int i = 1; i <= 11; i++) newest = NoteSteps.note(bob, "随记" + i, "第二段");
		Activity main = NoteSteps.login("Ann");
		Activity find = Host.tab(main, R.id.findBtn);
		Activity list = NoteSteps.click(find, R.id.noteLayout);
		assertEquals(PhotoNoteList_.class, list.getClass());
		ListView feed = (ListView) list.findViewById(R.id.listView);
		assertEquals(10, contents(list).size());
		// The 1 taken off stands for the feed's one header, since NoteSteps.row adds the header
		// count back.
		View row = NoteSteps.row(feed, NoteSteps.position(feed, newest) - 1);
		assertEquals("Bob", text(row, R.id.nicknameText));
		assertEquals("随记11", text(row, R.id.contentText));
		assertEquals("北京", text(row, R.id.cityText));
		assertEquals("留言0", text(row, R.id.commentNumberText));

		NoteSteps.scrollToEnd(feed);
		List<String> both = contents(list);
		assertTrue(both.size() > 10 && both.contains("随记1")); // the next page, with the first note
		list.findViewById(R.id.backLayOut).performClick();

		// no network: the list opens from what was kept of the last page read
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the next opening work offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = NoteSteps.click(find, R.id.noteLayout);
		// Offline, the list holds only the items past the first ten, that is the page read last,
		// not the whole feed.
		assertEquals(both.subList(10, both.size()), contents(offline));
	}
}
