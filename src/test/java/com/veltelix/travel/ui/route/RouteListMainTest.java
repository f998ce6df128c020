package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel.model.HotCityModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel2.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route list the routes screen opens: ten a page, the next page appended at the list's end; the filters start again from page one. */
@RunWith(RobolectricTestRunner.class)
public class RouteListMainTest {

	static Activity list(int id, String name, boolean abroad) throws Exception {
		HotCityModel place = new HotCityModel();
		place.ID = id;
		place.city = name;
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), RouteListMain_.class)
				.putExtra(RouteListMain.PARAM_CITY_INFO, place).putExtra(RouteListMain.PARA_IS_FOREIGN_CITY, abroad));
	}

	/** Clicks `id` (none: 0), then waits until the list holds `rows` rows; those it holds. */
	static int rowsAfter(final Activity a, int id, final int rows) throws Exception {
		if (id != 0) a.findViewById(id).performClick();
		Host.until(() -> RouteSteps.rows(a, R.id.listView) == rows);
		return RouteSteps.rows(a, R.id.listView);
	}

	@Test
	public void pagesAndFilters() throws Exception {
		String[] owner = RouteSteps.user("Kim");
		for (int i = 0; i < 11; i++)
			RouteSteps.route(owner, 30.27, 80.0, "中国", 37, "西藏自治区", "阿里地区", 292, "冈仁波齐" + i); // far from the others' device
		Activity ali = list(292, "阿里地区", false);
		assertEquals(10, rowsAfter(ali, 0, 10));
		RouteSteps.scrollToEnd(ali, R.id.listView);
		assertEquals(11, rowsAfter(ali, 0, 11));
		// the publisher is a man; each filter starts again from page one
		assertEquals(0, rowsAfter(ali, R.id.listWomanBtn, 0));
		assertEquals(10, rowsAfter(ali, R.id.listManBtn, 10));
		// none of them starts there
		assertEquals(0, rowsAfter(ali, R.id.listStartBtn, 0));
	}

	@Test
	public void countryAbroad() throws Exception {
		String place = "富士山" + System.nanoTime() % 100000;
		RouteSteps.route(RouteSteps.user("Lu"), 30.27, 120.15, "日本", 83, "", "", 0, place);
		Activity japan = list(83, "日本", true);
		rowsAfter(japan, 0, 1);
		ListView list = (ListView) japan.findViewById(R.id.listView);
		RouteModelEx first = (RouteModelEx) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals(place, first.destLst.get(0).place);
		assertEquals("日本", first.destLst.get(0).city);
	}
}
