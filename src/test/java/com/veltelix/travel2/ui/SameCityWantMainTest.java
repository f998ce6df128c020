/*
 * Creates three wants by other users around the logged-in user's location: one at the same point,
 * one offset in longitude in the same city, and one far off in another city. It then opens the
 * same-city list from the find tab. The test checks the first row's type, that both local wants
 * are listed and the remote one is not, and that tapping the near row opens WantContent for it.
 * The at helper maps a want ID to its row index.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.SameCityWantModel;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The find tab's same-city wants: the nearest first, then the city's; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class SameCityWantMainTest {

	@Test
	public void listsNearAndCityWantsAndOpensOne() throws Exception {
		TravelMainActivity main = FeedSteps.loginNew("City", "同城市");
		LocationModel me = AppConfig.nowLoginUser.location;
		String city = me.getProvinceCityName();
		// Element 1 of the returned array is the want ID, the value that rows are matched against.
		long near = FeedSteps.otherWant("美食", "楼下吃早茶", "步行", city, me.locLongitude, me.locLatitude)[1];
		long far = FeedSteps.otherWant("骑行", "城东骑车", "绿道", city, me.locLongitude + 100000, me.locLatitude)[1];
		long away = FeedSteps.otherWant("骑行", "外地骑车", "绿道", "别的城市", me.locLongitude + 5000000, me.locLatitude)[1];

		Host.tab(main, R.id.findBtn).findViewById(R.id.sameCityLayout).performClick();
		SameCityWantMain list = (SameCityWantMain) FeedSteps.next();
		Host.answered();
		// The list view wraps its adapter to add headers; rows are read from the wrapped adapter,
		// so indexes here exclude headers.
		ListAdapter rows = ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
		// The first row must be of type 2, the kind whose want the at helper reads from nearWant.
		assertEquals(2, ((SameCityWantModel) rows.getItem(0)).type);
		int nearAt = at(rows, near);
		assertTrue(nearAt >= 0);
		assertTrue(at(rows, far) >= 0);
		assertEquals(-1, at(rows, away));

		// The header count is added back because tapRow works on list view positions, which
		// include headers.
		FeedSteps.tapRow(list.listView, nearAt + list.listView.getHeaderViewsCount());
		Intent open = FeedSteps.nextIntent();
		assertEquals(WantContent_.class.getName(), open.getComponent().getClassName());
		assertEquals(near, open.getIntExtra("paraWantID", 0));
	}

	private static int at(ListAdapter rows, long wantID) {
		for (int i = 0; i < rows.getCount(); i++) {
			SameCityWantModel m = (SameCityWantModel) rows.getItem(i);
			// Type 1 rows carry their want in want, and any other type is read from nearWant.
			if ((m.type == 1 ? m.want : m.nearWant).wantID == wantID) return i;
		}
		// -1 means no row holds the ID.
		return -1;
	}
}
