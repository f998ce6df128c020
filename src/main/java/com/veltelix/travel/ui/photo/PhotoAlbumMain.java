/*
 * Shows every JPEG the media store reports, newest first, in a grid behind a leading camera cell,
 * and returns the user's picks to the caller. initData queries the media store through ListFile
 * and getPhoneAllImages and hands the path list to PhotoAlbumAdapter. Tapping cell 0 launches the
 * camera with a timestamped output file, whose path survives recreation through instance state,
 * and onActivityResult compresses that file and inserts it at position 1. The confirm button
 * returns the selected paths directly, or, when the caller passed PARA_UPLOAD true, uploads each
 * one and returns the parsed results once the number of successful responses equals the number of
 * selected paths.
 */
package com.veltelix.travel.ui.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PhotoAlbumAdapter;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.photo_album_main)
public class PhotoAlbumMain extends Activity {

	/**
	 * Grid source list: index 0 holds an empty string for the camera cell, and image paths follow
	 * it.
	 */
	ArrayList<String> picturemaplist;
	PhotoAlbumAdapter photoAlbumAdapter;
	@ViewById
	GridView photoAlbumGridView;
	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	LinearLayout appRightLayout;

	/**
	 * Parsed upload results, collected in callback order; reset to null at the start of each batch
	 * and created by the first parsed result, so it stays null if no response parses.
	 */
	ArrayList<WantPicModel> mWantPicList;

	public static final int REQUEST_CAMERE = 1;
	public static final int REQUEST_PIC_FLODLID = 2;
	public static final int REQUEST_PIC_MODIFY = 4;
	public static final int REQUEST_UPLOAD_REMOVE = 5;
	public static final int REQUEST_RETURN_ARRAY = 6;
	/**
	 * Output path of the pending camera capture; it is saved and restored with instance state so
	 * onActivityResult can still find the file if the activity was recreated while the camera ran.
	 */
	private String newTmpImagePath;
	private int mPicTotalCount = 0;
	/**
	 * Overwritten in initData from the PARA_UPLOAD extra, which defaults to false; decides whether
	 * confirm uploads the selection or returns the paths.
	 */
	private boolean mUploadPic = true;
	/**
	 * Successful upload responses in the current batch, compared against the batch size to decide
	 * when to finish.
	 */
	private int mUpCount = 0;

	public static final String EXTRA_FOLDER_ID = "folderId";
	public static final String EXTRA_PROJECT_NAME = "projectName";
	public static final String EXTRA_IMAGES_PATH = "action.images.path";
	public static final String EXTRA_CHANGE_AND_UPLOAD = "ischangeAndUpload";
	public static final String EXTRA_DETAIL_CHECK = "ischeckpic";
	public static final String EXTRA_SELECTED_CHECK = "action.images.selected.isCheck";
	public static final String EXTRA_UPLOAD_LIST = "uploadList";
	public static final String EXTRA_SELECTED_SUM = "action.images.selected.sum";

	public static final int PICTURE_SELECT_NUM_MAX = 9;

	@AfterViews
	void initData() {
		appLeftImg.setImageResource(R.drawable.app_base_back_btn);
		appMidTxt.setText("选择相片");

		mUploadPic = getIntent().getBooleanExtra("PARA_UPLOAD", false);

		picturemaplist = new ArrayList<String>();
		// Placeholder at index 0, so real images start at index 1 and photoAlbumGridView can treat
		// position 0 as the capture button.
		picturemaplist.add("");
		String[] ss = ListFile("");
		for (String picture : ss) {
			picturemaplist.add(picture);
		}

		mPicTotalCount = picturemaplist.size();

		appRightTxt.setText("确定");
		photoAlbumAdapter = new PhotoAlbumAdapter(this, picturemaplist);
		photoAlbumGridView.setAdapter(photoAlbumAdapter);
		// Pauses image loading while the grid scrolls and while it flings (both flags true).
		photoAlbumGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		photoAlbumAdapter.setImageSelectChangeListener(new PhotoAlbumAdapter.ImageSelectChangeListener() {
			@Override
			public void onImageCheckChange(int selectNum, int position) {

			}
		});
	}

