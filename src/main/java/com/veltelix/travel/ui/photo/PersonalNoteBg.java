/*
 * Edits a user's note-page background, which is a color picked from a palette grid plus an
 * optional photo from the gallery or camera. initData reads the note id, user id, sex, current
 * color and image path from the extras, and takes the palette from PersonalNote's static
 * noteBgColorList. Picking a photo targets a new timestamped file and keeps the earlier path in
 * prevPicPath, so a cancel or failure restores it; onActivityResult processes the image and shows
 * it. Save sends noteid, userid, colorPbg and picPath to updateBackground. A backCode of 0 reopens
 * PersonalNote with the uid and sex and closes this screen, and cancel does the same without
 * saving.
 */
package com.veltelix.travel.ui.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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
public class PersonalNoteBg extends Activity {
	/**
	 * After initData this refers to the same list object as PersonalNote.noteBgColorList.
	 */
	private List<Integer> noteBgColorList = new ArrayList<Integer>();
	private PhotoNoteControl mControl = new PhotoNoteControl();
	private PersonPhotoNoteModel ppnm;
	private long userid = 0,noteid=0;
	private int sex=0;
	private int colorPbg = 0;
	@ViewById
	CheckBox delPerBg;
	@ViewById
	ImageView loadPhoto,loadPhoto2,bg_color;
	@ViewById
	GridView gridView;
	/**
	 * -1 means no palette cell has been tapped yet.
	 */
	private int curPos = -1;// 当前使用项
	@ViewById
	TextView txt;
	@ViewById
	Button addTeamOneTextApp;
	@ViewById
	TextView textOneTextApp;
	@ViewById
	Button backOneTextApp;
	private AsynLocalImage ali;
	private PersonBgAdapter mPicAdapter;// 适配器
	private List<Integer> mColorList;// 数据
	private final int REQUEST_CODE_UPLOADING = 1001;
	private final int REQUEST_CODE_PHOTOGRAPH = 1002;
	/**
	 * Holds the server path from the extras, a local file path after a pick, or "" after deletion;
	 * it is sent as-is on save.
	 */
	private String picPath;
	/**
	 * The value picPath had before the latest pick, restored on cancel or failure.
	 */
	private String prevPicPath;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	@SuppressWarnings("deprecation")
	private AsyncHttpResponseHandler BgListRespon = new AsyncHttpResponseHandler() {
		final long soleCode = ClassUtils.getSoleCode(PersonalNoteBg.this);
		@Override
		public void onStart() {
			LoadingView.showLoading(PersonalNoteBg.this, soleCode);
		}
		@Override
		public void onFinish() {
			LoadingView.hideLoading(soleCode);
		}
		@Override
		public void onFailure(Throwable error, String content) {
			Toast.makeText(PersonalNoteBg.this, "服务器无响应，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(String content) {
			if (StringUtil.isNotEmpty(content)) {
				try {
					ppnm = ParsePhotoNote.changePersonBg(content);
					// Only backCode 0 navigates away; any other code leaves the screen unchanged
					// with no message.
					if (ppnm.backCode==0) {
						Intent i = new Intent();
						// Uses the same keys that PersonalNote.initData reads, so the reopened
						// page reloads the updated background.
						i.putExtra("DBW_USERCARD_UID", userid);
						i.putExtra("DBW_USERCARD_SEX", sex);
						i.setClass(PersonalNoteBg.this,ClassUtils.getAAClass(PersonalNote.class));
						startActivity(i);
						finish();
					}
				} catch (JSONException e) {
					LogUtil.doJSONException(PersonalNoteBg.this, e);
				}
			} else {
				Toast.makeText(PersonalNoteBg.this, "用户不存在", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@AfterViews
	void initData(){
		addTeamOneTextApp.setVisibility(View.VISIBLE);
		addTeamOneTextApp.setText("保存");
		addTeamOneTextApp.setTextColor(getResources().getColorStateList(R.color.app_title_font));
		backOneTextApp.setText("取消");
		backOneTextApp.setTextColor(getResources().getColorStateList(R.color.app_title_font));
		textOneTextApp.setText("设置");
		// All five extras come from PersonalNote.bg_change; PICPATH may be null.
		noteid = (Long) this.getIntent().getExtras().getSerializable("NOTE_ID");
		userid = (Long) this.getIntent().getExtras().getSerializable("USER_ID");
		sex = (Integer) this.getIntent().getExtras().getSerializable("USER_SEX");
		colorPbg = (Integer) this.getIntent().getExtras().getSerializable("COLOR");
		picPath = (String) this.getIntent().getExtras().getSerializable("PICPATH");
		ali = new AsynLocalImage(this, 0);
		noteBgColorList=PersonalNote.noteBgColorList;
		loadColorList(noteBgColorList);
	}
	
	private void loadColorList(List<Integer> mList) {
		// Copies into a separate list, and grid positions index into this copy.
		mColorList=new ArrayList<Integer>();
		for (int i = 0; i < mList.size(); i++) {
			mColorList.add(mList.get(i));
		}
		
		
		mPicAdapter = new PersonBgAdapter(mColorList, this);
		gridView.setAdapter(mPicAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PersonBgAdapter.ViewHolder viewHolder = (PersonBgAdapter.ViewHolder) view.getTag();
				// The selection state lives in PersonBgAdapter's static map, so the previous cell
				// is cleared before the new one is set. Tapping cell 2 and then cell 5 leaves
				// map[2]=false and map[5]=true, with colorPbg = mColorList[5].
				if (curPos!=position) {
					if (curPos!=-1) {
						PersonBgAdapter.getIsSelected().put(curPos, false);
						dataChanged();
					}
				}
				curPos = position;
				PersonBgAdapter.getIsSelected().put(position, true);
				colorPbg = mColorList.get(position);
				bg_color.setBackgroundColor(Color.rgb(colorPbg>>16&255, colorPbg>>8&255, colorPbg&255));
				dataChanged();
			}
		});
		// An existing server image is shown with the delete toggle next to it.
		if (picPath!=null&&!picPath.equals("")) {
			loadPhoto2.setVisibility(View.VISIBLE);
			delPerBg.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://api.travelnotes.example:12306"+picPath,loadPhoto2,BaseApplication.options);
		}
		// Previews the color that came in through the extras, using the same 0xRRGGBB unpacking.
		bg_color.setBackgroundColor(Color.rgb(colorPbg>>16&255, colorPbg>>8&255, colorPbg&255));
		
	}
	private void dataChanged() {
		// 通知gridView刷新
		mPicAdapter.notifyDataSetChanged();
	}
	@Click
	void loadPhoto(){
		SelectPhotoDialog selPhotoDlg=new SelectPhotoDialog(this, true, new SelectPhotoDialog.OnSelectPhotoListener() {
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
	private void chooseHeadImg(int code) {
		// External storage must be mounted because the picked image is written under
		// photoNoteSavePath.
		if (!hasSdcard()) {
			Toast.makeText(this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
		} else {
			File savePath = new File(AppConfig.photoNoteSavePath);
			if (!savePath.exists()) {
				savePath.mkdirs();
			}
			// A millisecond-timestamp name gives each pick a new file.
			String tmpPath = AppConfig.photoNoteSavePath + System.currentTimeMillis() + ".jpg";
			// Saved before picPath is replaced so that onActivityResult can roll back.
			prevPicPath = picPath;
			if (picPath != null) {
				picPath = null;
			}
			picPath = tmpPath;
			if (code == REQUEST_CODE_UPLOADING) {
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				// For the gallery, the result is read from data.getData() in onActivityResult, not
				// from this output file.
				intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(tmpPath)));
				startActivityForResult(intentFromGallery, REQUEST_CODE_UPLOADING);
			} else if (code == REQUEST_CODE_PHOTOGRAPH) {
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(tmpPath)));
				// The camera is asked to write straight to tmpPath, which onActivityResult checks
				// for.
				startActivityForResult(intentFromCapture, REQUEST_CODE_PHOTOGRAPH);
			}
		}
	}
	/**
	 * 返回当前sd是否可用。
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? true : false;
	}
	
	 /**
	  * Reads the whole stream in 1024-byte chunks until read returns -1; the input stream is
	  * closed in the finally block even if reading throws.
	  */
	 public static byte[] readStream(InputStream inStream) throws Exception{
         byte[] buffer = new byte[1024];
         int len = -1;
         try {
         ByteArrayOutputStream outStream = new ByteArrayOutputStream();
         while ((len = inStream.read(buffer)) != -1) {
                 outStream.write(buffer, 0, len);
         }
         byte[] data = outStream.toByteArray();
         outStream.close();
         return data;
         } finally {
         inStream.close();
         }
 }
	 /**
	  * Decodes in two passes: first only the bounds, then the full image, halved when either side
	  * exceeds 2000 px, so 3000x1800 decodes at 1500x900. Returns null for null bytes or data that
	  * cannot be decoded.
	  */
	 public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) { 
			Bitmap bitmap=null;
			if (bytes != null) { 
				BitmapFactory.Options options = new BitmapFactory.Options(); 
				//不去真的解析图片，只是获取图片的头部信息，包含宽高等; 
				options.inJustDecodeBounds = true; 
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length,options); 
				options.inSampleSize = 1; 
				if (options.outWidth>2000||options.outHeight>2000) {
					//图片过大时缩小一半解码
					options.inSampleSize = 2; 

				}
				options.inJustDecodeBounds = false; 
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				}
			return bitmap;
		}
	 @Override
	        protected void onActivityResult(int requestCode, int resultCode,
	                Intent data) {
	            super.onActivityResult(requestCode, resultCode, data);
	            // On cancel nothing changes and picPath returns to its previous value.
	            if (resultCode == RESULT_CANCELED) {
	                picPath = prevPicPath;
	                return;
	            } else {
	                switch (requestCode) {
	                case REQUEST_CODE_UPLOADING:
	                    // Expects the gallery result to carry a content Uri.
	                    Uri photoUri = data.getData();
	                    ContentResolver resolver = getContentResolver();
	                    try {
							byte[] mContent = readStream(resolver.openInputStream(Uri.parse(photoUri.toString())));
	                    Bitmap mBitmap = getPicFromBytes(mContent, null);
	                    if (mBitmap != null) {
	                        // Re-encodes the decoded image at quality 40 into the new file, then
	                        // recycles the bitmap since only the file is needed.
	                        ImageFileUtils.saveImageToPath(picPath, mBitmap,40);
	                        mBitmap.recycle();
	                        getPhotoSuccess(picPath);
	                        
	                    } else {
	                        picPath = prevPicPath;
	                        Toast.makeText(this, "图片处理失败，建议选小一点的图片", Toast.LENGTH_SHORT).show();
	                    }
					   } catch (FileNotFoundException e) {
						e.printStackTrace();
						picPath = prevPicPath;
						Toast.makeText(this, "图片读取失败，请重试", Toast.LENGTH_SHORT).show();
					   } catch (Exception e) {
							e.printStackTrace();
							ImageFileUtils.autoCompressBitmap(picPath);
							picPath = prevPicPath;
							Toast.makeText(this, "图片读取失败，请重试", Toast.LENGTH_SHORT).show();
					   }
	                	break;
	                case REQUEST_CODE_PHOTOGRAPH:
	                	File tmpFile = new File(picPath);
	                	// 拍照文件已写入时才使用，否则保留原图片
	                		if (tmpFile.isFile()) {
	                			// Compresses the camera file in place before showing it.
	                			ImageFileUtils.autoCompressBitmap(picPath);
	                			getPhotoSuccess(picPath);
	                			} else {
	                			picPath = prevPicPath;
	                			Toast.makeText(this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
	                			}
	                    break;
	                }
	            }
	        }
	    /**
	     * Shows the preview and the delete toggle and hides the picker button; an empty path skips
	     * loading the image.
	     */
	    private void getPhotoSuccess(String strPic) {
	    	
	    	loadPhoto2.setVisibility(View.VISIBLE);
	    	if (StringUtil.isNotEmpty(strPic)) {
	    		ali.DisplayImage(strPic,loadPhoto2);
			}
	    	delPerBg.setVisibility(View.VISIBLE);
	    	loadPhoto.setVisibility(View.GONE);
	    }
	    @Click
	    void delPerBg(){
	    	// An empty string marks "no image" and is sent like that on save; the views are then
	    	// switched back after getPhotoSuccess shows them.
	    	picPath="";
	    	getPhotoSuccess(picPath);
			loadPhoto2.setVisibility(View.GONE);
			loadPhoto.setVisibility(View.VISIBLE);
			delPerBg.setVisibility(View.GONE);
	    }
        @Click
        void addTeamOneTextApp(){
        	changBgList(userid);
        }
	    
	    private void changBgList(long userid) {
			// The color and the image are sent together, so both take whatever values are current
			// at save time.
			mControl.updateBackground(noteid,userid, colorPbg,picPath,BgListRespon);
		}
	    @Click
	    void backOneTextApp(){
	    	// Cancel reopens PersonalNote with the same keys without sending anything.
	    	Intent i = new Intent();
			i.putExtra("DBW_USERCARD_UID", userid);
			i.putExtra("DBW_USERCARD_SEX", sex);
			i.setClass(this,ClassUtils.getAAClass(PersonalNote.class));
			startActivity(i);
			finish();  
	    }
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Unlike cancel, back only finishes and does not start PersonalNote again.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}

}
