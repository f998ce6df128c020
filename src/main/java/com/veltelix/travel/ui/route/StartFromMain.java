/*
 * Lets the user pick a departure place and returns it to the caller as a result. It reads the
 * caller's current country, province, city and free-text place from the launching intent. It shows
 * them beside the logged-in user's located country, province and city. It passes the three models
 * to the address picker via startActivityForResult, and the picker's answer replaces the models
 * and their labels in onActivityResult. The confirm click then returns either these models plus
 * the trimmed detail text or, when nothing is selected, models looked up from the user's location
 * names.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.controller.TXLocation;
import com.veltelix.travel.db.CityDBUtils;
import com.veltelix.travel.db.CountryDBUtils;
import com.veltelix.travel.db.ProvinceDBUtils;
import com.veltelix.travel.model.CityModel;
import com.veltelix.travel.model.CountryModel;
import com.veltelix.travel.model.ProvinceModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 选择出发地的界面
 */
@EActivity(R.layout.start_from_main_layout)
public class StartFromMain extends Activity {
	
	/**
	 * Request code that onActivityResult matches to recognise the address picker's reply; any
	 * other request code is ignored.
	 */
	private static final int REQUEST_ADDRESS_CODE = 1000;
    /**
     * Key prefixes: every model extra appends "Model", so PARA_CITY becomes "paraCityModel". The
     * caller, the address picker and this screen all read and write these same keys.
     */
    public static final String PARA_COUNTRY = "paraCountry",
				               PARA_PROVINCE = "paraProvince",
				               PARA_CITY = "paraCity";
	
	@ViewById
	TextView appLeftTxt,appMidTxt,appRightTxt;
	
	@ViewById
    TextView countryTxt,provinceTxt,cityTxt;
	
	@ViewById
    EditText addressDetailEdit;
	
	@ViewById
	TextView selCountryTxt,selProvinceTxt,selCityTxt;
	
	/**
	 * Current selection, seeded from the launching intent and replaced by the picker's result; any
	 * of the three may be null, which leaves its label empty.
	 */
	private CountryModel mFromCountryModel;
	private ProvinceModel mFromProvinceModel;
	private CityModel mFromCityModel;
	private String mFromPlace;
	
	/**
	 * Starts location tracking through the shared TXLocation instance with this activity as
	 * context; initData calls it before any view is filled.
	 */
	void startLocation()
	{
		//开启locationService
		TXLocation.getInstance().startLocation(this);
	}
	
	@AfterViews
	void initData()
	{
		startLocation();
		
		appLeftTxt.setText("取消");
		appMidTxt.setText("选择出发地");
		appRightTxt.setText("确定");
		
		// A model extra that is absent comes back null from getSerializable, and its selected
		// label then stays empty.
		Bundle mBundle = getIntent().getExtras();
		
		mFromCountryModel = (CountryModel) mBundle.getSerializable(PARA_COUNTRY+"Model");
		mFromProvinceModel = (ProvinceModel) mBundle.getSerializable(PARA_PROVINCE+"Model");
		mFromCityModel = (CityModel) mBundle.getSerializable(PARA_CITY+"Model");
		mFromPlace = mBundle.getString("paraPlace");
		
		// The located-place labels are cleared first, so they stay empty when no user is logged in
		// or the user has no location.
		countryTxt.setText("");
		provinceTxt.setText("");
		cityTxt.setText("");
		
		//设置目前所在的地方
		if(AppConfig.nowLoginUser!=null&&
		   AppConfig.nowLoginUser.location!=null)
		{
			countryTxt.setText(AppConfig.nowLoginUser.location.locCountry);
			provinceTxt.setText(AppConfig.nowLoginUser.location.locProvince);
			cityTxt.setText(AppConfig.nowLoginUser.location.locCity);
		}
		
		selCountryTxt.setText("");
		if(mFromCountryModel!=null) {
			
			selCountryTxt.setText(mFromCountryModel.countryname);
		}
		
		selProvinceTxt.setText("");
		if(mFromProvinceModel!=null) {
			
			selProvinceTxt.setText(mFromProvinceModel.provincename);
		}
		
		selCityTxt.setText("");
		if(mFromCityModel!=null) {
			
			selCityTxt.setText(mFromCityModel.cityname);
		}
		
		// The place text is shown only when StringUtil.isNotEmpty accepts it; it is read from
		// "paraPlace" but returned under "paraAddressDetail".
		addressDetailEdit.setText("");
		if(StringUtil.isNotEmpty(mFromPlace)) {
			
			addressDetailEdit.setText(mFromPlace);
		}
	}
	
