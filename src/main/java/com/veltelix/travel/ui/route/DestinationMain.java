/*
 * Edits a destination made of a country, province and city model plus a free-text address. The
 * launching intent supplies the current models and place, which fill the labels and the edit box.
 * Tapping the destination row sends the models to SelectAddress, and its result replaces them.
 * Confirm returns the three models and the trimmed address text with RESULT_OK. Cancel and back
 * finish without a result.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.veltelix.travel.model.CityModel;
import com.veltelix.travel.model.CountryModel;
import com.veltelix.travel.model.ProvinceModel;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.destination_main_layout)
public class DestinationMain extends Activity {

	@ViewById
	TextView appLeftTxt;

	@ViewById
	TextView appMidTxt;

	@ViewById
	TextView appRightTxt;

	@ViewById
	TextView countryTxt;

	@ViewById
	TextView provinceTxt;

	@ViewById
	TextView cityTxt;
	@ViewById
	EditText addressDetailEdit;

	String mCountryCode;

	public static final String PARA_COUNTRY = "paraCountry";
	public static final String PARA_PROVINCE = "paraProvince";
	public static final String PARA_CITY = "paraCity";
	public static final String PARA_ADDRESS_DETAIL = "paraAddressDetail";
	/**
	 * Request code used when SelectAddress is started from the destination row.
	 */
	public static final int REQUEST_ADDRESS_CODE = 1000;
	public static final String PARA_COUNTRY_CODE = "paraCountryCode";

	/**
	 * 1000 here equals REQUEST_ADDRESS_CODE, so a result sent with either code takes the same
	 * branch in onActivityResult.
	 */
	public static final int PARA_REQUEST_COUNTRY = 1000;
	public static final int PARA_REQUEST_PROVINCE = 1001;
	public static final int PARA_REQUEST_CITY = 1002;

	/**
	 * Current destination. Any of these may be null, which shows as an empty label and is passed
	 * on as null.
	 */
	private CountryModel mToCountryModel;
	private ProvinceModel mToProvinceModel;
	private CityModel mToCityModel;
	private String mToPlace;

	@AfterViews
	void initData() {
		appLeftTxt.setText("取消");
		appMidTxt.setText("选择目的地");
		appRightTxt.setText("确定");

		Bundle bundle = getIntent().getExtras();
		// Models are read from Serializable extras under literal keys, not the PARA_ constants
		// above. A missing key gives null.
		mToCountryModel = (CountryModel) bundle.getSerializable("paraCountryModel");
		mToProvinceModel = (ProvinceModel) bundle.getSerializable("paraProvinceModel");
		mToCityModel = (CityModel) bundle.getSerializable("paraCityModel");
		// The address arrives under "paraPlace" but is returned under PARA_ADDRESS_DETAIL, so
		// callers must read it by that other key.
		mToPlace = bundle.getString("paraPlace");
		countryTxt.setText("");
		if (mToCountryModel != null) {
			countryTxt.setText(mToCountryModel.countryname);
		}
		provinceTxt.setText("");
		if (mToProvinceModel != null) {
			provinceTxt.setText(mToProvinceModel.provincename);
		}
		cityTxt.setText("");
		if (mToCityModel != null) {
			cityTxt.setText(mToCityModel.cityname);
		}
		
		addressDetailEdit.setText("");
		// The edit box stays empty unless the incoming place is non-empty according to
		// StringUtil.isNotEmpty.
		if(StringUtil.isNotEmpty(mToPlace)){
			addressDetailEdit.setText(mToPlace);
		}
	}

	@Click
	void destinationLayout() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("paraCountryModel", mToCountryModel);
		bundle.putSerializable("paraProvinceModel", mToProvinceModel);
		bundle.putSerializable("paraCityModel", mToCityModel);
		// The current models go along so the selector can start from them. Its answer comes back
		// to onActivityResult under REQUEST_ADDRESS_CODE.
		Intent intent = new Intent(this, ClassUtils.getAAClass(SelectAddress.class));
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_ADDRESS_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection leaves the models and labels as they were. Only other result codes
		// reach the switch.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		switch (requestCode) {
		case REQUEST_ADDRESS_CODE: {
			// All three models are replaced together, so a null in the result clears a level that
			// was chosen before.
			mToCountryModel = (CountryModel) data.getExtras().getSerializable("paraCountryModel");
			mToProvinceModel = (ProvinceModel) data.getExtras().getSerializable("paraProvinceModel");
			mToCityModel = (CityModel) data.getExtras().getSerializable("paraCityModel");
			// Each label is cleared first, so a null returned model shows empty text.
			countryTxt.setText("");
			if(mToCountryModel != null){
				countryTxt.setText(mToCountryModel.countryname);
			}
			
			provinceTxt.setText("");
			if(mToProvinceModel != null){
				provinceTxt.setText(mToProvinceModel.provincename);
			}
			
			cityTxt.setText("");
			if(mToCityModel != null){
				cityTxt.setText(mToCityModel.cityname);
			}
			break;
		}
		}
	}

	@Click
	void appRightLayout() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("paraCountryModel", mToCountryModel);
		bundle.putSerializable("paraProvinceModel", mToProvinceModel);
		bundle.putSerializable("paraCityModel", mToCityModel);
		// The text is trimmed, and an empty field is sent as an empty string rather than null.
		bundle.putString(PARA_ADDRESS_DETAIL, addressDetailEdit.getText().toString().trim());
		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key acts like cancel and consumes the event, so no result is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
