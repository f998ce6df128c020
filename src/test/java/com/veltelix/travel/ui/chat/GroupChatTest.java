/*
 * Runs group chat between two fresh users against the live server: Ann in the app, and Bo as a
 * ChatSteps.Peer with his own XMPP connection. A join request reaches Ann as a message of type 3,
 * and she answers it from the room. The result is checked three ways: in the answer Bo receives,
 * in the server's member list read through the API, and in the occupants of the multi-user chat
 * room. The tests also cover ignoring a request, a route's group keeping its type 1, and a member
 * quitting.
 */
package com.veltelix.travel.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.ChatSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.ui.route.RouteDetails;
import com.veltelix.travel.ui.route.RouteDetails_;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group chat in a want's or route's room: join request and answer, members, kick, quit. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	/**
	 * The group's member list as JSON text; callers look for "Userid":id in it.
	 */
	static String members(long groupID) throws Exception {
		return Host.api("/app/groupUser/QueryListByGroupid", "groupid", groupID).getJSONArray("Result").toString();
	}

	/**
	 * Id of the first group the server lists for the user; getJSONObject(0) throws when the user
	 * has no group.
	 */
	static long firstGroup(long userID) throws Exception {
		return Host.api("/app/group/QueryAllByUserid", "userid", userID).getJSONArray("Result").getJSONObject(0).getLong("Id");
	}

	/**
	 * True only when the app keeps a MultiUserChat for the group and has joined its room.
	 */
	static boolean joined(long groupID) {
		return AppConfig.allMultiUserChat.containsKey(groupID) && AppConfig.allMultiUserChat.get(groupID).isJoined();
	}

	/**
	 * Finds the shown row holding the text; only rows laid out as children are searched, and the
	 * error lists what the list shows.
	 */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (ChatSteps.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		throw new AssertionError("no row shows " + text + " in " + ChatSteps.texts(list));
	}

	/** The peer asks to join the group (type 0 want, 1 route); the owner opens the room from the message tab. */
	static Activity requestOpened(TravelMainActivity main, ChatSteps.Peer peer, long group, int type) throws Exception {
		// Empty body, type 3, with the request as XML in the extra part: the group's name, type
		// and id.
		peer.say(AppConfig.nowLoginUser.userID, "", 3, "<ReqJoinGroupChat><GName>徒步</GName><GType>" + type + "</GType><GID>"
				+ group + "</GID></ReqJoinGroupChat>");
		Activity messages = Host.tab(main, R.id.msgBtn);
		ListView chats = (ListView) messages.findViewById(R.id.msgListView);
		// Waits for the request's chat row before tapping it.
		assertTrue(Host.until(() -> ChatSteps.texts(chats).contains("请求加入")));
		ChatSteps.tapRow(chats, "请求加入");
		return Host.settle(messages, 500, 5000);
	}

	/**
	 * JUnit makes a new instance for each test, so each test gets two fresh mobiles.
	 */
	final String ma = Host.mobile(), mb = Host.mobile();
	long ann, bo;

	@Before
	public void twoChatUsers() throws Exception {
		// Both users exist before each test; their ids are kept for the API calls and the room
		// names.
		ann = ChatSteps.chatUser(ma, "pw1", "Ann");
		bo = ChatSteps.chatUser(mb, "pw2", "Bo");
	}

	/** Ann logged in from the start, in the group's room; the main screen. */
	TravelMainActivity annLoggedIn(long group) throws Exception {
		TravelMainActivity main = (TravelMainActivity) Host.login(ma, "pw1");
		// Login counts as done only once the app has joined this group's room.
		assertTrue(Host.until(() -> joined(group)));
		return main;
	}

	@Test
	public void requestApprovedMembersListedOneKicked() throws Exception {
		// Ann's own group, so she is its owner.
		long group = firstGroup(ann);
		TravelMainActivity main = annLoggedIn(group);

		// Bo asks to join; Ann agrees: Bo gets the answer and is a member on the server
		ChatSteps.Peer peer = new ChatSteps.Peer(bo, "pw2", "Bo");
		Activity room = requestOpened(main, peer, group, 0);
		ListView list = (ListView) room.findViewById(R.id.listView);
		// Agrees on Bo's request row.
		row(list, "Bo 请求加入").findViewById(R.id.agreeTxt).performClick();
		Message answer = peer.next();
		// The answer Bo gets names the group id first.
		assertTrue(answer.getBody(), answer.getBody().startsWith("<AllowJoinGroupChat><GID>" + group + "</GID>"));
		assertTrue(Host.until(() -> members(group).contains("\"Userid\":" + bo)));
		// The room shows a notice of the agreement, with both names and the group's name.
		assertTrue(Host.until(() -> ChatSteps.texts(list).contains("Ann同意了Bo加入  徒步搭伴")));
		// Bo joins the room with his user id as nickname, so his occupant address is the room id,
		// a slash and that id.
		new MultiUserChat(peer.conn, XMPPUtils.convertToRoomID(group)).join(String.valueOf(bo));
		String boInRoom = XMPPUtils.convertToRoomID(group) + "/" + bo;
		MultiUserChat annsRoom = AppConfig.allMultiUserChat.get(group);
		assertTrue(Host.until(() -> annsRoom.getOccupant(boInRoom) != null));

		// the members, then Bo kicked out by the owner
		room.findViewById(R.id.appRightLayout).performClick();
		// The header's right button opens the member screen.
		Activity memberScreen = Host.settle(room, 500, 5000);
		ListView memberList = (ListView) memberScreen.findViewById(R.id.listView);
		assertTrue(Host.until(() -> ChatSteps.texts(memberList).contains("Bo")));
		// Bo's manage entry opens the screen for choosing members to kick.
		row(memberList, "Bo").findViewById(R.id.groupMemberMngLayout).performClick();
		Activity mng = Host.settle(memberScreen, 500, 5000);
		ListView mngList = (ListView) mng.findViewById(R.id.memberListView);
		View boRow = row(mngList, "Bo");
		CheckBox boBox = (CheckBox) boRow.findViewById(R.id.checkBox);
		boBox.setChecked(true);
		// his row bound again, as on a scroll, keeps him chosen
		mngList.getAdapter().getView(mngList.getPositionForView(boRow), boRow, mngList);
		assertTrue(boBox.isChecked());
		// Kicking removes Bo from the server's list and from the room's occupants.
		mng.findViewById(R.id.kickMemberBtn).performClick();
		assertTrue(Host.until(() -> !members(group).contains("\"Userid\":" + bo)));
		assertTrue(Host.until(() -> annsRoom.getOccupant(boInRoom) == null));
	}

	@Test
	public void ignoredRequestIsDropped() throws Exception {
		long group = firstGroup(ann);
		TravelMainActivity main = annLoggedIn(group);

		Activity room = requestOpened(main, new ChatSteps.Peer(bo, "pw2", "Bo"), group, 0);
		ListView list = (ListView) room.findViewById(R.id.listView);
		// Ignores Bo's request row.
		row(list, "Bo 请求加入").findViewById(R.id.ignoreTxt).performClick();
		// After 300 ms the request row is gone, and Bo is not a member.
		Host.run(300);
		assertFalse(ChatSteps.texts(list).contains("请求加入"));
		assertFalse(members(group).contains("\"Userid\":" + bo));
		room.finish();
		// opened again, the ignored request stays away
		room = Host.start(new Intent(RuntimeEnvironment.getApplication(), ChatRoom_.class)
				.putExtra(ChatRoom.CHAT_ROOM_PARAMETER_CM, ChatDBUtils.getInstance().getGroupChatByGroupID(group)));
		// The room built from the group chat in the database shows no request row.
		assertFalse(ChatSteps.texts(room.findViewById(R.id.listView)).contains("请求加入"));
	}

	/** The group type of a route (1) stays with its chat: the answer is a route answer, to the route's call. */
	@Test
	public void routeRequestAnsweredAsRoute() throws Exception {
		// A new route for Ann; the answer holds its group id and its route id, dtId.
		JSONObject route = Host.api("/app/dt/InsertDt", "userid", ann, "addr", "[{\"ToCity\":\"拉萨\",\"ToAddr\":\"布达拉宫\"}]")
				.getJSONObject("Result");
		long group = route.getLong("groupId");
		TravelMainActivity main = annLoggedIn(group);

		// Ann talks in her route's room, opened from the route
		Activity details = Host.start(new Intent(RuntimeEnvironment.getApplication(), RouteDetails_.class)
				.putExtra(RouteDetails.PARA_ROUTE, route.getInt("dtId")));
		// the route shown (its row in the list): the button knows the group then
		ListAdapter shown = ((HeaderViewListAdapter) ((ListView) details.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
		// Waits until the route's row is loaded into the adapter under the header wrapper.
		assertTrue(Host.until(() -> shown.getCount() > 0));
		details.findViewById(R.id.appRightLayout).performClick();
		Activity room = Host.settle(details, 500, 5000);
		((TextView) room.findViewById(R.id.contentEdit)).setText("出发");
		// Ann sends a text in the route's room before the request comes.
		room.findViewById(R.id.sendButt).performClick();
		Host.close(room); // a room left open would take the request below as read

		ChatSteps.Peer peer = new ChatSteps.Peer(bo, "pw2", "Bo");
		// Type 1 in the request marks a route's group.
		room = requestOpened(main, peer, group, 1);
		row((ListView) room.findViewById(R.id.listView), "请求加入").findViewById(R.id.agreeTxt).performClick();
		// The answer carries type 1, and so does the group chat stored in the database.
		assertTrue(peer.next().getBody().contains("<GType>1</GType>"));
		assertEquals(1, ChatDBUtils.getInstance().getGroupChatByGroupID(group).groupType);
		assertTrue(Host.until(() -> members(group).contains("\"Userid\":" + bo)));
	}

	@Test
	public void memberReadsTheRoomAndQuits() throws Exception {
		// Bo's own group this time, with Ann added as a member through the API.
		long group = firstGroup(bo);
		Host.api("/app/demand/AddDemandGroup", "userid", bo, "reqid", ann, "nickname", "Ann", "groupid", group);
		ChatSteps.Peer peer = new ChatSteps.Peer(bo, "pw2", "Bo");
		MultiUserChat bosRoom = new MultiUserChat(peer.conn, XMPPUtils.convertToRoomID(group));
		// Bo is in the room before Ann logs in; Bo then sees Ann's occupant once her app joins.
		bosRoom.join(String.valueOf(bo));
		TravelMainActivity main = annLoggedIn(group);
		String annInRoom = XMPPUtils.convertToRoomID(group) + "/" + ann;
		assertTrue(Host.until(() -> bosRoom.getOccupant(annInRoom) != null));

		Message hello = bosRoom.createMessage();
		// The body has the same form as the app's own sent text: the text followed by a msgDesc
		// part, here with type 0 and Bo's name.
		hello.setBody("大家好<msgDesc><msgType>0</msgType><fromName>Bo</fromName></msgDesc>");
		bosRoom.sendMessage(hello);
		Activity messages = Host.tab(main, R.id.msgBtn);
		ListView chats = (ListView) messages.findViewById(R.id.msgListView);
		assertTrue(Host.until(() -> ChatSteps.texts(chats).contains("大家好")));
		ChatSteps.tapRow(chats, "大家好");
		Activity room = Host.settle(messages, 500, 5000);
		// Opened from the message tab, the room shows the text.
		assertTrue(ChatSteps.texts(room.findViewById(R.id.listView)).contains("大家好"));

		room.findViewById(R.id.appRightLayout).performClick();
		Activity memberScreen = Host.settle(room, 500, 5000);
		ListView memberList = (ListView) memberScreen.findViewById(R.id.listView);
		assertTrue(Host.until(() -> ChatSteps.texts(memberList).contains("Ann")));
		// On the member screen, Ann's own row has the quit entry.
		row(memberList, "Ann").findViewById(R.id.quitGroupLayout).performClick();
		// Quitting removes Ann on the server and from the room, and the app drops both the
		// MultiUserChat and the stored group chat.
		assertTrue(Host.until(() -> !members(group).contains("\"Userid\":" + ann)));
		assertTrue(Host.until(() -> bosRoom.getOccupant(annInRoom) == null));
		assertFalse(AppConfig.allMultiUserChat.containsKey(group));
		assertNull(ChatDBUtils.getInstance().getGroupChatByGroupID(group));
	}
}
