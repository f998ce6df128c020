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

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E3: drafts saved from the editor; TempPhotoNote lists, publishes and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class TempPhotoNoteTest {

	static void select(Activity drafts, int row) throws Exception {
		ListView lv = (ListView) drafts.findViewById(R.id.listView);
		NoteSteps.row(lv, row).findViewById(R.id.selectBtn).performClick();
	}

	@Test
	public void draftsAreListedPublishedAndDeleted() throws Exception {
		Activity main = NoteSteps.login("Ann");
		Activity write = NoteSteps.editor(main);
		NoteSteps.write(write, 0, "草稿一", NoteSteps.picture("a", Color.RED));
		write.findViewById(R.id.saveTmp).performClick(); // 保存
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		NoteSteps.write(write, 0, "草稿二");
		write.findViewById(R.id.saveTmp).performClick();
		Activity drafts = NoteSteps.click(write, R.id.goToTmp); // 草稿箱
		assertEquals(TempPhotoNote_.class, drafts.getClass());
		assertTrue(NoteSteps.shows(drafts, "草稿一", "草稿二"));

		select(drafts, 0);
		drafts.findViewById(R.id.saveTmp).performClick(); // 发布
		Activity sending = drafts;
		assertTrue(Host.until(() -> sending.isFinishing()));
		Host.answered();
		JSONArray secs = NoteSteps.posts(NoteSteps.newestNote(AppConfig.nowLoginUser.userID)).getJSONObject(0).getJSONArray("Sections");
		assertEquals("草稿一", secs.getJSONObject(0).getString("Content"));
		assertEquals(1, secs.getJSONObject(0).getJSONArray("Files").length());

		drafts = NoteSteps.click(NoteSteps.editor(main), R.id.goToTmp);
		select(drafts, 1);
		drafts.findViewById(R.id.delBtn).performClick(); // 删除
		Host.run(300);
		assertEquals(1, PhotoNoteDBUtils.getInstance().selectAllNoteid().size());
		assertTrue(!Host.texts(drafts).contains("草稿二"));
	}
}
