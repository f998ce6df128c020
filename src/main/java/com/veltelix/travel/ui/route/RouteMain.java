/*
 * Route home screen: once its views are bound, it asks for hot routes near the logged-in user's
 * location and fills three lists, for hot cities, hot countries and nearby starts. One response
 * handler drives the loading overlay, the visibility of the content and whether the publish button
 * is enabled. The remaining click handlers open the nearby-starts, custom-search and publish
 * screens, or close this one.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.HotRouteAdapter;
import com.veltelix.travel.adapter.NearStartAdapter;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.json.ParseRoute;
import com.veltelix.travel.model.HotStartModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.ui.photo.MyListView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EActivity(R.layout.route_main_layout)
public class RouteMain extends Activity {
 
    @ViewById TextView  appMidTxt;
    @ViewById ImageView appLeftImg;
    @ViewById LinearLayout appRightLayout;
    @ViewById ImageView appRightImg;
    @ViewById EditText searchEdit;
    @ViewById MyListView cityListView;
    @ViewById MyListView foreignCityListView;
    @ViewById MyListView nearStartListView;
    @ViewById ScrollView mainScrollView;
    @ViewById TextView nearStartHintTxt;
    @ViewById TextView nearStartMoreTxt;
    
    /**
     * City and country lists share an adapter type and are built with different flag and number
     * arguments in initData.
     */
    private HotRouteAdapter cityAdapter;
    private HotRouteAdapter countryAdapter;
    private NearStartAdapter nearStartAdapter;
    
    PublishDabanDialog mPubDabanDlg;
    
    /**
     * Cleared in onFinish, so the loading overlay is shown only for the first request after
     * initData.
     */
    private boolean mShowPrgressBar;
    
    @AfterViews void initData (){
        appLeftImg.setImageResource(R.drawable.app_base_back_btn);
        appMidTxt.setText(R.string.aim_route);
        appRightImg.setImageResource(R.drawable.daban_edit);
        // Both hint views stay hidden until a successful reply decides which one to show.
        nearStartHintTxt.setVisibility(View.GONE);
        nearStartMoreTxt.setVisibility(View.GONE);
        
        cityAdapter = new HotRouteAdapter(this,new ArrayList<>(),false,4);
        cityListView.setAdapter(cityAdapter);
        
        countryAdapter = new HotRouteAdapter(this,new ArrayList<>(),true,0);
        foreignCityListView.setAdapter(countryAdapter);
      
        nearStartAdapter = new NearStartAdapter(this,new ArrayList<>());
        nearStartListView.setAdapter(nearStartAdapter);
        
        mShowPrgressBar = true;
        
        getHotRouteList();
    }
    
 
    void getHotRouteList(){
        // Reads the location from AppConfig.nowLoginUser at call time, so a logged-in user with a
        // non-null location is required.
        RouteControl.getHotRoutes(
				AppConfig.nowLoginUser.location.locLatitude, 
				AppConfig.nowLoginUser.location.locLongitude,
				new AsyncHttpResponseHandler() {
					// Computed once per handler, so showLoading and hideLoading refer to the same
					// overlay.
					final long soleCode = ClassUtils.getSoleCode(RouteMain.this);
					public void onStart() {
						if (mShowPrgressBar) {
							LoadingView.showLoading(RouteMain.this, soleCode);
						}
					}
					public void onFinish() {
						if (mShowPrgressBar) {
							LoadingView.hideLoading(soleCode);
						}
						mShowPrgressBar = false;
					}
					public void onFailure(Throwable error, String content) {
						LogUtil.Log("getRouteListByLatLng 失败");
						// On failure all content is hidden and publishing is disabled, and no
						// other error is shown.
						mainScrollView.setVisibility(View.GONE);
						appRightLayout.setEnabled(false);
					}

					public void onSuccess(String content) {
						// Content and publishing are enabled on any success, even when the body is
						// empty.
						mainScrollView.setVisibility(View.VISIBLE);
						appRightLayout.setEnabled(true);
						if (StringUtil.isNotEmpty(content)) {
							
							HotStartModel hotStart = ParseRoute.parseRoutesLatLng(content);
							cityAdapter.refreshData(hotStart.hotCityLst);
							countryAdapter.refreshData(hotStart.hotCountryLst);
							nearStartAdapter.refreshData(hotStart.nearStartLst);
							
							// A null or empty nearby list shows the hint in place of the "more"
							// link.
							if ( hotStart.nearStartLst == null || hotStart.nearStartLst.size() == 0){
								nearStartHintTxt.setVisibility(View.VISIBLE);
								nearStartMoreTxt.setVisibility(View.GONE);
							} else{
								nearStartHintTxt.setVisibility(View.GONE);
								nearStartMoreTxt.setVisibility(View.VISIBLE);
							}
							
						} else {
							LogUtil.doServerBackNull(RouteMain.this);
						}
					}
				});
		
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // When mbPublishWant is set, no new dialog is created and any earlier one is kept.
        if ( PublishDabanDialog.mbPublishWant ){
            
        } else{
            mPubDabanDlg = new PublishDabanDialog(this);
        }
    }
  
    @Click 
    void  nearStartMoreTxt(){
        Intent intent = new Intent(this,ClassUtils.getAAClass(RoutesNearStart.class));
        startActivity(intent);
    }
    
    @Click
    void searchRouteLayout(){
        // Trimmed, so input made only of spaces takes the empty branch and leading or trailing
        // spaces are not sent in the extra.
        String customQry = searchEdit.getText().toString().trim();
        if ( StringUtil.isNotEmpty(customQry )){
            Intent intent = new Intent(this,ClassUtils.getAAClass(RoutesCustomSearch.class));
            intent.putExtra("paramCustomQry",customQry);
            startActivity(intent);
        } else{
            Toast.makeText(this, "搜索地点不能为空哦^_^",Toast.LENGTH_SHORT).show();
        }
    }
    
    
    @Click
    void appRightLayout(){
        Intent intent = new Intent(this,ClassUtils.getAAClass(PublishRoute.class));
        startActivity(intent);
    }
    
    @Click
    void appLeftLayout(){
        finish();
    }


    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the dialog's timer while the screen is not in front. The dialog is rebuilt in
        // onResume unless mbPublishWant is set.
        if ( mPubDabanDlg != null )
            mPubDabanDlg.cancelDabanTimer();
    }
    
  
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key finishes the screen, the same as the left header button, and returns true
        // to consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(); ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
 
    
}
