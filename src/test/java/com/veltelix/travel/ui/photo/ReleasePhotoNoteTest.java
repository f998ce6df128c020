/*
 * Tests the note editor's pages: text and album pictures per page, adding and dropping pages,
 * publishing, appending to one's own note, and keeping a draft when sending fails. Pages are added
 * with the add button and written through NoteSteps.write by index, and Host.run gives a new page
 * time to be built first. After publishing, the note is looked up as the user's newest on the
 * server, and its sections are checked in page order, each by its text and file count.
 */
package com.veltelix.travel.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.veltelix.travel.Host;
import com.veltelix.travel.db.PhotoNoteDBUtils;
import com.veltelix.travel.model.TempPhotoNoteModel;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import java.awt.Color;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Write a note of several sections with pictures, append to my own note; a failed send is kept as a draft. */
@RunWith(RobolectricTestRunner.class)
public class ReleasePhotoNoteTest {

	/**
	 * Clears the static database handle in PhotoNoteDBUtils, so each test's new user gets a fresh
	 * one instead of the last test's.
	 */
	@Before
	public void freshProcess() {
		// the app ends its process at log-out; here each test logs in a new user in the same one
		ReflectionHelpers.setStaticField(PhotoNoteDBUtils.class, "mPhotoNoteDB", null);
	}

	/**
	 * Checks one section's text and its number of files.
	 */
	static void assertSection(JSONArray sections, int i, String text, int files) throws Exception {
		assertEquals(text, sections.getJSONObject(i).getString("Content"));
		assertEquals(files, sections.getJSONObject(i).getJSONArray("Files").length());
	}

	@Test
	public void publishesSectionsWithTheirPictures() throws Exception {
		Activity write = NoteSteps.editor(NoteSteps.login("Ann"));
		assertEquals(ReleasePhotoNote.class, write.getClass());
		// Page 0 exists from the start, so only later pages need the add button.
		NoteSteps.write(write, 0, "第一段");
		write.findViewById(R.id.add).performClick();
		// Gives the added page time to be built before write looks it up in viewList.
		Host.run(300);
		// With null text, page 1 is published with an empty Content but both pictures, as the
		// assertions below expect.
		NoteSteps.write(write, 1, null, NoteSteps.picture("a", Color.RED), NoteSteps.picture("b", Color.BLUE));
		write.findViewById(R.id.addTeamOneTextApp).performClick(); // 发布
		assertTrue(Host.until(() -> write.isFinishing()));
		Host.answered();
		JSONArray secs = NoteSteps.posts(NoteSteps.newestNote(AppConfig.nowLoginUser.userID)).getJSONObject(0).getJSONArray("Sections");
		assertEquals(2, secs.length());
		assertSection(secs, 0, "第一段", 0);
		assertSection(secs, 1, "", 2);
	}

	@Test
	public void failedSendIsKeptAsDraftAndTheNextNoteKeepsItsPictures() throws Exception {
		Activity write = NoteSteps.editor(NoteSteps.login("Ann"));
		NoteSteps.write(write, 0, "第一段");
		write.findViewById(R.id.add).performClick();
		Host.run(300);
		NoteSteps.write(write, 1, null, NoteSteps.picture("a", Color.RED));
		// The proxy, together with zero retries and a short timeout, makes this publish fail fast.
		BaseHttp.client().setProxy("127.0.0.1", 9); // the network fails
		BaseHttp.client().setMaxRetriesAndTimeout(0, 100);
		write.findViewById(R.id.addTeamOneTextApp).performClick();
		Host.until(() -> "服务器没响应，内容已保存到草稿箱".equals(ShadowToast.getTextOfLatestToast()));
		// The failing client is dropped before the next publish, which must reach the server.
		BaseHttp.clearHttpClient();
		Host.client();
		assertEquals("服务器没响应，内容已保存到草稿箱", ShadowToast.getTextOfLatestToast());
		// The failed note is kept as a single draft.
		List<TempPhotoNoteModel> drafts = PhotoNoteDBUtils.getInstance().getUserTemp();
		assertEquals(1, drafts.size());
		assertEquals(1, drafts.get(0).photoList.size()); // the last page: its picture

		// the editor is empty again; the next note gets its own pictures
		NoteSteps.write(write, 0, "新的一篇", NoteSteps.picture("c", Color.GREEN));
		// Only picture c may go with this note. A picture left over from the draft would show as
		// more than one file below.
		write.findViewById(R.id.addTeamOneTextApp).performClick();
		assertTrue(Host.until(() -> write.isFinishing()));
		Host.answered();
		JSONArray secs = NoteSteps.posts(NoteSteps.newestNote(AppConfig.nowLoginUser.userID)).getJSONObject(0).getJSONArray("Sections");
		// One section only, so the editor is back to a single page after the draft was kept.
		assertEquals(1, secs.length());
		assertSection(secs, 0, "新的一篇", 1);
	}

