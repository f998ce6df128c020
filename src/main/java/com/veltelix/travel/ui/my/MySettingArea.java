/*
 * Lets the logged-in user pick a province and a city from two linked spinners filled from
 * ProvinceCityDBUtils, starting at the location stored in AppConfig.nowLoginUser. Choosing a
 * province rebuilds the city spinner. Saving sends the chosen ids through
 * AccountControl.updateArea and, only when the server reports success, copies the choice into the
 * in-memory user location and closes the screen. Cancel and the back key close without saving.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.controller.TXLocation;
import com.veltelix.travel.db.ProvinceCityDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONException;

/**
 * 我的设置 的 所在地区
 */
@EActivity(R.layout.my_setting_area_layout)
public class MySettingArea extends Activity {

    /**
     * AndroidAnnotations fills these from the views whose ids match the field names, before
     * initData runs.
     */
    @ViewById
    TextView appRightTxt, appMidTxt, appLeftTxt;

    @ViewById
    Spinner provienceSpinner, citySpinner;

    void startLocation() {
        TXLocation.getInstance().startLocation(this);
    }

    /**
     * Runs once the views are bound. It registers the activity with BaseApplicationList and starts
     * a location request through TXLocation before filling the province spinner.
     */
    @AfterViews
    void initData() {
        BaseApplicationList.getInstance().addActivity(this);
        startLocation();
        appLeftTxt.setText("取消");
        appMidTxt.setText("现在地区");
        appRightTxt.setText("保存");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ProvinceCityDBUtils
                .getInstance().getAllProvince());
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provienceSpinner.setAdapter(adapter1);
        // The listener is attached before setSelection, so selecting the saved province at once
        // fills the city spinner. ArrayAdapter.getPosition returns -1 if the saved province name
        // is not in the list.
        provienceSpinner.setOnItemSelectedListener(destinOnItemSelectedListener);
        provienceSpinner.setSelection(adapter1.getPosition(AppConfig.nowLoginUser.location.locProvince),true);
    }

    /**
     * Reads both spinners as names and turns each into an id with getPCIDByName. province, city
     * and cityID are final because the response callback uses them after this method returns;
     * provienceID is needed only for the request itself.
     */
    @Click
    void appRightLayout() {
        final String province = (String) provienceSpinner.getSelectedItem();
        final String city = (String) citySpinner.getSelectedItem();
        int provienceID = ProvinceCityDBUtils.getInstance().getPCIDByName(province);
        final int cityID = ProvinceCityDBUtils.getInstance().getPCIDByName(city);
        AccountControl.updateArea(0, provienceID, cityID, 0, new AsyncHttpResponseHandler() {

            // One code per activity instance, which pairs the loading indicator shown in onStart
            // with the hide in onFinish.
            final long soleCode = ClassUtils.getSoleCode(MySettingArea.this);

            @Override
            public void onStart() {
                LoadingView.showLoading(MySettingArea.this, soleCode);
            };

            @Override
            public void onFinish() {
                LoadingView.hideLoading(soleCode);
            };

            @Override
            public void onFailure(Throwable error, String content) {
                LogUtil.doServerBackNull(MySettingArea.this);
            }

            @Override
            public void onSuccess(String content) {
                // An empty response body is handled the same way as a network failure.
                if (StringUtil.isNotEmpty(content)) {
                    try {
                        ServerBackModel sbm = ParseCommon.parseSBMEx(content);
                        if (sbm.isSucceed) {// 成功
                            // Only the city id is kept locally, and the province id is not.
                            // locAddrStr joins the two names with no separator, so a province "A"
                            // and a city "B" give "AB".
                            AppConfig.nowLoginUser.location.locCityCode = cityID;
                            AppConfig.nowLoginUser.location.locProvince = province;
                            AppConfig.nowLoginUser.location.locCity = city;
                            AppConfig.nowLoginUser.location.locAddrStr = province + city;
                            MySettingArea.this.finish();
                        } else {// 错误信息
                            // Falls back to a fixed message when the server sends none, so the
                            // toast is never blank.
                            if (StringUtil.isEmpty(sbm.message)) {
                                sbm.message = "修改名称,服务器返回失败";
                            }
                            Toast.makeText(MySettingArea.this, sbm.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        LogUtil.doJSONException(MySettingArea.this, e);
                    }
                } else {
                    LogUtil.doServerBackNull(MySettingArea.this);
                }
            }
        });
    }

    /**
     * Cancel closes the screen without sending anything or changing the stored location.
     */
    @Click
    void appLeftLayout() {
        finish();
    }

    /**
     * Each province choice builds a fresh city adapter from the database and then tries to select
     * the saved city. getPosition yields -1 when that city is not in the new province's list.
     */
    private AdapterView.OnItemSelectedListener destinOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String province = (String) provienceSpinner.getItemAtPosition(position);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MySettingArea.this,
                    android.R.layout.simple_spinner_item, ProvinceCityDBUtils.getInstance()
                            .getCityNamesByProvinceName(province));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(adapter);
            citySpinner.setSelection(adapter.getPosition(AppConfig.nowLoginUser.location.locCity));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Back finishes the activity directly and discards any unsaved choice. All other keys keep
     * their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
