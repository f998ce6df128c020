/*
 * Gives a logged-in user one want published through the API, a comment on that want, and a join to
 * another user's group. It then opens my zone from the me tab and its history entry. The history
 * screen must show 2 published and 1 joined, list two rows, and put the API-published want first
 * with its comment.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My want history from my zone: the wants I published, with their comments, and how many I joined. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class WantHistoryListTest {

	@Test
	public void myZoneShowsPublishedAndJoinedWants() throws Exception {
		TravelMainActivity main = FeedSteps.loginNew("His");
		long me = AppConfig.nowLoginUser.userID;
		long mine = Host.api("/app/demand/InsertDemandEx", "userid", me, "labelname", "自驾", "content", "川藏线", "routedesc", "成都-拉萨")
				.getJSONObject("Result").getLong("demandid");
		long[] other = FeedSteps.otherWant("徒步", "走鳌太", "鳌山-太白", "陕西省西安市");
		Host.api("/app/demandReply/InsertDemandReply", "demandid", mine, "fromuserid", other[0], "touserid", 0, "replycontent", "带上我");
		// The other user adds this user to the other's group, which is the join that the joined
		// count must show.
		Host.api("/app/demand/AddDemandGroup", "userid", other[0], "reqid", me, "groupid", other[2]);

		Host.tab(main, R.id.meBtn).findViewById(R.id.appLeftLayout).performClick();
		FeedSteps.next().findViewById(R.id.lookAgoLayout).performClick();
		WantHistoryList history = (WantHistoryList) FeedSteps.next();
		Host.answered();
		// The count is 2 although this test publishes only one want itself, and the row count
		// below is 2 as well.
		assertEquals("2", history.publishCountTxt.getText().toString());
		assertEquals("1", history.joinCountTxt.getText().toString());
		HeaderViewListAdapter rows = (HeaderViewListAdapter) history.listView.getAdapter();
		assertEquals(2, rows.getWrappedAdapter().getCount());
		// Row 0 must be the want inserted just above, with its comment as the first comment.
		WantModel newest = (WantModel) rows.getWrappedAdapter().getItem(0);
		assertEquals(mine, newest.wantID);
		assertEquals("带上我", newest.wantCommentList.get(0).content);
	}
}
