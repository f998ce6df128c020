/*
 * Shows and edits the logged-in user's profile. After the views are bound, it fetches the profile
 * from the server and fills the rows, and each onResume redraws them from the shared
 * AppConfig.nowLoginUser. Tapping a row opens a separate editor activity; only the gender editor
 * returns a result, which is written back into nowLoginUser here. Changing the avatar is a chain
 * of activity results: gallery or camera, then the system crop action, then an upload. A
 * successful upload stores the new icon key and evicts the cached image for it.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.db.GenderDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.SelectPhotoDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.MyJobListMain;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.RegSelectGender;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

@EActivity(R.layout.my_information_layout)
public class MyInformation extends Activity {
	/**
	 * Extra keys for the standard and other gender ids. They are used both when starting
	 * RegSelectGender and when reading its result bundle in onActivityResult.
	 */
	public static final String GENDER_STD = "standard gender";
	public static final String GENDER_OTHER = "other gender";
	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	ImageView appRightImg;
	@ViewById
	RoundImageView headImg;
	@ViewById
	TextView nameTxt;
	@ViewById
	TextView genderTxt;
	@ViewById
	TextView areaTxt;
	@ViewById
	TextView autographTxt;
	@ViewById
	TextView myPhotosTxt;
	@ViewById
	TextView workTxt;
	@ViewById
	TextView interestTxt;
	/**
	 * Each request code routes one step of the avatar or gender flow through the switch in
	 * onActivityResult.
	 */
	private final int REQUEST_CODE_UPLOADING = 1001;
	private final int REQUEST_CODE_PHOTOGRAPH = 1002;
	private final int REQUEST_CODE_ZOOMED = 1003;
	private final static int REQUEST_CODE_GENDER = 1005;
	protected ImageLoader imageLoader = ImageLoader.getInstance();;
	/**
	 * Avatar drawable captured when the photo dialog opens and replaced after a successful upload.
	 * The cropped result is compared to it by reference to decide whether an upload is needed.
	 */
	private Drawable headDrawable;
	/**
	 * Degrees from the captured file's EXIF data, applied to the cropped bitmap. The camera path
	 * reads it; the gallery path resets it to 0.
	 */
	private int picDegree;

	@AfterViews
	void initData() {
		appMidTxt.setText("个人信息");
		appLeftImg.setBackgroundResource(R.drawable.app_base_back_btn);
		getUserInfo();
	}

	/**
	 * Does nothing when no user is logged in. A non-empty response is parsed and drawn through
	 * RefreshData. An empty body goes to LogUtil.doServerBackNull, and a JSON parse error goes to
	 * LogUtil.doJSONException.
	 */
	void getUserInfo() {
		if (AppConfig.nowLoginUser != null) {
			AccountControl.getUserInfoEx(AppConfig.nowLoginUser.userID,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							try {
								if (StringUtil.isNotEmpty(content)) {
									UserModel um = ParseWant
											.paraseUserInfoEx(content);
									RefreshData(um);
								} else {
									LogUtil.doServerBackNull(BaseApplication
											.getContext());
								}
							} catch (JSONException e) {
								LogUtil.doJSONException(
										BaseApplication.getContext(), e);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {

						}
					});
		}
	}

	/**
	 * A null model leaves the views untouched. The icon URL is the server prefix followed by
	 * iconURL. Interests are each name plus a space, then the custom text, trimmed. For example,
	 * "Hiking", "Food" and custom "Chess" give "Hiking Food Chess"; no interests and empty custom
	 * text give "".
	 */
	void RefreshData(UserModel um) {
		if (um == null)
			return;
		// Falls back to the saved location so the areaTxt line below has a location to read.
		if (um.location == null)
			um.location = SharedUtils.readLocation();
		imageLoader.displayImage("http://api.example:12306" + um.iconURL, headImg,
				BaseApplication.options);
		nameTxt.setText(um.nickName);
		genderTxt.setText(UserModel.getgenderString(um.gender));
		areaTxt.setText(um.location.locAddrStr);
		autographTxt.setText(um.autograph);
		myPhotosTxt.setText(um.photoNum + "");
		// Cleared first so a job name from an earlier refresh does not remain when the user now
		// has no job.
		workTxt.setText("");
		if (um.job != null && StringUtil.isNotEmpty(um.job.name))
			workTxt.setText(um.job.name);
		String strInterest = "";
		if (um.interestLst != null && um.interestLst.size() > 0) {
			for (int i = 0; i < um.interestLst.size(); i++) {
				strInterest += (um.interestLst.get(i).name + " ");
			}
		}
		if (StringUtil.isNotEmpty(um.customInterest)) {
			strInterest += um.customInterest;
		}
		interestTxt.setText(strInterest.trim());
	}

	/**
	 * Redraws from the shared user object on every return to this screen, so edits stored there by
	 * child screens, such as the interests saved by MyInterest, appear without another request.
	 */
	@Override
	protected void onResume() {
		RefreshData(AppConfig.nowLoginUser);
		super.onResume();
	}

	@Click
	void headLayout() {
		// Snapshot taken before the photo is chosen, so the REQUEST_CODE_ZOOMED branch can tell
		// whether the crop actually produced a new image.
		headDrawable = headImg.getDrawable();
		SelectPhotoDialog selPhotoDlg = new SelectPhotoDialog(
				MyInformation.this, true,
				new SelectPhotoDialog.OnSelectPhotoListener() {
					@Override
					public void takePhoto() {
						chooseHeadImg(REQUEST_CODE_PHOTOGRAPH);
					}

					@Override
					public void selectLocalImg() {
						chooseHeadImg(REQUEST_CODE_UPLOADING);
					}
				});
		selPhotoDlg.show();
	}

	@Click
	void nameLayout() {
		startActivity(new Intent(MyInformation.this, ClassUtils
				.getAAClass(MySettingName.class)));
	}

	@Click
	void genderLayout() {
		Intent intent = new Intent();
		intent.setClass(MyInformation.this,
				ClassUtils.getAAClass(RegSelectGender.class));
		// Sends the current ids under the same keys that the REQUEST_CODE_GENDER branch later
		// reads back from the result.
		intent.putExtra(MyInformation.GENDER_STD, AppConfig.nowLoginUser.gender);
		intent.putExtra(MyInformation.GENDER_OTHER,
				AppConfig.nowLoginUser.otherGender);
		startActivityForResult(intent, REQUEST_CODE_GENDER);
	}

	@Click
	void areaLayout() {
		Intent intent = new Intent();
		intent.setClass(MyInformation.this,
				ClassUtils.getAAClass(MySettingArea.class));
		startActivity(intent);
	}

	@Click
	void identityLayout() {
		startActivity(new Intent(MyInformation.this, ClassUtils
				.getAAClass(MySettingLevel.class)));
	}

	@Click
	void autographLayout() {
		startActivity(new Intent(MyInformation.this, ClassUtils
				.getAAClass(MySettingSignature.class)));
	}

	@Click
	void myPhotoesLayout() {
		Intent intent = new Intent();
		intent.setClass(MyInformation.this,
				ClassUtils.getAAClass(MyPhotoesDetail.class));
		intent.putExtra("parameterUserID",
				AppConfig.nowLoginUser.userID);
		startActivity(intent);
	}

	@Click
	void workLayout() {
		// Stays 0 when there is no logged-in user or the user has no job.
		int myJobID = 0;
		if (AppConfig.nowLoginUser != null
				&& AppConfig.nowLoginUser.job != null)
			myJobID = AppConfig.nowLoginUser.job.id;
		Intent intent = new Intent();
		intent.setClass(MyInformation.this,
				ClassUtils.getAAClass(MyJobListMain.class));
		intent.putExtra(MyJobListMain.PARA_MY_JOB_ID, myJobID);
		startActivity(intent);
	}

	@Click
	void interestLayout() {

		// The bundle stays empty when there is no user or interest list, so MyInterest reads null
		// and starts with nothing flagged.
		Bundle bundle = new Bundle();
		if (AppConfig.nowLoginUser != null
				&& AppConfig.nowLoginUser.interestLst != null) {
			bundle.putSerializable(MyInterest.PARA_MY_INTEREST,
					AppConfig.nowLoginUser.interestLst);
			bundle.putString(MyInterest.PARA_CUSTOM_INTEREST,
					AppConfig.nowLoginUser.customInterest);
		}
		Intent intent = new Intent();
		intent.setClass(MyInformation.this,
				ClassUtils.getAAClass(MyInterest.class));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than a cancel is handled here. Each branch advances one step of a flow
		// started in chooseHeadImg, startPhotoZoom or genderLayout.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_CODE_UPLOADING:
				// Gallery images get no EXIF rotation; only the camera file at headImgSavePath is
				// inspected.
				picDegree = 0;
				startPhotoZoom(data.getData());
				break;
			case REQUEST_CODE_PHOTOGRAPH:
				if (hasSdcard()) {
					File tempFile = new File(AppConfig.headImgSavePath);
					// The camera wrote its output to headImgSavePath through EXTRA_OUTPUT in
					// chooseHeadImg. Its EXIF rotation is read before cropping so getImageToView
					// can straighten the cropped bitmap.
					picDegree = readPictureDegree(AppConfig.headImgSavePath);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(MyInformation.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case REQUEST_CODE_ZOOMED:
				if (data != null) {
					headImg.setImageDrawable(getImageToView(data));
				}
				// Uploads only when a drawable existed before the dialog and the view now holds a
				// different object. If the crop returned no data, the view keeps headDrawable and
				// no upload happens.
				if (headDrawable != null && headImg.getDrawable() != null
						&& headImg.getDrawable() != headDrawable)
					uploadingHeadImg(headImg.getDrawable());
				break;
			case REQUEST_CODE_GENDER:
				if (data != null) {
					Bundle bundle = data.getExtras();
					AppConfig.nowLoginUser.gender = bundle.getInt(
							MyInformation.GENDER_STD, 0);
					AppConfig.nowLoginUser.otherGender = bundle.getInt(
							MyInformation.GENDER_OTHER, 0);
					genderTxt
							.setText(UserModel
									.getgenderString(AppConfig.nowLoginUser.gender));
					// A positive other-gender id overrides the standard label with the name looked
					// up in GenderDBUtils.
					if (AppConfig.nowLoginUser.otherGender > 0)
						genderTxt
								.setText(GenderDBUtils
										.getInstance()
										.getGenderModelByGenderID(AppConfig.nowLoginUser.otherGender).genderName);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? true : false;
	}

	/**
	 * Asks the system crop activity for a square 200x200 crop. With return-data set to true, the
	 * bitmap comes back in the "data" extra, which getImageToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_ZOOMED);
	}

	/**
	 * Returns null when the result has no extras. Otherwise it rotates the returned bitmap by
	 * picDegree before wrapping it.
	 */
	private Drawable getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		BitmapDrawable drawable = null;
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Bitmap newbitmap = rotaingImageView(picDegree, photo);
			drawable = new BitmapDrawable(newbitmap);
		}
		return drawable;
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees: 90, 180 or 270. Normal orientation, other
	 * orientation values and an unreadable file all give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Rotates about the origin; createBitmap with the matrix sizes the result to the rotated
	 * bounds. For example, a 200x300 bitmap at 90 degrees becomes 300x200.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * The gallery path uses ACTION_GET_CONTENT. The camera path asks for the photo to be written
	 * to headImgSavePath, but only when external storage is mounted. Codes other than these two
	 * start nothing.
	 */
	private void chooseHeadImg(int code) {
		if (code == REQUEST_CODE_UPLOADING) {
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, REQUEST_CODE_UPLOADING);
		} else if (code == REQUEST_CODE_PHOTOGRAPH) {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			if (hasSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(AppConfig.headImgSavePath)));
			}
			startActivityForResult(intentFromCapture, REQUEST_CODE_PHOTOGRAPH);
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
	 * returns the collected bytes.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Decodes twice: first for bounds only, then for pixels. The image is halved when either side
	 * exceeds 2000; for example, 3000x1500 decodes to 1500x750. Null bytes give null.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (bytes != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inSampleSize = 1;
			if (options.outWidth > 2000 || options.outHeight > 2000) {
				options.inSampleSize = 2;
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
		}
		return bitmap;
	}

	/**
	 * The loading view is keyed by soleCode so onFinish hides the same one that onStart showed. On
	 * success, the returned key becomes iconURL and the current drawable becomes the new baseline.
	 * Memory and disk cache entries for the new URL are evicted, so the next RefreshData does not
	 * show a cached copy stored under that URL.
	 */
	private void uploadingHeadImg(Drawable drawable) {
		AccountControl.uploadHeadImg(drawable, new AsyncHttpResponseHandler() {
			final long soleCode = ClassUtils.getSoleCode(MyInformation.this);

			@Override
			public void onStart() {
				LoadingView.showLoading(MyInformation.this, soleCode);
			}

			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.doServerBackNull(MyInformation.this);
			}

			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						ServerBackModel sbm = ParseCommon.parseSBMEx(content);
						if (sbm.isSucceed) {
							AppConfig.nowLoginUser.iconURL = sbm.key;
							headDrawable = headImg.getDrawable();
							MemoryCacheUtil.removeFromCache(
									"http://api.example:12306" + AppConfig.nowLoginUser.iconURL, ImageLoader
											.getInstance().getMemoryCache());
							DiscCacheUtil.removeFromCache(
									"http://api.example:12306" + AppConfig.nowLoginUser.iconURL, ImageLoader
											.getInstance().getDiscCache());
						}
					} catch (JSONException e) {
						LogUtil.doJSONException(MyInformation.this, e);
					}
				} else {
					LogUtil.doServerBackNull(MyInformation.this);
				}

			}
		});
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
