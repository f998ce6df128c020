/*
 * Checks the address screens with no user logged in. Choosing 中国 fills the province and the city
 * with their first entries, and choosing a province refills the city. Choosing a foreign country
 * clears the province and hides its picker, so only a CountryModel comes back. The destination
 * screen returns the chosen city and the typed place without surrounding spaces, and the start
 * screen refuses to close while no place is set.
 */
package com.veltelix.travel.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltelix.travel.Host;
import com.veltelix.travel.RouteSteps;
import com.veltelix.travel.model.CityModel;
import com.veltelix.travel.model.CountryModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The place pickers of route publishing: the country picker's "name,areacode,id" and the province/city lists it resets; the place typed; no start without a place. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressTest {

	static Activity start(Class<? extends Activity> screen) throws Exception {
		// Each screen starts with an empty extras bundle rather than none.
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(new Bundle()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void countryAndProvinceResetTheLevelsBelow() throws Exception {
		// AppConfig.nowLoginUser is static, so it is cleared here to keep another test's login
		// from carrying over.
		AppConfig.nowLoginUser = null;
		Activity address = start(SelectAddress_.class);
		RouteSteps.choose(RouteSteps.click(address, R.id.countryLayout), R.id.countryListView, "中国");
		// China's first province, 北京市, is filled in without being chosen.
		assertEquals("北京市", text(address, R.id.provinceTxt));
		// the first city of 北京市 is its generic "市辖区", listed without a name
		assertEquals("", text(address, R.id.cityTxt));
		RouteSteps.choose(RouteSteps.click(address, R.id.provienceLayout), R.id.listView, "四川省");
		// Changing the province resets the city to that province's first entry.
		assertEquals("成都市", text(address, R.id.cityTxt));

		RouteSteps.choose(RouteSteps.click(address, R.id.countryLayout), R.id.countryListView, "日本");
		assertEquals("", text(address, R.id.provinceTxt));
		// For 日本 the province picker is hidden but keeps its space: INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, address.findViewById(R.id.provienceLayout).getVisibility());
		address.findViewById(R.id.appRightLayout).performClick();
		Intent result = shadowOf(address).getResultIntent();
		CountryModel country = (CountryModel) result.getSerializableExtra("paraCountryModel");
		// The country comes back with id 83 and area code 81, and no city model is returned.
		assertEquals(83, country.id);
		assertEquals(81, country.areacode);
		assertNull(result.getSerializableExtra("paraCityModel"));
	}

	@Test
	public void destinationPlaceTrimmedAndStartNeedsAPlace() throws Exception {
		AppConfig.nowLoginUser = null;
		Activity dest = start(DestinationMain_.class);
		Activity address = RouteSteps.click(dest, R.id.destinationLayout);
		RouteSteps.choose(RouteSteps.click(address, R.id.countryLayout), R.id.countryListView, "中国");
		// Only the city is picked, so the province stays the default 北京市.
		RouteSteps.choose(RouteSteps.click(address, R.id.cityLayout), R.id.listView, "县");
		RouteSteps.done(address, R.id.appRightLayout);
		// The two texts are concatenated to check the province and the city in one assertion.
		assertEquals("北京市县", text(dest, R.id.provinceTxt) + text(dest, R.id.cityTxt));
		RouteSteps.type(dest, R.id.addressDetailEdit, " 故宫 ");
		dest.findViewById(R.id.appRightLayout).performClick();
		Intent result = shadowOf(dest).getResultIntent();
		assertEquals(2, ((CityModel) result.getSerializableExtra("paraCityModel")).id);
		// The typed place comes back trimmed of its spaces.
		assertEquals("故宫", result.getStringExtra(DestinationMain.PARA_ADDRESS_DETAIL));

		Activity from = start(StartFromMain_.class);
		from.findViewById(R.id.appRightLayout).performClick();
		assertEquals("请设置出发地", ShadowToast.getTextOfLatestToast());
		// The toast asks for a start place, and the screen stays open.
		assertFalse(from.isFinishing());
	}
}
