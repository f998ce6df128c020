/*
 * Exercises the note details screen as Ann views a note that Bob posted on the server: commenting,
 * praising with a fetched praise word, replying with pictures through the editor, sharing,
 * reporting, replying to a commenter, and opening a note deleted meanwhile. Most tests build their
 * data through bobsNoteOpenedByAnn, which fills the bob and note fields before returning the
 * screen, so later server checks read those fields. Results are checked on the screen's texts and
 * in the note's postings from QueryNoteById, where index 0 holds the note itself and later
 * postings follow in order.
 */
package com.veltelix.travel.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.db.PraiseContentDBUtils;
import com.veltelix.travel.model.PhotoCommentModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import java.awt.Color;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A note's details: comment, praise with a praise word, reply with pictures, share, report. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNoteContentTest {

	/**
	 * Filled by bobsNoteOpenedByAnn. The tests that build their own users declare local bob and
	 * note variables that shadow these fields.
	 */
	long bob, note;

	/** A note of Bob's with one section, opened from the notes feed by Ann after her login. */
	Activity bobsNoteOpenedByAnn(String text) throws Exception {
		// Bob is created first and Ann logs in last, so Ann is the logged-in user who reads Bob's
		// note.
		bob = Host.newUser(Host.mobile(), "secret1", "Bob");
		note = NoteSteps.note(bob, text);
		return NoteSteps.openFromFeed(NoteSteps.login("Ann"), note);
	}

	@Test
	public void commentAndPraise() throws Exception {
		Activity content = bobsNoteOpenedByAnn("洱海日出");
		assertEquals(PhotoNoteContent_.class, content.getClass());
		assertTrue(NoteSteps.shows(content, "Bob", "举报", "洱海日出", "浏览1"));

		NoteSteps.type(content.findViewById(R.id.contentEdit), "真美");
		content.findViewById(R.id.sendButt).performClick();
		// The comment shows only once the send is answered, hence the wait.
		assertTrue(Host.until(() -> Host.texts(content).contains("真美")));

		// the praise words the screen fetched from the server
		assertTrue(Host.until(() -> !PraiseContentDBUtils.getAllNotePraiseModelContent().isEmpty()));
		// The praise popup is opened only after the praise words are in the local database, which
		// is what the wait above ensures.
		content.findViewById(R.id.more).performClick();
		NoteSteps.popup(R.id.zan);
		Dialog words = ShadowDialog.getLatestDialog();
		// NoteSteps.tap takes the position as the list counts it, header included.
		NoteSteps.tap((AdapterView<?>) words.findViewById(R.id.listView), 2); // the second word
		ListView comments = (ListView) content.findViewById(R.id.pndListView);
		// The praise is read at getCount() - 2, not at the last position, so one row follows the
		// newest posting in this list. The wait ends once that row holds the praise text.
		Host.until(() -> comments.getItemAtPosition(comments.getCount() - 2) instanceof PhotoCommentModel
				&& "赞美称：摄影高手".equals(((PhotoCommentModel) comments.getItemAtPosition(comments.getCount() - 2)).content));
		PhotoCommentModel last = (PhotoCommentModel) comments.getItemAtPosition(comments.getCount() - 2);
		assertEquals("赞美称：摄影高手", last.content);

		JSONArray posts = NoteSteps.posts(note);
		// Three postings: the note at 0, Ann's comment at 1 and the praise at 2.
		assertEquals(3, posts.length());
		JSONObject comment = posts.getJSONObject(1), praise = posts.getJSONObject(2);
		assertEquals("真美", comment.getJSONArray("Sections").getJSONObject(0).getString("Content"));
		assertEquals(AppConfig.nowLoginUser.userID, comment.getLong("FromUserId"));
		assertEquals(bob, comment.getLong("ToUserId"));
		// The praise is expected to carry id 2 for the word chosen above.
		assertEquals(2, praise.getInt("PraiseId"));
		JSONObject counts = Host.api("/app/note/QueryNoteById", "id", note).getJSONObject("Result").getJSONObject("note");
		// CommentCnt is 2, matching the two postings after the note (the comment and the praise),
		// while PraiseCnt counts only the praise.
		assertEquals(2, counts.getInt("CommentCnt"));
		assertEquals(1, counts.getInt("PraiseCnt"));
	}

	@Test
	public void replyWithPictures() throws Exception {
		Activity content = bobsNoteOpenedByAnn("洱海日落");
		// The picture reply asks for a result. Robolectric does not launch the started screen, so
		// the test starts the editor itself from the recorded intent.
		content.findViewById(R.id.sendPhotoButt).performClick();
		Intent started = NoteSteps.startedForResult(content);
		Activity reply = Host.start(started);
		// Page 0 of the reply editor gets the text and two pictures, handed back as the album
		// would hand them.
		NoteSteps.write(reply, 0, "我也去过", NoteSteps.picture("r1", Color.GREEN), NoteSteps.picture("r2", Color.ORANGE));
		reply.findViewById(R.id.addTeamOneTextApp).performClick();
		assertTrue(Host.until(() -> reply.isFinishing()));
		// The finished editor's result code and intent are passed back by hand, so the details
		// screen receives them as it would after a real return.
		NoteSteps.result(content, started, reply);
		assertTrue(Host.until(() -> Host.texts(content).contains("我也去过")));

		JSONObject posted = NoteSteps.posts(note).getJSONObject(1);
		// A picture reply is stored as Type 1, while appending to one's own note gives Type 2 in
		// ReleasePhotoNoteTest.
		assertEquals(1, posted.getInt("Type"));
		JSONObject sec = posted.getJSONArray("Sections").getJSONObject(0);
		assertEquals("我也去过", sec.getString("Content"));
		// Both pictures belong to the one section written on page 0.
		assertEquals(2, sec.getJSONArray("Files").length());
	}

	@Test
	public void shareAndReport() throws Exception {
		Activity content = bobsNoteOpenedByAnn("苍山雪");
		content.findViewById(R.id.more).performClick();
		NoteSteps.popup(R.id.share);
		ShadowDialog.getLatestDialog().findViewById(R.id.weixinFriendLayout).performClick();
		assertEquals("WEIXIN平台分享", ShadowToast.getTextOfLatestToast());

		// On another user's note this button reports. On one's own note the same id starts the
		// editor, as ReleasePhotoNoteTest shows.
		content.findViewById(R.id.addTeamOneTextApp).performClick(); // 举报
		Host.until(() -> "针对你的举报，我们会尽快做出处理".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("针对你的举报，我们会尽快做出处理", ShadowToast.getTextOfLatestToast());
		// the report is kept, and the note stays
		assertEquals(209, Host.api("/app/report/ReportNote", "noteid", note, "userid", AppConfig.nowLoginUser.userID).getInt("ResultCode"));
		// ResultCode 0 here, against the 1 that PersonalNoteTest expects once a note is deleted,
		// shows that reporting left the note in place.
		assertEquals(0, Host.api("/app/note/QueryNoteById", "id", note).getInt("ResultCode"));
	}

	@Test
	public void replyGoesToTheCommentsWriter() throws Exception {
		// Carl's comment is inserted straight on the server, so before Ann opens the note the list
		// already holds a comment from someone other than its writer.
		long bob = Host.newUser(Host.mobile(), "secret1", "Bob"), carl = Host.newUser(Host.mobile(), "secret1", "Carl");
		long note = NoteSteps.note(bob, "鸡足山");
		Host.api("/app/noteComment/InsertNoteComment", "noteid", note, "fromuserid", carl, "touserid", bob, "content", "去过", "addr", "昆明");
		Activity content = NoteSteps.openFromFeed(NoteSteps.login("Ann"), note);
		content.findViewById(R.id.sendButt).performClick(); // nothing typed
		// An empty send is refused with this toast.
		assertEquals("不能什么都不说哦。", ShadowToast.getTextOfLatestToast());

		// Tapping a comment prefills the edit box with a reply prefix naming its writer, as the
		// next line checks.
		NoteSteps.tap((AdapterView<?>) content.findViewById(R.id.pndListView), 2); // Carl's comment
		assertEquals("回复 Carl：", ((TextView) content.findViewById(R.id.contentEdit)).getText().toString());
		NoteSteps.type(content.findViewById(R.id.contentEdit), "回复 Carl：几月去的？");
		content.findViewById(R.id.sendButt).performClick();
		// Sending is asynchronous, so the test polls the server until the third posting exists.
		Host.until(() -> NoteSteps.posts(note).length() == 3);
		JSONArray posts = NoteSteps.posts(note);
		assertEquals(3, posts.length());
		// The reply is addressed to Carl rather than to Bob, the note's writer.
		assertEquals(carl, posts.getJSONObject(2).getLong("ToUserId"));
		Host.answered();
		// the next plain comment goes to the note's writer again
		NoteSteps.type(content.findViewById(R.id.contentEdit), "谢谢");
		content.findViewById(R.id.sendButt).performClick();
		Host.until(() -> NoteSteps.posts(note).length() == 4);
		// With no comment tapped, the addressee is Bob again.
		assertEquals(bob, NoteSteps.posts(note).getJSONObject(3).getLong("ToUserId"));
	}

	@Test
	public void aDeletedNoteClosesWithTheServersMessage() throws Exception {
		long bob = Host.newUser(Host.mobile(), "secret1", "Bob");
		long note = NoteSteps.note(bob, "玉龙雪山");
		Activity main = NoteSteps.login("Ann");
		Activity list = NoteSteps.click(Host.tab(main, R.id.findBtn), R.id.noteLayout);
		// The note is deleted after the feed has loaded, so the feed still lists it while the
		// server no longer has it.
		Host.api("/app/note/Delete", "id", note); // Bob deletes it meanwhile
		ListView feed = (ListView) list.findViewById(R.id.listView);
		NoteSteps.tap(feed, NoteSteps.position(feed, note));
		// The details screen still opens and then closes itself with the server's message. The
		// test therefore waits for isFinishing before reading the toast.
		Activity content = Host.settle(list, 1500, 15000);
		assertEquals(PhotoNoteContent_.class, content.getClass());
		Host.until(() -> content.isFinishing());
		assertEquals("该游记已被删除", ShadowToast.getTextOfLatestToast());
		assertTrue(content.isFinishing());
	}
}
