/*
 * Checks the message tab after the post-login sync. Both tests build the same state through
 * messagesAfterSync, in which Bo comments on Ann's want before she logs in, and then open rows of
 * the conversation list. One test answers the news item and swipes the same-want row away. The
 * other opens the comment notice and the same-want list. Both users are made by user() with one
 * shared label, so the same-want list pairs them.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.ChatSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversation list, its system messages synced after login, news, notices, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class MessageMainTest {

	/** Ann logged in after Bo (same label) commented on her want; the message tab once the sync is kept. */
	static Activity messagesAfterSync() throws Exception {
		String ma = Host.mobile();
		// Both users come from user() with the same label, so Bo's want shares Ann's label.
		long ann = user(ma, "pw1", "Ann");
		long bo = user(Host.mobile(), "pw2", "Bo");
		// The comment goes on the first want in Ann's history, which her profile step created.
		long want = Host.api("/app/demand/QueryHisByUserid", "userid", ann).getJSONObject("Result").getJSONArray("demands")
				.getJSONObject(0).getLong("Id");
		Host.api("/app/demandReply/InsertDemandReply", "demandid", want, "fromuserid", bo, "touserid", 0, "replycontent", "带上我");
		TravelMainActivity main = (TravelMainActivity) Host.login(ma, "pw1");
		// The sync must store each of the three system conversation types before the tab is opened
		// and checked.
		for (int type : new int[] { ChatModel.CHAT_TYPE_SYS, ChatModel.CHAT_TYPE_COMMENT, ChatModel.CHAT_TYPE_SAME_WANT })
			assertTrue(Host.until(() -> ChatDBUtils.getInstance().getSysChatByType(type) != null));
		Activity messages = Host.tab(main, R.id.msgBtn);
		assertTrue(Host.until(() -> ChatSteps.texts(messages.findViewById(R.id.msgListView)).contains("相同想法")));
		return messages;
	}

	/** A user with a finished profile whose want has a label of this class alone: the same-want list holds no other tests' wants. */
	static long user(String mobile, String password, String nick) throws Exception {
		// The SMS code comes back in the API result, so registration runs without a phone. The
		// password is sent as its MD5 from AccountControl.
		String code = Host.api("/app/user/GetSmsCode", "mobile", mobile).getString("Result");
		long id = Host.api("/app/user/RegisterUserEx", "mobile", mobile, "code", code, "password", AccountControl.MD5(password),
				"nickname", nick, "sex", 1).getJSONObject("Result").getJSONObject("user").getLong("Id");
		Host.api("/app/user/AddUserinfo", "userid", id, "nickname", nick, "sex", 1, "labelname", "溯溪", "content", "一起去西藏");
		return id;
	}

	/**
	 * Taps the row whose texts hold row, takes the screen that the tap starts, and calls
	 * Host.answered before returning it.
	 */
	static Activity open(Activity messages, String row) throws Exception {
		ChatSteps.tapRow((ListView) messages.findViewById(R.id.msgListView), row);
		Activity screen = Host.settle(messages, 500, 5000);
		Host.answered();
		return screen;
	}

	/**
	 * Sends one touch event whose down time and event time are the same. Each call is a separate
	 * event, so a gesture needs its calls in order.
	 */
	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void newsAnsweredAndARowSwipedAway() throws Exception {
		Activity messages = messagesAfterSync();
		Activity news = open(messages, "达伴网");
		assertEquals(DbwMsgMain_.class, news.getClass());
		ListView list = (ListView) news.findViewById(R.id.listView);
		String row = ChatSteps.texts(list);
		// The row must show the welcome title and a field of four digits, two digits and two
		// digits joined by dashes; (?s) lets .* cross line breaks.
		assertTrue(row, row.contains("欢迎来到搭伴") && row.matches("(?s).*\\|\\d{4}-\\d\\d-\\d\\d\\|.*"));
		ChatSteps.tapRow(list, "欢迎来到搭伴");
		assertTrue(Host.until(() -> ChatSteps.texts(news.findViewById(R.id.detailListView)).contains("在这里发布你的旅行想法")));
		((TextView) news.findViewById(R.id.commentEdit)).setText("一起去");
		news.findViewById(R.id.sendButt).performClick();
		// News item 1 on the server must now carry the comment.
		assertTrue(Host.until(() -> Host.api("/app/news/QueryById", "id", 1).getJSONObject("Result").toString().contains("一起去")));

		// swiped to the left, the row shows its delete button; a tap on it deletes the conversation
		ListView chats = (ListView) messages.findViewById(R.id.msgListView);
		View sameWant = null;
		for (int i = 0; i < chats.getChildCount(); i++)
			if (ChatSteps.texts(chats.getChildAt(i)).contains("相同想法")) sameWant = chats.getChildAt(i);
		// The gesture runs along the row's vertical middle, starting 10 px in from the list's
		// right edge.
		float y = sameWant.getTop() + sameWant.getHeight() / 2f, right = chats.getWidth() - 10;
		touch(chats, MotionEvent.ACTION_DOWN, right, y);
		// A 30 px move first, then a move to 150 px left, swipes the row open. The down and up at
		// the start point then land on the delete button it shows.
		touch(chats, MotionEvent.ACTION_MOVE, right - 30, y);
		touch(chats, MotionEvent.ACTION_MOVE, right - 150, y);
		touch(chats, MotionEvent.ACTION_UP, right - 150, y);
		touch(chats, MotionEvent.ACTION_DOWN, right, y);
		touch(chats, MotionEvent.ACTION_UP, right, y);
		// The delete reaches the database at once, while the list changes only after the main
		// looper runs.
		assertNull(ChatDBUtils.getInstance().getSysChatByType(ChatModel.CHAT_TYPE_SAME_WANT));
		Host.run(300);
		assertFalse(ChatSteps.texts(chats).contains("相同想法"));
	}

	@Test
	public void commentNoticeAndSameWantOpened() throws Exception {
		Activity messages = messagesAfterSync();
		Activity comments = open(messages, "评论消息");
		assertEquals(WantCommentMsg_.class, comments.getClass());
		assertTrue(Host.until(() -> ChatSteps.texts(comments.findViewById(R.id.wantCommentListView)).contains("带上我")));
		AppConfig.nowLoginUser.location = null; // as for a user read back from the saved account
		Activity same = open(messages, "相同想法");
		assertEquals(SameWantMsg_.class, same.getClass());
		assertTrue(Host.until(() -> ChatSteps.texts(same.findViewById(R.id.listView)).contains("Bo")));
	}
}
