/*
 * Lets the user pick a country, province and city, then hands the three choices back to the
 * calling screen. The starting values come from models in the intent extras. If all three are
 * absent, they come from the logged-in user's location, looked up by name in the local country,
 * province and city tables. Each level opens a picker activity for a result, and the picked value
 * comes back as a comma-joined "name,id,parentId" string that onActivityResult splits apart.
 * Picking a new country or province resets the levels below it to the first entry the local tables
 * hold. Confirming returns the models under the same extra keys they arrived with. Cancelling, or
 * pressing back, returns RESULT_CANCELED.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.db.CityDBUtils;
import com.veltelix.travel.db.CountryDBUtils;
import com.veltelix.travel.db.ProvinceDBUtils;
import com.veltelix.travel.model.CityModel;
import com.veltelix.travel.model.CountryModel;
import com.veltelix.travel.model.ProvinceModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.ListViewMain;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.RegSelectCountryCode;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 
 * <br>类描述:选择地点 
 */
@EActivity(R.layout.select_address_layout)
public class SelectAddress extends Activity {
	@ViewById
	TextView appLeftTxt, appMidTxt, appRightTxt;

	@ViewById
	TextView countryTxt, provinceTxt, cityTxt;

	@ViewById
	LinearLayout provienceLayout, cityLayout;

	@ViewById
	EditText searchEdit;

	/** 选择城市的类型-国家 */
	private CountryModel mCountryModel;
	/** 选择城市的类型-省 */
	private ProvinceModel mProvinceModel;
	/** 选择城市的类型-市 */
	private CityModel mCityModel;
	// 请求类型
	/** 国家请求 */
	private final static int PARA_REQUEST_COUNTRY = 1000;
	/** 省请求 */
	private final static int PARA_REQUEST_PROVINCE = 1001;
	/** 市请求 */
	private final static int PARA_REQUEST_CITY = 1002;

	@AfterViews
	void initData() {
		appLeftTxt.setText("取消");
		appMidTxt.setText("选择地点");
		appRightTxt.setText("确定");

		// The keys read here are the same ones appRightLayout writes, so a caller can pass a
		// previous result straight back in.
		Bundle bundle = getIntent().getExtras();
		mCountryModel = (CountryModel) bundle
				.getSerializable("paraCountryModel");
		mProvinceModel = (ProvinceModel) bundle
				.getSerializable("paraProvinceModel");
		mCityModel = (CityModel) bundle.getSerializable("paraCityModel");
		countryTxt.setText("");
		if (mCountryModel != null)
			countryTxt.setText(mCountryModel.countryname);

		provinceTxt.setText("");
		if (mProvinceModel != null)
			provinceTxt.setText(mProvinceModel.provincename);

		cityTxt.setText("");
		if (mCityModel != null)
			cityTxt.setText(mCityModel.cityname);

		// 地点为空时取当前默认位置
		if (mCountryModel == null && mProvinceModel == null
				&& mCityModel == null) {
			// In this fallback the labels show the location strings themselves, not names taken
			// from the models looked up by those strings.
			if (AppConfig.nowLoginUser != null
					&& AppConfig.nowLoginUser.location != null) {
				mCountryModel = CountryDBUtils.getInstance().getCountryByName(
						AppConfig.nowLoginUser.location.locCountry);
				mProvinceModel = ProvinceDBUtils.getInstance().getProvinceByName(
						AppConfig.nowLoginUser.location.locProvince);
				mCityModel = CityDBUtils.getInstance().getCityByName(
						AppConfig.nowLoginUser.location.locCity);
				countryTxt.setText(AppConfig.nowLoginUser.location.locCountry);
				provinceTxt
						.setText(AppConfig.nowLoginUser.location.locProvince);
				cityTxt.setText(AppConfig.nowLoginUser.location.locCity);
			}
		}

	}

	/**
	 * 
	 * <br>功能简述:选择国家
	 */
	@Click
	void countryLayout() {
		// The picker answers with a "countryCode" extra in the form name, area code, id, which
		// onActivityResult parses.
		Intent intent = new Intent();
		intent.setClass(SelectAddress.this, RegSelectCountryCode.class);
		startActivityForResult(intent, PARA_REQUEST_COUNTRY);
	}

