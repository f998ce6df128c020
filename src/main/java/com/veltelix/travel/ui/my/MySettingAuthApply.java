/*
 * Runs an identity-verification application screen: the user picks a verification type from a list
 * screen, gathers photos from the camera or gallery into a grid, then taps apply. Apply first
 * creates the application on the server; its success response carries a numeric application ID,
 * and only then is one upload request started per photo under that ID. Every upload callback bumps
 * a shared counter, and the callback that brings the counter to the photo count packs the type, ID
 * and returned image keys into an AuthInfoModel, sets it as the result and closes the screen.
 * Photo paths live in mPicPathList, which the grid adapter, the delete callback, the viewer and
 * the upload loop all read.
 */
package com.veltelix.travel.ui.my;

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
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PictureAdapter;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.AuthTypeListModel;
import com.veltelix.travel.model.AuthTypeModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.SelectPhotoDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.ImageFileUtils;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.ListViewMain;
import com.veltelix.travel2.ui.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @desc   上传认证的类
 */
@EActivity(R.layout.my_setting_auth_apply_layout)
public class MySettingAuthApply extends Activity {
	
	/**
	 * Bundle key under which the finished AuthInfoModel is handed back to the caller.
	 */
	public static final String PARAMETER_AUTH_INFO = "parameterAuthInfo";
	/**
	 * Result code set only when every photo upload has reported back.
	 */
	public static final int RESULT_CODE_AUTH_APPLY = 1003;
	
    @ViewById TextView appLeftTxt;
    @ViewById TextView appMidTxt;
    @ViewById TextView appRightTxt;
    @ViewById TextView authTypeTxt;
    @ViewById GridView gridView;
    @ViewById LinearLayout uploadImgLayout;
    
    /**
     * The three request codes tell onActivityResult which sub-screen answered: type list, gallery
     * or camera.
     */
    private final static int PARA_SEL_AUTH_TYPE = 1004;
    private final int REQUEST_CODE_UPLOADING = 1001;
    private final int REQUEST_CODE_PHOTOGRAPH = 1002;
   
    private AuthTypeListModel mAuthTypeListModel;
    private AuthTypeModel     mAuthTypeModel;
    
    /**
     * Local file paths of the chosen photos, in display and upload order.
     */
    private List<String>      mPicPathList; 
    /**
     * Created lazily by the first upload whose response carries an image key, so it stays null
     * when none do.
     */
    private List<WantPicModel> mAuthPicList; 
    
    /**
     * Number of upload callbacks received for the current batch; reset to 0 just before the batch
     * starts.
     */
    private int mUpCount; 
    
    PictureAdapter mPicAdapter;
    
    /**
     * Target file for the next camera or gallery image; it is kept in the saved state so
     * onActivityResult still finds it if the activity is recreated while the other app is open.
     */
    public String newTmpImagePath = null;

    @AfterViews
    void initView() {
    	
       BaseApplicationList.getInstance().addActivity(this);
 	   appLeftTxt.setText("取消");
 	   appMidTxt.setText("证件上传");
 	   appRightTxt.setText("申请");
 	   
 	   // The caller must supply the type list under "authTypeList"; selAuthTypeLayout and the
 	   // type-selection result both index into it.
 	   mAuthTypeListModel = (AuthTypeListModel)getIntent().getExtras().getSerializable("authTypeList");    
 	   
 	   mPicPathList = new ArrayList<>();

 	   // The adapter and mDelCallback share the same list instance, so adds and removes here show
 	   // up in the grid.
 	   mPicAdapter = new PictureAdapter(mPicPathList, this, mDelCallback);
       gridView.setAdapter(mPicAdapter);
       gridView.setSelector (new ColorDrawable(Color.TRANSPARENT));
    }
    
