package com.veltelix.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/** Does the host's part of Android for the app under Robolectric: position, start, next screens. */
public class Host {

	/** Posts form fields to the API server (as the app does) and returns the answer's envelope. */
	public static JSONObject api(String path, Object... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.travel.example:12306" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		in.close();
		return new JSONObject(buf.toString("UTF-8"));
	}

	/** A mobile number no other test uses. */
	public static String mobile() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	/** A registered user with a finished profile (one want published); returns its userID. */
	public static long newUser(String mobile, String password, String nickname) throws Exception {
		String code = api("/app/user/GetSmsCode", "mobile", mobile).getString("Result");
		JSONObject reg = api("/app/user/RegisterUserEx", "mobile", mobile, "code", code, "password",
				AccountControl.MD5(password), "nickname", nickname, "sex", 1);
		long id = reg.getJSONObject("Result").getJSONObject("user").getLong("Id");
		api("/app/user/AddUserinfo", "userid", id, "nickname", nickname, "sex", 1, "labelname", "徒步", "content", "一起去西藏");
		return id;
	}

	/** From the start: the login screen filled in and its button pressed; the screen it settles on. */
	public static Activity login(String mobile, String password) throws Exception {
		Activity login = settle(launch(), 500, 10000);
		((TextView) login.findViewById(com.veltelix.travel2.ui.R.id.accountEdit)).setText(mobile);
		((TextView) login.findViewById(com.veltelix.travel2.ui.R.id.passWordEdit)).setText(password);
		login.findViewById(com.veltelix.travel2.ui.R.id.loginButt).performClick();
		// the app's answer finishes the login screen (for the next one, or a new login screen on a refusal)
		for (long end = System.currentTimeMillis() + 20000; !login.isFinishing() && System.currentTimeMillis() < end;) run(50);
		return settle(login, 2000, 20000);
	}

	public static void position(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l = new Location(provider);
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, l);
		}
	}

	/** The activity of the manifest's MAIN/LAUNCHER filter, created, started and resumed. */
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		String name = found.get(0).activityInfo.name;
		return start(new Intent(main).setClassName(app, name));
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		// No SDK sandbox on this host: Android's start of an ActivityGroup's inner screens asks for it.
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
				new com.android.sdksandbox.flags.CustomFeatureFlags((flag, value) -> false));
		client();
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Closes a screen as Android does after finish(), which Robolectric leaves open: paused, stopped, destroyed. */
	public static void close(Activity a) {
		a.finish();
		instrumentation().callActivityOnPause(a);
		instrumentation().callActivityOnStop(a);
		instrumentation().callActivityOnDestroy(a);
	}

	/** Brings a screen back to the front, as Android does when the screen it started closes. */
	public static void resume(Activity a) {
		instrumentation().callActivityOnResume(a);
	}

	private static Instrumentation instrumentation() {
		return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
	}

	/** The app's HTTP client, set up for this host. */
	public static AsyncHttpClient client() {
		AsyncHttpClient client = BaseHttp.client();
		// Android's org.apache.http stands in as httpclient 4.5, whose proxy-auth step reads the connection from the request
		// context; loopj shares one context among all requests, so of two at once one could fail ("Connection has been
		// shut down"). No proxy is used here: that step is left out.
		((AbstractHttpClient) client.getHttpClient()).removeRequestInterceptorByClass(RequestProxyAuthentication.class);
		if (!(ReflectionHelpers.getField(client, "threadPool") instanceof KeepingPool)) client.setThreadPool(new KeepingPool());
		return client;
	}

	/**
	 * loopj's pool of ten threads, keeping every request it was given. loopj 1.4.4 hands an answer to the main looper
	 * through a handler that holds the app's response handler weakly; here the answer waits there until the test runs
	 * the looper, long enough for a garbage collection to drop it. A kept request holds its response handler.
	 */
	static class KeepingPool extends ThreadPoolExecutor {
		private final List<Runnable> kept = Collections.synchronizedList(new ArrayList<Runnable>());

		KeepingPool() {
			super(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}

		@Override
		public Future<?> submit(Runnable request) {
			kept.add(request);
			return super.submit(request);
		}
	}

	/** Runs the main looper while the app works (network answers come on other threads). */
	public static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (at most 60 s, for a busy machine); whether it holds. */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			run(50);
			if (condition.call()) return true;
		}
		return false;
	}

	/**
	 * Clicks a tab button of the main screen; the screen the tab shows. (Robolectric's ActivityGroup answers
	 * getCurrentActivity() from its shadow: it is given the group's own inner screen, before and after.)
	 */
	public static Activity tab(Activity main, int buttonId) throws Exception {
		LocalActivityManager inner = ((ActivityGroup) main).getLocalActivityManager();
		ShadowActivityGroup group = Shadow.extract(main);
		group.setCurrentActivity(inner.getCurrentActivity());
		main.findViewById(buttonId).performClick();
		answered();
		group.setCurrentActivity(inner.getCurrentActivity());
		return inner.getCurrentActivity();
	}

	/** Whether the app's HTTP client has a request on the way (its answer may open a screen yet). */
	static boolean busy() {
		AsyncHttpClient client = ReflectionHelpers.getStaticField(BaseHttp.class, "asyncClient");
		return client != null && ((ThreadPoolExecutor) ReflectionHelpers.getField(client, "threadPool")).getActiveCount() > 0;
	}

	/** Runs the main looper until the app's HTTP requests are answered (those just asked included). */
	public static void answered() throws Exception {
		run(300);
		until(() -> !busy());
		run(100);
	}

	/** Follows the screens the app opens from this one until none opens for quiet ms with no request on the way; the last one. */
	public static Activity settle(Activity current, long quiet, long max) throws Exception {
		long end = System.currentTimeMillis() + max, lastChange = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - lastChange < quiet) {
			run(50);
			if (busy()) lastChange = System.currentTimeMillis();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = start(next);
				lastChange = System.currentTimeMillis();
			}
		}
		return current;
	}

	/** The texts of the screen's visible text views, in order. */
	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts of the visible text views under `v`, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) out.add(t.toString());
			else if (h != null && h.length() > 0) out.add("[" + h + "]");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	public static void png(Activity a, File file) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
