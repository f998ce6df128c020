package com.veltelix.travel.ui.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Steps of the photo-note tests through the app's own screens. */
class NoteSteps {

	/** A new user (with a want, as registration leaves one) logged in from the start; the main screen. */
	static Activity login(String nick) throws Exception {
		String mobile = Host.mobile();
		Host.newUser(mobile, "secret1", nick);
		Host.position(39.9087, 116.3975);
		return Host.login(mobile, "secret1");
	}

	/** Clicks a view; the screen it opens (or the same one when none opens). */
	static Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return Host.settle(a, 1500, 15000);
	}

	/** Taps a row of a list (position as the list counts it, header included). */
	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(0), position, 0);
	}

	/** Scrolls a list to its last row and lets it stop there (a list pages on then). */
	static void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		Host.run(300);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.answered();
	}

	/** The shown row of a list's item i (headers not counted), scrolled into sight. */
	static View row(ListView list, int i) throws Exception {
		list.setSelection(list.getHeaderViewsCount() + i);
		Host.run(100);
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** Waits until the screen shows all these texts; whether it does. */
	static boolean shows(Activity a, String... texts) throws Exception {
		return Host.until(() -> Host.texts(a).containsAll(Arrays.asList(texts)));
	}

	static void type(View edit, String text) {
		((TextView) edit).setText(text);
	}

	/** The screen a click started for a result. */
	static Intent startedForResult(Activity a) {
		shadowOf(a).getNextStartedActivity(); // the same start, as the plain list holds it
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Hands pictures back to the screen as PhotoAlbumMain does ("arrayList" of paths). */
	static void picked(Activity a, Intent album, File... files) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (File f : files) paths.add(f.getAbsolutePath());
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("arrayList", paths));
	}

	/** The editor (ReleasePhotoNote) opened with 写随记 from the notes feed. */
	static Activity editor(Activity main) throws Exception {
		Activity list = click(Host.tab(main, R.id.findBtn), R.id.noteLayout);
		return click(list, R.id.addTeamOneTextApp);
	}

	/** Page i of the editor. */
	static View page(Activity editor, int i) {
		List<View> pages = ReflectionHelpers.getField(editor, "viewList");
		return pages.get(i);
	}

	/** Writes text and pictures (from the album) on page i of the editor. */
	static void write(Activity editor, int i, String text, File... pictures) throws Exception {
		if (text != null) type(page(editor, i).findViewById(R.id.noteContentEdit), text);
		if (pictures.length == 0) return;
		GridView grid = (GridView) page(editor, i).findViewById(R.id.gridView);
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0); // the upload icon
		picked(editor, startedForResult(editor), pictures);
	}

	/** The newest note of a user on the server. */
	static long newestNote(long userId) throws Exception {
		return Host.api("/app/note/QueryPageByUserid", "userid", userId).getJSONObject("Result").getJSONArray("result").getJSONObject(0).getLong("Id");
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void result(Activity caller, Intent started, Activity finished) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The position (as the list counts it) of a note in a notes list; other tests add notes meanwhile. */
	static int position(ListView list, long noteId) {
		for (int p = 0; p < list.getCount(); p++)
			if (list.getItemAtPosition(p) instanceof PhotoNoteModel
					&& ((PhotoNoteModel) list.getItemAtPosition(p)).note_id == noteId) return p;
		throw new AssertionError("note " + noteId + " not listed");
	}

	/** Opens a note from the feed (find tab, 随记); the details screen. */
	static Activity openFromFeed(Activity main, long noteId) throws Exception {
		Activity list = click(Host.tab(main, R.id.findBtn), R.id.noteLayout);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		tap(lv, position(lv, noteId));
		return Host.settle(list, 1500, 15000);
	}

	/** Clicks a button of the popup menu last shown. */
	static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** A small picture file in the app's picture folder. */
	static File picture(String name, Color color) throws Exception {
		File dir = new File(AppConfig.photoNoteSavePath);
		dir.mkdirs();
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, color.getRGB());
		File f = new File(dir, name + ".jpg");
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** A note published by a user straight on the server, with one section per text; its id. */
	static long note(long userId, String... texts) throws Exception {
		JSONObject r = Host.api("/app/note/InsertNote", "userid", userId, "contents", new JSONArray(Arrays.asList(texts)), "addr", "北京");
		return r.getJSONObject("Result").getLong("noteId");
	}

	/** A note of one section with a picture (AddCommentFile, as the editor sends it); its id. */
	static long note(long userId, String text, File picture) throws Exception {
		JSONObject r = Host.api("/app/note/InsertNote", "userid", userId, "contents", new JSONArray().put(text), "addr", "大理").getJSONObject("Result");
		RequestParams p = new RequestParams();
		p.put("userid", "" + userId);
		p.put("noteid", r.getString("noteId"));
		p.put("sectionid", r.getJSONArray("sectionIds").getString(0));
		p.put("filepath", picture);
		final boolean[] done = new boolean[1];
		BaseHttp.client().post("http://api.travelapp.example:12306/app/noteComment/AddCommentFile", p,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() { done[0] = true; }
				});
		Host.until(() -> done[0]);
		return r.getLong("noteId");
	}

	/** The postings of a note as the server holds them (QueryNoteById). */
	static JSONArray posts(long noteId) throws Exception {
		return Host.api("/app/note/QueryNoteById", "id", noteId).getJSONObject("Result").getJSONArray("noteComments");
	}

}