    /**
     * @desc 添加申请信息
     * @para 
     * @return 
     */
    void addAuthInfo(int authType) {
    	
		AccountControl.addAuthApply(authType, new AsyncHttpResponseHandler(){
			// Key that ties the loading indicator shown in onStart to the one hidden in onFinish.
			final long soleCode = ClassUtils.getSoleCode(MySettingAuthApply.this);
        	@Override
        	public void onStart() {
        		LoadingView.showLoading(MySettingAuthApply.this, soleCode);
        	}
        	
        	@Override
        	public void onFinish() {
        		LoadingView.hideLoading(soleCode);
        	}			
			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.doServerBackNull(MySettingAuthApply.this);
			}			
       		@Override
       		public void onSuccess(String content) {
    			if (StringUtil.isNotEmpty(content)) {
    				ServerBackModel sbm;
    				try {
    					sbm = ParseCommon.parseSBMEx(content);
    					if (sbm.isSucceed){
    						// On success the server's key field holds the new application ID as
    						// text, and every photo upload is filed under it.
    						int authID = Integer.parseInt(sbm.key);
    						mUpCount = 0;
    						addAllAuthFile(authID);
    					} else {
    						Toast.makeText(MySettingAuthApply.this, "上传认证失败", Toast.LENGTH_SHORT).show();
    					}
    				} catch (JSONException e) {
    					LogUtil.doJSONException(MySettingAuthApply.this, e);
    				}    					
    			} else {
    				LogUtil.doServerBackNull(MySettingAuthApply.this);
    			}			
       		}
       	});     	
    }
    
    /**
     * @desc 批量上传认证文件
     * @para authID - 认证ID
     * @return 
     */
    @UiThread
    void addAllAuthFile(int authID) {
    	// A final copy, so the anonymous handlers can put the ID into the result model.
    	final int tmpAuthID = authID;
    	
		// Starts one request per photo without waiting for the previous one, so the responses can
		// arrive in any order.
		for (int i = 0; i < mPicPathList.size(); i++) {
			String strPath = mPicPathList.get(i);
			AccountControl.addAuthApplyFile(authID, strPath, new AsyncHttpResponseHandler(){
				
				// Every upload of one application uses the application ID as its loading key, so
				// all of them share one indicator key.
				final long soleCode = tmpAuthID;
	        	@Override
	        	public void onStart() {
	        		LoadingView.showLoading(MySettingAuthApply.this, soleCode);
	        	}
	        	
	        	@Override
	        	public void onFinish() {
	        		LoadingView.hideLoading(soleCode);
	        	}			
				@Override
				public void onFailure(Throwable error, String content) {
					// A failed upload goes through the success path with empty content, so it
					// still counts toward mUpCount and the batch can finish.
					onSuccess("");
				}			
	       		@Override
	       		public void onSuccess(String content) {
	       			// Counted before the response is checked, so parse errors and server refusals
	       			// count as finished too.
	       			mUpCount ++;
	       			
	       			
	       			if (StringUtil.isNotEmpty(content)) {
	    				ServerBackModel sbm;
	    				try {
	    					sbm = ParseCommon.parseSBMEx(content);
	    					if (sbm.isSucceed){
	    						if (StringUtil.isNotEmpty(sbm.key)) {
	    							//存储这几个有用的图片地址
	    							if (mAuthPicList == null) {
	    								mAuthPicList = new ArrayList<>();
	    							}
	    							WantPicModel wpm = new WantPicModel();
	    							mAuthPicList.add(wpm);
	    							
	    							wpm.image = sbm.key;
	    							
	    							// The thumbnail key is the image key with its extension
	    							// swapped for "_.jpg", e.g. "a/b/123.png" has its last '.' at
	    							// 7, giving "a/b/123_.jpg"; a key with no dot, or with one
	    							// only at index 0, gets no thumbnail.
	    							String strPath = sbm.key;
	    							int iPos = strPath.lastIndexOf('.');
	    							if (iPos > 0 && iPos < strPath.length()) {
	    								String strTmp = strPath.substring(0, iPos);
		    							wpm.thumbImage = strTmp + "_.jpg";
	    							}
	    						}
	    					} else {
	    						Toast.makeText(MySettingAuthApply.this, "上传附件失败", Toast.LENGTH_SHORT).show();
	    					}
	    				} catch (JSONException e) {
	    					LogUtil.doJSONException(MySettingAuthApply.this, e);
	    				}    					
	    			} else {
	    				LogUtil.doServerBackNull(MySettingAuthApply.this);
	    			}
	       			
	       			// Only the callback that brings the count to the number of photos builds the
	       			// result, once per batch.
	       			if (mUpCount == mPicPathList.size()) {
	       				AuthInfoModel authInfoModel = new AuthInfoModel();
	       				authInfoModel.authID     = tmpAuthID;
	       				// mAuthTypeModel is non-null here because appRightLayout only starts the
	       				// application after a type was chosen.
	       				authInfoModel.authType   = mAuthTypeModel.authTypeID;
	       				authInfoModel.authName   = mAuthTypeModel.authTypeName;
	       				authInfoModel.reviewPass = 0;
	       				authInfoModel.authPicList = mAuthPicList;
	       				
	       				Bundle bundle = new Bundle();
	       			    bundle.putSerializable(PARAMETER_AUTH_INFO, authInfoModel);
	       			   
		       		    Intent intent = getIntent();
		       		    intent.putExtras(bundle);
		       		    // The result goes back on the activity's own launch intent with the model
		       		    // added to its extras.
		       		    MySettingAuthApply.this.setResult(RESULT_CODE_AUTH_APPLY, intent.putExtras(bundle));
		                finish();	       				
	       			}
	       		}
	       	});
		}
    }
    
    /**
     * @desc 点击了申请
     * @para 
     * @return 
     */
    @Click
	void appRightLayout(){
    	// A type with an ID above 0 and at least one photo are both needed; the application is
    	// created first and the photos go up only after it succeeds.
    	if (mAuthTypeModel != null && mAuthTypeModel.authTypeID > 0) {
    		if (mPicPathList.size() <= 0) {
    			Toast.makeText(this, "认证照片不能为空哦^_^", Toast.LENGTH_SHORT).show();
    		} else {
    			//提交认证申请，成功后再上传照片
    			addAuthInfo(mAuthTypeModel.authTypeID);
    		}
    	} else {
    		Toast.makeText(this, "请选择认证类型", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * @desc 点击了选择认证类型
     * @para 
     * @return 
     */
    @Click
	void selAuthTypeLayout(){
    	if (mAuthTypeListModel != null && mAuthTypeListModel.mAuthTypeList != null) {
			// Each label is the type name plus its list index, e.g. the third entry becomes
			// "Name,2", so the picked label can be mapped back to its position.
			String[] labels = new String[mAuthTypeListModel.mAuthTypeList.size()];
			for (int i = 0; i < mAuthTypeListModel.mAuthTypeList.size(); i++) {
				labels[i] = (mAuthTypeListModel.mAuthTypeList.get(i).authTypeName + ","+ i);
			}
			Intent intent = new Intent(this, ClassUtils.getAAClass(ListViewMain.class));
			intent.putExtra("paraTitle", "请选择认证类型");
			intent.putExtra("paraLeftText", "取消");
			intent.putExtra("paraAlphaList", labels);
			intent.putExtra("paraIsSplitStr", true);
			// The chosen label comes back as the "resultAhpha" extra in onActivityResult under
			// PARA_SEL_AUTH_TYPE.
			startActivityForResult(intent, PARA_SEL_AUTH_TYPE);
		}    	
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
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here leaves the picture list and the
        // chosen type unchanged, and data may be null in that case.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_UPLOADING:    // 压缩处理
                // The gallery returns a content URI; the whole image is read into memory before it
                // is decoded.
                Uri photoUri = data.getData();
                ContentResolver resolver = getContentResolver();

                try {
                    InputStream is = resolver.openInputStream(Uri.parse(photoUri
                            .toString()));

                    // 解析返回图片
                    byte[] mContent = readStream(is);
                    // Returns null when the bytes cannot be decoded, which leads to the error
                    // toast below.
                    Bitmap mBitmap = getPicFromBytes(mContent, null);

                    if (mBitmap == null) {
                        Toast.makeText(this, "图片处理失败，建议选小一点的图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The decoded gallery image is written to newTmpImagePath, and that copy
                        // is what gets listed and uploaded.
                        ImageFileUtils.saveImageToPath(newTmpImagePath, mBitmap, 40);
                        mBitmap.recycle();
                        getPhotoSuccess(newTmpImagePath);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure while reading or saving passes the target path to
                    // autoCompressBitmap, and no photo is added to the list.
                    ImageFileUtils.autoCompressBitmap(newTmpImagePath);
                }
                break;

            case REQUEST_CODE_PHOTOGRAPH:   //拍照
                // The camera writes to the EXTRA_OUTPUT path set in chooseHeadImg, so the photo is
                // added only if that file exists.
                File tmpFile = new File(newTmpImagePath);
                if (tmpFile.isFile()) {

                    //对拍摄的图片进行压缩处理
                    ImageFileUtils.autoCompressBitmap(newTmpImagePath);
                    getPhotoSuccess(newTmpImagePath);
                }
                break;
                
            case PARA_SEL_AUTH_TYPE:
				String resultData = data.getStringExtra("resultAhpha");   
				// Splits the label built in selAuthTypeLayout, e.g. "Name,2" gives "Name" to show
				// and "2" as the list index; without a second part the index stays 0.
				String[] authArr = resultData.split(",");
				if (authArr.length > 0) {
					authTypeTxt.setText(authArr[0]);   
				}
				
				int authTypeID = 0;
				if (authArr.length > 1) {
					authTypeID = Integer.parseInt(authArr[1]);   
				}
				
				mAuthTypeModel = mAuthTypeListModel.mAuthTypeList.get(authTypeID);
				break;
        }
    }
    
    /**
     * Ignores positions past the end of the list; otherwise it drops the path and hands the list
     * back to the adapter.
     */
    private PictureAdapter.DelPicCallBack mDelCallback = new PictureAdapter.DelPicCallBack() {
        @Override
        public void onDelPic(int pos) {
            if (null == mPicPathList || pos >= mPicPathList.size()) {
                return;
            }
            mPicPathList.remove(pos);
            mPicAdapter.refresh(mPicPathList);
        }
    };
    
    @Click
    void takePhotoLayout() {
        // Both dialog choices go through chooseHeadImg; only the request code differs.
        SelectPhotoDialog selPhotoDlg = new SelectPhotoDialog(MySettingAuthApply.this, false, new SelectPhotoDialog.OnSelectPhotoListener() {

            @Override
            public void takePhoto() {
            	MySettingAuthApply.this.chooseHeadImg(REQUEST_CODE_PHOTOGRAPH);
            }

            @Override
            public void selectLocalImg() {
            	MySettingAuthApply.this.chooseHeadImg(REQUEST_CODE_UPLOADING);
            }
        });
        selPhotoDlg.show();

    }
    
    @Click
    void cancelButt() {
    	// Hides the upload panel without starting a picker.
    	MySettingAuthApply.this.uploadImgLayout.setVisibility(View.GONE);
    }
    
    @Click
    void takePhotoButt() {
    	MySettingAuthApply.this.uploadImgLayout.setVisibility(View.GONE);
    	// The same camera path as the dialog's take-photo choice, started after the panel is
    	// hidden.
    	chooseHeadImg(REQUEST_CODE_PHOTOGRAPH);
    }
          
    private void chooseHeadImg(final int code){
        if (!hasSdcard()) {
            Toast.makeText(this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
        } else {
            // Creates the photo folder if it is missing, so the camera or the save step has
            // somewhere to write.
            File savePath = new File(AppConfig.photoNoteSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }

            // A millisecond timestamp names the file, so each new pick gets its own file and
            // earlier photos in the list are not overwritten.
            String tmpPath = AppConfig.photoNoteSavePath + System.currentTimeMillis() + ".jpg";

            if (newTmpImagePath != null) {
                newTmpImagePath = null;
            }
            newTmpImagePath = tmpPath;

            if (code == REQUEST_CODE_UPLOADING) {    // 来自相册
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                // The gallery is given the same output URI as the camera, but onActivityResult
                // still reads the returned URI and writes the file at tmpPath itself.
                intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpPath)));
                startActivityForResult(intentFromGallery, REQUEST_CODE_UPLOADING);
            } else if (code == REQUEST_CODE_PHOTOGRAPH) {    // 来自相机
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpPath)));
                startActivityForResult(intentFromCapture, REQUEST_CODE_PHOTOGRAPH);
            }
        }
	}
    
	private boolean hasSdcard(){
	     String status = Environment.getExternalStorageState();
	     // True only when external storage is mounted for reading and writing; a read-only mount
	     // counts as no card.
	     if(status.equals(Environment.MEDIA_MOUNTED)){   
	         return true;
	     }else{
	         return false;
	     }
	 }
	
    private void getPhotoSuccess(String strPic) {
    	// Appends in pick order; that order is also the upload and viewer order.
    	mPicPathList.add(strPic);
    	mPicAdapter.notifyDataSetChanged();
    }
    
    /*
     * 得到上传文件的二进制流
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1 KB chunks until read returns -1, and closes the input stream in
        // the finally block even if a read throws.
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
    
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (bytes != null) {
			// A first pass with inJustDecodeBounds reads only the width and height; e.g. a
			// 3000x1500 image exceeds 2000 on one side, so it is decoded at sample size 2 as
			// 1500x750, while 1800x1800 is decoded at full size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; // 只去读 bitmap 宽高
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inSampleSize = 1; // 解析 options.inSampleSize 采样率
			if (options.outWidth > 2000 || options.outHeight > 2000) {
				options.inSampleSize = 2; // 解析时，高 宽 都以 1/2 方式解析
			}

			options.inJustDecodeBounds = false; // 获得真正 的bitmap 对象
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		}
		return bitmap;
	}
	
	@ItemClick
	void gridView(int position) {
		// The viewer gets every local path plus the tapped index, so it opens on the tapped photo
		// and can page through the rest.
		String[] imageUrls = new String[mPicPathList.size()];
		mPicPathList.toArray(imageUrls);
		
	    Intent intent = new Intent(this, ClassUtils.getAAClass(ImagePagerShow.class));
	    
        intent.putExtra("Images", imageUrls);
        intent.putExtra("ImagePosition", position);
        intent.putExtra("isLocalImage", 1);
        startActivity(intent);	    
	}
	
    @Click
	void appLeftLayout() {
		// Closes without setting a result, so the caller gets RESULT_CANCELED and no model.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen the same way as the left button, with no result, and returning
		// false tells the system the key was not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
