/*
 * Publishes a new route through the UI, starting from the find tab and filling each field on its
 * own picker screen. The fields are the destination address and place, a start at the device's
 * city, and a start date from the date picker. Gender, days, cost and head count follow, then a
 * note with two gallery pictures. Publishing opens the details screen and finishes the publish
 * screen, and the details texts are checked. The stored route is then fetched from the server to
 * check the start string, the country and city ids, the picture count and the registered group
 * chat.
 */
package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel.picker.DatePicker;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Publish a route from the routes screen, every field through its own picker, then its details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteSteps.Place.class)
public class PublishRouteTest {

	/**
	 * Throws ClassCastException if id names a view that is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void publishRouteWithPicturesThenDetails() throws Exception {
		// Prepares two gallery images so the album can later offer items 1 and 2.
		RouteSteps.gallery(2);
		Activity routes = RouteSteps.click(Host.tab(RouteSteps.login(RouteSteps.user("Eve")), R.id.findBtn), R.id.routeLayout);
		Activity publish = RouteSteps.click(routes, R.id.appRightLayout);

		// destination: 中国 西藏自治区 拉萨市, and a place
		Activity dest = RouteSteps.click(publish, R.id.toLayout);
		Activity address = RouteSteps.click(dest, R.id.destinationLayout);
		// The address picker opens on 杭州市, the device's city, before anything is chosen.
		assertEquals("杭州市", text(address, R.id.cityTxt));
		// Country comes first: choosing a country resets the province and city below it, as
		// SelectAddressTest shows.
		RouteSteps.choose(RouteSteps.click(address, R.id.countryLayout), R.id.countryListView, "中国");
		RouteSteps.choose(RouteSteps.click(address, R.id.provienceLayout), R.id.listView, "西藏自治区");
		RouteSteps.choose(RouteSteps.click(address, R.id.cityLayout), R.id.listView, "拉萨市");
		RouteSteps.done(address, R.id.appRightLayout);
		// The nanoTime suffix, below 100000, makes the details text matched later belong to this
		// run's route.
		String place = "布达拉宫" + System.nanoTime() % 100000;
		RouteSteps.type(dest, R.id.addressDetailEdit, place);
		RouteSteps.done(dest, R.id.appRightLayout);
		// Only the chosen city comes back into the publish screen's destination field.
		assertEquals("拉萨市", text(publish, R.id.toCityTxt));

		// start: where the device is
		Activity from = RouteSteps.click(publish, R.id.fromLayout);
		// The start screen arrives filled with the device's city, so it is accepted without
		// choosing.
		assertEquals("杭州市", text(from, R.id.cityTxt));
		RouteSteps.done(from, R.id.appRightLayout);
		assertEquals("浙江省", text(publish, R.id.fromProvinceTxt));

		// time: ten days on, picked in the date picker
		Calendar day = Calendar.getInstance();
		// Ten days ahead lies inside the range StartTime accepts, from today to a year on.
		day.add(Calendar.DAY_OF_MONTH, 10);
		Activity time = RouteSteps.click(publish, R.id.startTimeLayout);
		Activity picker = RouteSteps.click(time, R.id.startTimeLayout);
		((DatePicker) picker.findViewById(R.id.datePicker)).setCalendar(day);
		RouteSteps.done(picker, R.id.appRightLayout);
		// This description reappears after the date in the details text.
		RouteSteps.type(time, R.id.dateDescTxt, "国庆");
		RouteSteps.done(time, R.id.appRightLayout);
		// Calendar months are 0-based, hence the +1, and nothing is zero-padded: the fifth day of
		// March gives year-3-5.
		String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		assertEquals(date, text(publish, R.id.startTimeTxt));

		// The gender 女 shows up in the details as 限女性.
		RouteSteps.choose(RouteSteps.click(publish, R.id.genderLayout), R.id.listView, "女");
		RouteSteps.type(publish, R.id.daysEdit, "7");
		RouteSteps.type(publish, R.id.costEdit, "5000");
		RouteSteps.type(publish, R.id.predictNumEdit, "4");

		// note and two pictures from the gallery
		Activity note = RouteSteps.click(publish, R.id.noteLayout);
		RouteSteps.type(note, R.id.routeNoteEdit, "自驾川藏线");
		Activity album = RouteSteps.click(note, R.id.uploadPicDlgLayout);
		RouteSteps.pick(album, 1, 2);
		RouteSteps.done(album, R.id.appRightLayout);
		assertEquals(2, ((ViewGroup) note.findViewById(R.id.gridView)).getChildCount());
		RouteSteps.done(note, R.id.appRightLayout);

		// Publishing replaces the publish screen: the next activity is RouteDetails_, and publish
		// is finishing.
		final Activity details = RouteSteps.click(publish, R.id.appRightLayout);
		assertEquals(RouteDetails_.class, details.getClass());
		assertTrue(publish.isFinishing());
		Host.until(() -> Host.texts(details).contains("自驾川藏线"));
		// The city and the place are joined without a space in the destination part.
		assertTrue(Host.texts(details).contains("从 杭州市 出发；去往拉萨市" + place + "。"));
		assertTrue(Host.texts(details).contains(date + "出发，国庆；行程天数7、费用预计5000。"));
		assertTrue(Host.texts(details).contains("限女性，邀请人数：4"));
		assertTrue(Host.texts(details).contains("自驾川藏线"));

		// The route id comes from the details intent, or 0 if the extra is absent.
		int id = details.getIntent().getIntExtra(RouteDetails.PARA_ROUTE, 0);
		JSONObject r = Host.api("/app/dt/QueryDtById", "id", id, "userId", AppConfig.nowLoginUser.userID).getJSONObject("Result");
		JSONObject dt = r.getJSONObject("dt"), to = r.getJSONArray("dtAddrs").getJSONObject(0);
		// From is stored as country|province|city, and the asserted ids belong to the device's
		// start location and to the 拉萨市 destination.
		assertEquals("中国|浙江省|杭州市", dt.getString("From"));
		assertEquals(37, dt.getInt("FromCountryId"));
		assertEquals(90, dt.getInt("FromCityId"));
		assertEquals(37, to.getInt("ToCountryId"));
		assertEquals(287, to.getInt("ToCityId"));
		assertEquals(2, r.getJSONArray("dtRemarkFiles").length());
		// Publishing also creates a group chat, whose GroupId must be among the app's multi-user
		// chats.
		assertTrue(AppConfig.allMultiUserChat.containsKey(dt.getLong("GroupId")));
		assertEquals(2, ((ViewGroup) details.findViewById(R.id.notePicGridView)).getChildCount());
	}
}
