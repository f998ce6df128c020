/*
 * Checks both search paths reached from the home menu, after two wants from other users are
 * published. A label search must list the matching want and only wants with that label. A search
 * by route text and province, opened from the last menu row, must list the matching want and not
 * the other. searchMenu opens the label list through the home popup, results waits for replies and
 * unwraps the adapter, and has looks for a want ID.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.model.WantRouteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search wants by label (WantList) and by route and area (SearchWant), from the home menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class WantListTest {

	@Test
	public void searchByLabelAndByRouteAndArea() throws Exception {
		long[] food = FeedSteps.otherWant("美食", "吃遍顺德", "广州-顺德", "广东省佛山市");
		long[] dive = FeedSteps.otherWant("潜水", "西沙潜水", "三亚-西沙", "海南省三亚市");
		TravelMainActivity main = FeedSteps.loginNew("Seek");
		HomePage home = (HomePage) main.getLocalActivityManager().getCurrentActivity();

		// the labels the start fetched are in the local table before the search list reads it
		com.veltelix.travel.Host.until(() -> com.veltelix.travel.db.WantLabelDBUtils.getInstance().getAllWantLabel().size() > 1);
		ListViewMain labels = searchMenu(home);
		int at = 0;
		while (!"美食".equals(labels.listView.getItemAtPosition(at))) at++;
		FeedSteps.tapRow(labels.listView, at);
		ListAdapter found = results((WantList) FeedSteps.next());
		assertTrue(has(found, food[1]));
		// Every listed row must carry the searched label, not just the want published above.
		for (int i = 0; i < found.getCount(); i++) assertEquals("美食", ((WantRouteModel) found.getItem(i)).want.name);

		labels = searchMenu(home);
		// The last row of the label list opens SearchWant instead of a label result.
		FeedSteps.tapRow(labels.listView, labels.listView.getCount() - 1);
		SearchWant search = (SearchWant) FeedSteps.next();
		search.routeEdit.setText("西沙");
		// The province is chosen by name because its index in the spinner is not fixed.
		for (int i = 0; i < search.provienceSpinner.getCount(); i++)
			if ("海南省".equals(search.provienceSpinner.getItemAtPosition(i))) search.provienceSpinner.setSelection(i);
		// A short run lets the spinner selection take effect before submitting.
		Host.run(200);
		search.findViewById(R.id.appRightLayout).performClick();
		found = results((WantList) FeedSteps.next());
		assertTrue(has(found, dive[1]));
		// The other want has a different province and route, so it must be absent.
		assertTrue(!has(found, food[1]));
	}

	private static ListViewMain searchMenu(HomePage home) throws Exception {
		home.findViewById(R.id.appRightLayout).performClick();
		// The menu popup is reached through the shadow application's latest popup rather than a
		// field.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.queryWantLayout).performClick();
		return (ListViewMain) FeedSteps.next();
	}

	private static ListAdapter results(WantList list) throws Exception {
		// Replies are answered first so the list holds server results before the adapter is read.
		Host.answered();
		return ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
	}

	private static boolean has(ListAdapter rows, long wantID) {
		for (int i = 0; i < rows.getCount(); i++)
			if (((WantRouteModel) rows.getItem(i)).want.wantID == wantID) return true;
		return false;
	}
}
