/*
 * Publishes a route end to end through the UI. It logs in, opens the home menu popup, picks the
 * publish entry, and fills the destination (province, city, detail), origin, start time, days,
 * cost and head count before submitting. The server is then searched by the unique detail text,
 * and the stored route's origin, destination IDs and group are checked. The group must also be in
 * the app's joined chat map. RouteSteps.Place is installed as a shadow for the whole class.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Publish a route with the route tab of the publish screen that the home menu opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteSteps.Place.class)
public class RouteTabTest {

	@Test
	public void publishFromHomeMenu() throws Exception {
		// The main screen hosts its tabs as child activities, and the current one is the home
		// page.
		Activity home = RouteSteps.login(RouteSteps.user("Fay")).getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.appRightLayout).performClick();
		// The popup is read from the home page's private field because the test needs its content
		// view.
		PopupWindow menu = ReflectionHelpers.getField(home, "popupWindow");
		// Called between opening the menu and tapping its entry, before RouteSteps.open looks for
		// the screen that entry starts.
		RouteSteps.forget(home);
		menu.getContentView().findViewById(R.id.publisWantLayout).performClick();
		final Activity publish = RouteSteps.open(home);
		assertEquals(PublishWantRouteFragment.class, publish.getClass());

		Activity dest = RouteSteps.click(publish, R.id.toLayout);
		Activity address = RouteSteps.click(dest, R.id.destinationLayout);
		RouteSteps.choose(RouteSteps.click(address, R.id.provienceLayout), R.id.listView, "四川省");
		RouteSteps.choose(RouteSteps.click(address, R.id.cityLayout), R.id.listView, "成都市");
		RouteSteps.done(address, R.id.appRightLayout);
		// The nanosecond suffix makes the detail text differ between runs, so the keyword search
		// finds only this route; a clock ending in 12345, for example, appends 12345.
		String place = "宽窄巷子" + System.nanoTime() % 100000;
		RouteSteps.type(dest, R.id.addressDetailEdit, place);
		RouteSteps.done(dest, R.id.appRightLayout);
		// Origin and start time are confirmed without edits, so their defaults are what the server
		// stores; the origin check below depends on that default.
		RouteSteps.done(RouteSteps.click(publish, R.id.fromLayout), R.id.appRightLayout);
		RouteSteps.done(RouteSteps.click(publish, R.id.startTimeLayout), R.id.appRightLayout);
		RouteSteps.type(publish, R.id.daysEdit, "3");
		RouteSteps.type(publish, R.id.costEdit, "800");
		RouteSteps.type(publish, R.id.predictNumEdit, "2");

		publish.findViewById(R.id.appRightLayout).performClick();
		// Submitting runs in the background, and the screen finishes only once the publish
		// completes.
		Host.until(() -> publish.isFinishing());
		assertTrue(publish.isFinishing());
		JSONArray found = Host.api("/app/dt/QueryByKeyword", "key", place).getJSONObject("Result").getJSONArray("result");
		// Exactly one match is expected, which holds only while the detail text is unique.
		assertEquals(1, found.length());
		JSONObject r = Host.api("/app/dt/QueryDtById", "id", found.getJSONObject(0).getLong("Id"), "userId", AppConfig.nowLoginUser.userID).getJSONObject("Result");
		JSONObject dt = r.getJSONObject("dt"), to = r.getJSONArray("dtAddrs").getJSONObject(0);
		assertEquals("中国|浙江省|杭州市", dt.getString("From"));
		assertEquals(37, dt.getInt("FromCountryId"));
		// The destination must match the province and city picked in the address screen.
		assertEquals("中国|四川省|成都市", to.getString("To"));
		assertEquals(37, to.getInt("ToCountryId"));
		assertEquals(241, to.getInt("ToCityId"));
		// The publish must also create a chat group that the app has joined, keyed by the route's
		// GroupId.
		assertTrue(AppConfig.allMultiUserChat.containsKey(dt.getLong("GroupId")));
	}
}