	@Test
	public void appendsToMyNote() throws Exception {
		Activity main = NoteSteps.login("Ann");
		// The note is posted on the server under Ann's own id, so the details screen treats it as
		// hers.
		long note = NoteSteps.note(AppConfig.nowLoginUser.userID, "出发");
		Activity content = NoteSteps.openFromFeed(main, note);
		content.findViewById(R.id.addTeamOneTextApp).performClick(); // 写随记 on my own note
		// On one's own note this button starts the editor for a result instead of reporting.
		Intent started = NoteSteps.startedForResult(content);
		Activity write = Host.start(started);
		NoteSteps.write(write, 0, "到了");
		write.findViewById(R.id.add).performClick();
		Host.run(300);
		NoteSteps.write(write, 1, "住下", NoteSteps.picture("d", Color.CYAN));
		write.findViewById(R.id.addTeamOneTextApp).performClick();
		assertTrue(Host.until(() -> write.isFinishing()));
		// The result is handed back by hand so that the details screen learns of the append.
		NoteSteps.result(content, started, write);
		assertTrue(Host.until(() -> Host.texts(content).contains("住下")));

		JSONArray posts = NoteSteps.posts(note);
		assertEquals(2, posts.length());
		// The appended part is a new posting after the note at 0, stored as Type 2.
		assertEquals(2, posts.getJSONObject(1).getInt("Type"));
		JSONArray secs = posts.getJSONObject(1).getJSONArray("Sections");
		assertSection(secs, 0, "到了", 0);
		assertSection(secs, 1, "住下", 1);
	}

	@Test
	public void editorRules() throws Exception {
		Activity write = NoteSteps.editor(NoteSteps.login("Ann"));
		// An empty editor refuses to publish and shows this toast.
		write.findViewById(R.id.addTeamOneTextApp).performClick(); // nothing written
		assertEquals("记录点什么吧", ShadowToast.getTextOfLatestToast());
		String[] texts = { "一", "二", "三" };
		for (int i = 0; i < texts.length; i++) {
			// Page 0 already exists, so add runs only from the second text on.
			if (i > 0) write.findViewById(R.id.add).performClick();
			Host.run(300);
			NoteSteps.write(write, i, texts[i]);
		}
		((ViewGroup) write.findViewById(R.id.releasePage)).getChildAt(1).performClick(); // 段 2
		Host.run(300);
		// Dropping asks for confirmation, and the page removed is the one selected above, the
		// second.
		write.findViewById(R.id.drop).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.run(300);
		// A back press with unsaved pages only warns. The editor stays open for the publish that
		// follows.
		write.onKeyDown(KeyEvent.KEYCODE_BACK, null); // unsaved: only a warning
		assertEquals("请先保存信息，再次点击将会退出哦^_^", ShadowToast.getTextOfLatestToast());
		assertTrue(!write.isFinishing());
		write.findViewById(R.id.addTeamOneTextApp).performClick();
		assertTrue(Host.until(() -> write.isFinishing()));
		JSONArray secs = NoteSteps.posts(NoteSteps.newestNote(AppConfig.nowLoginUser.userID)).getJSONObject(0).getJSONArray("Sections");
		// Two of the three sections are left after the second page is dropped.
		assertEquals(2, secs.length());
		assertSection(secs, 0, "一", 0);
		assertSection(secs, 1, "三", 0); // the later page moved up
	}

	@Test
	public void droppingAPageBeforeAnUntouchedOne() throws Exception {
		Activity write = NoteSteps.editor(NoteSteps.login("Ann"));
		String[] texts = { "一", null, "三" }; // 段 2 left empty
		for (int i = 0; i < texts.length; i++) {
			if (i > 0) write.findViewById(R.id.add).performClick();
			Host.run(300);
			NoteSteps.write(write, i, texts[i]);
		}
		((ViewGroup) write.findViewById(R.id.releasePage)).getChildAt(0).performClick(); // 段 1
		Host.run(300);
		write.findViewById(R.id.drop).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.run(300);
		write.findViewById(R.id.addTeamOneTextApp).performClick();
		assertTrue(Host.until(() -> write.isFinishing()));
		JSONArray secs = NoteSteps.posts(NoteSteps.newestNote(AppConfig.nowLoginUser.userID)).getJSONObject(0).getJSONArray("Sections");
		// Only the last section is checked, so how the untouched page is published is left open.
		assertSection(secs, secs.length() - 1, "三", 0);
	}
}