	/**
	 * Opens the address picker with the current three models so it starts from them; the reply
	 * arrives in onActivityResult under REQUEST_ADDRESS_CODE.
	 */
	@Click
    void startFromLayout()
	{
		Bundle mBundle = new Bundle();
		
		mBundle.putSerializable(PARA_COUNTRY+"Model", mFromCountryModel);
		mBundle.putSerializable(PARA_PROVINCE+"Model", mFromProvinceModel);
		mBundle.putSerializable(PARA_CITY+"Model", mFromCityModel);
		
		Intent mIntent = new Intent(StartFromMain.this, 
									ClassUtils.getAAClass(SelectAddress.class));
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, REQUEST_ADDRESS_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker leaves the previous selection and labels untouched.
		if(Activity.RESULT_CANCELED==resultCode)
		{
			return;
		}
		
		switch (requestCode) {
			case REQUEST_ADDRESS_CODE:
				
				Bundle mBundle = data.getExtras();
				
				// All three models are overwritten, so a model the picker leaves out becomes null
				// and its label is cleared.
				mFromCountryModel = (CountryModel) mBundle.getSerializable(PARA_COUNTRY+"Model");
				mFromProvinceModel = (ProvinceModel) mBundle.getSerializable(PARA_PROVINCE+"Model");
				mFromCityModel = (CityModel) mBundle.getSerializable(PARA_CITY+"Model");
				
				selCountryTxt.setText("");
				if(mFromCountryModel!=null) {
										
					selCountryTxt.setText(mFromCountryModel.countryname);
				}
				
				selProvinceTxt.setText("");
				if(mFromProvinceModel!=null) {
										
					selProvinceTxt.setText(mFromProvinceModel.provincename);
				}
				
				selCityTxt.setText("");
				if(mFromCityModel!=null) {
										
					selCityTxt.setText(mFromCityModel.cityname);
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * Confirms the choice, deciding the branch from the label texts rather than the fields. Only
	 * when all three selected labels are empty does it fall back to the user's located country,
	 * province and city, looking each name up in its database table; that path returns no address
	 * detail. With no located user it shows a toast and stays open. Otherwise it returns the
	 * current models, any of which may be null, together with the trimmed detail text.
	 */
	@Click
	void appRightLayout()
	{
		Bundle mBundle = new Bundle();
		
		if (!StringUtil.isNotEmpty(selCountryTxt.getText().toString()) &&
			!StringUtil.isNotEmpty(selProvinceTxt.getText().toString()) &&
			!StringUtil.isNotEmpty(selCityTxt.getText().toString())) {
						
			if(AppConfig.nowLoginUser!=null&&
			   AppConfig.nowLoginUser.location!=null)
			{				
				CountryModel mCountryModel = CountryDBUtils.getInstance().
						 					 getCountryByName(AppConfig.nowLoginUser.location.locCountry);
				
				ProvinceModel mProvinceModel = ProvinceDBUtils.getInstance().
											   getProvinceByName(AppConfig.nowLoginUser.location.locProvince);
				
				CityModel mCityModel = CityDBUtils.getInstance().
									   getCityByName(AppConfig.nowLoginUser.location.locCity);
				
				mBundle.putSerializable(PARA_COUNTRY+"Model", mCountryModel);
	    	    mBundle.putSerializable(PARA_PROVINCE+"Model", mProvinceModel);
				mBundle.putSerializable(PARA_CITY+"Model", mCityModel);
			}
			else
			{
				Toast.makeText(StartFromMain.this, "请设置出发地", Toast.LENGTH_SHORT).show();
				return;
			}			
		}
		else
		{			
			mBundle.putSerializable(PARA_COUNTRY+"Model", mFromCountryModel);
			mBundle.putSerializable(PARA_PROVINCE+"Model", mFromProvinceModel);
			mBundle.putSerializable(PARA_CITY+"Model", mFromCityModel);
	    	mBundle.putString("paraAddressDetail", addressDetailEdit.getText().toString().trim());
		}

		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}
	
	/**
	 * Cancel and the back key both finish without setResult, so the caller receives
	 * RESULT_CANCELED with no data.
	 */
	@Click
	void appLeftLayout()
	{
		finish();
	}
	
	/**
	 * The back key is consumed here; every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