	/**
	 * Starts one upload per path without waiting between them; each success increments mUpCount,
	 * and the response that brings it to the batch size returns the results. Example: with three
	 * paths, two successes and one failure, mUpCount stops at 2, the activity stays open, and the
	 * failure has re-enabled confirm so the user can try again.
	 */
	protected void sendAllPic(final ArrayList<String> mPicPathList) {
		// Blocks a second tap from starting a duplicate batch; a failure or an unparseable result
		// makes the button clickable again.
		appRightLayout.setClickable(false);
		mUpCount = 0;
		mWantPicList = null;
		for (int i = 0; i < mPicPathList.size(); i++) {
			String strPath = mPicPathList.get(i);
			WantControl.sendWantFileEx(strPath, 0, new AsyncHttpResponseHandler() {
				// The same key is passed to showLoading and hideLoading, so the two calls pair up.
				final long soleCode = ClassUtils.getSoleCode(PhotoAlbumMain.this);

				@Override
				public void onStart() {
					LoadingView.showLoading(PhotoAlbumMain.this, soleCode);
				}

				@Override
				public void onFinish() {
					LoadingView.hideLoading(soleCode);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					LogUtil.doServerBackNull(PhotoAlbumMain.this);
					appRightLayout.setClickable(true);
				}

				@Override
				public void onSuccess(String content) {
					// Counted before parsing, so an empty or unparseable response still counts
					// toward completion; if none parse, PARA_WANT_PC carries null.
					mUpCount++;
					if (StringUtil.isNotEmpty(content)) {
						try {
							WantPicModel wpm = ParseWant.parseUploadPic(content);
							if (wpm != null) {
								if (mWantPicList == null)
									mWantPicList = new ArrayList<WantPicModel>();
								mWantPicList.add(wpm);
							} else {
								appRightLayout.setClickable(true);
								Toast.makeText(PhotoAlbumMain.this, "上传图片失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							LogUtil.doJSONException(PhotoAlbumMain.this, e);
						}
					} else {
						LogUtil.doServerBackNull(PhotoAlbumMain.this);
					}

					// Reuses getIntent(), so the caller's original extras travel back together
					// with the upload results.
					if (mUpCount == mPicPathList.size()) {
						// 请求成功,选取图片
						Bundle bundle = new Bundle();
						bundle.putSerializable("PARA_WANT_PC", mWantPicList);
						Intent intent = getIntent();
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
		}

	}

	/*
	 * Save the Image path to a ArrayList
	 */
	@Click
	void appRightLayout() {
		// When upload mode is off or nothing is selected, this list, which may be null or empty,
		// is returned under arrayList.
		ArrayList<String> picLst = photoAlbumAdapter.getPhotoSelect();
		if (mUploadPic && picLst != null && picLst.size() > 0) {
			sendAllPic(picLst);
		} else {

			Bundle bundle = new Bundle();
			bundle.putSerializable("arrayList", picLst);

			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);

			finish();
		}
	}

	/*
	 * Describe:图片列表单击事件
	 */
	@ItemClick
	void photoAlbumGridView(int position) {
		// Position 0 is the camera placeholder; other positions do nothing here.
		if (position == 0) {
			takePhoto(REQUEST_CAMERE); // 照相
		}
	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true)
			return true;
		else
			return false;
	}

	private void takePhoto(int requestCode) {
		if (!hasSdcard()) {
			Toast.makeText(PhotoAlbumMain.this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
		} else {
			File savePath = new File(AppConfig.photoNoteSavePath);
			if (!savePath.exists()) {
				savePath.mkdirs();
			}
			// A millisecond timestamp name gives each capture its own file in the app photo
			// folder.
			String newFilename = AppConfig.photoNoteSavePath + System.currentTimeMillis() + ".jpg";
			if (newTmpImagePath != null) {
				newTmpImagePath = null;
			}
			newTmpImagePath = newFilename;
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(newFilename);
			Uri uri = Uri.fromFile(f);
			// With EXTRA_OUTPUT the camera writes the image to this file, which is why
			// onActivityResult reads newTmpImagePath rather than the returned intent.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intentFromCapture, requestCode);
		}
	}

	/**
	 * Flattens the media-store rows to their file paths, keeping the query's newest-first order;
	 * an empty query gives an empty array.
	 */
	public String[] ListFile(String url) {
		List<HashMap<String, String>> fileList = getPhoneAllImages();
		String Path[] = new String[fileList.size()];
		for (int i = 0; i < fileList.size(); i++) {
			HashMap<String, String> fileMap = fileList.get(i);
			Path[i] = fileMap.get("data");
		}
		return Path;
	}

	public List<HashMap<String, String>> getPhoneAllImages() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = getContentResolver();
		// Selects only image/jpeg rows, sorted by modification time descending so the newest
		// pictures come first.
		Cursor mCursor = mContentResolver.query(mImageUri, new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE },
				MediaStore.MediaColumns.MIME_TYPE + "=?", new String[] { "image/jpeg" },
				MediaStore.MediaColumns.DATE_MODIFIED + " desc");
		List<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
		// A null cursor yields an empty list instead of an exception.
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				HashMap<String, String> imageMap = new HashMap<String, String>();
				imageMap.put("imageID", mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media._ID)));
				imageMap.put("imageName", mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
				// Size is kept in whole kilobytes, truncated: a 2,560-byte file becomes 2kb.
				long size = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;
				imageMap.put("imageInfo", String.valueOf(size) + "kb");
				imageMap.put("data", mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
				imageList.add(imageMap);
			}
			if (mCursor != null) {
				mCursor.close();
			}
			return imageList;
		}
		return imageList;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("newTmpImagePath", newTmpImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		newTmpImagePath = savedInstanceState.getString("newTmpImagePath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* requestCode标示请求的标示 resultCode表示有数据 */
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled capture leaves the grid unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case (REQUEST_CAMERE): {
				File tmpFile = new File(newTmpImagePath);
				// Compression and listing run only when the capture file exists.
				if (!tmpFile.isFile()) {
					break;
				}
				ImageFileUtils.autoCompressBitmap(newTmpImagePath);

				getPhotoSuccess(newTmpImagePath);
				break;
			}

			}
		}
	}

	/**
	 * Inserts the capture at index 1, just after the camera placeholder, so it shows first among
	 * the images; it is also passed to addPhoto before the grid redraws.
	 */
	private void getPhotoSuccess(String strPic) {
		photoAlbumAdapter.getPictureaddresslist().add(1, strPic);
		photoAlbumAdapter.addPhoto(strPic);
		photoAlbumAdapter.notifyDataSetChanged();
		appRightTxt.setText("确定");
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without calling setResult, so the caller receives RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
