/*
 * Walks one want's detail screen through its actions. Another user publishes the want and listens
 * for chat messages over XMPP, and eleven comments are posted through the API so the comment list
 * spans two pages. A new user then opens the want from the home feed, pages in the rest, comments,
 * likes and unlikes, asks to join (checked on the owner's connection), reports it and taps a share
 * entry. Server state is read back through details after the actions.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.xmpp.XmppConstant;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A want's details from the home feed: comment, like and unlike, join request, report, share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class WantContentTest {

	@Test
	public void commentLikeJoinReportShare() throws Exception {
		// In the returned array, element 0 is the owner's user ID, 1 the want ID, and 2 the group
		// ID that the join request must carry.
		long[] want = FeedSteps.otherWant("潜水", "去西沙潜水", "三亚-西沙", "海南省三亚市");
		XMPPConnection owner = FeedSteps.xmppClient(want[0]);
		// The collector is created before any request so the join message sent later is not
		// missed.
		PacketCollector inbox = owner.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		// Eleven comments, one more than a first page of ten, so the first load shows 10 and
		// loadMore adds 1.
		for (int i = 0; i < 11; i++)
			Host.api("/app/demandReply/InsertDemandReply", "demandid", want[1], "fromuserid", want[0], "touserid", 0, "replycontent", "第" + i + "楼");
		TravelMainActivity main = FeedSteps.loginNew("Fan");
		HomePage home = (HomePage) main.getLocalActivityManager().getCurrentActivity();
		FeedSteps.tapRow(home.listView, FeedSteps.feedAt(home, 1, want[1]));
		WantContent content = (WantContent) FeedSteps.next();
		Host.answered();
		assertEquals("潜水", content.appMidTxt.getText().toString());
		HeaderViewListAdapter rows = (HeaderViewListAdapter) content.listView.getAdapter();
		assertEquals(1 + 10, rows.getWrappedAdapter().getCount()); // the want and the first page of comments
		FeedSteps.loadMore(content.listView);
		assertEquals(1 + 11, rows.getWrappedAdapter().getCount());

		content.commentEdit.setText("算我一个");
		// The new comment must make the server count 12, the list 1 + 12 rows, and leave the input
		// empty.
		content.sendButt.performClick();
		Host.answered();
		assertEquals(12, details(want).getJSONObject("replys").getInt("count"));
		assertEquals(1 + 12, rows.getWrappedAdapter().getCount());
		assertEquals("", content.commentEdit.getText().toString());

		content.findViewById(R.id.supportButt).performClick();
		Host.answered();
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, details(want).getJSONObject("demand").getInt("Likecount"));
		// A second tap on the same button undoes the like, bringing the count back to 0.
		content.findViewById(R.id.supportButt).performClick();
		Host.answered();
		assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());
		assertEquals(0, details(want).getJSONObject("demand").getInt("Likecount"));

		// join: the owner gets the request over XMPP
		content.findViewById(R.id.appRightLayout).performClick();
		// nextResult returns null if nothing arrives within 5000 ms, which would fail on the next
		// line.
		Message req = (Message) inbox.nextResult(5000);
		// The body must contain the want's group ID between the XMPP group markers.
		assertTrue(req.getBody().contains(XmppConstant.XMPP_GROUP_ID_BEGIN + want[2] + XmppConstant.XMPP_GROUP_ID_END));
		owner.disconnect();

		// The first row after the headers is the want itself, and its report icon opens a confirm
		// dialog.
		FeedSteps.row(content.listView, content.listView.getHeaderViewsCount()).findViewById(R.id.reportImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.answered();
		// Reporting the same want again through the API must return ResultCode 209.
		assertEquals(209, Host.api("/app/report/ReportDemand", "userid", AppConfig.nowLoginUser.userID, "demandid", want[1]).getInt("ResultCode"));

		content.shareButt.performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// The share entry must leave the toast text checked next.
		share.findViewById(R.id.weixinFriendLayout).performClick();
		assertEquals("WEIXIN平台分享", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fetches the want as the logged-in user sees it; replys.count and demand.Likecount are read
	 * from the result.
	 */
	private static JSONObject details(long[] want) throws Exception {
		return Host.api("/app/demand/QueryDemandByIdEx", "demandid", want[1], "userid", AppConfig.nowLoginUser.userID).getJSONObject("Result");
	}
}
