/*
 * Checks the routes screen reached from the find tab after login. One test seeds a route close to
 * the device position. It expects 拉萨市 in both the nearby-starts list and the hot cities list, then
 * opens that route's details from the nearby list. The other test opens the city list, the keyword
 * search with a padded query and the full nearby list, and each must show the seeded route's row.
 */
package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel2.ui.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The routes screen of the find tab, its hot destinations and nearby starts, and the route lists it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteSteps.Place.class)
public class RouteMainTest {

	/** After the login: the find tab, then its routes entry. */
	static Activity routeMain(String[] me) throws Exception {
		Activity routes = RouteSteps.click(Host.tab(RouteSteps.login(me), R.id.findBtn), R.id.routeLayout);
		// The generated RouteMain_ class must be what opened.
		assertEquals(RouteMain_.class, routes.getClass());
		return routes;
	}

	static boolean shows(Activity a, String text) {
		return Host.texts(a).contains(text);
	}

	@Test
	public void hotDestinationsAndNearbyStarts() throws Exception {
		// The nanoTime suffix keeps the place unique among routes that other tests leave behind.
		String place = "纳木错" + System.nanoTime() % 100000;
		long id = RouteSteps.route(RouteSteps.user("Ann"), 30.28, 120.16, "中国", 37, "西藏自治区", "拉萨市", 287, place);
		final Activity routes = routeMain(RouteSteps.user("Bo"));
		// Only the nearby list is waited on; the hot city list is asserted right after without a
		// wait of its own.
		Host.until(() -> RouteSteps.find(routes.findViewById(R.id.nearStartListView), "拉萨市") != null);
		assertTrue(RouteSteps.find(routes.findViewById(R.id.cityListView), "拉萨市") != null);

		RouteSteps.forget(routes);
		RouteSteps.tap(routes.findViewById(R.id.nearStartListView), "拉萨市");
		final Activity details = RouteSteps.open(routes);
		// The tapped nearby row must open exactly the route seeded above.
		assertEquals(id, details.getIntent().getIntExtra(RouteDetails.PARA_ROUTE, 0));
		Host.until(() -> shows(details, place));
		assertTrue(shows(details, place));
	}

	@Test
	public void routesByCityKeywordAndNearby() throws Exception {
		String place = "羊湖" + System.nanoTime() % 100000;
		// A row shows the city and the place separated by one space.
		final String row = "拉萨市 " + place;
		RouteSteps.route(RouteSteps.user("Cy"), 30.30, 120.20, "中国", 37, "西藏自治区", "拉萨市", 287, place);
		final Activity routes = routeMain(RouteSteps.user("Di"));
		Host.until(() -> RouteSteps.find(routes.findViewById(R.id.cityListView), "拉萨市") != null);

		RouteSteps.forget(routes);
		RouteSteps.tap(routes.findViewById(R.id.cityListView), "拉萨市");
		final Activity byCity = RouteSteps.open(routes);
		assertEquals(RouteListMain_.class, byCity.getClass());
		Host.until(() -> shows(byCity, row));
		assertTrue(shows(byCity, row));

		// The query is padded with spaces on both sides and must still match exactly one route.
		RouteSteps.type(routes, R.id.searchEdit, " " + place + " ");
		final Activity byKeyword = RouteSteps.click(routes, R.id.searchRouteLayout);
		assertEquals(RoutesCustomSearch_.class, byKeyword.getClass());
		Host.until(() -> RouteSteps.rows(byKeyword, R.id.listView) > 0);
		assertEquals(1, RouteSteps.rows(byKeyword, R.id.listView));
		assertTrue(shows(byKeyword, row));

		final Activity nearby = RouteSteps.click(routes, R.id.nearStartMoreTxt);
		assertEquals(RoutesNearStart_.class, nearby.getClass());
		// nearest first: other tests' routes may stand nearer
		Host.until(() -> RouteSteps.rowWith(nearby, R.id.listView, row) != null);
		List<String> texts = RouteSteps.rowWith(nearby, R.id.listView, row);
		// 30.30,120.20 is about 5.8 km from the device at 30.27,120.15
		assertTrue(String.valueOf(texts), texts.get(texts.indexOf(row) - 1).matches("距离5[0-9]{3}米/0人加入"));
	}
}
