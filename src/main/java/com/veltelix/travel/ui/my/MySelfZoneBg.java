/*
 * Lets a user edit their personal zone background: a color picked from a grid and an optional
 * image. On start, it fetches the user's background record and seeds noteid, colorPbg and picPath
 * from the first entry. The server's color options fill the grid. Tapping a color previews it. The
 * image comes from the gallery or the camera and is written to a time-named JPEG under the photo
 * note save folder. pendingPicPath is kept across recreation until onActivityResult confirms the
 * file. Save sends the current color and path, and on success returns the updated model to the
 * caller with RESULT_OK.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.controller.PhotoNoteControl;
import com.veltelix.travel.json.ParsePhotoNote;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.SelectPhotoDialog;
import com.veltelix.travel.ui.photo.PersonBgAdapter;
import com.veltelix.travel.ui.photo.PersonPhotoNoteModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.AsynLocalImage;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.photo_personal_list_layout_bg)
public class MySelfZoneBg extends Activity {
	
	@ViewById
	Button backOneTextApp;
	@ViewById
	Button addTeamOneTextApp;
	@ViewById
	TextView textOneTextApp;
	@ViewById
	ImageView loadPhoto;
	@ViewById
	ImageView loadPhoto2;
	@ViewById
	ImageView bg_color;
	@ViewById
	GridView gridView;
	@ViewById
	CheckBox delPerBg;
	@ViewById
	TextView txt;
	/**
	 * The first entry from the background query. It is created on save if the query gave nothing,
	 * then sent back to the caller under PARA_PAGE.
	 */
	PersonPhotoNoteModel mPage;
	public static final int PARA_SET_BG = 1000;
	public static final String PARA_PAGE = "paraPage";
	private List<Integer> noteBgColorList = new ArrayList<Integer>();
	private PhotoNoteControl mControl = new PhotoNoteControl();
	private long userid = 0;
	private long noteid = 0;
	private int sex = 0;
	/**
	 * The background color as a packed 0xRRGGBB int. It starts from the server value and is
	 * replaced by whichever grid color is tapped.
	 */
	private int colorPbg = 0;
	/**
	 * A copy of noteBgColorList that the adapter and the grid's click handler index by position.
	 */
	private List<Integer> mColorList;
	private PersonBgAdapter mPicAdapter;
	/**
	 * The grid position currently marked as selected, or -1 before any tap.
	 */
	private int curPos = -1;
	
	@AfterViews
	void initData(){
		addTeamOneTextApp.setVisibility(View.VISIBLE);
		addTeamOneTextApp.setText("保存");
		addTeamOneTextApp.setTextColor(this.getResources().getColorStateList(R.color.app_title_font));
		backOneTextApp.setText("取消");
		backOneTextApp.setTextColor(this.getResources().getColorStateList(R.color.app_title_font));
		textOneTextApp.setText("设置");
		userid = getIntent().getLongExtra("USER_ID",0);
		LoadBgList(userid);
		// ali is created after the background request has started. getPhotoSuccess uses it to draw
		// local image files.
		ali= new AsynLocalImage(this,0);
	}
	
	private void LoadBgList(long userid) {
		PhotoNoteControl mControl = new PhotoNoteControl();
		mControl.queryBackground(userid, new AsyncHttpResponseHandler() {
			// The same code is passed to showLoading and hideLoading, so the loading view opened
			// in onStart is the one closed in onFinish.
			final long soleCode= ClassUtils.getSoleCode(MySelfZoneBg.this);
			@Override
			public void onStart() {
				LoadingView.showLoading(MySelfZoneBg.this,soleCode);
			}

			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(MySelfZoneBg.this,
						"服务器无响应，请稍后尝试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						List<PersonPhotoNoteModel> ppnList = ParsePhotoNote
								.getPersonBg(content);
						// Only the first parsed entry is used. An empty list leaves nothing
						// loaded. noteid, colorPbg and picPath seed what the
						// save button later sends.
						if (ppnList.isEmpty()) {
							return;
						}
						mPage = ppnList.get(0);
						noteBgColorList = ppnList.get(0).noteBgColorList;
						noteid = ppnList.get(0).personPhotoNoteID;
						colorPbg = ppnList.get(0).noteBgcolor;
						picPath = ppnList.get(0).noteFile;
						loadColorList(noteBgColorList);
					} catch (JSONException e) {
						LogUtil.doJSONException(MySelfZoneBg.this, e);
					}
				} else {
					Toast.makeText(MySelfZoneBg.this, "用户不存在",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Builds the color grid from the server's list and wires its selection. It then shows any
	 * image the server already holds and previews the current color.
	 */
	private void loadColorList(List<Integer> mList) {
		mColorList = new ArrayList<Integer>();
		for (int i = 0; i < mList.size(); i++) {
			mColorList.add(mList.get(i));
		}
		mPicAdapter = new PersonBgAdapter(mColorList,this);
		gridView.setAdapter(mPicAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PersonBgAdapter.ViewHolder holder = (PersonBgAdapter.ViewHolder) view
						.getTag();
				// 改变CheckBox的状态
				if (curPos != position) {
					// Clears the old mark before setting the new one, so only one color is shown
					// as selected. For example, tapping 2 then 5 sets 2 to false, refreshes, then
					// marks 5. Tapping the same position again only re-marks it.
					if (curPos != -1) {
						PersonBgAdapter.getIsSelected().put(curPos, false);
						dataChanged();// 更新界面
					}
				}
				curPos = position;
				PersonBgAdapter.getIsSelected().put(position, true);
				colorPbg = mColorList.get(position);
				// Splits the packed int into channels. For example, 0x3366CC gives red 51, green
				// 102 and blue 204.
				bg_color.setBackgroundColor(Color.rgb((colorPbg >> 16) & 0xFF, (colorPbg >> 8) & 0xFF, colorPbg & 0xFF));
				dataChanged();// 更新界面
			}
		});
		// A path from the server is relative to a fixed server address, so it is loaded over the
		// network through the shared image loader. Images picked locally go through
		// getPhotoSuccess instead.
		if (picPath != null && !picPath.equals("")) {
			loadPhoto2.setVisibility(View.VISIBLE);
			delPerBg.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://api.photos.example:12306" + picPath, loadPhoto2,BaseApplication.options);
		}
		
		// Previews the color loaded from the server before any tap.
		bg_color.setBackgroundColor(Color.rgb((colorPbg >> 16) & 0xFF, (colorPbg >> 8) & 0xFF, colorPbg & 0xFF));
	}

	private void dataChanged() {
		// 通知列表刷新
		mPicAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The image path that save sends. It holds a server-relative path after loading, a local file
	 * path after picking, or an empty string after delete.
	 */
	private String picPath;
	// Target file of the open picker. It becomes picPath only once the image is in place.
	private String pendingPicPath;
	
	@Click
	void loadPhoto(){
		final SelectPhotoDialog selPhotoDlg = new SelectPhotoDialog(this, true, new SelectPhotoDialog.OnSelectPhotoListener() {
			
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
	
	private final int REQUEST_CODE_UPLOADING = 1001;
	private final int REQUEST_CODE_PHOTOGRAPH = 1002;
	
	/**
	 * Shows a toast and does nothing else when external storage is not mounted. Otherwise it makes
	 * a new target path and opens the gallery or the camera with the matching request code.
	 */
	private void chooseHeadImg(int code) {
		if(!hasSdcard()){
			Toast.makeText(this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT)
					.show();
		}else{
			// Creates the target folder if it is missing, because the camera writes its output
			// file into it.
			File savePath = new File(AppConfig.photoNoteSavePath);
			if(!savePath.exists()){
				savePath.mkdirs();
			}
			// The file name is the current time in milliseconds, so each pick writes a new file.
			// pendingPicPath is updated before the picker opens.
			String tempPicPath = AppConfig.photoNoteSavePath
					+ System.currentTimeMillis() + ".jpg";
			if(pendingPicPath!=null){
				pendingPicPath = null;
			}
			pendingPicPath = tempPicPath;
			if(code == REQUEST_CODE_UPLOADING){
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT); 
				// For the gallery, onActivityResult reads the image from data.getData() and writes
				// it to pendingPicPath itself.
				intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPicPath)));
				startActivityForResult(intentFromGallery, REQUEST_CODE_UPLOADING);
			}else if(code == REQUEST_CODE_PHOTOGRAPH){
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPicPath)));
				startActivityForResult(intentFromCapture,REQUEST_CODE_PHOTOGRAPH);
			}
		}
	}
	
	/** sd卡检测
	 * @return 是否存在sd卡
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Reads the stream in 1024-byte chunks until read returns -1 and returns all the bytes as one
	 * array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		/*********注意打开关闭流，否则会造成流泄漏**************/
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len = -1;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			// Closes the input even when a read throws. The output stream only buffers in memory.
			inStream.close();
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}
	
	/**
	 * Decodes twice: once for size only, then for real with the chosen sample size. It returns
	 * null when bytes is null or decoding fails.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (bytes != null) {
			/**
			 * inSampleSize是图片的缩放大小，图片宽或高超过2000时缩放2倍(内存缩小4倍)
			 * 1：原图;2：内存缩小1/4;4:内存缩小1/16;8:内存缩小1/64;
			 **/
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inJustDecodeBounds = true; //设置成了true,不占用内存，只获取bitmap宽高
			BitmapFactory.decodeByteArray(bytes,0,bytes.length,options);
			//限定缩放比例
			options.inSampleSize = 1;
			// For example, a 3000x1500 image decodes at 1500x750, using about a quarter of the
			// memory. A 2000x2000 image is not scaled.
			if(options.outWidth>2000||options.outHeight>2000){
				options.inSampleSize = 2;
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0,bytes.length, options);
		}
		return bitmap;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the target path if the activity is recreated while the picker or camera is open,
		// so onActivityResult can still find the file.
		outState.putString("pendingPicPath", pendingPicPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pendingPicPath = savedInstanceState.getString("pendingPicPath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_CANCELED){
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_UPLOADING:
			// The chosen image's content URI is read fully into memory before decoding.
			Uri photoUri = data.getData();
			ContentResolver resolver = getContentResolver();  
			try {
				byte[] bytes = readStream(resolver.openInputStream(Uri.parse(photoUri.toString())));
				Bitmap photoBitmap = getPicFromBytes(bytes,null);
				if(photoBitmap!=null){
					// The bitmap is saved to pendingPicPath at quality 40, then recycled, so only the
					// file is used afterwards.
					ImageFileUtils.saveImageToPath(pendingPicPath,photoBitmap, 40);
					photoBitmap.recycle();
					picPath = pendingPicPath;
					getPhotoSuccess(picPath);
				}else{
					Toast.makeText(MySelfZoneBg.this, "图片处理失败，建议选小一点的图片", Toast.LENGTH_SHORT).show();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(MySelfZoneBg.this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				/**当位图处理失败时，自动对图片压缩**/
				e.printStackTrace();
				// Any other failure while reading, decoding or saving falls back to compressing
				// whatever file sits at pendingPicPath.
				ImageFileUtils.autoCompressBitmap(pendingPicPath);
				Toast.makeText(MySelfZoneBg.this, "图片处理失败，请重新选择", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_PHOTOGRAPH:
			File tmpFile = new File(pendingPicPath);
			// If the camera's output file exists, compresses and shows it.
			if (tmpFile.isFile()) {
					ImageFileUtils.autoCompressBitmap(pendingPicPath);
					picPath = pendingPicPath;
					getPhotoSuccess(picPath);
				} else {
					Toast.makeText(MySelfZoneBg.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
	
	AsynLocalImage ali=null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows the preview area, hides the add button and reveals the delete box. It draws the image
	 * only when the path is not empty.
	 */
	private void getPhotoSuccess(String strPic) {
		loadPhoto2.setVisibility(View.VISIBLE);
		if (StringUtil.isNotEmpty(strPic)) {
			ali.DisplayImage(strPic, loadPhoto2);
		}
		delPerBg.setVisibility(View.VISIBLE);
		loadPhoto.setVisibility(View.GONE);
	}
	
	@Click
	void delPerBg(){
		// An empty path makes save send no image. getPhotoSuccess skips drawing for it, and the
		// three lines that follow undo its visibility changes to show the add button again.
		picPath = "";
		getPhotoSuccess(picPath);
		loadPhoto2.setVisibility(View.GONE);
		loadPhoto.setVisibility(View.VISIBLE);
		delPerBg.setVisibility(View.GONE);
	}
	
	PersonPhotoNoteModel ppnm;
	@Click
	void addTeamOneTextApp(){
		// Sends the current color and image path along with the record and user IDs loaded at
		// start.
		mControl.updateBackground(noteid, userid, colorPbg, picPath, new AsyncHttpResponseHandler() {
			final long soleCode= ClassUtils.getSoleCode(MySelfZoneBg.this);
			@Override
			public void onStart() {
				LoadingView.showLoading(MySelfZoneBg.this,soleCode);
			}

			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(MySelfZoneBg.this, "服务器无响应，请稍后尝试",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						ppnm = ParsePhotoNote.changePersonBg(content);
						// Only backCode 0 closes the screen. Any other code leaves it open with no
						// message.
						if (ppnm.backCode == 0) {
							if (mPage == null) {
								mPage = new PersonPhotoNoteModel();
							}
							mPage.noteBgcolor = colorPbg;
							// noteFile is taken from the server's reply rather than the local
							// picPath, so the caller gets the stored path.
							mPage.noteFile = ppnm.noteFile; 
							Bundle bundle = new Bundle();
							bundle.putSerializable(PARA_PAGE,mPage);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					} catch (JSONException e) {
						LogUtil.doJSONException(MySelfZoneBg.this, e);
					}
				} else {
					Toast.makeText(MySelfZoneBg.this, "用户不存在",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Click
	void backOneTextApp(){
		// Closes without calling setResult, so the caller receives RESULT_CANCELED and nothing is
		// saved.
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
}
