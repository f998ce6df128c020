/*
 * Shows a paged list of routes for one city, or for one foreign country, that comes in the
 * launching intent, filtered by gender and by whether that place is the start or the destination.
 * The filter buttons and pull-to-refresh reset to page one and replace the list, while load-more
 * moves to the next page and appends. Every request goes through getRouteList: a parsed reply
 * reaches loadListView, and a failure or empty reply reaches refresh, which ends the list's
 * loading state. mIsLoadMore and mNowPage are set before each request and read again when its
 * reply arrives, so the handler that starts a request decides how the reply is shown.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.adapter.RouteListAdapter;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.RouteControl;
import com.veltelix.travel.json.ParseRoute;
import com.veltelix.travel.model.HotCityModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.route_list_main)
public class RouteListMain extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener {
    /**
     * Intent extra holding a HotCityModel, whose ID and city go into either the city fields or the
     * country fields, depending on the PARA_IS_FOREIGN_CITY extra.
     */
    public static final String PARAM_CITY_INFO    = "paraCityInfo";
    public static final String PARA_IS_FOREIGN_CITY = "paraIsForeignCity"; //是否为国外城市
    
    @ViewById ImageView appLeftImg;
    @ViewById TextView  appMidTxt;
    
    @ViewById Button    listStartBtn;
    @ViewById Button    listDestBtn;
    @ViewById Button    listManBtn;
    @ViewById Button    listWomanBtn;
    @ViewById BaseListView listView;
   
    private RouteListAdapter mRouteListAdapter;
    private HotCityModel    mHotCity;
    private boolean         mIsForeignCity;
    // 0 = all, 1 = male, 2 = female
    private int             mGender;
    // 1 = start, 2 = destination
    private int             mStartDest;
    
    private int             mCityID;
    private String          mCity;
    private int             mCountryID;
    private String          mCountry;
    
    /**
     * Page numbers start at 1, and every reset returns mNowPage to this value.
     */
    private final int DEFAULT_PAGE_NUMBER = 1;
    private int     mNowPage = DEFAULT_PAGE_NUMBER;
    /**
     * True while a load-more request is pending. It decides whether loadListView appends or
     * replaces, and which completion call refresh makes.
     */
    private boolean mIsLoadMore = false;
    /**
     * Created in onResume unless PublishDabanDialog.mbPublishWant is set, and its timer is
     * cancelled in onPause.
     */
    PublishDabanDialog mPubDabanDlg;
    
    @AfterViews 
    void initData(){
        // Example: a foreign place with ID 7 gives mCountryID 7 and mCountry set to its name,
        // while mCityID stays 0 and mCity stays "". Without the extra, all four stay at their
        // defaults, the title is not set, and the first request is still sent.
        mHotCity = (HotCityModel)(getIntent().getSerializableExtra(PARAM_CITY_INFO));
        mIsForeignCity = getIntent().getBooleanExtra(PARA_IS_FOREIGN_CITY,false);
        mCityID = 0; mCity = ""; mCountryID = 0; mCountry = "";
        mGender = 0;
        // The screen starts on the destination filter with all genders.
        mStartDest = 2;
        if ( mHotCity != null && mIsForeignCity) mCountryID = mHotCity.ID;
        else if ( mHotCity != null ) mCityID = mHotCity.ID;
        
        if ( mHotCity != null && mIsForeignCity) mCountry = mHotCity.city;
        else if ( mHotCity != null ) mCity = mHotCity.city;
        
        appLeftImg.setImageResource(R.drawable.app_base_back_btn);
        if ( mHotCity != null )
            appMidTxt.setText(mHotCity.city);
        
        // The adapter starts empty and is filled by the first reply.
        mRouteListAdapter = new RouteListAdapter(this,new ArrayList<RouteModelEx>());
        listView.setAdapter(mRouteListAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        
        getRouteList(mNowPage);
    }
    
    
    /**
     * Each filter handler clears mIsLoadMore and resets the page before requesting, so the reply
     * replaces the list instead of appending to it.
     */
    @Click void listDestBtn(){
        mIsLoadMore = false;
        mNowPage = DEFAULT_PAGE_NUMBER;
        mStartDest = 2;
        listStartBtn.setBackgroundResource(R.drawable.route_city_user_type_btn);
        listDestBtn.setBackgroundResource(R.drawable.route_city_user_type_selected_btn);
        getRouteList(mNowPage);
    }
  
    @Click void listStartBtn(){
        mIsLoadMore = false;
        mNowPage = DEFAULT_PAGE_NUMBER;
        mStartDest = 1;
        listDestBtn.setBackgroundResource(R.drawable.route_city_user_type_btn);
        listStartBtn.setBackgroundResource(R.drawable.route_city_user_type_selected_btn);
        
        getRouteList(mNowPage);
    }
    
    @Click void listWomanBtn(){
        mIsLoadMore = false;
        mNowPage = DEFAULT_PAGE_NUMBER;
        mGender  = 2;
        listManBtn.setTextColor(Color.parseColor("#000000"));
        listWomanBtn.setTextColor(Color.parseColor("#02bbbe"));
        
        getRouteList(mNowPage);
    }
    
    @Click void listManBtn(){
        mIsLoadMore = false;
        mNowPage = DEFAULT_PAGE_NUMBER;
        mGender  = 1;
        listManBtn.setTextColor(Color.parseColor("#02bbbe"));
        listWomanBtn.setTextColor(Color.parseColor("#000000"));
        
        getRouteList(mNowPage);
    }
    
    void getRouteList(int pageNum){
        // Ten routes per page. The filter fields are read at call time, so a button pressed later
        // affects only the next request.
        RouteControl.getRoutesByCon(mIsForeignCity,
				pageNum, 
				10, 
				mCityID,
				mCity,
				mCountryID,
				mCountry,
				mGender,
				mStartDest,new AsyncHttpResponseHandler() {
					public void onStart() {}
					public void onFinish() {}
					public void onFailure(Throwable error, String content) {
						refresh();
					}

					public void onSuccess(String content) {

						if (StringUtil.isNotEmpty(content)) {
							// One-element array used as an out parameter, which parseRoutes fills
							// with the last-page flag.
							boolean[] lastPage = new boolean[1];
							
							List<RouteModelEx> rmList = ParseRoute.parseRoutes(
									content, lastPage);
							
							// mStartDest is read when the reply arrives, not when the request was
							// sent.
							loadListView(mStartDest,rmList, lastPage[0]);
						} else {
							// An empty body is handled like a failure, after which the user is
							// told the server returned nothing.
							refresh();
							LogUtil.doServerBackNull(RouteListMain.this);
						}
					}
				});
		
    }
    
    private void loadListView(int startEnd,List<RouteModelEx> rmList,
            boolean  isLastPage){
            // A null list leaves the adapter unchanged, but the loading state below is still
            // completed.
            if (rmList!=null){
                if ( mIsLoadMore ){
                    for (int i = 0; i < rmList.size(); i ++){
                        mRouteListAdapter.addItem(mStartDest,rmList.get(i));
                    }
                } else{
                    mRouteListAdapter.refreshData(mStartDest,rmList);
                }
            }
            
            if ( mIsLoadMore ){
                listView.onLoadMoreComplete(isLastPage);
            } else{
                listView.onRefreshComplete();
            }
    }
    
    /**
     * In load-more mode, a failed page is taken back: if page 3 fails, mNowPage returns to 2, so
     * the next OnLoadMore asks for page 3 again. In both modes the flag is cleared and the
     * load-more footer is completed as not being the last page.
     */
    private void refresh() {
        if (!mIsLoadMore) {
            listView.onRefreshComplete();
        } else {
            mNowPage--;
        }
        mIsLoadMore = false;
        listView.onLoadMoreComplete(false);
    }
    
    @ItemClick void listViewItemClicked(int position){
        // The item comes from the list view and is cast to RouteModelEx. A null item opens
        // nothing.
        RouteModelEx rm = (RouteModelEx)listView.getItemAtPosition(position);
        if ( rm!=null ){
            Intent intent = new Intent(this, ClassUtils.getAAClass(RouteDetails.class));
            // Only the route ID is passed on, under the "paraRoute" key.
            intent.putExtra("paraRoute",rm.routeID);
            startActivity(intent);
        }
    }


    @Override
    public void OnLoadMore() {
        // Set before the request so that the reply is appended to the list, not used to replace
        // it.
        mIsLoadMore = true;
        mNowPage ++ ;
        getRouteList(mNowPage);
    }


    @Override
    public void OnRefresh() {
        mIsLoadMore = false;
        mNowPage = DEFAULT_PAGE_NUMBER;
        getRouteList(mNowPage);
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        if ( mPubDabanDlg != null )
            mPubDabanDlg.cancelDabanTimer();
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
    
    @Click void appLeftLayout(){
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key finishes the screen like the back button and returns true to consume the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(); ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
}
