/*
 * Runs a filtered search of wants and routes and shows the results in a paged pull-to-refresh
 * list. initView reads the filter values from intent extras once, and every page reuses them.
 * getWantList sends the filters with the logged-in user's coordinates, and responseHandler parses
 * each reply into loadListView or falls back to refresh. Paging tracks both mNowPage and mEndTime;
 * the parser fills mEndTime, and later pages send it back. Tapping a row opens a want or a route
 * detail screen, and tapping a user's head opens that user's zone.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.WantRouteListAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.ui.route.RouteDetails;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 有前提条件的查询
 */
@EActivity(R.layout.want_list_layout)
public class WantList extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener {


    /**
     * When true, the controller query is told to search by label only.
     */
    public static final String PARAM_ONLY_QRY_BY_LABEL = "paraOnlyQryByLabel";  // 仅用标签进行查询

    private final int DEFAULT_PAGE_NUMBER = 1;
    @ViewById
    ImageView appLeftImg;
    @ViewById
    TextView appMidTxt;
    @ViewById
    BaseListView listView;

    private int mNowPage = DEFAULT_PAGE_NUMBER;
    private boolean mIsLoadMore = false;

    private WantRouteListAdapter mWantRouteListAdapter;

    private boolean mOnlyQueryByLabel;
    private String mRoute;
    private String mWantLabel;
    private int mAuthType;
    private String mProvinceCity;

    /**
     * One-element array into which ParseWant writes the end-time cursor of the latest page.
     * getWantList sends it with every page after the first.
     */
    String[] mEndTime = {""};


    @AfterViews
    void initView() {
        BaseApplicationList.getInstance().addActivity(this);
        appLeftImg.setImageResource(R.drawable.app_base_back_btn);
        appMidTxt.setText("搜索");

        // The adapter starts with an empty list. mHeadCallback is a field initializer, so it is
        // already set when this runs.
        mWantRouteListAdapter = new WantRouteListAdapter(WantList.this, new ArrayList<WantRouteModel>(), mHeadCallback);
        listView.setAdapter(mWantRouteListAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        Intent intent = this.getIntent();
        mOnlyQueryByLabel = intent.getBooleanExtra(PARAM_ONLY_QRY_BY_LABEL, false);

        mRoute = intent.getStringExtra("route");
        mWantLabel = intent.getStringExtra("wantLabel");
        mAuthType = intent.getIntExtra("authType", 0);
        mProvinceCity = intent.getStringExtra("provinceCity");

        getWantList(mNowPage);
    }

    void getWantList(int aNowPage){
        String endTime = mEndTime[0];
        // Page 1 always sends an empty end time, so a refresh ignores any cursor left over from
        // earlier pages.
        if(1 == aNowPage){
            endTime = "";
        }
        // Without a logged-in user that has a location, no request is sent, and no refresh or
        // load-more completion is signalled.
        if (AppConfig.nowLoginUser != null && AppConfig.nowLoginUser.location != null) {
            WantControl.getWantRouteListByConDefine(mOnlyQueryByLabel, AppConfig.nowLoginUser.location.locLongitude,
                    AppConfig.nowLoginUser.location.locLatitude, mRoute, mWantLabel, mAuthType, mProvinceCity,
                    aNowPage, 10, endTime, responseHandler);
        }
    }

    /**
     * Completes a failed request. A refresh just stops its indicator, while a load-more undoes the
     * page increment; for example, a failed page 4 sets mNowPage back to 3.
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

    /**
     * Non-empty results replace the rows on refresh and are appended on load-more. The parser's
     * last-page flag goes to onLoadMoreComplete.
     */
    private void loadListView(List<WantRouteModel> wmList, boolean aIsLastPage) {
        if (wmList != null && !wmList.isEmpty()) {
            if (mIsLoadMore) {
                for (int i = 0; i < wmList.size(); i++) {
                    mWantRouteListAdapter.addItem(wmList.get(i));
                }
            } else {
                mWantRouteListAdapter.refreshData(wmList);
            }
        }

        // mIsLoadMore is not reset here, so after a successful load-more it stays true until
        // OnRefresh or refresh sets it false.
        if (mIsLoadMore) {
            listView.onLoadMoreComplete(aIsLastPage);
        } else {
            listView.onRefreshComplete();
        }
    }

    @ItemClick
    void listViewItemClicked(int position) {
        // Without a network connection, navigation is skipped and a toast is shown.
        if(BaseApplication.isNetConnect()){
            WantRouteModel wrm = (WantRouteModel) listView.getItemAtPosition(position);
            if(wrm != null){
                // Type 1 rows carry a want and open WantContent with its ID, and type 2 rows carry
                // a route and open RouteDetails. Rows of any other type do nothing.
                if (1 == wrm.type) { // 搭伴內容
                    Intent intent = new Intent(this, ClassUtils.getAAClass(WantContent.class));
                    intent.putExtra("paraWantID", wrm.want.wantID);
                    startActivity(intent);
                } else if (2 == wrm.type) { // 路线的详细
                    Intent intent = new Intent(this, ClassUtils.getAAClass(RouteDetails.class));
                    intent.putExtra("paraRoute", wrm.route.routeID);
                    startActivity(intent);
                }

            }
        } else {
            Toast.makeText(this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 下拉刷新刷新操作
     */
    @Override
    public void OnRefresh() {
        mIsLoadMore = false;
        mNowPage = 1;
        getWantList(mNowPage);
    }

    /**
     * 拖动加载更多操作
     */
    @Override
    public void OnLoadMore() {
        mIsLoadMore = true;
        mNowPage = mNowPage + 1;
        getWantList(mNowPage);
    }

    //----------------------------------------
    // 界面反应的方法

    @Click
    void appLeftLayout() {
        this.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back finishes the activity and returns false, so the key is not reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    //----------------------------------------
    // Handler

    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(Throwable error,
                              String content) {
            WantList.this.refresh();
        }

        @Override
        public void onSuccess(String content) {
            if(StringUtil.isNotEmpty(content)){
                try {

                    // Besides returning the rows, the parser fills lastPage[0] and mEndTime[0].
                    boolean[] lastPage = new boolean[1];
                    List<WantRouteModel> models = ParseWant.parseWantRouteList(content, lastPage, mEndTime);

                    loadListView(models, lastPage[0]);
                } catch (JSONException e) {
                    WantList.this.refresh();
                    LogUtil.doJSONException(WantList.this, e);
                }
            } else{
                WantList.this.refresh();
                LogUtil.doServerBackNull(WantList.this);
            }

        }
    };

    /**
     * The adapter calls this with a user ID, and it opens MySelfZone for that user.
     */
    private WantRouteListAdapter.HeadCallBack mHeadCallback = new WantRouteListAdapter.HeadCallBack() {
        @Override
        public void showUserHomeInfo(long usersId) {
            Intent intent = new Intent(WantList.this, ClassUtils.getAAClass(MySelfZone.class));
            intent.putExtra("parameterUserID", usersId);
            WantList.this.startActivity(intent);
        }
    };

}