	/**
	 * 
	 * <br>功能简述:选择省
	 */
	@Click
	void provienceLayout() {
		// The province picker opens only when a country is known and the local table holds at
		// least one province for its id; otherwise the click does nothing.
		if (mCountryModel != null) {
			Intent intent = new Intent(SelectAddress.this,
					ClassUtils.getAAClass(ListViewMain.class));

			// 获取省表中的所有内容
			List<ProvinceModel> provinceLst = ProvinceDBUtils.getInstance()
					.getProvinceLst(mCountryModel.id);
			if (provinceLst != null && provinceLst.size() > 0) {
				// 组装出传递的字符数组
				String[] provinces = new String[provinceLst.size()];
				for (int i = 0; i < provinceLst.size(); i++) {
					ProvinceModel pm = provinceLst.get(i);
					// Each entry is "name,id,countryid", for example "Name,12,3". A name must not
					// contain a comma, because onActivityResult splits on commas and the fields
					// would shift.
					provinces[i] = new StringBuilder(String.valueOf(pm.provincename)).append(
							",").append(pm.id).append(",").append(pm.countryid)
							.toString();
				}
				intent.putExtra("paraTitle", "请选择省份");
				intent.putExtra("paraAlphaList", provinces);
				intent.putExtra("paraIsSplitStr", true);
				startActivityForResult(intent, PARA_REQUEST_PROVINCE);
			}
		}
	}

