/*
 * Lets the user edit a route's text note and its attached pictures, then returns them to the
 * caller through setResult. The "paraIsEditRoute" extra picks the mode: edit mode changes the
 * serialized RouteModelEx and its notePicLst of RouteNotePicModel in place, shown by
 * RouteNotePicAdapter; the other mode keeps a plain list of path strings from PARA_PICS, shown by
 * PictureAdapter. New pictures arrive in onActivityResult from the gallery, the camera or the
 * album screen. Each path is appended by getPhotoSuccess or getPhotoSuccessEx, and the grid
 * adapter is then notified. newTmpImagePath is chosen before a gallery or camera request and kept
 * in saved state, so the result handler can find the file.
 */
package com.veltelix.travel.ui.route;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PictureAdapter;
import com.veltelix.travel.adapter.RouteNotePicAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.RouteNotePicModel;
import com.veltelix.travel.ui.photo.PhotoAlbumMain;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程备注
 * 
 */
@SuppressWarnings("deprecation")
@EActivity(R.layout.route_note_layout)
public class RouteNote extends Activity {
	@ViewById
	TextView appLeftTxt;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;

	@ViewById
	EditText routeNoteEdit;
	@ViewById
	GridView gridView;

	/**
	 * Set only in non-edit mode; in edit mode it stays null.
	 */
	private PictureAdapter mPicAdapter;
	/**
	 * Set only in edit mode, over mRouteModel.notePicLst.
	 */
	private RouteNotePicAdapter editPicAdapter;

	/**
	 * Present only in edit mode, read from the "paraRouteModel" extra; its note and picture list
	 * are changed in place and the whole model is sent back on confirm.
	 */
	private RouteModelEx mRouteModel;

	/**
	 * These keys name both the incoming extras and the result extras, so a caller can pass back
	 * what it received.
	 */
	public static final String PARA_PICS = "paraPics";
	public static final String PARA_NOTE = "paraNote";

	/**
	 * Path list for non-edit mode; additions and deletions change it directly and then refresh
	 * mPicAdapter.
	 */
	private List<String> mNotePicLst;

	/**
	 * File the next gallery or camera result is written to or read from; it is saved with the
	 * instance state because the activity may be recreated while the other app runs.
	 */
	private String newTmpImagePath;

	private final int REQUEST_CODE_UPLOADING = 1001;
	private final int REQUEST_CODE_PHOTOGRAPH = 1002;

	private boolean mIsEdit = false;

