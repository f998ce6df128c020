/*
 * Displays a paged list of photo notes, fetched from the server when a network is available and
 * from the local database otherwise. Pull-to-refresh resets pageNum to 1 and load-more increments
 * it. Both go through getPhotoList, whose shared responseHandler parses the page, feeds loadList
 * and caches non-empty pages in the database on a background thread. mIsLoadMore decides whether a
 * page replaces or extends the adapter data and which list completion fires, and refresh() rolls
 * pageNum back after a failed load-more. Item clicks and avatar taps open the detail and profile
 * screens only while online.
 */
package com.veltelix.travel.ui.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PhotoNoteMainAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.PhotoNoteControl;
import com.veltelix.travel.db.PhotoNoteDBUtils;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.PublishDabanDialog;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.photo_note_main_layout)
public class PhotoNoteList extends Activity implements BaseListView.IOnRefreshListener,
		BaseListView.IOnLoadMoreListener {

	@ViewById
	LinearLayout backLayOut;
	@ViewById
	ImageView backOneTextApp;
	@ViewById
	TextView textOneTextApp;
	@ViewById
	Button addTeamOneTextApp;
	@ViewById
	BaseListView listView;

	private PhotoNoteMainAdapter mAdapter;
	private List<PhotoNoteModel> mList;
	PublishDabanDialog mPubDabanDlg;

	/**
	 * pageNum starts at 1; pageSize is the page size sent with each request.
	 */
	public int pageNum = 1;
	public int pageSize = 10;// 页数加载设置
	/**
	 * True while a load-more request is pending; loadList and refresh read it to choose append or
	 * replace and which completion to signal, and only refresh and OnRefresh clear it.
	 */
	private boolean mIsLoadMore = false;
	public int listPosition = 0;

	@AfterViews
	void initData() {
		BaseApplicationList.getInstance().addActivity(this);
		backOneTextApp.setVisibility(View.VISIBLE);
		textOneTextApp.setText("随记");
		textOneTextApp.setVisibility(View.VISIBLE);
		addTeamOneTextApp.setVisibility(View.VISIBLE);
		addTeamOneTextApp.setBackgroundResource(R.drawable.write_diary);
		mList = new ArrayList<PhotoNoteModel>();
		mAdapter = new PhotoNoteMainAdapter(PhotoNoteList.this, mList, mCallback);
		listView.setAdapter(mAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		if (BaseApplication.isNetConnect()) {
			getPhotoList(pageNum);
		} else {
			// Offline start reads the cached page for pageNum; mIsLoadMore is still false, so
			// loadList replaces the data, completes a refresh and ignores the true last-page flag.
			List<PhotoNoteModel> pnmList = PhotoNoteDBUtils.getInstance().getPhotoNoteNoNetList(pageNum);
			loadList(pnmList, true);
		}
	}

	@Click
	void backLayOut() {
		this.finish();
	}

	@Click
	void addTeamOneTextApp() {
		Intent i = new Intent();
		i.putExtra("key", "PhotoNoteList");
		i.setClass(PhotoNoteList.this, ReleasePhotoNote.class);
		startActivity(i);
	}

	private PhotoNoteControl mControl = new PhotoNoteControl();
	/**
	 * One handler serves every page request, so it reads pageNum and mIsLoadMore when the response
	 * arrives, not when the request was made.
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		final long soleCode = ClassUtils.getSoleCode(PhotoNoteList.this);

		@Override
		public void onStart() {
			LoadingView.showLoading(PhotoNoteList.this, soleCode);
		}

		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Settles the list widget and, for a load-more, undoes the page increment.
			refresh();
		}

		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				try {
					// 有下一页标记
					boolean[] lastPage = new boolean[1];
					mList = ParsePhotoNote.parseList(content, lastPage);
					loadList(mList, lastPage[0]);
					// Stored under the current pageNum so the offline path can read that page
					// number later; null or empty pages are not stored.
					if (mList != null && mList.size() > 0)
						savePhotoNoteList(pageNum, mList);
				} catch (JSONException e) {
					refresh();
					LogUtil.doJSONException(PhotoNoteList.this, e);
				}
			} else {
				refresh();
				LogUtil.doServerBackNull(PhotoNoteList.this);
			}
		}
	};

	/**
	 * Updates the adapter's network bar before each request.
	 */
	void getPhotoList(int pageNum) {
		refreshNetState();
		mControl.getAllList(pageNum, pageSize, responseHandler);
	}

	@Background
	void savePhotoNoteList(int page, List<PhotoNoteModel> wmList) {
		PhotoNoteDBUtils.getInstance().savePhotoInNoNet(page, wmList);
	}

	/**
	 * Appends on load-more and replaces on refresh; a null or empty page changes no data but still
	 * completes the pending refresh or load-more. Example: after OnLoadMore sets pageNum to 3, ten
	 * returned notes are appended one by one and onLoadMoreComplete receives the parser's
	 * last-page flag.
	 */
	private void loadList(List<PhotoNoteModel> list, boolean lastPage) {
		if (list != null && !list.isEmpty()) {

			// 不是加载更多 , 总是刷新成全新的数据
			if (mIsLoadMore) {

				for (int i = 0; i < list.size(); i++) {
					mAdapter.addItem(list.get(i));
				}
			} else {
				mAdapter.refreshData(list);
			}
		}
		if (mIsLoadMore) {
			listView.onLoadMoreComplete(lastPage);
		} else {
			listView.onRefreshComplete();
		}
	}

	private PhotoNoteMainAdapter.CallBack mCallback = new PhotoNoteMainAdapter.CallBack() {
		public void showUserInfo(long uid, int sex) {
			if (BaseApplication.isNetConnect()) {
				Intent intent = new Intent(PhotoNoteList.this, ClassUtils.getAAClass(MySelfZone.class));
				intent.putExtra("parameterUserID", uid);
				PhotoNoteList.this.startActivity(intent);
			} else {
				Toast.makeText(PhotoNoteList.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@ItemClick
	void listViewItemClicked(int position) {
		if (BaseApplication.isNetConnect()) {
			listPosition = position;
			PhotoNoteModel pnm = (PhotoNoteModel) listView.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			// Only the note id and the author id travel to the detail screen.
			bundle.putSerializable("parameterPhotoNoteModel", pnm.note_id);
			bundle.putSerializable("userid", pnm.uid);
			startActivity(new Intent(PhotoNoteList.this, ClassUtils.getAAClass(PhotoNoteContent.class)).putExtras(bundle));
		} else {
			Toast.makeText(PhotoNoteList.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 监听到返回按钮点击事件
			finish();
			// Returns false after finishing, so the key event is reported as not handled.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Error path for both modes. A failed refresh just completes the spinner, while a failed
	 * load-more decrements pageNum so the next attempt asks for the same page; either way
	 * load-more mode is cleared and its footer gets false as the last-page flag. Example: a
	 * load-more failing at pageNum 3 drops it back to 2, and the next OnLoadMore requests 3 again.
	 */
	private void refresh() {
		if (!mIsLoadMore) {
			listView.onRefreshComplete();
		} else {
			pageNum--;
		}
		mIsLoadMore = false;
		listView.onLoadMoreComplete(false);
	}

	@Override
	public void OnLoadMore() {
		mIsLoadMore = true;
		pageNum++;
		getPhotoList(pageNum);
	}

	@Override
	public void OnRefresh() {
		mIsLoadMore = false;
		pageNum = 1;
		getPhotoList(pageNum);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshNetState();
		// Builds a new dialog on each resume while mbPublishWant is false; onPause cancels its
		// timer.
		if (!PublishDabanDialog.mbPublishWant)
			mPubDabanDlg = new PublishDabanDialog(this);
	}

	void refreshNetState() {
		boolean bNet = BaseApplication.isNetConnect();
		mAdapter.insertNetStateBar(bNet);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPubDabanDlg != null)
			mPubDabanDlg.cancelDabanTimer();
	}

	/**
	 * 网络状态变化时更新网络状态栏
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean IsNetConnected = mobworkInfo.isConnected();
			boolean IsWifiConnected = wifiworkInfo.isConnected();
			boolean bNetState = false;
			// Counts as online when either mobile or Wi-Fi is connected.
			if (IsNetConnected || IsWifiConnected) {
				bNetState = true;
			}
			mAdapter.insertNetStateBar(bNetState);
		}
	}

}
