/*
 * Round-trips chat message bodies through XMPPUtils. Each test writes a body with one of the toXxx
 * methods while user 5 is logged in. received then logs in user 6 and parses a smack Message
 * carrying that body, as the other phone would. AppConfig.nowLoginUser is static and received
 * changes it, so each further message in a test first logs user 5 back in. The address test checks
 * that user and room ids convert to addresses and back.
 */
package com.veltelix.travel.utils.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.AppConfig;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bodies of chat messages as both sides write and read them, and the addresses of users and rooms. */
@RunWith(RobolectricTestRunner.class)
public class XMPPUtilsTest {

	static void loggedIn(long id, String nick) {
		AppConfig.nowLoginUser = new LoginModel();
		AppConfig.nowLoginUser.userID = id;
		AppConfig.nowLoginUser.nickName = nick;
		// The receiver reads this icon path back as the sender's, so it travels inside the body.
		AppConfig.nowLoginUser.iconURL = "/pic/9.jpg";
	}

	@Before
	public void sender() {
		// Runs before each test, so every test starts with user 5 as the sender.
		loggedIn(5, "Bo");
	}

	/** A message from Bo, user 5 (or from room 7 by him) with the body, as Ann's phone reads it. */
	static MessageModel received(String body, boolean group) {
		// From here on the receiver's nickname is the one that appears in the parsed titles and
		// bodies.
		loggedIn(6, "Ann");
		Message m = new Message();
		m.setType(group ? Message.Type.groupchat : Message.Type.chat);
		// A room sender is the room id with member 5 as resource; a chat sender is the user's JID
		// with a resource.
		m.setFrom(group ? XMPPUtils.convertToRoomID(7) + "/5" : XMPPUtils.convertToJID(5) + "/Smack");
		m.setBody(body);
		return XMPPUtils.parseMessage(m);
	}

	@Test
	public void addressesUnderTheServiceName() {
		assertEquals("5@chat.travel.example", XMPPUtils.convertToJID(5));
		assertEquals("7@conference.chat.travel.example", XMPPUtils.convertToRoomID(7));
		// getGroupID recovers the id that convertToRoomID put in.
		assertEquals(7, XMPPUtils.getGroupID(XMPPUtils.convertToRoomID(7)));
	}

	@Test
	public void textAndPictureReadBack() {
		MessageModel sent = new MessageModel();
		sent.msgBody = "你好";
		MessageModel text = received(XMPPUtils.toNormalMsg(sent, 1), false);
		// msgType 7 for a chat message, and 8 for the groupchat one below.
		assertEquals(7, text.msgType);
		assertEquals(5, text.msgFromID);
		assertEquals("你好", text.msgBody);
		assertEquals("Bo", text.msgFromUser.nickName);
		assertEquals("/pic/9.jpg", text.msgFromUser.iconURL);
		// createTime must lie within 5 seconds of now.
		assertTrue(System.currentTimeMillis() - text.createTime < 5000);

		// Logs the sender back in, since received left user 6 logged in.
		loggedIn(5, "Bo");
		sent.msgBodyType = 1;
		sent.msgBody = "/pic/3.jpg";
		MessageModel pic = received(XMPPUtils.toNormalMsg(sent, 2), true);
		assertEquals(8, pic.msgType);
		assertEquals(7, pic.groupID);
		assertEquals(5, pic.msgFromID);
		assertEquals(1, pic.msgBodyType);
		assertEquals("/pic/3.jpg", pic.msgBody);

		// a body without the trailer is plain text
		assertEquals("hi <b>", received("hi <b>", false).msgBody);
	}

	@Test
	public void joinRequestsOfWantAndRoute() {
		WantModel want = new WantModel();
		want.name = "徒步";
		want.groupID = 11;
		MessageModel w = received(XMPPUtils.toReqJoinGroupMsg(want), false);
		assertEquals(3, w.msgBodyType);
		assertEquals(8, w.msgType);
		assertEquals(11, w.groupID);
		assertEquals(0, w.groupType);
		// The body holds the sender's nickname with two spaces before the want's name, and the
		// title holds the receiver's nickname.
		assertEquals("Bo 请求加入  徒步 搭伴", w.msgBody);
		assertEquals("Ann 徒步 找人", w.msgTitle);

		loggedIn(5, "Bo");
		RouteModelEx route = new RouteModelEx();
		route.groupID = 12;
		route.destLst = new ArrayList<RouteAddrModel>();
		RouteAddrModel to = new RouteAddrModel();
		to.city = "拉萨";
		to.place = "布达拉宫";
		route.destLst.add(to);
		MessageModel r = received(XMPPUtils.toReqJoinRouteGroupMsg(route), false);
		assertEquals(1, r.groupType);
		assertEquals(12, r.groupID);
		// The body names the first destination's city and place, joined by 、.
		assertEquals("请求加入去往拉萨、布达拉宫", r.msgBody);
	}

	@Test
	public void joinAnswersOfWantAndRoute() {
		MessageModel w = received(XMPPUtils.toAnswerJoinGroupMsg(11), false);
		assertEquals(4, w.msgBodyType);
		assertEquals(8, w.msgType);
		assertEquals(11, w.groupID);
		assertEquals(0, w.groupType);
		// msgResp 1 marks agreement; the body names the sender as the one agreeing and the
		// receiver as the one joining.
		assertEquals(1, w.msgResp);
		assertEquals("Bo同意 Ann 加入搭伴", w.msgBody);

		loggedIn(5, "Bo");
		MessageModel r = received(XMPPUtils.toAnswerJoinRouteGroupMsg(12), false);
		// Route answers carry groupType 1, where want answers carry 0.
		assertEquals(1, r.groupType);
		assertEquals(12, r.groupID);
	}
}
