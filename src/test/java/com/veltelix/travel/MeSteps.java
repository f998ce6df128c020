package com.veltelix.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.veltelix.travel2.ui.TravelMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps of the me-and-settings tests as a user takes them, on top of Host. */
public class MeSteps {
	public static final String PASSWORD = "secret1";

	/** A fresh user with a finished profile, logged in through the login screen; the main screen. */
	public static TravelMainActivity login(String mobile, String nickname) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its card
		Host.newUser(mobile, PASSWORD, nickname);
		return (TravelMainActivity) Host.login(mobile, PASSWORD);
	}

	/** Clicks the view and builds the screen it opens (null when none opens). */
	public static Activity click(Activity a, int viewId) throws Exception {
		a.findViewById(viewId).performClick();
		Host.run(100);
		return next();
	}

	/** The screen the app asked for last, built (null when none). */
	public static Activity next() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : Host.start(next);
	}

	/** Hands the finished child's result to the screen that started it for one. */
	public static void back(Activity parent, Activity child) throws Exception {
		ShadowActivity c = shadowOf(child);
		answer(parent, child.getIntent(), c.getResultCode(), c.getResultIntent());
	}

	/** Answers the request the parent started for a result (as the picker, camera or crop screen would). */
	public static void answer(Activity parent, Intent request, int resultCode, Intent data) throws Exception {
		shadowOf(parent).receiveResult(request, resultCode, data);
		Host.run(100);
	}

	/** The last intent the parent started for a result. */
	public static Intent request(Activity parent) {
		ShadowActivity.IntentForResult r = shadowOf(parent).peekNextStartedActivityForResult();
		return r == null ? null : r.intent;
	}

	/** A small JPEG picture file, as a camera or the gallery leaves one. */
	public static File picture(String name, int color) throws Exception {
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		dir.mkdirs();
		File f = new File(dir, name + ".jpg");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** A row of a list as its adapter makes it (its click listeners are the list's own). */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The position of an entry of a list or spinner, by its text. */
	public static int position(AdapterView<?> list, String entry) {
		for (int i = 0; i < list.getCount(); i++) if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) return i;
		throw new AssertionError(entry + " not in the list");
	}
}
