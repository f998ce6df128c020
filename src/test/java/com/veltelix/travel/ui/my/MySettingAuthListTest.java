/*
 * Applies for an authentication from the identity screens and then deletes it. auths() reads the
 * user's applications from the API. apply() taps the apply button of the first data row and
 * returns the screen it starts. addPhoto() attaches a local picture through the pick request. The
 * apply screen must refuse to send without a type and then without photos, before a type and two
 * photos go through.
 */
package com.veltelix.travel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.MeSteps;
import com.veltelix.travel.db.AuthTypeDBUtils;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.TravelMainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Authentication: apply with a type from the server and two photos, listed, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class MySettingAuthListTest {

	private static JSONArray auths() throws Exception {
		return Host.api("/app/userAuth/QueryListByUserid", "userid", AppConfig.nowLoginUser.userID).getJSONArray("Result");
	}

	/** The apply screen opened from the list's first row. */
	private static Activity apply(Activity list) throws Exception {
		ListView rows = list.findViewById(R.id.listView);
		// The first data row follows the list headers, so its index is the header count.
		MeSteps.row(rows, rows.getHeaderViewsCount()).findViewById(R.id.applyLayout).performClick();
		return MeSteps.next();
	}

	private static void addPhoto(Activity apply, String name) throws Exception {
		apply.findViewById(R.id.takePhotoLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectLocalImgBtn).performClick();
		Intent pick = MeSteps.request(apply);
		MeSteps.answer(apply, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(MeSteps.picture(name, 0xFFCC3333))));
	}

	@Test
	public void applyWithTwoPhotosThenDelete() throws Exception {
		TravelMainActivity main = MeSteps.login(Host.mobile(), "Ann");
		Activity info = MeSteps.click(Host.tab(main, R.id.meBtn), R.id.headLayout);
		// identityLayout is tapped twice to reach the list: once on my information and once on the
		// screen that tap opens.
		Activity list = MeSteps.click(MeSteps.click(info, R.id.identityLayout), R.id.identityLayout);
		assertEquals(MySettingAuthList_.class, list.getClass());
		apply(list).finish(); // the types come from the server on the first look
		Host.until(() -> !AuthTypeDBUtils.getInstance().getAllAuthType().isEmpty());

		Activity apply = apply(list);
		apply.findViewById(R.id.appRightLayout).performClick();
		assertEquals("请选择认证类型", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.selAuthTypeLayout).performClick();
		Activity types = MeSteps.next();
		((ListView) types.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		MeSteps.back(apply, types);
		String type = ((TextView) apply.findViewById(R.id.authTypeTxt)).getText().toString();
		apply.findViewById(R.id.appRightLayout).performClick();
		assertEquals("认证照片不能为空哦^_^", ShadowToast.getTextOfLatestToast());
		addPhoto(apply, "id1");
		addPhoto(apply, "id2");
		apply.findViewById(R.id.appRightLayout).performClick();
		assertTrue(Host.until(apply::isFinishing));
		MeSteps.back(list, apply);

		ListView rows = list.findViewById(R.id.listView);
		// The new application is listed one row below the apply row.
		TextView shown = MeSteps.row(rows, rows.getHeaderViewsCount() + 1).findViewById(R.id.authTypeTxt);
		assertEquals(type, shown.getText().toString());
		assertEquals(type, auths().getJSONObject(0).getString("Authtypename"));
		// Both pictures must be stored with the application on the server.
		assertEquals(2, auths().getJSONObject(0).getJSONArray("Files").length());

		MeSteps.row(rows, rows.getHeaderViewsCount() + 1).findViewById(R.id.delAuthBtn).performClick();
		// A HeaderViewListAdapter counts headers and footers too, so this count means only the
		// apply row is left.
		assertTrue(Host.until(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1));
		assertEquals(0, auths().length());
	}
}
