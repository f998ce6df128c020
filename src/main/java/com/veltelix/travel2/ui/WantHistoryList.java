/*
 * Shows a user's history of wants as a paged pull-to-refresh list, with a published count and a
 * joined count above it. initView reads the user ID from the intent, wires the list callbacks and
 * requests page 1. OnRefresh and OnLoadMore set nowPage and isLoadMore before calling
 * getWantHisList. The response handler updates both counts and passes the parsed items to
 * loadListView, which replaces or appends adapter rows depending on isLoadMore. On failure or an
 * empty reply, refresh clears the list and shows a retry view whose click restarts from page 1.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.WantHistoryListAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.WantHistoryModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.RefreshView;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 用户结伴的记录
 */
@EActivity(R.layout.want_history_list_layout)
public class WantHistoryList extends Activity implements BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener {

    public static final String PARAM_USER_ID = "userID";
    /**
     * Paging starts at this page, and OnRefresh resets nowPage to 1.
     */
    private final int DEFAULT_PAGE_NUMBER = 1;
    @ViewById
    ImageView appLeftImg;
    @ViewById
    TextView appMidTxt;

    @ViewById
    TextView publishCountTxt;
    @ViewById
    TextView joinCountTxt;
    @ViewById
    BaseListView listView;

    private long mUserID;

    private int nowPage = DEFAULT_PAGE_NUMBER;
    /**
     * True only while a load-more request is pending. It decides whether results are appended or
     * replace the list, and whether a failed page is rolled back.
     */
    private boolean isLoadMore = false;
    private int listPosition = 0;  // 标记当前listview的位置

    private WantHistoryListAdapter mWantHisListAdapter;

    private WantHistoryModel mWantHistoryModel;

    @AfterViews
    void initView() {
        BaseApplicationList.getInstance().addActivity(this);
        appLeftImg.setImageResource(R.drawable.app_base_back_btn);
        appMidTxt.setText("搭伴记录");

        mWantHisListAdapter = new WantHistoryListAdapter(WantHistoryList.this, null);
        listView.setAdapter(mWantHisListAdapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        // A missing extra reads as 0, so when no positive user ID is passed the activity closes
        // without sending any request.
        mUserID = this.getIntent().getLongExtra(PARAM_USER_ID, 0);
        if(mUserID <= 0){
            this.finish();
            return;
        }
        getWantHisList(nowPage);
    }

    private void getWantHisList(int pageNum) {
        // Requests 10 items per page. soleCode ties the loading dialog shown in onStart to the one
        // hidden in onFinish.
        WantControl.getWantHistory(mUserID, pageNum, 10, new AsyncHttpResponseHandler() {
            final long soleCode = ClassUtils.getSoleCode(WantHistoryList.this);

            @Override
            public void onStart() {
                LoadingView.showLoading(WantHistoryList.this, soleCode);
            }

            @Override
            public void onFinish() {
                LoadingView.hideLoading(soleCode);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed load-more undoes the increment made by OnLoadMore. For example, a
                // failed page 3 leaves nowPage at 2, so the next load-more asks for page 3 again.
                // A failed first load or refresh shows the retry view instead.
                if (isLoadMore) {
                    isLoadMore = false;
                    nowPage = nowPage - 1;
                    if (listView != null) {
                        listView.onLoadMoreComplete(false);
                    }
                } else {
                    WantHistoryList.this.refresh();
                }
            }

            @Override
            public void onSuccess(String content) {
                List<WantModel> wantList;
                if (StringUtil.isNotEmpty(content)) {
                    // One-element arrays let the parser hand back both counts alongside the
                    // returned list.
                    Integer[] joinWantCount = {0};
                    Integer[] publishWantCount = {0};
                    wantList = ParseWant.paraseUserHistoryWantList(content, joinWantCount, publishWantCount);
                    publishCountTxt.setText("" + publishWantCount[0]);
                    publishCountTxt.setVisibility(View.VISIBLE);
                    joinCountTxt.setText("" + joinWantCount[0]);
                    joinCountTxt.setVisibility(View.VISIBLE);
                    loadListView(wantList);
                } else {
                    // An empty body is handled like a failure, and a pending load-more page number
                    // is rolled back.
                    if (isLoadMore) {
                        nowPage = nowPage - 1;
                    }
                    WantHistoryList.this.refresh();
                    LogUtil.doServerBackNull(WantHistoryList.this);
                }

                // On the non-empty path loadListView has already reset isLoadMore to false, so
                // that path reaches onRefreshComplete here.
                if (isLoadMore && listView != null) {
                    isLoadMore = false;
                    listView.onLoadMoreComplete(false);
                } else if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    private void loadListView(List<WantModel> wantModelList) {
        // A null or empty page shows a toast saying the last item was reached. Through refresh, it
        // also clears the list and shows the retry view, but only when this was not a load-more.
        if (wantModelList != null && !wantModelList.isEmpty()) {
            if (isLoadMore) {
                for (int i = 0; i < wantModelList.size(); i++) {
                    mWantHisListAdapter.addItem(wantModelList.get(i));
                }
            } else {
                mWantHisListAdapter.refreshData(wantModelList);
                listView.onRefreshComplete();
            }
        } else {
            refresh();
            Toast.makeText(this, "没有数据,已经到了最后一条", Toast.LENGTH_SHORT).show();
        }
        // Reset on every path so the next pull or scroll starts from a known state.
        isLoadMore = false;
        listView.onLoadMoreComplete(false);
    }

    private void refresh() {
        // During a load-more the existing rows are kept. Only a refresh or the first load clears
        // the adapter and offers the retry view.
        if (!isLoadMore) {
            if (mWantHisListAdapter != null) {
                mWantHisListAdapter.clear();
            }
            RefreshView.showRefresh(this, new RefreshView.RVCallBack() {
                @Override
                public void click() {
                    WantHistoryList.this.OnRefresh();
                }
            });
        }
    }

    @Override
    public void OnRefresh() {
        isLoadMore = false;
        nowPage = 1;
        getWantHisList(nowPage);
    }

    @Override
    public void OnLoadMore() {
        isLoadMore = true;
        nowPage = nowPage + 1;
        getWantHisList(nowPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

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

}
