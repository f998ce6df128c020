/*
 * Form for publishing a want entry: a tag, a route, details and optional pictures. Pictures come
 * from a gallery pick, a camera capture or a multi-select album screen. Their local paths collect
 * in mPicPathList, which backs the grid adapter and is edited by the delete callback. Publishing
 * checks the fields and fills the model with the user's location, then posts it. On success it
 * stores the id the server assigned, and only then uploads the pictures, one request per path. The
 * page closes right away when there are no pictures, or once every upload has replied. The
 * temporary image path is kept in the saved-instance bundle so it survives recreation.
 */
package com.veltelix.travel2.ui;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PictureAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.photo.PhotoAlbumMain;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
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

import org.json.JSONException;

/**
 * 发布搭伴的页面，可附带图片。图片以 GridView 呈现，mDelCallback 用于删除已选的图片。
 * */
@EActivity(R.layout.publish_new_want_layout)
public class PublishWant extends Activity {
	/**
	 * Request code for the label picker; its result is read in onActivityResult, which puts the
	 * chosen label into wantEdit.
	 */
	public static final int PARA_SEL_WANT_LABELS = 1003;

	@ViewById TextView appLeftTxt;
	@ViewById TextView appMidTxt;
	@ViewById TextView appRightTxt;
	@ViewById EditText wantEdit;
	@ViewById EditText rootEdit;
	@ViewById EditText wantDetailEdit;
	@ViewById CheckBox shareCheckBox;
	@ViewById GridView gridView;
	
	private List<String> mPicPathList;
	private PictureAdapter mPicAdapter;
	private WantModel mWantModel;
	private WantLabelModel mWantLabelModel;

	// 个人选择拍照和从图库 图片的 请求码
	private final int REQUEST_CODE_UPLOADING = 1001;
	private final int REQUEST_CODE_PHOTOGRAPH = 1002;

	/**
	 * Counts uploads that have replied, whether they succeeded or failed; sendAllPic resets it to
	 * zero before starting.
	 */
	private int mUpCount;
	
