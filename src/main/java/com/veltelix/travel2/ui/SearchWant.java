package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.db.AuthTypeDBUtils;
import com.veltelix.travel.db.ProvinceCityDBUtils;
import com.veltelix.travel.model.AuthTypeModel;
import com.veltelix.travel.ui.dialog.SelectAuthTypDialog;
import com.veltelix.travel.utils.ClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义搜索：路线、认证类型、省市 → WantList
 */
@EActivity(R.layout.search_want_layout)
public class SearchWant extends Activity {

	private static final String NO_LIMIT = "不限";

	@ViewById
	TextView appLeftTxt, appMidTxt, appRightTxt;
	@ViewById
	EditText routeEdit;
	@ViewById
	TextView authTypeTxt;
	@ViewById
	Spinner provienceSpinner, citySpinner;

	/** 0 为不限 */
	private int mAuthType = 0;

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity(this);
		appLeftTxt.setText("取消");
		appMidTxt.setText("自定义搜索");
		appRightTxt.setText("搜索");
		authTypeTxt.setText(NO_LIMIT);

		List<String> provinces = new ArrayList<String>();
		provinces.add(NO_LIMIT);
		provinces.addAll(ProvinceCityDBUtils.getInstance().getAllProvince());
		provienceSpinner.setAdapter(spinnerAdapter(provinces));
		provienceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 省变了，重建市列表
				List<String> cities = new ArrayList<String>();
				cities.add(NO_LIMIT);
				if (position > 0) {
					cities.addAll(ProvinceCityDBUtils.getInstance().getCityNamesByProvinceName(
							(String) provienceSpinner.getItemAtPosition(position)));
				}
				citySpinner.setAdapter(spinnerAdapter(cities));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private ArrayAdapter<String> spinnerAdapter(List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Click
	void authTypeLayout() {
		List<AuthTypeModel> authTypeList = AuthTypeDBUtils.getInstance().getAllAuthType();
		if (authTypeList.isEmpty()) {
			Toast.makeText(this, "正在获取认证类型，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		new SelectAuthTypDialog(this, authTypeList, new SelectAuthTypDialog.OnCustomDialogListener() {
			@Override
			public void selectAuthTypeBack(AuthTypeModel type) {
				mAuthType = type.authTypeID;
				authTypeTxt.setText(type.authTypeName);
			}
		}).show();
	}

	/**
	 * 省市连写，与 LocationModel.getProvinceCityName 相同；不限时为空
	 */
	private String getProvinceCity() {
		if (provienceSpinner.getSelectedItemPosition() <= 0) {
			return "";
		}
		String province = (String) provienceSpinner.getSelectedItem();
		if (citySpinner.getSelectedItemPosition() <= 0) {
			return province;
		}
		String city = (String) citySpinner.getSelectedItem();
		return province.equals(city) ? province : province + city;
	}

	@Click
	void appRightLayout() {
		Intent intent = new Intent(this, ClassUtils.getAAClass(WantList.class));
		intent.putExtra("route", routeEdit.getText().toString().trim());
		intent.putExtra("authType", mAuthType);
		intent.putExtra("provinceCity", getProvinceCity());
		startActivity(intent);
	}

	@Click
	void appLeftLayout() {
		finish();
	}
}
