/*
 * Checks the home feed, online and offline. Online, ten extra wants fill the first page. A second
 * load must add rows yet leave out a want published after the first page. Taps on a want row and a
 * route row must start their detail screens with the right ID, and each menu item must start its
 * screen. Offline, the feed must come from wants saved in the local database, newest first, with
 * no routes.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.adapter.WantRouteListAdapter;
import com.veltelix.travel.db.WantDBUtils;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.ui.route.RouteDetails_;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The home feed lists the server's wants and routes, pages on, opens them; its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class HomePageTest {

	@Test
	public void feedPagesAndOpensWantsRoutesAndMenu() throws Exception {
		// otherWant's result is used with the owner's user ID at index 0 and the want's ID at
		// index 1.
		long[] want = FeedSteps.otherWant("摄影", "拍星空", "纳木错", "西藏拉萨");
		long route = FeedSteps.route(want[0]);
		// Ten more wants by the same user make sure the first page, of ten rows, is full.
		for (int i = 0; i < 10; i++)
			Host.api("/app/demand/InsertDemandEx", "userid", want[0], "labelname", "徒步", "content", "第" + i + "次", "routedesc", "山");
		TravelMainActivity main = FeedSteps.loginNew("Feed");
		HomePage home = (HomePage) main.getLocalActivityManager().getCurrentActivity();
		// The list's adapter wraps the feed adapter together with the header views, so rows are
		// counted on the wrapped one.
		WantRouteListAdapter adapter = (WantRouteListAdapter) ((HeaderViewListAdapter) home.listView.getAdapter()).getWrappedAdapter();
		assertEquals(10, adapter.getCount());

		// a want published after the first page is not on the next ones (they end at its time)
		long late = FeedSteps.otherWant("美食", "夜宵", "街口", "西藏拉萨")[1];
		FeedSteps.loadMore(home.listView);
		// More than 12 rows show that a second page came in.
		assertTrue(adapter.getCount() > 12);
		for (int i = 0; i < adapter.getCount(); i++)
			assertTrue(((WantRouteModel) adapter.getItem(i)).type == 2 || ((WantRouteModel) adapter.getItem(i)).want.wantID != late);
		// feedAt finds the row position of the item with this type and ID; type 1 is used for
		// wants and 2 for routes.
		FeedSteps.tapRow(home.listView, FeedSteps.feedAt(home, 1, want[1]));
		Intent next = FeedSteps.nextIntent();
		assertEquals(WantContent_.class.getName(), next.getComponent().getClassName());
		assertEquals(want[1], next.getIntExtra("paraWantID", 0));
		FeedSteps.tapRow(home.listView, FeedSteps.feedAt(home, 2, route));
		next = FeedSteps.nextIntent();
		assertEquals(RouteDetails_.class.getName(), next.getComponent().getClassName());
		assertEquals(route, next.getIntExtra("paraRoute", 0));

		assertEquals(PublishWantRouteFragment.class.getName(), menu(home, R.id.publisWantLayout));
		assertEquals(AddFriendMain_.class.getName(), menu(home, R.id.addFriendLayout));
		assertEquals(ListViewMain_.class.getName(), menu(home, R.id.queryWantLayout));
	}

	@Test
	public void offlineStartShowsCachedWantsWithoutRoutes() throws Exception {
		// The logged-in user is set directly, with only a user ID, instead of through a login.
		AppConfig.nowLoginUser = new LoginModel();
		AppConfig.nowLoginUser.userID = 777;
		WantModel[] cached = { new WantModel(), new WantModel() };
		for (int i = 0; i < 2; i++) {
			cached[i].wantID = 5 + i;
			cached[i].name = "徒步";
			cached[i].um = new UserModel();
		}
		cached[0].publishTime = "2029-11-17 10:00:00";
		cached[1].publishTime = "2030-01-01 10:00:00"; // 45 days later: newest first
		// The wants are saved older first, so newest-first order on screen must come from the
		// publish times, not from the save order.
		WantDBUtils.getInstance().saveWantModel(Arrays.asList(cached));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, HomePage is started offline and has only the saved wants to
		// show.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomePage home = (HomePage) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomePage_.class));
		ListAdapter rows = ((HeaderViewListAdapter) home.listView.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());
		// Want 6, which has the later publish time, must come first.
		assertEquals(6, ((WantRouteModel) rows.getItem(0)).want.wantID);
		assertEquals(5, ((WantRouteModel) rows.getItem(1)).want.wantID);
	}

	/**
	 * Opens the title bar's popup menu, taps the given item and returns the class name of the
	 * activity that the tap starts.
	 */
	private static String menu(HomePage home, int item) throws Exception {
		home.findViewById(R.id.appRightLayout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(item).performClick();
		return FeedSteps.nextIntent().getComponent().getClassName();
	}
}