	@AfterViews
	void initView() {

	
		// Registers this activity in the app-wide activity list.
		BaseApplicationList.getInstance().addActivity(this);
		appLeftTxt.setText("取消");
		appMidTxt.setText("备注");
		appRightTxt.setText("确定");

		// Defaults to non-edit mode when the extra is absent.
		mIsEdit = getIntent().getBooleanExtra("paraIsEditRoute", false);

		if (mIsEdit) {
			mRouteModel = (RouteModelEx) getIntent().getSerializableExtra(
					"paraRouteModel");
			if (mRouteModel != null) {
				String routeNote = mRouteModel.note;
				if (StringUtil.isNotEmpty(routeNote))
					routeNoteEdit.setText(routeNote);

				// A non-null list lets the adapter and the later appends in getPhotoSuccess and
				// getPhotoSuccessEx work on the same model list.
				if (mRouteModel.notePicLst == null)
					mRouteModel.notePicLst = new ArrayList<RouteNotePicModel>();

				editPicAdapter = new RouteNotePicAdapter(
						mRouteModel.notePicLst, this);
				gridView.setAdapter(editPicAdapter);
			}
		} else {

			String routeNote = getIntent().getStringExtra(PARA_NOTE);
			if (StringUtil.isNotEmpty(routeNote))
				routeNoteEdit.setText(routeNote);

			String[] imageUrls = getIntent().getStringArrayExtra(PARA_PICS);
			// A missing PARA_PICS array leaves an empty list, so the grid and the result never see
			// null.
			mNotePicLst = new ArrayList<String>();
			if (imageUrls != null) {
				for (int i = 0; i < imageUrls.length; i++)
					mNotePicLst.add(imageUrls[i]);
			}
			// Deletions come back through mDelCallback, which edits mNotePicLst.
			mPicAdapter = new PictureAdapter(mNotePicLst, this, mDelCallback);
			gridView.setAdapter(mPicAdapter);
		}

		// A transparent selector hides the default highlight on tapped cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Click()
	void appRightLayout() {
		if (mIsEdit) {
			// In edit mode the trimmed note goes both into the model and into PARA_NOTE.
			mRouteModel.note = routeNoteEdit.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("paraRouteModel", mRouteModel);
			intent.putExtra(PARA_NOTE, routeNoteEdit.getText().toString()
					.trim());
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			if (mNotePicLst == null)
				mNotePicLst = new ArrayList<String>();

			// Extras carry a String array, so the list is copied out; an empty list gives an empty
			// array.
			String[] pics = new String[mNotePicLst.size()];
			mNotePicLst.toArray(pics);

			Intent intent = new Intent();
			intent.putExtra(PARA_NOTE, routeNoteEdit.getText().toString()
					.trim());
			intent.putExtra(PARA_PICS, pics);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Click
	void uploadPicDlgLayout() {
		Intent intent = new Intent(this,
				ClassUtils.getAAClass(PhotoAlbumMain.class));
		// Request code 5 is matched in onActivityResult, which reads the chosen paths from the
		// "arrayList" extra.
		startActivityForResult(intent, 5);

	}

	private void chooseHeadImg(int code) {

		// Without mounted external storage no request is launched and newTmpImagePath keeps its
		// old value.
		if (!this.hasSdcard()) {
			Toast.makeText(this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
		} else {
			File savePath = new File(AppConfig.photoNoteSavePath);
			if (!savePath.exists()) {
				savePath.mkdirs();
			}

			// The name is the current time in milliseconds plus ".jpg", so each request gets its
			// own file in the note folder.
			String tmpPath = AppConfig.photoNoteSavePath
					+ System.currentTimeMillis() + ".jpg";
			if (newTmpImagePath != null) {
				newTmpImagePath = null;
			}
			newTmpImagePath = tmpPath;
			// 如果是调用相机拍照时需要创建文件，并指定存储位置
			if (code == REQUEST_CODE_UPLOADING) {
				// Here the file is not filled by the gallery: onActivityResult decodes the
				// returned Uri and writes the image to newTmpImagePath itself.
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

				// 刚选择的图片存放
				intentFromGallery.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(tmpPath)));
				startActivityForResult(intentFromGallery,
						REQUEST_CODE_UPLOADING);
			} else if (code == REQUEST_CODE_PHOTOGRAPH) {

				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// 刚拍出的图片存放
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(tmpPath)));
				startActivityForResult(intentFromCapture,
						REQUEST_CODE_PHOTOGRAPH);

			}
		}

	}

