/*
 * Exercises the my-information screen reached from the me tab: name, signature, gender, job,
 * interests, area, avatar and role. Each change is checked on screen and again on a fresh look or
 * through the server's user query. info() reopens the screen on every call, so a second call shows
 * freshly loaded values. headShown() must come before any avatar tap.
 */
package com.veltelix.travel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.MeSteps;
import com.veltelix.travel.db.InterestTypeDBUtils;
import com.veltelix.travel.db.JobTypeDBUtils;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.RegSelectGender_;
import com.veltelix.travel2.ui.TravelMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab and my information; each change of my information is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationTest {
	/**
	 * JUnit makes a new instance for each test, so main starts null in every test and info() logs
	 * in once per test; later calls reuse that main activity.
	 */
	private TravelMainActivity main;

	/** My information, opened from the me tab (logged in as a fresh user first). */
	private Activity info() throws Exception {
		if (main == null) main = MeSteps.login(Host.mobile(), "Ann");
		Activity info = MeSteps.click(Host.tab(main, R.id.meBtn), R.id.headLayout);
		assertEquals(MyInformation_.class, info.getClass());
		return info;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A tap on the head counts only once the head shows a picture (MyInformation compares against it). */
	private static void headShown(Activity info) throws Exception {
		// The result of Host.until is asserted, so a head that never shows fails here rather than
		// at the tap.
		assertTrue(Host.until(() -> ((ImageView) info.findViewById(R.id.headImg)).getDrawable() != null));
	}

	private static JSONObject server() throws Exception {
		return Host.api("/app/user/QueryUserByIdEx", "userid", AppConfig.nowLoginUser.userID).getJSONObject("Result");
	}

	@Test
	public void meTabOpensMyInformationFromServer() throws Exception {
		main = MeSteps.login(Host.mobile(), "Ann");
		// The signature is set through the API before the screen opens, so the screen can only
		// show it by loading it from the server.
		Host.api("/app/user/UpdateSignature", "userid", AppConfig.nowLoginUser.userID, "signature", "爱走路");
		Activity me = Host.tab(main, R.id.meBtn);
		assertEquals(MySettingMain_.class, me.getClass());
		assertEquals("Ann", text(me, R.id.nameTxt));
		Activity info = info();
		assertTrue(Host.until(() -> "爱走路".equals(text(info, R.id.autographTxt))));
		assertEquals("男", text(info, R.id.genderTxt));
	}

	@Test
	public void nameSignatureAndGenderShowOnNextLook() throws Exception {
		Activity info = info();
		Activity name = MeSteps.click(info, R.id.nameLayout);
		((TextView) name.findViewById(R.id.modifyEdit)).setText("  ");
		name.findViewById(R.id.appRightLayout).performClick();
		assertEquals("名称不能为空哦 ^_^", ShadowToast.getTextOfLatestToast());
		((TextView) name.findViewById(R.id.modifyEdit)).setText("Annie");
		name.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(name::isFinishing));

		Activity signature = MeSteps.click(info, R.id.autographLayout);
		((TextView) signature.findViewById(R.id.signatureEdit)).setText("去西藏");
		signature.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(signature::isFinishing));

		info.findViewById(R.id.genderLayout).performClick();
		Activity gender = MeSteps.next();
		assertEquals(RegSelectGender_.class, gender.getClass());
		// One tap on the switch flips the choice from the 男 shown at the start to 女.
		gender.findViewById(R.id.wiperSwitchBtn).performClick();
		gender.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(gender::isFinishing));
		MeSteps.back(info, gender);
		assertEquals("女", text(info, R.id.genderTxt));

		// A second info() opens a new screen, so these values come from a new load rather than
		// from the edits held in the first screen.
		Activity again = info();
		assertTrue(Host.until(() -> "Annie".equals(text(again, R.id.nameTxt))));
		assertEquals("去西藏", text(again, R.id.autographTxt));
		assertEquals("女", text(again, R.id.genderTxt));
	}

	@Test
	public void jobInterestsAndAreaShowOnNextLook() throws Exception {
		Activity info = info();
		MeSteps.click(info, R.id.workLayout).finish(); // the job types come on the first look
		// Reopening only after the job types are stored gives the job list rows to tap.
		Host.until(() -> !JobTypeDBUtils.getInstance().getAllJobType().isEmpty());
		Activity jobs = MeSteps.click(info, R.id.workLayout);
		ListView jobList = jobs.findViewById(R.id.listView);
		MeSteps.row(jobList, 1).findViewById(R.id.jobLayout).performClick();
		jobs.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(jobs::isFinishing));

		MeSteps.click(info, R.id.interestLayout).finish();
		Host.until(() -> !InterestTypeDBUtils.getInstance().getAllInterestType().isEmpty());
		Activity interests = MeSteps.click(info, R.id.interestLayout);
		ListView interestList = interests.findViewById(R.id.interestListView);
		// Host.run(300) gives the interest list time to lay out, because its first child is read
		// directly below.
		Host.run(300);
		((ViewGroup) interestList.getChildAt(0)).getChildAt(0).performClick();
		((TextView) interests.findViewById(R.id.interestEdit)).setText("观鸟");
		interests.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(interests::isFinishing));

		Activity area = MeSteps.click(info, R.id.areaLayout);
		Spinner province = area.findViewById(R.id.provienceSpinner);
		province.setSelection(MeSteps.position(province, "河北省"));
		// The city spinner's choices follow the province, so the test lets them change before
		// looking up 保定市.
		Host.run(300);
		Spinner city = area.findViewById(R.id.citySpinner);
		city.setSelection(MeSteps.position(city, "保定市"));
		area.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(area::isFinishing));
		// The city code in the in-memory user is already updated when the area screen finishes.
		assertEquals(130600, AppConfig.nowLoginUser.location.locCityCode);
		Host.resume(info);
		assertEquals("河北省保定市", text(info, R.id.areaTxt)); // on return, before a new look

		// The server must hold the province and city ids that match the 河北省 and 保定市 chosen above.
		JSONObject user = server();
		assertEquals(130000, user.getInt("Provinceid"));
		assertEquals(130600, user.getInt("Cityid"));
		Activity again = info();
		assertTrue(Host.until(() -> !text(again, R.id.workTxt).isEmpty()));
		// The job name is compared with the server's own name rather than a fixed string, because
		// the row tapped was picked by position.
		assertEquals(user.getString("Jobname"), text(again, R.id.workTxt));
		assertTrue(text(again, R.id.interestTxt).endsWith(" 观鸟"));
		assertEquals("河北省保定市", text(again, R.id.areaTxt));
	}

	@Test
	public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
		Activity info = info();
		headShown(info);
		info.findViewById(R.id.headLayout).performClick();
		// The dialog on the head offers either a local picture or the camera; this test takes the
		// local one.
		ShadowDialog.getLatestDialog().findViewById(R.id.selectLocalImgBtn).performClick();
		Intent pick = MeSteps.request(info);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.fromFile(MeSteps.picture("head", 0xFF3366CC));
		// Answering the pick request makes the screen ask for a crop of that same picture, which
		// is the second request read below.
		MeSteps.answer(info, pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = MeSteps.request(info);
		assertEquals(picture, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the data extra, and that bitmap is what gets
		// uploaded.
		MeSteps.answer(info, crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(Host.until(() -> !AppConfig.nowLoginUser.iconURL.isEmpty()));
		assertEquals(server().getString("Head"), AppConfig.nowLoginUser.iconURL);
	}

	@Test
	public void cameraShotIsTurnedByItsOrientationBeforeUpload() throws Exception {
		Activity info = info();
		headShown(info);
		info.findViewById(R.id.headLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoBtn).performClick();
		Intent camera = MeSteps.request(info);
		// The camera request names the file the shot must be written to, so the test writes its
		// picture there.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(MeSteps.picture("turned", 0xFF888888).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ExifInterface exif = new ExifInterface(shot.getPath());
		// A 90-degree orientation in the EXIF data is what the screen must apply to the cropped
		// image.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		MeSteps.answer(info, camera, Activity.RESULT_OK, null);
		Intent crop = MeSteps.request(info);
		assertEquals(Uri.fromFile(shot), crop.getData());
		MeSteps.answer(info, crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.headImg)).getDrawable()).getBitmap();
		// With a 90-degree turn, the 200 by 100 crop is shown 100 wide and 200 high, its sides
		// swapped.
		assertEquals(100, shown.getWidth());
		assertEquals(200, shown.getHeight());
		assertTrue(Host.until(() -> !AppConfig.nowLoginUser.iconURL.isEmpty()));
	}

	@Test
	public void roleAndSkillsAreKept() throws Exception {
		Activity info = info();
		Activity level = MeSteps.click(info, R.id.identityLayout);
		// The first tap comes before any text is typed; only the second, after role and
		// description are filled in, is expected to close the screen.
		level.findViewById(R.id.appRightLayout).performClick();
		((TextView) level.findViewById(R.id.role)).setText("领队");
		((TextView) level.findViewById(R.id.descripse)).setText("带过十次队");
		level.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(level::isFinishing));
		Activity again = MeSteps.click(info, R.id.identityLayout);
		assertTrue(Host.until(() -> "领队".equals(text(again, R.id.role))));
		assertEquals("带过十次队", text(again, R.id.descripse));
	}
}
