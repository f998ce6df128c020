/*
 * Follows a want's pictures from the feed. The user publishes a want, uploads two pictures for it,
 * refreshes the home feed and opens the want. Its picture strip opens the album, the album opens
 * the pager, and a long press there deletes the first picture. The delete must shrink the pager,
 * the server album and the album grid to one picture each.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.my.MyPhotoesDetail;
import com.veltelix.travel.utils.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A want's pictures from its details: the album, the picture pager, deleting a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class MyPhotoPagerShowTest {

	@Test
	public void wantPicturesOpenInPagerAndOneIsDeleted() throws Exception {
		TravelMainActivity main = FeedSteps.loginNew("Pic");
		long me = AppConfig.nowLoginUser.userID;
		// The server returns the new want's ID, which the uploads and the feed lookup both use.
		int want = Host.api("/app/demand/InsertDemandEx", "userid", me, "labelname", "摄影", "content", "拍雪山", "routedesc", "梅里")
				.getJSONObject("Result").getInt("demandid");
		// Upload results are not looked at here; the picture count is checked on the strip below.
		for (String path : FeedSteps.pictures(2)) WantControl.sendWantFile(path, want, new AsyncHttpResponseHandler());
		Host.answered();

		HomePage home = (HomePage) main.getLocalActivityManager().getCurrentActivity();
		home.OnRefresh(); // pulled down
		Host.answered();
		FeedSteps.tapRow(home.listView, FeedSteps.feedAt(home, 1, want));
		WantContent content = (WantContent) FeedSteps.next();
		Host.answered();
		// The first data row after the headers holds the strip of the want's pictures.
		AdapterView<?> strip = (AdapterView<?>) FeedSteps.row(content.listView, content.listView.getHeaderViewsCount()).findViewById(R.id.wantImgList);
		assertEquals(2, strip.getAdapter().getCount());
		strip.performItemClick(strip.getChildAt(0), 0, 0);

		MyPhotoesDetail album = (MyPhotoesDetail) FeedSteps.next();
		Host.answered();
		AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.myPhotoImage);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		MyPhotoPagerShow pager = (MyPhotoPagerShow) FeedSteps.next();
		Host.run(500);
		View page = null;
		for (int i = 0; i < pager.viewPager.getChildCount(); i++) // the first picture's page
			if ("1/2".equals(((TextView) pager.viewPager.getChildAt(i).findViewById(R.id.pageTxt)).getText().toString()))
				page = pager.viewPager.getChildAt(i);
		// The pager keeps pages beside the current one laid out, so the page is picked by its 1/2
		// label, not by child order.
		View image = page.findViewById(R.id.image);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0)); // held down
		// Two seconds with the finger still down count as a long press, which brings up the dialog
		// with the delete button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowDialog.getLatestDialog().findViewById(R.id.delImgBtn).performClick();
		Host.answered();
		assertEquals(1, pager.viewPager.getAdapter().getCount());
		assertEquals(1, Host.api("/app/user/QueryUserAlbum", "userid", me, "page", 1, "rows", 10)
				.getJSONObject("Result").getJSONArray("files").length());
		// The grid held from the album screen must now show one picture.
		assertEquals(1, grid.getAdapter().getCount());
	}
}