	/**
	 * Only the fully mounted state counts; a read-only mount returns false.
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * In edit mode each path is wrapped in a new RouteNotePicModel with ID 0; nothing is added
	 * when the model list is null.
	 */
	private void getPhotoSuccess(String strPic) {

		if (mIsEdit) {
			if (mRouteModel.notePicLst == null)
				return;

			RouteNotePicModel routeNotePic = new RouteNotePicModel();
			mRouteModel.notePicLst.add(routeNotePic);

			routeNotePic.picUrl = strPic;
			routeNotePic.ID = 0;

			editPicAdapter.notifyDataSetChanged();
		} else {
			mNotePicLst.add(strPic);
			mPicAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Appends a whole batch from the album screen, then notifies the adapter once.
	 */
	private void getPhotoSuccessEx(ArrayList<String> strPicArr) {

		if (!mIsEdit) {
			for (int i = 0; i < strPicArr.size(); i++) {
				mNotePicLst.add(strPicArr.get(i));
			}
			mPicAdapter.notifyDataSetChanged();
		} else {
			if (mRouteModel.notePicLst == null || strPicArr == null)
				return;

			for (int i = 0; i < strPicArr.size(); i++) {
				RouteNotePicModel routeNotePic = new RouteNotePicModel();
				mRouteModel.notePicLst.add(routeNotePic);
				routeNotePic.picUrl = strPicArr.get(i);
				routeNotePic.ID = 0;
			}

			editPicAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Reads to end of stream in 1024-byte chunks. The input stream is closed even when a read
	 * fails; on normal completion the output stream is closed too.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}

	/**
	 * Decodes twice: the first pass with inJustDecodeBounds reads only the size, and the second
	 * decodes pixels at half size when either side is over 2000 px, e.g. 3000x1500 becomes
	 * 1500x750. Null bytes, or data the decoder rejects, give null.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (bytes != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
			options.inSampleSize = 1;// 控制显示图片的大小
			if (options.outWidth > 2000 || options.outHeight > 2000) {
				options.inSampleSize = 2;
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
		}
		return bitmap;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("newTmpImagePath", newTmpImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the target path so a camera or gallery result that arrives after recreation
		// still finds its file.
		newTmpImagePath = savedInstanceState.getString("newTmpImagePath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is handled, not only RESULT_OK.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_CODE_UPLOADING:
				Uri originalUri = data.getData(); // 获得图片的uri
				ContentResolver resolver = getContentResolver();
				Bitmap bit = null;
				try {
					// The whole stream is read into memory, decoded with downsampling, written to
					// newTmpImagePath, and only that path is added to the note.
					bit = getPicFromBytes(
							readStream(resolver.openInputStream(Uri
									.parse(originalUri.toString()))),
							null);
					if (bit != null) {
						ImageFileUtils.saveImageToPath(newTmpImagePath, bit,
								40);
						// The bitmap is freed at once because only the saved file is kept.
						bit.recycle();
						getPhotoSuccess(newTmpImagePath);
					} else {
						Toast.makeText(this, "图片处理失败，建议选小一点的图片",
								Toast.LENGTH_SHORT).show();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					ImageFileUtils.autoCompressBitmap(newTmpImagePath);
				}
				break;
			case REQUEST_CODE_PHOTOGRAPH:
				// The camera writes straight to newTmpImagePath, so only the file's presence is
				// checked.
				File tmpFile = new File(newTmpImagePath);
				// 拍照图片已写入文件时才处理
				if (tmpFile.isFile()) {
					ImageFileUtils.autoCompressBitmap(newTmpImagePath);
					getPhotoSuccess(newTmpImagePath);
				}
				break;
			case 5:
				ArrayList<String> arrStr = (java.util.ArrayList<String>) data
						.getSerializableExtra("arrayList");
				getPhotoSuccessEx(arrStr);
				break;
			default:
				break;
			}
		}
	}

	@ItemClick
	void gridView(int position) {
		if (mIsEdit) {
			if (mRouteModel == null || mRouteModel.notePicLst == null
					|| mRouteModel.notePicLst.size() <= 0)
				return;

			String[] imageUrls = new String[mRouteModel.notePicLst.size()];
			for (int i = 0; i < mRouteModel.notePicLst.size(); i++)
				imageUrls[i] = mRouteModel.notePicLst.get(i).picUrl;

			Intent intent = new Intent(this,
					ClassUtils.getAAClass(ImagePagerShow.class));

			intent.putExtra("Images", imageUrls);
			intent.putExtra("ImagePosition", position);
			startActivity(intent);
		} else {
			// 那需要获取到所有的url
			String[] imageUrls = new String[mNotePicLst.size()];
			mNotePicLst.toArray(imageUrls);

			Intent intent = new Intent(this,
					ClassUtils.getAAClass(ImagePagerShow.class));

			intent.putExtra("Images", imageUrls);
			intent.putExtra("ImagePosition", position);
			// Only non-edit mode passes isLocalImage, since its entries are file paths rather than
			// model URLs.
			intent.putExtra("isLocalImage", 1);
			startActivity(intent);
		}
	}

	private PictureAdapter.DelPicCallBack mDelCallback = new PictureAdapter.DelPicCallBack() {

		@Override
		public void onDelPic(int pos) {
			// Positions at or past the end of the list are ignored.
			if (mNotePicLst != null && pos < mNotePicLst.size()) {
				mNotePicLst.remove(pos);
				mPicAdapter.refresh(mNotePicLst);
			}
		}

	};

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
