/*
 * Drives one owner's route through an edit and then a delete, checking both what the screens show
 * and what the server returns. It seeds a user, a route and one remote picture, then opens the
 * route from the me tab's list. It changes the days and swaps the picture on the note screen, and
 * confirms that the details text and the stored picture id both changed. Finally it deletes the
 * route from the list row's menu and expects the list to be empty and the server query to answer
 * 401.
 */
package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel.adapter.MyPublisRouteAdapter;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel2.ui.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Edit my route from its details (a picture removed, one added), then delete it from my routes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouteSteps.Place.class)
public class MyPublishRouteTest {

	/**
	 * Queries as userId 0 rather than as the logged-in user; both helpers below and the final 401
	 * check read the route through this call.
	 */
	static JSONObject route(long id) throws Exception {
		return Host.api("/app/dt/QueryDtById", "id", id, "userId", 0);
	}

	static JSONArray pictures(long id) throws Exception {
		// Fetches the route afresh on every call, so each wait below sees the server's current
		// picture list.
		return route(id).getJSONObject("Result").getJSONArray("dtRemarkFiles");
	}

	@Test
	public void editPicturesThenDelete() throws Exception {
		String[] me = RouteSteps.user("Gus");
		final long id = RouteSteps.route(me, 30.27, 120.15, "中国", 37, "西藏自治区", "拉萨市", 287, "大昭寺");
		File[] gallery = RouteSteps.gallery(2);
		Activity meTab = Host.tab(RouteSteps.login(me), R.id.meBtn);
		// The first picture is attached straight through RouteControl with a bare handler, not
		// through the UI, so the test then waits for the server to hold exactly one picture.
		RouteControl.addNoteFile((int) id, gallery[0].getPath(), new AsyncHttpResponseHandler());
		Host.until(() -> pictures(id).length() == 1);
		// Kept to prove later that the stored picture is a new one and not this one left in place.
		long oldPicture = pictures(id).getJSONObject(0).getLong("Id");

		final Activity mine = RouteSteps.click(meTab, R.id.routeLayout);
		// The list fills after the screen opens; one row is expected because this user owns only
		// the route just made.
		Host.until(() -> RouteSteps.rows(mine, R.id.listView) == 1);
		RouteSteps.tapRow(mine, R.id.listView, 0);
		final Activity details = RouteSteps.open(mine);
		Host.until(() -> details.findViewById(R.id.editRouteLayout) != null);
		Activity edit = RouteSteps.click(details, R.id.editRouteLayout);
		assertEquals("中国", ((TextView) edit.findViewById(R.id.toCountryTxt)).getText().toString());
		// The new day count 9 is what the details line checked below must show.
		RouteSteps.type(edit, R.id.daysEdit, "9");
		Activity note = RouteSteps.click(edit, R.id.noteLayout);
		((ViewGroup) note.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.delPhoto).performClick();
		// The first grid cell's delete has removed the old picture, and the album adds the picture
		// at 2, so the count stays at one.
		Activity album = RouteSteps.click(note, R.id.uploadPicDlgLayout);
		RouteSteps.pick(album, 2);
		RouteSteps.done(album, R.id.appRightLayout);
		// Screens are closed innermost first, in the reverse of the order they were opened.
		RouteSteps.done(note, R.id.appRightLayout);
		RouteSteps.done(edit, R.id.appRightLayout);
		// Expected details line: the start day from RouteSteps.DAY, the new 9 days and the cost
		// 3000 the seeded route carries.
		final String shown = RouteSteps.DAY + "出发；行程天数9、费用预计3000。";
		Host.until(() -> Host.texts(details).contains(shown));
		assertTrue(Host.texts(details).contains(shown));
		// Waits for the server side too: exactly one picture, with an Id other than oldPicture.
		Host.until(() -> pictures(id).length() == 1 && pictures(id).getJSONObject(0).getLong("Id") != oldPicture);

		JSONObject r = route(id).getJSONObject("Result");
		// EditCnt 1 counts the save as one edit, and the destination country id 37, seeded with
		// 中国, must survive it.
		assertEquals(1, r.getJSONObject("dt").getInt("EditCnt"));
		assertEquals(37, r.getJSONArray("dtAddrs").getJSONObject(0).getInt("ToCountryId"));
		assertEquals(1, r.getJSONArray("dtRemarkFiles").length());
		assertNotEquals(oldPicture, r.getJSONArray("dtRemarkFiles").getJSONObject(0).getLong("Id"));

		// Finishing details leaves the my-routes list in front for the delete.
		details.finish();
		ListView list = (ListView) mine.findViewById(R.id.listView);
		// Skips the header views, so the first data row's more button is pressed.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.more).performClick();
		MyPublisRouteAdapter adapter = (MyPublisRouteAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The adapter's view in its field named delete is read by reflection and clicked, and the
		// dialog's OK button confirms it.
		ReflectionHelpers.<View> getField(adapter, "delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Host.until(() -> RouteSteps.rows(mine, R.id.listView) == 0);
		assertEquals(0, RouteSteps.rows(mine, R.id.listView));
		// Once the route is deleted, the query answers ResultCode 401 instead of a result.
		assertEquals(401, route(id).getInt("ResultCode"));
	}
}