	@AfterViews
	void initView() {
		BaseApplicationList.getInstance().addActivity(this);
		appLeftTxt.setText("取消"); appMidTxt.setText("发搭伴"); appRightTxt.setText("发布");
		mWantModel = new WantModel();
		mWantLabelModel = new WantLabelModel();
		mPicPathList = new ArrayList<String>();
		// mPicPathList is handed to the adapter, and later additions to the list are followed by
		// notifyDataSetChanged so the grid shows them.
		mPicAdapter = new PictureAdapter(mPicPathList,this, mDelCallback);
		gridView.setAdapter(mPicAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Click void appRightLayout() {
		String want = wantEdit.getText().toString().trim();
		// The trimmed text is written back so the field shows exactly what will be sent.
		wantEdit.setText(want);
		String root = rootEdit.getText().toString().trim();
		rootEdit.setText(root);
		String wantDetail = wantDetailEdit.getText().toString().trim();
		wantDetailEdit.setText(wantDetail);
		// The fields are checked in order: tag, route, detail. Only the first empty one is
		// reported, and nothing is sent until all three have text.
		if (StringUtil.isEmpty(want)) {
			Toast.makeText(this, "标签不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(root)) {
			Toast.makeText(this, "线路不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(wantDetail)) {
			Toast.makeText(this, "详情不能为空哦 ^_^", Toast.LENGTH_SHORT).show();
		} else {
			mWantModel.isShare = shareCheckBox.isChecked();
			mWantModel.name = want;
			mWantModel.rootDesc = root;
			mWantModel.describe = wantDetail;
			// When no current location is set, the stored one is loaded and cached on the user
			// object before its fields are used.
			if(AppConfig.nowLoginUser.location == null){
				AppConfig.nowLoginUser.location = SharedUtils.readLocation();
			}
			// The cast drops the fraction, so a latitude of 31.98 is sent as 31.
			mWantModel.latitude = (int) AppConfig.nowLoginUser.location.locLatitude;
			mWantModel.longitude = (int) AppConfig.nowLoginUser.location.locLongitude;
			mWantModel.wantCity = AppConfig.nowLoginUser.location.getProvinceCityName();
			
			WantControl.publishWant(mWantModel, new AsyncHttpResponseHandler() {
						final long soleCode = ClassUtils.getSoleCode(PublishWant.this);
						public void onStart() {
							LoadingView.showLoading(PublishWant.this, soleCode);
						}

						public void onFinish() {
							LoadingView.hideLoading(soleCode);
						}

						public void onFailure(Throwable error, String content) {
							LogUtil.doServerBackNull(PublishWant.this);
						}

						public void onSuccess(String content) {
							if (StringUtil.isNotEmpty(content)) {
								try {
									ServerBackModel sbm = ParseWant.parsePublishWantDate(content);
									// When isSucceed is false, nothing is shown and the page stays
									// open with its input.
									if (sbm.isSucceed) {
										// sbm.key must be a decimal integer string;
										// Integer.parseInt throws NumberFormatException otherwise,
										// which the JSONException catch does not handle.
										mWantModel.wantID = Integer.parseInt(sbm.key);//服务器返回的wantID
										AppConfig.nowLoginUser.want = mWantModel;
										// Pictures need the new wantID, so they can only be sent
										// after this reply; with none selected the page closes at
										// once.
										if (mPicPathList != null && mPicPathList.size() > 0) {//再将图片传到服务器上去
											sendAllPic(mWantModel.wantID);
										} else {
											finish();
										}
									}
								} catch (JSONException e) {
									LogUtil.doJSONException(PublishWant.this, e);
								}
							} else {
								LogUtil.doServerBackNull(PublishWant.this);
							}
						}
					});
		}
	}
	/**
	 * 逐个上传图片，全部返回后关闭页面
	 * 
	 * @param wantID
	 */
	protected void sendAllPic(int wantID) {
		// With three paths, three requests start back to back. Each reply, success or failure,
		// adds one, and whichever arrives third makes the count equal 3 and closes the page.
		mUpCount = 0;
		for (int i = 0; i < mPicPathList.size(); i++) {
			String strPath = mPicPathList.get(i);
			WantControl.sendWantFile(strPath, wantID,new AsyncHttpResponseHandler() {
						// Each upload gets its own code, so each request shows and hides its own
						// loading indicator.
						final long soleCode = ClassUtils.getSoleCode(PublishWant.this);
						public void onStart() {
							LoadingView.showLoading(PublishWant.this, soleCode);
						}

						public void onFinish() {
							LoadingView.hideLoading(soleCode);
						}

						public void onFailure(Throwable error, String content) {
							LogUtil.doServerBackNull(PublishWant.this);
							// Failures are counted too, so a failed upload cannot keep the page
							// open forever.
							mUpCount++;
							if (mUpCount == mPicPathList.size()) {
								finish();
							}
						}

						public void onSuccess(String content) {
							// The count goes up before the reply is checked, so empty replies and
							// JSON errors still count toward closing the page.
							mUpCount++;
							if (StringUtil.isNotEmpty(content)) {
								try {
									ServerBackModel sbm = ParseWant.parsePublishWantDate(content);
									if (!sbm.isSucceed) {
										Toast.makeText(PublishWant.this,"上传图片失败",Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									LogUtil.doJSONException(PublishWant.this,e);
								}
							} else {
								LogUtil.doServerBackNull(PublishWant.this);
							}
							if (mUpCount == mPicPathList.size()) {
								finish();
							}
						}
					});
		}
	}

	@Click void selectWantBtn() {
		Intent intent = new Intent(this, ClassUtils.getAAClass(ListViewMain.class));
		// Label names are read from the local database and sent as a plain string array for the
		// list screen to display.
		List<WantLabelModel> wantLabelList = WantLabelDBUtils.getInstance().getAllWantLabel();
		String[] array = new String[wantLabelList.size()];
		for (int i = 0; i < wantLabelList.size(); i++) {
			array[i] = wantLabelList.get(i).labelName;
		}
		intent.putExtra("paraTitle", "请选择搭伴标签");
		intent.putExtra("paraLeftText", "取消");
		intent.putExtra("paraAlphaList", array);
		startActivityForResult(intent, PARA_SEL_WANT_LABELS);
	}

	// 从相册选择图片
	@Click void rootSelLayout() {
		Intent intent = new Intent(this, ClassUtils.getAAClass(PhotoAlbumMain.class));
		// Its result arrives in case 5 of onActivityResult as a list of paths under the key
		// "arrayList".
		startActivityForResult(intent, 5);// 5 为相册多选的请求码
	}

	private String newTmpImagePath;
	
	/**
	 * Makes sure the save folder exists and builds a target path named with the current
	 * millisecond time. It stores that path in newTmpImagePath before launching, so the result
	 * handler knows which file to read or write.
	 */
	private void chooseHeadImg(int code) {
		if (!hasSdcard()) {
			Toast.makeText(this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(AppConfig.photoNoteSavePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			String tmpPath = AppConfig.photoNoteSavePath + System.currentTimeMillis() + ".jpg";
			if (newTmpImagePath != null) {
				newTmpImagePath = null;
			}
			newTmpImagePath = tmpPath;
			if (code == REQUEST_CODE_UPLOADING) {
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型 
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(tmpPath)));
				startActivityForResult(intentFromGallery, REQUEST_CODE_UPLOADING);
			} else if (code == REQUEST_CODE_PHOTOGRAPH) {
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(tmpPath)));
				startActivityForResult(intentFromCapture,REQUEST_CODE_PHOTOGRAPH);
			}
		}
	}

	private boolean hasSdcard() {
		// Only the fully mounted state counts, so read-only or removed storage makes this false.
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}
	
	private void getPhotoSuccess(String strPic) {
		// 图片的路径加入图片路径列表，等待上传
		mPicPathList.add(strPic);
		mPicAdapter.notifyDataSetChanged();
	}
	
	// 从输入流中读取字节数据
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Reads in 1024-byte chunks until read returns -1. The input is closed in the finally
		// block even if reading throws.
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
	 * 将byte[]解码为图片，宽或高超过2000时采样率取2；第二个参数未使用
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,BitmapFactory.Options opts) {
		Bitmap bm = null;
		if (bytes != null) {
			BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
			//将inJustDecodeBounds属性设置为true后，解码器只解码图像的宽、高而不返回位图对象，节约内存和解码工作。
			factoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, factoryOptions);
			// For an image of 3000x1500, the sample size becomes 2 and it decodes at 1500x750; at
			// exactly 2000x2000 it stays at 1.
			factoryOptions.inSampleSize = 1;
			if (factoryOptions.outWidth > 2000 || factoryOptions.outHeight > 2000) {
				factoryOptions.inSampleSize = 2;
			}
			factoryOptions.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,factoryOptions);//按采样率解码
		}
		return bm;
	}
	
	/*
	 * 删除已选图片的回调
	 * */
	private PictureAdapter.DelPicCallBack mDelCallback = new PictureAdapter.DelPicCallBack(){

		@Override
		public void onDelPic(int pos) {
			// Only the upper bound is checked; the adapter is refreshed with the same list after
			// the removal.
			if (mPicPathList != null && pos < mPicPathList.size()) {
				mPicPathList.remove(pos);
				mPicAdapter.refresh(mPicPathList);
			}
		}
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// If the activity is recreated while the camera or gallery is open, this path is restored
		// in onRestoreInstanceState so the result can still find its file.
		outState.putString("newTmpImagePath", newTmpImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		newTmpImagePath = savedInstanceState.getString("newTmpImagePath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		/*1001 图库选图，1002 拍照，5 相册多选，1003 选择标签*/
		if (resultCode != RESULT_CANCELED) { // 返回码不为0 保证我们拍照有效
			switch (requestCode) {
			case REQUEST_CODE_UPLOADING: // 相册上传
				Uri photoUri = data.getData(); // 我们第一步先获得图片在手机sdcard中的Uri，然后接下来再次转换为 bitmap 
				ContentResolver resolver = getContentResolver();
				try {
					// The whole image is read into memory, then decoded with possible downsampling
					// before being saved.
					InputStream inputStream = resolver.openInputStream(Uri.parse(photoUri.toString()));
					byte[] bytes = readStream(inputStream);
					Bitmap bm = getPicFromBytes(bytes, null);
					if (bm != null) {
						// The bitmap is written to the temporary path and recycled, and that path,
						// not the gallery URI, is added to the upload list.
						ImageFileUtils.saveImageToPath(newTmpImagePath, bm,40);// 压缩后保存
						bm.recycle();
						getPhotoSuccess(newTmpImagePath);
					} else {
						Toast.makeText(this, "图片处理失败，建议选小一点的图片",Toast.LENGTH_SHORT).show();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					// After an unexpected error, the file at the temporary path is compressed, but
					// the path is not added to the list.
					ImageFileUtils.autoCompressBitmap(newTmpImagePath);
				}
				break;
			case REQUEST_CODE_PHOTOGRAPH: // 拍照上传
				// 拍照文件存在时压缩并加入列表
				File f = new File(newTmpImagePath);
				// The camera writes to the path set earlier; the path is compressed and added only
				// if a file now exists there.
				if (f.isFile()) {
					ImageFileUtils.autoCompressBitmap(newTmpImagePath);
					getPhotoSuccess(newTmpImagePath);
				}
				break;
			case 5:
				// Album paths are added as they are, without the compression used for single
				// picks.
				ArrayList<String> arrStr = (ArrayList<String>) data.getSerializableExtra("arrayList");
				if (arrStr != null) {
					for (String str : arrStr) {
						mPicPathList.add(str);
					}
					mPicAdapter.notifyDataSetChanged();
				}
				break;
			case PARA_SEL_WANT_LABELS:
				// The key "resultAhpha" must match the name the list screen uses to return the
				// chosen label.
				String want = data.getStringExtra("resultAhpha");
				wantEdit.setText(want);
				break;
			}
		}
	}

	@ItemClick void gridView(int position){
		// 打开图片浏览页
        String[] imageUrls = new String[mPicPathList.size()];
        mPicPathList.toArray(imageUrls);
        Intent intent = new Intent(PublishWant.this, ClassUtils.getAAClass(ImagePagerShow.class));
		intent.putExtra("Images", imageUrls); 
		intent.putExtra("ImagePosition", position);
		intent.putExtra("isLocalImage", 1);
		startActivity(intent);
	}
	
	@Click void appLeftLayout() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key simply finishes the page, and anything typed or selected is lost.
			finish();// 返回键
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}
}
