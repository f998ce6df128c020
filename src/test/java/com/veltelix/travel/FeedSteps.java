package com.veltelix.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.veltelix.travel.app.BaseListView;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.ServerConfig;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.xmpp.thread.RegThread;
import com.veltelix.travel2.ui.TravelMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/** Steps of the home feed, find tab and want tests. */
public class FeedSteps {

	/** Robolectric's ActivityGroup answers getCurrentActivity from a field of its own; the tabs need Android's answer. */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivityGroup {
		@RealObject ActivityGroup group;

		@Implementation
		protected Activity getCurrentActivity() {
			return group.getLocalActivityManager().getCurrentActivity();
		}
	}

	/** A new user with an XMPP account (as RegPersonalInfo makes it), logged in from the start. */
	public static TravelMainActivity loginNew(String nick) throws Exception {
		return loginNew(nick, null);
	}

	/** The same, last located (phone and server) in a city of its own: other tests' wants are elsewhere. */
	public static TravelMainActivity loginNew(String nick, String city) throws Exception {
		String mobile = Host.mobile();
		long id = Host.newUser(mobile, "secret1", nick);
		if (city != null) {
			LocationModel at = SharedUtils.readLocation();
			at.locProvince = "测试省";
			at.locCity = city;
			SharedUtils.saveLocation(RuntimeEnvironment.getApplication(), at);
			Host.api("/app/user/UploadUserLonLat", "userid", id, "lon", at.locLongitude, "lat", at.locLatitude, "localregional", "测试省" + city);
		}
		RegThread reg = new RegThread(String.valueOf(id), AccountControl.MD5("secret1"), nick);
		reg.start();
		reg.join();
		BaseXmpp.closeConnection();
		return (TravelMainActivity) Host.login(mobile, "secret1");
	}

	/** Another user who published a want; returns {userID, wantID, groupID}. */
	public static long[] otherWant(String label, String content, String route, String address) throws Exception {
		return otherWant(label, content, route, address, 113950531, 22562994);
	}

	public static long[] otherWant(String label, String content, String route, String address, long lon, long lat) throws Exception {
		long id = Host.newUser(Host.mobile(), "secret1", "Other" + label);
		JSONObject r = Host.api("/app/demand/InsertDemandEx", "userid", id, "labelname", label, "content", content,
				"routedesc", route, "createaddress", address, "longitude", lon, "latitude", lat, "isshare", 1)
				.getJSONObject("Result");
		return new long[] { id, r.getLong("demandid"), r.getLong("groupid") };
	}

	/** A route of that user, to 拉萨; its id. */
	public static long route(long userId) throws Exception {
		return Host.api("/app/dt/InsertDtEx", "userid", userId, "addr", "[{\"ToCity\":\"拉萨\"}]", "fromCity", "成都",
				"fromTime", "2030-1-1", "days", "7", "cost", "3000", "peoples", "3").getJSONObject("Result").getLong("dtId");
	}

	/** A user's own XMPP client (another phone), signed up and in on the local XMPP server. */
	public static XMPPConnection xmppClient(long userId) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(ServerConfig.XMPP_SERVER_IP, ServerConfig.XMPP_SERVER_PORT,
				ServerConfig.XMPP_SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		c.getAccountManager().createAccount(String.valueOf(userId), "x");
		c.login(String.valueOf(userId), "x");
		return c;
	}

	/** The next screen the app asked to start, built (null when none). */
	public static Activity next() throws Exception {
		Host.run(300);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null || i.getComponent() == null ? null : Host.start(i);
	}

	/** The intent of the next screen the app asked to start. */
	public static Intent nextIntent() throws Exception {
		Host.run(300);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Hands what a finished screen set as its result back to the screen that asked for it. */
	public static void result(Activity caller, Intent asked, Activity answered) {
		shadowOf(caller).receiveResult(asked, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
	}

	/** Small picture files, as a picker returns their paths. */
	public static ArrayList<String> pictures(int n) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + "_" + System.nanoTime() + ".jpg");
			Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			b.eraseColor(i == 0 ? Color.RED : Color.BLUE);
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			paths.add(f.getAbsolutePath());
		}
		return paths;
	}

	/** Scrolls a list to its end as the user does, which asks for the next page. */
	public static void loadMore(BaseListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		Host.run(100);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.answered();
	}

	/** A row of a list, scrolled into sight. */
	public static View row(AbsListView list, int position) throws Exception {
		list.setSelection(position);
		Host.run(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The list position of a want (type 1) or route (type 2) in the home feed, paging on until it shows. */
	public static int feedAt(Activity home, int type, long id) throws Exception {
		BaseListView list = (BaseListView) home.findViewById(com.veltelix.travel2.ui.R.id.listView);
		for (int page = 0; page < 10; page++, loadMore(list)) {
			for (int i = 0; i < list.getCount(); i++) {
				Object o = list.getItemAtPosition(i);
				if (o instanceof WantRouteModel && ((WantRouteModel) o).type == type
						&& (type == 1 ? ((WantRouteModel) o).want.wantID : ((WantRouteModel) o).route.routeID) == id) return i;
			}
		}
		throw new AssertionError("not in the feed: " + id);
	}

	/** Taps a row of a list as the user does. */
	public static void tapRow(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
