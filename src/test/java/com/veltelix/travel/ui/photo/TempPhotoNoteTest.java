/*
 * Saves two drafts from the editor, opens the drafts list and publishes both at once, then deletes
 * one draft from a reopened list. The server side is read through notes(), which renders each note
 * as its sections' text and picture count and sorts them, so the order in which the drafts were
 * sent does not matter.
 */
package com.veltelix.travel.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.veltelix.travel.Host;
import com.veltelix.travel.db.PhotoNoteDBUtils;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Drafts saved from the editor; TempPhotoNote lists, publishes and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class TempPhotoNoteTest {

	/**
	 * Presses the select button of a draft row, where row counts items after the headers.
	 */
	static void select(Activity drafts, int row) throws Exception {
		ListView lv = (ListView) drafts.findViewById(R.id.listView);
		NoteSteps.row(lv, row).findViewById(R.id.selectBtn).performClick();
	}

	/** The user's notes as the server holds them, sorted: each note's sections (text and picture count). */
	static String notes(long user) throws Exception {
		// optJSONArray gives null when the user has no notes, and the loop below treats null as
		// empty.
		JSONArray notes = Host.api("/app/note/QueryPageByUserid", "userid", user).getJSONObject("Result").optJSONArray("result");
		List<String> out = new ArrayList<String>();
		for (int i = 0; notes != null && i < notes.length(); i++) {
			JSONArray secs = NoteSteps.posts(notes.getJSONObject(i).getLong("Id")).getJSONObject(0).getJSONArray("Sections");
			String note = "";
			for (int j = 0; j < secs.length(); j++)
				note += (j == 0 ? "" : "+") + secs.getJSONObject(j).getString("Content") + " " + secs.getJSONObject(j).getJSONArray("Files").length();
			out.add(note);
		}
		Collections.sort(out);
		return out.toString();
	}

	@Test
	public void draftsAreListedPublishedAndDeleted() throws Exception {
		Activity main = NoteSteps.login("Ann");
		Activity write = NoteSteps.editor(main);
		NoteSteps.write(write, 0, "草稿一", NoteSteps.picture("a", Color.RED));
		write.findViewById(R.id.saveTmp).performClick(); // 保存
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Writing page 0 again after saving fills the editor for the second draft.
		NoteSteps.write(write, 0, "草稿二", NoteSteps.picture("b", Color.BLUE));
		write.findViewById(R.id.saveTmp).performClick();
		Activity drafts = NoteSteps.click(write, R.id.goToTmp); // 草稿箱
		assertEquals(TempPhotoNote_.class, drafts.getClass());
		assertTrue(NoteSteps.shows(drafts, "草稿一", "草稿二"));

		// both drafts published at once: each is its own note, with its own text and picture
		select(drafts, 0);
		select(drafts, 1);
		drafts.findViewById(R.id.saveTmp).performClick(); // 发布
		// A separate variable is needed because drafts is reassigned later, and the lambda can
		// only read a variable that never changes.
		Activity sending = drafts;
		assertTrue(Host.until(() -> sending.isFinishing()));
		long user = AppConfig.nowLoginUser.userID;
		// Each draft becomes its own note of one section and one picture. The wait polls the
		// server until both are there.
		assertTrue(Host.until(() -> notes(user).equals("[草稿一 1, 草稿二 1]")));
		Host.answered();
		assertEquals("[草稿一 1, 草稿二 1]", notes(user));

		drafts = NoteSteps.click(NoteSteps.editor(main), R.id.goToTmp);
		select(drafts, 1);
		drafts.findViewById(R.id.delBtn).performClick(); // 删除
		Host.run(300);
		// After the delete, the local database holds one draft id.
		assertEquals(1, PhotoNoteDBUtils.getInstance().selectAllNoteid().size());
		assertTrue(!Host.texts(drafts).contains("草稿二"));
	}
}
