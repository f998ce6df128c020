/*
 * Shows the signed-in user's comment messages in a list that supports pull-to-refresh and
 * load-more. When the views are ready, it asks the server for the messages and stores any parsed
 * ones in the local database. Once that request finishes, it reads the first page of ten rows from
 * the database into the adapter. Pull-down reloads page one and pull-up reads the next page, both
 * from the local database on background tasks, with messageNowPage shared as the page cursor.
 * Tapping a row opens the want, travel note or route screen the comment belongs to.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.adapter.WantCommentMsgAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.DbwMsgControl;
import com.veltelix.travel.db.WantCommentMsgDBUtil;
import com.veltelix.travel.json.ParseMessage;
import com.veltelix.travel.model.CommentModel;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.photo.PhotoNoteContent;
import com.veltelix.travel.ui.route.RouteDetails;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 心愿留言信息
 *
 */
@EActivity(R.layout.dbw_comment_msg_layout)
public class WantCommentMsg extends Activity implements
		BaseListView.IOnRefreshListener, BaseListView.IOnLoadMoreListener {

	@ViewById
	BaseListView wantCommentListView;
	@ViewById
	TextView appMidTxt;
	@ViewById
	ImageView appLeftImg;

	private InitDataAsynTask mInitDataAsynTask;
	private RefreshDataAsynTask mRefreshAsynTask;
	private LoadMoreDataAsynTask mLoadMoreAsynTask;

	private final int DEFAULT_PAGE_NUMBER = 1;
	/**
	 * Page most recently requested from the local database; load-more advances it and a refresh
	 * that returns rows sets it back to 1.
	 */
	private int messageNowPage = DEFAULT_PAGE_NUMBER;
	private WantCommentMsgAdapter mWantCommentMsgAdapter;
	@AfterViews
	void initView() {
		BaseApplicationList.getInstance().addActivity(this);
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("留言");
		// The adapter starts empty; rows only arrive after the server request finishes and
		// InitDataAsynTask reads the database.
		mWantCommentMsgAdapter = new WantCommentMsgAdapter(WantCommentMsg.this,
				new ArrayList<CommentModel>());
		wantCommentListView.setAdapter(mWantCommentMsgAdapter);
		wantCommentListView.setOnRefreshListener(this);
		wantCommentListView.setOnLoadMoreListener(this);
		getCommentMsg();
	}

	/**
	 * Called from the request's onFinish, so the database read begins after onSuccess has had its
	 * chance to save new rows.
	 */
	void afterInitListData() {
		mInitDataAsynTask = new InitDataAsynTask();
		mInitDataAsynTask.execute();
	}

	@ItemClick
	public void wantCommentListViewItemClicked(int position) {
		// 根据评论类型跳转：1、2：心愿，3：游记，4：路线
		CommentModel cm = (CommentModel) wantCommentListView.getItemAtPosition(position);
		// Types 1 and 2 open the want details, 3 opens the travel note and 4 opens the route; any
		// other type leaves the tap without effect.
		switch (cm.commentType) {
			case 1:
			case 2:
				Bundle bundle = new Bundle();
				WantModel wm = new WantModel();
				// hostID holds the id of the commented item and is narrowed with an int cast for
				// the want id extra.
				wm.wantID = (int) cm.hostID;
				wm.um = AppConfig.nowLoginUser;
				Intent intent = new Intent(this, ClassUtils.getAAClass(WantContent.class));
				bundle.putSerializable("paraWantID", wm.wantID);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 3:// 游记
				PhotoNoteModel pnm = new PhotoNoteModel();
				pnm.note_id = cm.hostID;
				// The comment's fromUserID is passed on as the note's "userid" extra.
				pnm.uid = cm.fromUserID;
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("parameterPhotoNoteModel", pnm.note_id);
				bundle2.putSerializable("userid", pnm.uid);
				startActivity(new Intent(this, ClassUtils.getAAClass(PhotoNoteContent.class)).putExtras(bundle2));
				break;
			case 4:// 路线
				int routeID = (int) cm.hostID;
				intent = new Intent(this, ClassUtils.getAAClass(RouteDetails.class));
				intent.putExtra("paraRoute", routeID);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Only a non-empty result replaces the adapter contents and ends the refresh indicator; null
	 * or empty leaves the list as it was.
	 */
	private void refreshListView(List<CommentModel> result) {
		if (result != null && !result.isEmpty()) {
			mWantCommentMsgAdapter.refreshData(result);
			wantCommentListView.onRefreshComplete();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void OnRefresh() {
		mRefreshAsynTask = new RefreshDataAsynTask();
		mRefreshAsynTask.execute();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void OnLoadMore() {
		mLoadMoreAsynTask = new LoadMoreDataAsynTask();
		mLoadMoreAsynTask.execute();
	}

	/**
	 * 网络请求（服务器端数据到本地）获取留言
	 */
	public void getCommentMsg() {
		DbwMsgControl.getDbwCommentMsg(AppConfig.nowLoginUser.userID
				, AppConfig.nowLoginUser.phoneNum
				, new AsyncHttpResponseHandler() {
					// One key per activity pairs this showLoading call with the hideLoading call
					// in onFinish.
					private final long soleCode = ClassUtils.getSoleCode(WantCommentMsg.this);
					@Override
					public void onStart() {
						LoadingView.showLoading(WantCommentMsg.this, soleCode);
					}

					@Override
					public void onFinish() {
						LoadingView.hideLoading(soleCode);
						afterInitListData();
					}

					@Override
					public void onSuccess(String content) {
						// An empty body is skipped, and an empty parsed list is not written, so
						// the following read shows whatever the database already held.
						if (StringUtil.isNotEmpty(content)) {
							List<CommentModel> cmList = ParseMessage.parseDbwComment(content);
							if (cmList.size() > 0) {
								WantCommentMsgDBUtil.getInstance().saveCommentData(cmList);
							}
						}
					}
				});
	}

	/**
	 * Initial load: shows the loading view, reads page 1 with ten rows off the UI thread, and
	 * hides the view on completion or cancellation.
	 */
	class InitDataAsynTask extends AsyncTask<Void, Void, List<CommentModel>> {
		long soleCode = ClassUtils.getSoleCode(WantCommentMsg.this);

		@Override
		protected void onPreExecute() {
			LoadingView.showLoading(WantCommentMsg.this, soleCode);
		}

		@Override
		protected List<CommentModel> doInBackground(Void... params) {
			return WantCommentMsgDBUtil.getInstance().getDbwCommentList(DEFAULT_PAGE_NUMBER, 10);
		}

		@Override
		protected void onPostExecute(List<CommentModel> result) {
			refreshListView(result);
			LoadingView.hideLoading(soleCode);
		}

		@Override
		protected void onCancelled() {
			LoadingView.hideLoading(soleCode);
		}
	}

	class RefreshDataAsynTask extends AsyncTask<Void, Void, List<CommentModel>> {

		@Override
		protected List<CommentModel> doInBackground(Void... params) {
			return WantCommentMsgDBUtil.getInstance().getDbwCommentList(DEFAULT_PAGE_NUMBER, 10);// 当用户在第二页刷新时候，还是刷新到第一页
		}

		@Override
		protected void onPostExecute(List<CommentModel> result) {
			if (result != null && !result.isEmpty()) {
				mWantCommentMsgAdapter.refreshData(result);
				wantCommentListView.onRefreshComplete();
				// With the cursor back at 1, the next pull-up asks for page 2; for example, after
				// pages 2 and 3 were loaded, a refresh shows page 1 again and the next load-more
				// reads page 2.
				messageNowPage = DEFAULT_PAGE_NUMBER;
			}
			// Runs whether or not rows came back, so the pull-down indicator always ends.
			wantCommentListView.onRefreshComplete();
		}
	}

	class LoadMoreDataAsynTask extends AsyncTask<Void, Void, List<CommentModel>> {

		@Override
		protected List<CommentModel> doInBackground(Void... params) {
			// Incremented on the worker thread before the query, so from page 1 the first pull-up
			// reads page 2; the cursor advances even when that page turns out empty.
			messageNowPage++;
			return WantCommentMsgDBUtil.getInstance().getDbwCommentList(messageNowPage, 10);
		}

		@Override
		protected void onPostExecute(List<CommentModel> result) {
			if (result != null && !result.isEmpty()) {
				// New rows are appended one at a time after those already shown.
				for (int i = 0; i < result.size(); i++)
					mWantCommentMsgAdapter.addItem(result.get(i));
			}
			// The load-more indicator is ended whether or not any rows arrived.
			wantCommentListView.onLoadMoreComplete(false);
		}

	}



	@Click
	void appLeftLayout() {
		finish();
	}

	/**
	 * 是否要结束当前Activity(非侧滑返回效果)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back finishes the activity, and the event is still handed to the superclass afterwards.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
