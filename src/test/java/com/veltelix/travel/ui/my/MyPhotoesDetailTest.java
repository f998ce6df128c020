/*
 * Follows one photo through the user's album. The detail screen opened from the me tab sends the
 * test to the album picker, whose camera cell is answered with a test picture and confirmed. The
 * photo must then show in the grid, in the server's album and on a second album screen. A press in
 * the pager must then lead to deleting it everywhere. album() reads the first page of up to 50
 * entries from the API.
 */
package com.veltelix.travel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.veltelix.travel.Host;
import com.veltelix.travel.MeSteps;
import com.veltelix.travel.ui.photo.PhotoAlbumMain_;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.MyPhotoPagerShow_;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My album: a photo taken in PhotoAlbumMain is uploaded and listed, then deleted in the pager. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoesDetailTest {

	private static JSONObject album() throws Exception {
		// Once the last photo is deleted, the Result has no files key at all, which the final
		// check relies on.
		return Host.api("/app/user/QueryUserAlbum", "userid", AppConfig.nowLoginUser.userID, "page", 1, "rows", 50).getJSONObject("Result");
	}

	@Test
	public void photoUploadedFromAlbumThenDeletedInPager() throws Exception {
		TravelMainActivity main = MeSteps.login(Host.mobile(), "Ann");
		Activity detail = MeSteps.click(Host.tab(main, R.id.meBtn), R.id.photoLayout);
		assertEquals(MyPhotoesDetail_.class, detail.getClass());
		GridView photos = detail.findViewById(R.id.myPhotoImage);

		detail.findViewById(R.id.appRightLayout).performClick();
		Activity album = MeSteps.next();
		assertEquals(PhotoAlbumMain_.class, album.getClass());
		GridView grid = album.findViewById(R.id.photoAlbumGridView);
		// Tapping it makes the picker ask for the camera, and that request is read next.
		grid.performItemClick(null, 0, 0); // the camera cell
		Intent camera = MeSteps.request(album);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Files.copy without options fails if the target already exists, so the camera output path
		// must be a new file.
		Files.copy(MeSteps.picture("shot", 0xFF33AA66).toPath(), shot.toPath());
		MeSteps.answer(album, camera, Activity.RESULT_OK, null);
		album.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(album::isFinishing));
		MeSteps.back(detail, album);
		assertEquals(1, photos.getCount());
		assertEquals(1, album().getJSONArray("files").length());
		// an album entry of MyPhotoes opens the same album
		Activity again = MeSteps.click(Host.start(new Intent(detail, MyPhotoes_.class)), R.id.headLayout2);
		// MyPhotoes_ is started directly here, and the album opened from it must stay open and
		// list the one photo.
		assertFalse(again.isFinishing());
		assertTrue(Host.until(() -> ((GridView) again.findViewById(R.id.myPhotoImage)).getCount() == 1));

		photos.performItemClick(null, 0, 0);
		Activity pager = MeSteps.next();
		assertEquals(MyPhotoPagerShow_.class, pager.getClass());
		ImageView image = pager.findViewById(R.id.image);
		assertTrue(Host.until(() -> image.getDrawable() != null));
		image.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The down event is followed by a second of main-looper time with no up event, which leads
		// to the dialog holding the delete button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowDialog.getLatestDialog().findViewById(R.id.delImgBtn).performClick();
		// The grid kept from the start empties once the delete is done, without the detail screen
		// being reopened.
		assertTrue(Host.until(() -> photos.getAdapter().getCount() == 0));
		assertFalse(album().has("files"));
	}
}
