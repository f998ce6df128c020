package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D1 and D2: the routes screen of the find tab, its hot destinations and nearby starts, and the route lists it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteSteps.Place.class)
public class RouteMainTest {

	static Activity routeMain(String[] me) throws Exception {
		TravelMainActivity main = (TravelMainActivity) RouteSteps.login(me, 30.27, 120.15, "中国", "浙江省", "杭州市");
		Activity routes = RouteSteps.click(RouteSteps.tab(main, R.id.findBtn), R.id.routeLayout);
		assertEquals(RouteMain_.class, routes.getClass());
		Host.run(1000);
		return routes;
	}

	@Test
	public void hotDestinationsAndNearbyStarts() throws Exception {
		String place = "纳木错" + System.nanoTime() % 100000;
		long id = RouteSteps.route(RouteSteps.user("Ann"), 30.28, 120.16, "中国", 37, "西藏自治区", "拉萨市", 287, place);
		Activity routes = routeMain(RouteSteps.user("Bo"));

		assertTrue(RouteSteps.find(routes.findViewById(R.id.cityListView), "拉萨市") != null);
		RouteSteps.forget(routes);
		RouteSteps.tap(routes.findViewById(R.id.nearStartListView), "拉萨市");
		Activity details = RouteSteps.open(routes);
		assertEquals(details.getIntent().toString(), id, details.getIntent().getIntExtra(RouteDetails.PARA_ROUTE, 0));
		Host.run(1000);
		assertTrue(Host.texts(details).toString(), Host.texts(details).toString().contains(place));
	}

	@Test
	public void routesByCityKeywordAndNearby() throws Exception {
		String place = "羊湖" + System.nanoTime() % 100000;
		RouteSteps.route(RouteSteps.user("Cy"), 30.30, 120.20, "中国", 37, "西藏自治区", "拉萨市", 287, place);
		Activity routes = routeMain(RouteSteps.user("Di"));

		RouteSteps.forget(routes);
		RouteSteps.tap(routes.findViewById(R.id.cityListView), "拉萨市");
		Activity byCity = RouteSteps.open(routes);
		assertEquals(RouteListMain_.class, byCity.getClass());
		Host.run(1000);
		assertTrue(Host.texts(byCity).contains("拉萨市 " + place));

		((TextView) routes.findViewById(R.id.searchEdit)).setText(" " + place + " ");
		Activity byKeyword = RouteSteps.click(routes, R.id.searchRouteLayout);
		assertEquals(RoutesCustomSearch_.class, byKeyword.getClass());
		Host.run(1000);
		assertEquals(Arrays.asList("拉萨市 " + place), texts(byKeyword, "拉萨市 "));

		Activity nearby = RouteSteps.click(routes, R.id.nearStartMoreTxt);
		assertEquals(RoutesNearStart_.class, nearby.getClass());
		Host.run(1000);
		List<String> texts = Host.texts(nearby);
		// 30.30,120.20 is about 5.6 km from 30.27,120.15
		assertTrue(texts.toString(), texts.get(texts.indexOf("拉萨市 " + place) - 1).matches("距离5[0-9]{3}米/0人加入"));
	}

	/** The shown texts that start with `prefix`. */
	static List<String> texts(Activity a, String prefix) {
		List<String> out = new ArrayList<String>();
		for (String t : Host.texts(a)) if (t.startsWith(prefix)) out.add(t);
		return out;
	}
}
