/*
 * Exercises a route's details screen as seen by another user and by the route's owner. The details
 * helper seeds a route with eleven comments through the server API and logs in the viewer. It
 * finds the route by searching its unique place and opens its details once the first page of ten
 * comments has loaded, and comments reads those back from the list adapter. One test pages to the
 * eleventh comment, sends a join request, posts a comment and shares by SMS. The other checks that
 * the owner's right button opens the route's group chat.
 */
package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.RouteCommentModel;
import com.veltelix.travel.ui.chat.ChatRoom;
import com.veltelix.travel.ui.chat.ChatRoom_;
import com.veltelix.travel2.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A route's details: comments paged and added, the join request, share; the owner's chat button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteSteps.Place.class)
public class RouteDetailsTest {

	/** A route of `owner` with 11 comments; the details screen `me` reaches by searching its place. */
	static Activity details(String[] owner, String[] me, String place) throws Exception {
		long id = RouteSteps.route(owner, 30.28, 120.16, "中国", 37, "西藏自治区", "拉萨市", 287, place);
		// Eleven comments are one more than a page of ten, so the second page must hold exactly
		// one.
		for (int i = 1; i <= 11; i++)
			Host.api("/app/dtReply/InsertDtReply", "dtid", id, "fromuserid", owner[1], "touserid", 0, "content", "留言" + i);
		Activity routes = RouteSteps.click(Host.tab(RouteSteps.login(me), R.id.findBtn), R.id.routeLayout);
		RouteSteps.type(routes, R.id.searchEdit, place);
		final Activity found = RouteSteps.click(routes, R.id.searchRouteLayout);
		// The place is unique to this run, so the search must find exactly one route.
		assertTrue(Host.until(() -> RouteSteps.rows(found, R.id.listView) == 1));
		RouteSteps.tapRow(found, R.id.listView, 0);
		final Activity details = RouteSteps.open(found);
		// The first page holds ten comments, 留言1 to 留言10 in order.
		assertTrue(Host.until(() -> comments(details).size() == 10));
		return details;
	}

	/** The comments the details list holds, in order. */
	static List<String> comments(Activity details) {
		ListAdapter list = ((ListView) details.findViewById(R.id.listView)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItem(i) instanceof RouteCommentModel) out.add(((RouteCommentModel) list.getItem(i)).content);
		return out;
	}

	@Test
	public void commentsJoinAndShare() throws Exception {
		String[] owner = RouteSteps.user("Hal");
		String place = "林芝" + System.nanoTime() % 100000;
		final Activity details = details(owner, RouteSteps.user("Ivy"), place);
		assertEquals(10, comments(details).size());
		assertEquals("留言10", comments(details).get(9));
		// Scrolling to the end loads the next page and appends it: 留言11 follows 留言10 at index 10.
		RouteSteps.scrollToEnd(details, R.id.listView);
		Host.until(() -> comments(details).size() == 11);
		assertEquals(Arrays.asList("留言10", "留言11"), comments(details).subList(9, 11));

		// For a viewer who is not the owner, the right button sends a join request and shows the
		// waiting hint.
		details.findViewById(R.id.appRightLayout).performClick();
		TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintTxt);
		assertEquals("加入申请已经发出，需要等待对方同意", hint.getText().toString());

		RouteSteps.type(details, R.id.commentEdit, "带上我");
		details.findViewById(R.id.sendButt).performClick();
		// The posted comment lands twelfth, after both pages.
		Host.until(() -> comments(details).size() == 12);
		assertEquals("带上我", comments(details).get(11));
		int id = details.getIntent().getIntExtra(RouteDetails.PARA_ROUTE, 0);
		// One page of 20 rows is enough to hold all twelve comments.
		JSONArray comments = Host.api("/app/dtReply/QueryListByDtid", "dtid", id, "page", 1, "rows", 20).getJSONObject("Result").getJSONArray("result");
		assertEquals(12, comments.length());
		// the comment's writer has asked to join
		assertEquals(1, comments.getJSONObject(11).getInt("Isadd"));

		details.findViewById(R.id.shareButt).performClick();
		// The dialog's SMS entry answers only with a toast here.
		ShadowDialog.getLatestDialog().findViewById(R.id.shortMsgLayout).performClick();
		assertEquals("SMS平台分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownerChatsInRouteGroup() throws Exception {
		String[] owner = RouteSteps.user("Jo");
		// Owner and viewer are the same user, so the right button opens chat instead of sending a
		// join request.
		Activity details = details(owner, owner, "米堆冰川" + System.nanoTime() % 100000);
		RouteSteps.forget(details);
		details.findViewById(R.id.appRightLayout).performClick();
		// The started chat intent is read from Robolectric's shadow of the details activity.
		Intent chat = shadowOf(details).getNextStartedActivity();
		assertEquals(ChatRoom_.class.getName(), chat.getComponent().getClassName());
		ChatModel cm = (ChatModel) chat.getSerializableExtra(ChatRoom.CHAT_ROOM_PARAMETER_CM);
		assertEquals(8, cm.chatType);
		int id = details.getIntent().getIntExtra(RouteDetails.PARA_ROUTE, 0);
		// The chat's group must be the route's GroupId as the server stores it.
		assertEquals(Host.api("/app/dt/QueryDtById", "id", id, "userId", owner[1]).getJSONObject("Result").getJSONObject("dt").getLong("GroupId"), cm.groupID);
	}
}
