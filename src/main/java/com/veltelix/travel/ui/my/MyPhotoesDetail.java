/*
 * Shows one user's photo album as a grid, loading it page by page from the server and, for the
 * album's owner, letting them upload more. initData reads the user ID, sets up the adapter over
 * mPicList and starts the first request. Each successful page is appended to mPicList, and the
 * next page is requested until the parser marks the last one. Uploaded pictures come back through
 * onActivityResult and are appended to the same list. The static handler removes a picture by ID,
 * and tapping a picture opens the pager screen with the whole list.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.photo.PhotoAlbumMain;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.MyPhotoPagerShow;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 个人相册的详细信息.
 */
@EActivity(R.layout.my_photo_detail_layout)
public class MyPhotoesDetail extends Activity {

	/**
	 * Set in initData to a handler for the newest instance, so any code that can reach this class
	 * can send it a picture ID to remove from the grid.
	 */
	public static MyHandler mMyHandler;
	public static final String PARAMETER_USER_ID = "parameterUserID";
	
	private final int DEFAULT_PAGE_NUMBER = 1;
	public static final String PARA_WANT_PC = "PARA_WANT_PC";
	public static final String PARA_UPLOAD = "PARA_UPLOAD";
	public static final int REQUEST_SHOW_BIG_IMG = 1;
	/**
	 * The next album page to request. It starts at 1 and getUserAlbum advances it after each page
	 * that is not the last.
	 */
	private int mNowPage = DEFAULT_PAGE_NUMBER;

	@ViewById
	ImageView appLeftImg;
	@ViewById
	ImageView appRightImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appLeftTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	LinearLayout appRightLayout;
	@ViewById
	GridView myPhotoImage;
	
	/**
	 * The same list backs the adapter and is handed whole to the pager screen. Paged loads and
	 * upload results both append to it.
	 */
	private ArrayList<WantPicModel> mPicList;
	private MyPhotoesPictureAdapter mPicAdapter;
	private long mUserID = 0;
	@AfterViews
	void initData(){
		BaseApplicationList.getInstance().addActivity(this);
		mUserID = this.getIntent().getLongExtra(PARAMETER_USER_ID, 0);
		if (0 == mUserID) {
			finish();
		}
		if (null != AppConfig.nowLoginUser) {	//如果不是登录用户，则不能上传照片
			// When nobody is logged in, the upload button stays visible. It is hidden only for a
			// logged-in user who is viewing another user's album.
			if (AppConfig.nowLoginUser.userID != mUserID) {
				appRightLayout.setVisibility(View.INVISIBLE);
			}
		}
		mMyHandler = new MyHandler(MyPhotoesDetail.this);
		appLeftImg.setBackgroundResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("用户相册");
		appRightImg.setBackgroundResource(R.drawable.write_diary);
		mPicList = new ArrayList<WantPicModel>();
		mPicAdapter = new MyPhotoesPictureAdapter(mPicList, MyPhotoesDetail.this);
		myPhotoImage.setAdapter(mPicAdapter);
		myPhotoImage.setOnItemClickListener(listener);
		// Asks for 50 pictures per page. getUserAlbum chains further requests from its own success
		// callback.
		getUserAlbum(mUserID, mNowPage, 50);
	}
	
	void getUserAlbum(long paraUserID, int paraPage, int paraRecPerPage) {
		AccountControl.getUserAlbum(paraUserID, paraPage, paraRecPerPage,
				new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailure(Throwable error, String content) {

				}

				@Override
				public void onSuccess(String content) {
					if (StringUtil.isNotEmpty(content)) {
						try {
							// A one-element array serves as an out parameter that the parser sets
							// when this page is the final one.
							boolean tmpIsLastPage[]=new boolean[1];
							List<WantPicModel> tmpPicList = ParseWant.paraseUserAlbum(
									content, tmpIsLastPage);
							if (null != tmpPicList) {
								mPicList.addAll(tmpPicList);
								mPicAdapter.refresh(mPicList);
							}
							// Each page that is not final triggers the next request from inside
							// this callback, so pages load one after another in order. A failure
							// or an empty response ends the chain without any message.
							if (tmpIsLastPage[0] == false) {
								mNowPage++;
								getUserAlbum(mUserID, mNowPage, 50);
							}
						} catch (JSONException e) {
							LogUtil.doJSONException(MyPhotoesDetail.this, e);
						}
					}
				}
			});
	}
	
	@Click
	void appRightLayout() {
		Intent tmpIntent = new Intent(MyPhotoesDetail.this,
				ClassUtils.getAAClass(PhotoAlbumMain.class));
		tmpIntent.putExtra(PARA_UPLOAD, true);
		// Request code 5 is the case onActivityResult handles to append the returned pictures.
		startActivityForResult(tmpIntent, 5);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-cancel result is handled.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 5:
			@SuppressWarnings("unchecked")
			ArrayList<WantPicModel> arrPic = (ArrayList<WantPicModel>) data
					.getSerializableExtra(PARA_WANT_PC);
			if (null != arrPic) {
				mPicList.addAll(arrPic);
				mPicAdapter.refresh(mPicList);
			}
			// Scrolls to the last item so that newly appended uploads are in view.
			myPhotoImage.setSelection(mPicList.size() - 1);
			break;

		default:
			break;
		}

	}
	
	@Click
	void appLeftLayout() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//自定义handler,更新相册列表
	public static class MyHandler extends Handler{
		/**
		 * A weak reference lets the activity be collected even though this handler is held in a
		 * static field.
		 */
		WeakReference<MyPhotoesDetail> mActivity;
		MyHandler(MyPhotoesDetail homePage){
			mActivity = new WeakReference<MyPhotoesDetail>(homePage);
		}
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Long picture ID. Only positive IDs are acted on, and only the
			// first matching entry is removed.
			long tmpPicID=(Long) msg.obj;
			if(0<tmpPicID&&null!=mActivity&&null!=mActivity.get()&&null!=mActivity.get().mPicList ){
				if(null!=mActivity.get().mPicList){
					for(int i=0;i<mActivity.get().mPicList.size();i++){
						if(mActivity.get().mPicList.get(i).picID==tmpPicID){
							mActivity.get().mPicList.remove(i);
							mActivity.get().mPicAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			
		}
	}	
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (null != mPicList) {
				Bundle mPicBundle = new Bundle();
				// The whole list travels with the tapped position, so the pager can open at that
				// picture and page through the rest.
				mPicBundle.putSerializable(PARA_WANT_PC, mPicList);
				Intent tmpIntent = new Intent(MyPhotoesDetail.this,
						ClassUtils.getAAClass(MyPhotoPagerShow.class));
				tmpIntent.putExtra("ImagePosition", position);
				// Deleting is allowed when no user is logged in, or when the logged-in user owns
				// this album.
				tmpIntent.putExtra("canDelPhoto", null == AppConfig.nowLoginUser
						|| AppConfig.nowLoginUser.userID == mUserID);
				tmpIntent.putExtras(mPicBundle);
				startActivity(tmpIntent);
			}
		}
	};
}
