package com.veltelix.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocationManager;
import com.veltelix.travel.controller.TXLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/** Steps the route tests share: users and routes on the server, the device's place and pictures, screens opened for a result. */
public class RouteSteps {
	public static final String PASSWORD = "secret1";
	/** The start day of the routes published here: a month on, as y-M-d. */
	public static final String DAY = new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + 30 * 86400000L));

	/** A registered user: { mobile, userID }. */
	public static String[] user(String nickname) throws Exception {
		String mobile = Host.mobile();
		return new String[] { mobile, String.valueOf(Host.newUser(mobile, PASSWORD, nickname)) };
	}

	/** The login from the start, the device in Hangzhou (30.27, 120.15; its geocoder names 中国 浙江省 杭州市); the main screen. */
	public static ActivityGroup login(String[] user) throws Exception {
		Address a = new Address(Locale.CHINA);
		a.setCountryName("中国");
		a.setAdminArea("浙江省");
		a.setLocality("杭州市");
		Place.address = a;
		// as in a new app process: the location singletons (the app's, with its 5-minute throttle, and the SDK's) start afresh
		ReflectionHelpers.setStaticField(TXLocation.class, "mLocation", null);
		ReflectionHelpers.setStaticField(TencentLocationManager.class, "sInstance", null);
		Host.position(30.27, 120.15);
		return (ActivityGroup) Host.login(user[0], PASSWORD);
	}

	/** A route published on the server by a user standing at (lat, lng), from Hangzhou to one destination. */
	public static long route(String[] user, double lat, double lng, String country, int countryId, String province, String city, int cityId, String place) throws Exception {
		Host.api("/app/user/UploadUserLonLat", "userid", user[1], "lon", (long) (lng * 1e6), "lat", (long) (lat * 1e6));
		JSONObject to = new JSONObject().put("ToCountryId", countryId).put("ToProvinceId", 0).put("ToCityId", cityId)
				.put("ToCountry", country).put("ToProvince", province).put("ToCity", city).put("ToAddr", place);
		return Host.api("/app/dt/InsertDt", "userid", user[1], "fromCountryId", 37, "fromCityId", 90, "fromCountry", "中国",
				"fromProvince", "浙江省", "fromCity", "杭州市", "fromTime", DAY, "inviteSex", 0, "cost", "3000",
				"peoples", "3", "days", "7", "remark", place, "addr", "[" + to + "]").getJSONObject("Result").getLong("dtId");
	}

	private static final Map<Activity, IntentForResult> opener = new HashMap<Activity, IntentForResult>();
	private static final Map<Activity, Activity> parent = new HashMap<Activity, Activity>();

	/** The screen that `from` started last, built and shown. */
	public static Activity open(final Activity from) throws Exception {
		Host.until(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		Activity next = Host.start(parcelled(r.intent));
		opener.put(next, r);
		parent.put(next, from);
		Host.run(100);
		return next;
	}

	/** The intent as the other screen gets it from Android: its extras parcelled, so copies of what was sent. */
	static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** Forgets the screens started so far. */
	public static void forget(Activity a) {
		while (shadowOf(a).getNextStartedActivityForResult() != null) shadowOf(a).getNextStartedActivity();
	}

	/** Clicks the view `id` of `a` and returns the screen it opens. */
	public static Activity click(Activity a, int id) throws Exception {
		forget(a);
		a.findViewById(id).performClick();
		return open(a);
	}

	/** As a user types: the field takes the focus (Robolectric keeps it in its shadow), then the text. */
	public static void type(Activity a, int id, String text) {
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The first shown view under `v` whose text is `text`, or null. */
	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** Clicks the text `text` under `root` (or the nearest parent that takes clicks). */
	public static void tap(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	/** The texts of the row of list `id` that shows `text`, scrolled into sight (null when none does). */
	public static List<String> rowWith(Activity a, int id, String text) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			Host.run(20);
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (row != null && find(row, text) != null) return Host.texts(row);
		}
		return null;
	}

	/** Taps row `row` (after the list's headers) of the list `id`. */
	public static void tapRow(Activity a, int id, int row) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	/** The rows of the list `id`, its headers and footers left out. */
	public static int rows(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls the list `id` to its end and lets it come to rest, as a user's fling does. */
	public static void scrollToEnd(Activity a, int id) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		list.setSelection(list.getCount() - 1);
		Host.run(100);
		ReflectionHelpers.<AbsListView.OnScrollListener> getField(list, "mOnScrollListener").onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Clicks `id` on a screen opened for a result, then hands its result to the screen that opened it; returns that one. */
	public static Activity done(Activity child, int id) throws Exception {
		child.findViewById(id).performClick();
		return back(child);
	}

	/** Hands the result of a finished screen to the screen that opened it; returns that one. */
	public static Activity back(final Activity child) throws Exception {
		Host.until(() -> child.isFinishing());
		Activity from = parent.get(child);
		Intent result = shadowOf(child).getResultIntent();
		shadowOf(from).callOnActivityResult(opener.get(child).requestCode, shadowOf(child).getResultCode(), result == null ? null : parcelled(result));
		Host.run(100);
		return from;
	}

	/** Taps the first row of the list `id` whose item starts with `text`, on a picker screen; returns the screen that opened it. */
	public static Activity choose(Activity picker, int id, String text) throws Exception {
		ListView list = (ListView) picker.findViewById(id);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (String.valueOf(list.getAdapter().getItem(i)).startsWith(text)) {
				list.performItemClick(null, i, 0);
				return back(picker);
			}
		throw new AssertionError(text + " not listed");
	}

	/** n JPEG pictures in the device's gallery (MediaStore); their files. */
	public static File[] gallery(int n) throws Exception {
		final MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", "_data", "_size" });
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
		dir.mkdirs();
		File[] files = new File[n];
		for (int i = 0; i < n; i++) {
			File f = files[i] = new File(dir, "p" + i + ".jpg");
			Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.rgb(40 * i, 120, 200));
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			c.addRow(new Object[] { i + 1, f.getName(), f.getAbsolutePath(), f.length() });
		}
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { c.moveToPosition(-1); return c; }
			public String getType(Uri uri) { return "image/jpeg"; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		return files;
	}

	/** Checks the gallery pictures `rows` (1 is the newest; 0 is the camera) in the album screen. */
	public static void pick(Activity album, int... rows) {
		ViewGroup grid = (ViewGroup) album.findViewById(com.veltelix.travel2.ui.R.id.photoAlbumGridView);
		for (int i : rows) grid.getChildAt(i).findViewById(com.veltelix.travel2.ui.R.id.constructionpicture_gridview_checkBox).performClick();
	}

	/** The device's geocoder: names every position by the place the test set. */
	@Implements(Geocoder.class)
	public static class Place {
		static Address address;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return address == null ? Collections.<Address> emptyList() : Collections.singletonList(address);
		}
	}
}