	/**
	 * 
	 * <br>功能简述:选择市
	 */
	@Click
	void cityLayout() {
		if (mProvinceModel != null) {
			Intent intent = new Intent(SelectAddress.this,
					ClassUtils.getAAClass(ListViewMain.class));

			// 获取城市表中指定省下的城市
			List<CityModel> cmLst = CityDBUtils.getInstance()
					.getCityByProvinceID(mProvinceModel.id);
			if (cmLst != null && cmLst.size() > 0) {
				// 组装出传递的字符数组
				String[] citys = new String[cmLst.size()];
				for (int i = 0; i < cmLst.size(); i++) {
					CityModel cm = cmLst.get(i);
					citys[i] = new StringBuilder(String.valueOf(cm.cityname)).append(",")
							.append(cm.id).append(",").append(cm.provinceid)
							.toString();
				}
				// The title carries the province label currently on screen.
				intent.putExtra("paraTitle", "请选择市"+"("+provinceTxt.getText().toString()+")");
				intent.putExtra("paraAlphaList", citys);
				intent.putExtra("paraIsSplitStr", true);
				startActivityForResult(intent, PARA_REQUEST_CITY);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every selection and label as it was.
		if (resultCode == Activity.RESULT_CANCELED) {
		} else {
			switch (requestCode) {
			case PARA_REQUEST_COUNTRY: // 选择了国家
				// For "Name,44,7" this gives country "Name", area code 44 and id 7. Fields that
				// are missing keep "" or 0, and a field that is not numeric makes Integer.parseInt
				// throw.
				String countryComplexName = data.getStringExtra("countryCode");
				String[] countryArr = countryComplexName.split(",");
				String country = "";
				int countryAreaCode = 0;
				int countryID = 0;

				if (countryArr.length > 0)
					country = countryArr[0];
				if (countryArr.length > 1)
					countryAreaCode = Integer.parseInt(countryArr[1]);
				if (countryArr.length > 2)
					countryID = Integer.parseInt(countryArr[2]);

				// 切换了国家
				boolean isCountryChanged = false;
				// A country change is detected by id. On a change, province and
				// city reset to the first entries of the new country, or are cleared and hidden
				// when that country has no provinces.
				if (mCountryModel == null
						|| (mCountryModel != null && mCountryModel.id != countryID))
					isCountryChanged = true;
				if (isCountryChanged) {
					ProvinceModel pm = null;
					CityModel cm = null;
					countryTxt.setText(country);
					// 获取省表中的所有内容
					List<ProvinceModel> provinceLst = ProvinceDBUtils
							.getInstance().getProvinceLst(countryID);
					if (provinceLst != null && provinceLst.size() > 0) {
						pm = provinceLst.get(0);
						provinceTxt.setText(pm.provincename);
						// 获取城市表中指定省下的城市
						List<CityModel> cmLst = CityDBUtils.getInstance()
								.getCityByProvinceID(pm.id);
						if (cmLst != null && cmLst.size() > 0) {
							cm = cmLst.get(0);
							cityTxt.setText(cm.cityname);
							cityLayout.setVisibility(View.INVISIBLE);
							if (StringUtil.isNotEmpty(cm.cityname))
								cityLayout.setVisibility(View.VISIBLE);
						} else {
							cityTxt.setText("");
						}
						provienceLayout.setVisibility(View.VISIBLE);
						// The city row's final visibility is decided here by whether a first city
						// was found.
						cityLayout.setVisibility(cm != null ? View.VISIBLE : View.INVISIBLE);
					} else {
						provinceTxt.setText("");
						cityTxt.setText("");
						provienceLayout.setVisibility(View.INVISIBLE);
						cityLayout.setVisibility(View.INVISIBLE);
					}
					// Both stay null when the new country has no provinces, so the lower levels
					// are cleared along with the labels.
					this.mProvinceModel = pm;
					this.mCityModel = cm;
				}

				// The model is rewritten in place even when the id did not change, so picking the
				// same country again still refreshes its name and area code.
				if (mCountryModel == null)
					mCountryModel = new CountryModel();
				mCountryModel.id = countryID;
				mCountryModel.areacode = countryAreaCode;
				mCountryModel.countryname = country;
				break;
			case PARA_REQUEST_PROVINCE: // 选择了省
				String provinceComplexName = data
						.getStringExtra("resultAhpha");
				// The string has the format built in provienceLayout: name, province id, country
				// id.
				String[] provinceArr = provinceComplexName.split(",");
				String province = "";
				int provinceID = 0;
				int provinceCountryID = 0;

				if (provinceArr.length > 0)
					province = provinceArr[0];
				if (provinceArr.length > 1)
					provinceID = Integer.parseInt(provinceArr[1]);
				if (provinceArr.length > 2)
					provinceCountryID = Integer.parseInt(provinceArr[2]);

				// 切换了省
				boolean isProvinceChanged = false;
				ProvinceModel tmpPm = new ProvinceModel();
				tmpPm.id = provinceID;
				tmpPm.provincename = province;
				tmpPm.countryid = provinceCountryID;
				// The province counts as changed only when its id differs; picking the same id
				// keeps the current city.
				if (mProvinceModel == null
						|| (mProvinceModel != null && mProvinceModel.id != tmpPm.id))
					isProvinceChanged = true;
				CityModel cm = null;
				if (isProvinceChanged) {
					provinceTxt.setText(province);

					// 获取城市表中指定省下的城市
					List<CityModel> cmLst = CityDBUtils.getInstance()
							.getCityByProvinceID(tmpPm.id);
					if (cmLst != null && cmLst.size() > 0) {
						cm = cmLst.get(0);
						cityTxt.setText(cm.cityname);
						cityLayout.setVisibility(View.INVISIBLE);
						if (StringUtil.isNotEmpty(cm.cityname))
							cityLayout.setVisibility(View.VISIBLE);
					} else {
						cityTxt.setText("");
						cityLayout.setVisibility(View.INVISIBLE);
					}
					mCityModel = cm;
				}

				// The province model is always replaced by one built from the returned fields, not
				// reloaded from the local table.
				mProvinceModel = tmpPm;

				break;
			case PARA_REQUEST_CITY: // 选择了市
				String cityComplexName = data.getStringExtra("resultAhpha");
				// A city has no lower level, so it is simply replaced and nothing is reset.
				String[] cityArr = cityComplexName.split(",");
				String city = "";
				int cityID = 0;
				int cityProvinceID = 0;

				if (cityArr.length > 0)
					city = cityArr[0];
				if (cityArr.length > 1)
					cityID = Integer.parseInt(cityArr[1]);
				if (cityArr.length > 2)
					cityProvinceID = Integer.parseInt(cityArr[2]);

				CityModel newCity = new CityModel();
				newCity.id = cityID;
				newCity.cityname = city;
				newCity.provinceid = cityProvinceID;
				this.mCityModel = newCity;
				cityTxt.setText(newCity.cityname);
				break;
			default:
				break;
			}
		}
	}

	@Click
	void appRightLayout() {
		// Any level the user never set is put into the result as null.
		Bundle bundle = new Bundle();
		bundle.putSerializable("paraCountryModel", mCountryModel);
		bundle.putSerializable("paraProvinceModel", mProvinceModel);
		bundle.putSerializable("paraCityModel", mCityModel);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Click
	void appLeftLayout() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the cancel path, so the caller sees RESULT_CANCELED, not a partial
			// selection.
			appLeftLayout();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
