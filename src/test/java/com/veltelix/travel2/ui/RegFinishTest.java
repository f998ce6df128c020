/*
 * Drives the RegFinish profile screen under Robolectric. One test fills every field, picks gender
 * and label through child screens, attaches two photos through the local-image dialog, submits,
 * and checks that exactly one main screen starts and that the server stores the nickname, sex and
 * a .jpg head. The other test checks that submitting without a photo is refused. The started
 * helper empties the application's queue of started activities and adds only main-screen intents
 * to the caller's list, so the list keeps the running total across calls.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.veltelix.travel.AccountSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.utils.AppConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The profile finished in RegFinish (name, gender, label, route, detail, photos) logs the new user in once. */
@RunWith(RobolectricTestRunner.class)
public class RegFinishTest {

	/** The main screens started so far, added to the list; how many there are. */
	static int started(List<Intent> mains) {
		// getNextStartedActivity removes each intent it returns, so the loop drains the queue.
		// Intents for other screens are dropped for good, which is why the count is kept in the
		// caller's list rather than recomputed.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && TravelMainActivity.class.getName().equals(i.getComponent().getClassName())) mains.add(i);
		// Returns the running total, for example 1 after the first main screen is found and still
		// 1 later if no second one was queued.
		return mains.size();
	}

	@Test
	public void profileWithPhotosLogsInOnce() throws Exception {
		// Set before the launch so the app sees mounted external storage for the whole run,
		// including the photo steps below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.settle(Host.launch(), 500, 10000);
		// Signs up on a fresh mobile and returns the RegFinish screen; RegisterMainTest checks
		// that this helper lands there.
		Activity reg = AccountSteps.regFinish(Host.mobile(), "secret3");
		AccountSteps.type(reg, R.id.myNameEdit, "Fay");

		reg.findViewById(R.id.selectGenderBtn).performClick();
		Activity gender = AccountSteps.child(reg);
		// One switch tap and then confirm; the assertion below expects the man label afterwards.
		gender.findViewById(R.id.wiperSwitchBtn).performClick();
		gender.findViewById(R.id.appRightLayout).performClick();
		// The child screen's result only reaches reg through giveBack, so the text check must come
		// after it.
		AccountSteps.giveBack(reg, gender);
		assertEquals(reg.getString(R.string.reg_gender_man), AccountSteps.text(reg, R.id.myGenderTxt));

		reg.findViewById(R.id.selectWantBtn).performClick();
		Activity labels = AccountSteps.child(reg);
		ListView list = labels.findViewById(R.id.listView);
		// Position 1 is the second label, and the expected text is read back from the same adapter
		// index so the test does not depend on label order.
		list.performItemClick(null, 1, 1);
		AccountSteps.giveBack(reg, labels);
		assertEquals(list.getAdapter().getItem(1), AccountSteps.text(reg, R.id.wantEdit));

		AccountSteps.type(reg, R.id.rootNameEdit, "成都-拉萨");
		AccountSteps.type(reg, R.id.wantDetailEdit, "一起骑行川藏线");
		// Two rounds attach two photos, and each round reopens the picker dialog.
		for (int i = 0; i < 2; i++) {
			reg.findViewById(R.id.rootSelLayoutBtn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.selectLocalImgBtn).performClick();
			File photo = File.createTempFile("photo", ".jpg");
			// A real 64×48 JPEG is written so the picked file can be decoded as an image.
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			// The local-image button must have started a GET_CONTENT picker, and that exact intent
			// is answered with the temp file's URI.
			Intent pick = shadowOf(reg).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}

		// after both photos, one login: one main screen
		reg.findViewById(R.id.appRightLayout).performClick();
		List<Intent> mains = new ArrayList<Intent>();
		// Waits until the first main screen appears in the queue.
		Host.until(() -> started(mains) > 0);
		// Pending replies are answered and another second is run, so any second login would have
		// time to start another main screen; the count must still be 1 afterwards.
		Host.answered();
		Host.run(1000);
		assertEquals(1, started(mains));
		// Only the intent was captured, so the main screen is started from it here to confirm it
		// comes up.
		Activity screen = Host.settle(Host.start(mains.get(0)), 3000, 30000);
		assertEquals(TravelMainActivity.class, screen.getClass());
		JSONObject user = Host.api("/app/user/QueryUserById", "userid", AppConfig.nowLoginUser.userID).getJSONObject("Result");
		assertEquals("Fay", user.getString("Nickname"));
		// The gender chosen above must be stored on the server as 1.
		assertEquals(1, user.getInt("Sex"));
		assertTrue(user.getString("Head").endsWith(".jpg"));
	}

	@Test
	public void noPhotoIsRefused() throws Exception {
		// Opened directly, without sign-up; every field except the photo is filled, so the missing
		// photo is what triggers the refusal.
		Activity reg = AccountSteps.open(RegFinish_.class);
		AccountSteps.type(reg, R.id.myNameEdit, "Mo");
		AccountSteps.type(reg, R.id.wantEdit, "徒步");
		AccountSteps.type(reg, R.id.rootNameEdit, "成都-拉萨");
		AccountSteps.type(reg, R.id.wantDetailEdit, "一起走");
		assertEquals("照片不能为空哦^_^", AccountSteps.refused(reg, R.id.appRightLayout));
	}
}
