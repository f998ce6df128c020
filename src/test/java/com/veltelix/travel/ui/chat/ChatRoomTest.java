/*
 * Runs one-to-one chat against a live XMPP server and the app's chat database. A ChatSteps.Peer
 * logs in as the other user and sends or receives raw messages, while the app, logged in through
 * Host, keeps a chat row per partner with an unread count. The first test goes from a received
 * text, through opening the room, to a sent text and a sent picture. The second sends while the
 * app is in the background and checks the counting, the notification and the paging of the
 * history.
 */
package com.veltelix.travel.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.ChatSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.ServerConfig;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** One-to-one chat between the app's user and another user. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

	/**
	 * Unread count of the chat with the given user, or -1 when the database has no such chat, so a
	 * missing row never passes for a count of 0.
	 */
	static int unread(long from) {
		ChatModel chat = ChatDBUtils.getInstance().getSingleChatByUserID(from);
		return chat == null ? -1 : chat.newMesageNum;
	}

	@Test
	public void textReceivedAndAnswered() throws Exception {
		String ma = Host.mobile(), mb = Host.mobile();
		ChatSteps.chatUser(ma, "pw1", "Ann");
		long bo = ChatSteps.chatUser(mb, "pw2", "Bo");
		// The app is marked as in the foreground before the message comes.
		ChatSteps.foreground(RuntimeEnvironment.getApplication().getPackageName());
		TravelMainActivity main = (TravelMainActivity) Host.login(ma, "pw1");
		// Messages can only arrive once the app's XMPP connection has logged in.
		assertTrue(Host.until(() -> BaseXmpp.getConnection().isAuthenticated()));

		ChatSteps.Peer peer = new ChatSteps.Peer(bo, "pw2", "Bo");
		// Type 0 with no extra part: a plain text from Bo to Ann.
		peer.say(AppConfig.nowLoginUser.userID, "你好", 0, "");
		assertTrue(Host.until(() -> unread(bo) == 1));

		Activity messages = Host.tab(main, R.id.msgBtn);
		ListView list = (ListView) messages.findViewById(R.id.msgListView);
		assertTrue(Host.until(() -> ChatSteps.texts(list).contains("你好")));
		ChatSteps.tapRow(list, "你好");
		Activity room = Host.settle(messages, 500, 5000);
		assertEquals(ChatRoom_.class, room.getClass());
		// Opening the room clears the count.
		assertEquals(0, unread(bo));

		((TextView) room.findViewById(R.id.contentEdit)).setText("收到");
		room.findViewById(R.id.sendButt).performClick();
		Message got = peer.next();
		// The sent body is the typed text followed by a msgDesc part.
		assertTrue(got.getBody(), got.getBody().startsWith("收到<msgDesc>"));

		// a picture from the album (the phone has a memory card): uploaded, its path sent
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The button opens a dialog, and its local-image choice starts a picker for a result,
		// which is caught here rather than run.
		room.findViewById(R.id.sendPicBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectLocalImgBtn).performClick();
		Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
		// An 8x8 PNG in the cache directory is the picked file, returned to the room as the
		// picker's result.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The message the peer gets parses as type 1, a picture, whose body is the server path of
		// the upload.
		MessageModel pic = XMPPUtils.parseMessage(peer.next());
		assertEquals(1, pic.msgBodyType);
		assertTrue(pic.msgBody, pic.msgBody.matches("/pic/\\d+\\.jpg"));
		// The path answers 200 on the server, so the file was uploaded.
		assertEquals(200, ((java.net.HttpURLConnection) new URL(ServerConfig.SERVER_URL + pic.msgBody).openConnection()).getResponseCode());
	}

	/** Messages that come while the app is in the background: a notification, each counted once; the history paged. */
	@Test
	public void inTheBackgroundCountedOnceHistoryPaged() throws Exception {
		String ma = Host.mobile(), mb = Host.mobile();
		ChatSteps.chatUser(ma, "pw1", "Ann");
		long bo = ChatSteps.chatUser(mb, "pw2", "Bo");
		Host.login(ma, "pw1");
		assertTrue(Host.until(() -> BaseXmpp.getConnection().isAuthenticated()));
		// With the launcher in front, the app counts as being in the background.
		ChatSteps.foreground("com.android.launcher");

		ChatSteps.Peer peer = new ChatSteps.Peer(bo, "pw2", "Bo");
		// Twelve distinct texts, so duplicates can be told apart later.
		for (int i = 1; i <= 12; i++) peer.say(AppConfig.nowLoginUser.userID, "第" + i + "条", 0, "");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.until(() -> unread(bo) == 12));
		// After a further 500 ms the count is still 12: no message was counted twice.
		Host.run(500);
		assertEquals(12, unread(bo));
		int rows = 0;
		// Bo must have exactly one row among the chats read back.
		for (ChatModel chat : ChatDBUtils.getInstance().getAllChat(1, 50)) if (chat.singleTargetID == bo) rows++;
		assertEquals(1, rows);
		// One notification for all twelve messages.
		assertEquals(1, shadowOf(nm).size());

		ChatRoom room = (ChatRoom) Host.start(new Intent(RuntimeEnvironment.getApplication(), ChatRoom_.class)
				.putExtra(ChatRoom.CHAT_ROOM_PARAMETER_CM, ChatDBUtils.getInstance().getSingleChatByUserID(bo)));
		ListView list = (ListView) room.findViewById(R.id.listView);
		// The room first shows 10 messages, counted without header and footer views.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		room.onLoadMore();
		// Loading more brings the other 2.
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		Set<String> bodies = new HashSet<>();
		for (int i = 0; i < 12; i++) bodies.add(((MessageModel) list.getItemAtPosition(list.getHeaderViewsCount() + i)).msgBody);
		// Twelve distinct bodies: the two pages do not overlap.
		assertEquals(12, bodies.size());
	}
}
