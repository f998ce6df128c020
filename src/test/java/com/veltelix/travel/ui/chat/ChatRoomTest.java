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

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** F2: one-to-one chat between the app's user and another user. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

	@Test
	public void textReceivedAndAnswered() throws Exception {
		String ma = Host.mobile(), mb = Host.mobile();
		ChatSteps.chatUser(ma, "pw1", "Ann");
		long bo = ChatSteps.chatUser(mb, "pw2", "Bo");
		ChatSteps.foreground(RuntimeEnvironment.getApplication().getPackageName());
		TravelMainActivity main = (TravelMainActivity) Host.login(ma, "pw1");
		assertTrue(ChatSteps.until(() -> BaseXmpp.getConnection().isAuthenticated()));

		ChatSteps.Peer peer = new ChatSteps.Peer(bo, "pw2", "Bo");
		peer.say(AppConfig.nowLoginUser.userID, "你好", 0, "");
		assertTrue(ChatSteps.until(() -> ChatDBUtils.getInstance().getNotReadMsgCount() == 1));

		Activity messages = ChatSteps.tab(main, R.id.msgBtn);
		ListView list = (ListView) messages.findViewById(R.id.msgListView);
		assertTrue(ChatSteps.until(() -> ChatSteps.texts(list).contains("你好")));
		ChatSteps.tapRow(list, "你好");
		Activity room = Host.settle(messages, 500, 5000);
		assertEquals(ChatRoom_.class, room.getClass());
		assertEquals(0, ChatDBUtils.getInstance().getNotReadMsgCount());

		((TextView) room.findViewById(R.id.contentEdit)).setText("收到");
		room.findViewById(R.id.sendButt).performClick();
		Message got = peer.next();
		assertTrue(got.getBody(), got.getBody().startsWith("收到<msgDesc>"));

		// a picture from the album (the phone has a memory card): uploaded, its path sent
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		room.findViewById(R.id.sendPicBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectLocalImgBtn).performClick();
		Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		MessageModel pic = XMPPUtils.parseMessage(peer.next());
		assertEquals(1, pic.msgBodyType);
		assertTrue(pic.msgBody, pic.msgBody.matches("/pic/\\d+\\.jpg"));
		assertEquals(200, ((java.net.HttpURLConnection) new URL(ServerConfig.SERVER_URL + pic.msgBody).openConnection()).getResponseCode());
	}

	@Test
	public void inTheBackgroundNotifiesAndCountsOnce() throws Exception {
		String ma = Host.mobile(), mb = Host.mobile();
		ChatSteps.chatUser(ma, "pw1", "Ann");
		long bo = ChatSteps.chatUser(mb, "pw2", "Bo");
		Host.login(ma, "pw1");
		assertTrue(ChatSteps.until(() -> BaseXmpp.getConnection().isAuthenticated()));
		ChatSteps.foreground("com.android.launcher");

		new ChatSteps.Peer(bo, "pw2", "Bo").say(AppConfig.nowLoginUser.userID, "在吗", 0, "");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(ChatSteps.until(() -> shadowOf(nm).size() == 1));
		Host.run(500);
		assertEquals(1, ChatDBUtils.getInstance().getNotReadMsgCount());
	}
}
