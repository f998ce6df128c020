package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.db.CountryDBUtils;
import com.veltelix.travel.model.CountryModel;

import java.util.List;

/**
 * 选择国家，返回 "国家名,区号,id"（extra countryCode）。
 * SelectAddress starts this class itself, not a generated one, so it is a plain Activity.
 */
public class RegSelectCountryCode extends Activity {

	private List<CountryModel> mCountryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_select_country_code);

		((ImageView) findViewById(R.id.appLeftImg)).setImageResource(R.drawable.app_base_back_btn);
		((TextView) findViewById(R.id.appMidTxt)).setText("选择国家");
		findViewById(R.id.appLeftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mCountryList = CountryDBUtils.getInstance().getAllCountry();
		String[] names = new String[mCountryList.size()];
		for (int i = 0; i < names.length; i++) {
			CountryModel cm = mCountryList.get(i);
			names[i] = cm.countryname + "  +" + cm.areacode;
		}
		ListView countryListView = (ListView) findViewById(R.id.countryListView);
		countryListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountryModel cm = mCountryList.get(position);
				Intent intent = new Intent();
				intent.putExtra("countryCode", cm.countryname + "," + cm.areacode + "," + cm.id);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
