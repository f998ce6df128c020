/*
 * Drives blocking through the chat screens and over XMPP. chatting() creates two users, logs Ann
 * into the app, has a second connection for Bo send her a message, and waits until the local store
 * holds Bo's single chat. Each test must call chatting() first, because it fills ann, bo and peer.
 * One test blocks Bo from his profile and checks the notice Bo receives, the local chat and the
 * server blacklist; the other has Bo send the block notice and checks that Ann's local chat is
 * dropped.
 */
package com.veltelix.travel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veltelix.travel.ChatSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.ui.chat.ChatRoom;
import com.veltelix.travel.ui.chat.ChatRoom_;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel2.ui.R;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Blocking a user drops the chat, on both sides. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

	long ann, bo;
	ChatSteps.Peer peer;

	/** Ann on the app, Bo on another phone; Bo has written to Ann. */
	void chatting() throws Exception {
		String ma = Host.mobile(), mb = Host.mobile();
		ann = ChatSteps.chatUser(ma, "pw1", "Ann");
		bo = ChatSteps.chatUser(mb, "pw2", "Bo");
		ChatSteps.foreground(RuntimeEnvironment.getApplication().getPackageName());
		Host.login(ma, "pw1");
		// Bo's message can only arrive once the app's XMPP connection is authenticated.
		assertTrue(Host.until(() -> BaseXmpp.getConnection().isAuthenticated()));
		peer = new ChatSteps.Peer(bo, "pw2", "Bo");
		peer.say(ann, "你好", 0, "");
		// Waiting for the stored chat also gives the room opened later a chat object to show.
		assertTrue(Host.until(() -> ChatDBUtils.getInstance().getSingleChatByUserID(bo) != null));
	}

	@Test
	public void blockFromTheProfileOpenedInTheChat() throws Exception {
		chatting();
		Activity room = Host.start(new Intent(RuntimeEnvironment.getApplication(), ChatRoom_.class)
				.putExtra(ChatRoom.CHAT_ROOM_PARAMETER_CM, ChatDBUtils.getInstance().getSingleChatByUserID(bo)));
		ListView list = (ListView) room.findViewById(R.id.listView);
		// The first message row follows the list headers, so its index is the header count; its
		// avatar opens Bo's profile.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.headImg).performClick();
		Activity zone = Host.settle(room, 1500, 5000);
		assertEquals(MySelfZone_.class, zone.getClass());

		zone.findViewById(R.id.rightBtnLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Message told = peer.next();
		// Bo's own connection must receive the block notice as a plain message body.
		assertEquals(XMPPUtils.MSG_LA_HEI, told.getBody());
		assertNull(ChatDBUtils.getInstance().getSingleChatByUserID(bo));
		assertTrue(Host.api("/app/blacklist/QueryListByUserid", "userid", ann).getJSONArray("Result").toString().contains("" + bo));
	}

	@Test
	public void blockedByTheOtherSide() throws Exception {
		chatting();
		assertNotNull(ChatDBUtils.getInstance().getSingleChatByUserID(bo));
		Message block = new Message(XMPPUtils.convertToJID(AppConfig.nowLoginUser.userID), Message.Type.chat);
		block.setBody(XMPPUtils.MSG_LA_HEI);
		peer.conn.sendPacket(block);
		assertTrue(Host.until(() -> ChatDBUtils.getInstance().getSingleChatByUserID(bo) == null));
	}
}
