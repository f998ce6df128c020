/*
 * Checks the find tab's counts of new wants, routes and notes. First, a failed count answer must
 * leave the saved counts as they were, while a good answer replaces them. Then, on a live login,
 * another user's items in the same city must show as counts. A tap on each entry must start its
 * screen, and the want count must be cleared. A second look must count only what came after the
 * first.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.NotReadInfoModel;
import com.veltelix.travel.ui.photo.PhotoNoteList_;
import com.veltelix.travel.ui.route.RouteMain_;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The find tab counts what is new since the last look and opens its three screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class FindMainTest {

	@Test
	public void failedCountAnswerKeepsTheSavedCounts() {
		// Counts are saved first, so the failed answer below has something to keep.
		NotReadInfoModel counts = new NotReadInfoModel();
		counts.wantCount = 3;
		counts.routeCount = 2;
		counts.noteCount = 1;
		SharedUtils.saveNotReadInfo(counts);
		// ResultCode 102 comes with an empty Result. Saving the parsed model over the counts must
		// leave 3, 2 and 1 in place.
		SharedUtils.saveNotReadInfo(ParseWant.paraseDemandRouteNum("{\"ResultCode\":102,\"ErrorMsg\":\"登录已失效\",\"Result\":\"\"}"));
		NotReadInfoModel kept = SharedUtils.readNotReadInfo();
		assertEquals(3, kept.wantCount);
		assertEquals(2, kept.routeCount);
		assertEquals(1, kept.noteCount);
		// A good answer replaces the counts: Citynum 0 and Placenum 4 must read back as want count
		// 0 and route count 4.
		SharedUtils.saveNotReadInfo(ParseWant.paraseDemandRouteNum("{\"ResultCode\":0,\"Result\":{\"Citynum\":0,\"Placenum\":4,\"Notenum\":0}}"));
		assertEquals(0, SharedUtils.readNotReadInfo().wantCount);
		assertEquals(4, SharedUtils.readNotReadInfo().routeCount);
	}

	@Test
	public void countsNewWantsAndRoutesAndOpensEntries() throws Exception {
		TravelMainActivity main = FeedSteps.loginNew("Find", "发现市");
		String city = AppConfig.nowLoginUser.location.getProvinceCityName();
		long other = FeedSteps.otherWant("登山", "爬梧桐山", "梧桐山", city)[0];
		FeedSteps.route(other);
		Host.api("/app/note/InsertNote", "userid", other, "contents", "[\"梧桐山顶\"]", "addr", city);
		FindMain find = (FindMain) Host.tab(main, R.id.findBtn);
		// The checks ask for at least one, not exactly one, because other tests may add items in
		// the same city meanwhile.
		assertTrue(Integer.parseInt(find.sameCityCountTxt.getText().toString()) >= 1);
		assertTrue(Integer.parseInt(find.routeCountTxt.getText().toString()) >= 1);
		assertTrue(Integer.parseInt(find.noteCountTxt.getText().toString()) >= 1);

		find.findViewById(R.id.sameCityLayout).performClick();
		assertEquals(SameCityWantMain_.class.getName(), FeedSteps.nextIntent().getComponent().getClassName());
		assertEquals(View.GONE, find.sameCityCountTxt.getVisibility());
		find.findViewById(R.id.routeLayout).performClick();
		assertEquals(RouteMain_.class.getName(), FeedSteps.nextIntent().getComponent().getClassName());
		find.findViewById(R.id.noteLayout).performClick();
		assertEquals(PhotoNoteList_.class.getName(), FeedSteps.nextIntent().getComponent().getClassName());

		// counted from the last look on: one new want in the city, none elsewhere; the route seen before is not counted
		// (other tests may publish routes meanwhile: fewer than all routes of others)
		Thread.sleep(1100);
		// Two wants follow the last look, one in the login city and one in another city, so only
		// the first may be counted.
		FeedSteps.otherWant("登山", "再爬一次", "梧桐山", city);
		FeedSteps.otherWant("登山", "别处", "山", "别的城市");
		Host.tab(main, R.id.homePageBtn);
		Host.tab(main, R.id.findBtn);
		assertEquals("1", find.sameCityCountTxt.getText().toString());
		// A zero count may hide the text view, so GONE reads as 0. Placenum from a query with
		// every time left empty is the bound the count must stay below.
		int routes = find.routeCountTxt.getVisibility() == View.GONE ? 0 : Integer.parseInt(find.routeCountTxt.getText().toString());
		assertTrue(routes < Host.api("/app/demand/QueryDemandNum", "userid", AppConfig.nowLoginUser.userID, "citytime", "",
				"placetime", "", "notetime", "").getJSONObject("Result").getInt("Placenum"));
	}
}
