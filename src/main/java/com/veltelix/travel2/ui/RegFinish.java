/*
 * Collects the profile that finishes registration: nickname, gender, keyword, route, description
 * and at least one photo. Tapping the right header layout validates these into a UserModel and
 * posts it with AccountControl.perfectReg. It then uploads every chosen photo against the returned
 * demand id. After the last upload answers, and if any upload succeeded, it updates the temporary
 * head and logs in again with the stored phone number and password. Photos, gender and keyword
 * come back from other screens through onActivityResult. The pending photo path survives
 * recreation via the saved instance state.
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
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.adapter.PictureAdapter;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.controller.LoginControl;
import com.veltelix.travel.controller.TXLocation;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.db.GenderDBUtils;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.json.ParseRegister;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.SelectPhotoDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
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
import java.util.Map;

import org.json.JSONException;

@EActivity(R.layout.reg_finish)
public class RegFinish extends Activity {
	/**
	 * Request codes for startActivityForResult; onActivityResult tells results apart only by
	 * these, so all four values must stay distinct.
	 */
	private final int REQUEST_CODE_UPLOADING = 1001; // 本地上传
	private final int REQUEST_CODE_PHOTOGRAPH = 1002; // 拍照
	private final int PARA_SEL_WANT_LABELS = 1003; //选择一个历史标签
	private static final int REQUEST_MY_GENDER = 1; // 我的性别

	/**
	 * Set by chooseHeadImg before the gallery or camera opens and read again in onActivityResult,
	 * so it is saved in onSaveInstanceState in case the activity is recreated while the other app
	 * is in front.
	 */
	public String newTmpImagePath = null;

	PictureAdapter mPicAdapter;
	/**
	 * Local file paths of the chosen photos, the same list instance the PictureAdapter shows;
	 * sendAllPic uploads each entry and the grid click hands them to the pager.
	 */
	private List<String> mList;
	/**
	 * These extra keys are used both to send the current gender to RegSelectGender and to read its
	 * answer back.
	 */
	public static final String GENDER_STD = "standard gender";
	public static final String GENDER_OTHER = "other gender";

	@ViewById
	EditText myNameEdit;
	@ViewById
	EditText wantEdit;
	@ViewById
	EditText rootNameEdit;
	@ViewById
	EditText wantDetailEdit;

	@ViewById
	TextView appRightTxt;
	
	@ViewById
	TextView mGenderOtherTxt;
	
	@ViewById
	GridView gridView;
	@ViewById
	TextView myGenderTxt;
	/**
	 * Filled from the groupid field of the perfectReg reply.
	 */
	private int mGroupID;
	/**
	 * Starts as woman unless the intent's userSex or the gender screen's answer replaces it.
	 */
	private int mGenderStd = UserModel.GENDER_WOMAN;
	/**
	 * Zero means no other gender chosen; onActivityResult looks up a name only for values above
	 * zero.
	 */
	private int mGenderOther = 0;
	/**
	 * mPicsLeft counts down in each upload's onFinish, and mPicSent turns true on any successful
	 * upload; together they start UpdateTempHead once.
	 */
	private int mPicsLeft; // photos not yet answered
	private boolean mPicSent; // a photo was uploaded
	private PictureAdapter.DelPicCallBack mDelCallback = new PictureAdapter.DelPicCallBack() {
		
		@Override
		public void onDelPic(int pos) {
			// Ignores positions past the end, then removes the path and hands the same list back
			// to the adapter.
			if (mList != null && pos < mList.size()) {
				mList.remove(pos);
				mPicAdapter.refresh(mList);
			}
		}
	};

	@AfterViews
	void initView(){
		BaseApplicationList.getInstance().addActivity(this);
		appRightTxt.setText("进入");

		// The adapter is bound to this list instance, so later adds and removes only need a
		// refresh or notify.
		mList = new ArrayList<String>();
		mPicAdapter = new PictureAdapter(mList, this,mDelCallback);
		gridView.setAdapter(mPicAdapter);
		
		// 传递过来的性别和昵称
		if (null != getIntent().getStringExtra("userSex") 
				&& null != getIntent().getStringExtra( "userNiName")) {
			// Runs only when both extras exist; userSex must be a decimal integer string,
			// otherwise parseInt throws NumberFormatException.
			mGenderStd = Integer.parseInt(getIntent().getStringExtra("userSex"));
			myNameEdit.setText(getIntent().getStringExtra( "userNiName"));
		}

		// Any value other than GENDER_MAN shows the woman label.
		if (UserModel.GENDER_MAN == mGenderStd) {	
			myGenderTxt.setText(getResources().getString(R.string.reg_gender_man));
		} else {
			myGenderTxt.setText(getResources().getString(R.string.reg_gender_woman));
		}

		// A transparent selector hides the default pressed highlight on grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		startLocation();
	}
	
	void startLocation(){

		TXLocation.getInstance().startLocation(RegFinish.this);
	}
	@ItemClick
	void gridView(int position) {
		// Copies the current paths into an array, so the pager gets them together with the tapped
		// index and the isLocalImage value 1.
		String[] imageUrls = new String[mList.size()];
		mList.toArray(imageUrls);
		Intent intent = new Intent(RegFinish.this, ClassUtils.getAAClass(ImagePagerShow.class));
		intent.putExtra("Images", imageUrls);
		intent.putExtra("ImagePosition", position);
		intent.putExtra("isLocalImage", 1);
		startActivity(intent);
	}

	@Click
	void selectGenderBtn() {
		Intent intent = new Intent();
		// The current values are passed so the picker can start from them; its answer comes back
		// under REQUEST_MY_GENDER.
		intent.setClass(this, ClassUtils.getAAClass(RegSelectGender.class));
		intent.putExtra(GENDER_STD, mGenderStd);
		intent.putExtra(GENDER_OTHER, mGenderOther);
		intent.putExtra("paraNotUpdate", true); // 注册时只选性别，随资料一起提交
		startActivityForResult(intent, REQUEST_MY_GENDER);
	}
	/** 
	 * @Function ： 获取用户完善资料信息
	 * @return	   UserModel
	 */
	private UserModel getUserPefectInfo() {
		
		
		// Checks name, gender text, keyword, route, detail and photo count in that order. The
		// first empty one shows its toast and the method returns null. For example, with a name
		// but an empty route the route toast appears and nothing is sent. A UserModel is built
		// only when every check passes.
		UserModel um=null;
		
		// 昵称
		String strName = myNameEdit.getText().toString();
		// 昵称为空时
		if (StringUtil.isEmpty(strName)) {
			Toast.makeText(this, "名称不能为空哦 ^_^", Toast.LENGTH_SHORT)
				.show();
		} else { // 不为空
			// 性别为空时
			String strGender = myGenderTxt.getText().toString();
			if (StringUtil.isEmpty(strGender)) {
				Toast.makeText(this, "请选择我的性别 ^_^", Toast.LENGTH_SHORT).show();
			} else { //性别Ok
				// 关键字
				String strWant = wantEdit.getText().toString();
				// 关键字未填写或者选择
				if (StringUtil.isEmpty(strWant)) {
					Toast.makeText(this, "请输入或选搭伴关键字^_^", Toast.LENGTH_SHORT)
							.show();
				} else { //关键字Ok
					// 途经路程
					String strRoute = rootNameEdit.getText().toString();
					
					//途径路程为空
					if (StringUtil.isEmpty(strRoute)) {
						Toast.makeText(RegFinish.this, "线路信息不能为空哦^_^",
								Toast.LENGTH_SHORT).show();
					} else { //途径路程OK
						// 详细描述
						String strWantDetail = wantDetailEdit.getText().toString();
						// 详细描述为空时
						if (StringUtil.isEmpty(strWantDetail)) {
							Toast.makeText(RegFinish.this, "详情信息不能为空哦^_^",
									Toast.LENGTH_SHORT).show();
						} else { //详细描述OK
							// 看查照片是否存在
							if (gridView.getCount() == 0) {
								Toast.makeText(RegFinish.this, "照片不能为空哦^_^",
										Toast.LENGTH_SHORT).show();
							} else { //照片OK
								// 用户数据完成度符合条件
								um = new UserModel();
								// 用户编号
								um.userID=AppConfig.nowLoginUser.userID;
								// 用户昵称
								um.nickName=strName;
								
								// 性别
								um.gender=mGenderStd;
								
								um.otherGender=mGenderOther;

								um.want = new WantModel();

								// 用户意愿关键词
								um.want.name = strWant;
								
								// 途经路线
								um.want.rootDesc = strRoute;
								
								// 用户描述和意愿
								um.want.describe = strWantDetail;
							}
						}
					}
				}
			}
		}
		
		return um;
	}
	 

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Click
	void appRightLayout() {
		// 得到传入的userModel
		UserModel um = getUserPefectInfo();
		// A null model means a validation toast was already shown, so nothing is sent.
		if (um != null) {
			
			// This only warns; the perfectReg request below is still made.
			if (!BaseApplication.isNetConnect()) {
				Toast.makeText(this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			}
			
			
			// 使用完善资料接口同步数据
			AccountControl.perfectReg(um, new AsyncHttpResponseHandler() {
				// Each handler takes its own code so that hideLoading removes exactly the loading
				// view this request showed.
				final long soleCode = ClassUtils.getSoleCode(RegFinish.this);

				@Override
				public void onStart() {
					// 显示loading
					LoadingView.showLoading(RegFinish.this, soleCode);
				}

				@Override
				public void onFinish() {
					LoadingView.hideLoading(soleCode);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// 服务器异常
					LogUtil.doServerBackNull(RegFinish.this);
				}

				@Override
				public void onSuccess(String content) {
					if (StringUtil.isNotEmpty(content)) {
						try {
							// A reply that parses to null shows the failure toast. A missing or
							// non-numeric demandid or groupid makes parseInt throw
							// NumberFormatException, which the JSONException catch below does not
							// handle.
							Map<String, String> retMap = ParseRegister.parsePerfectReg(content);
							if (retMap != null) {
								// 获取服务器返回请求编号
								int demandid =Integer.parseInt(retMap.get("demandid"));
								// 保存groupID
								mGroupID = Integer.parseInt(retMap.get("groupid"));

								// 上传图片
								sendAllPic(demandid);
							} else {
								// 全局错误提示
								Toast.makeText(RegFinish.this, "完善资料失败", Toast.LENGTH_SHORT).show();
							}
							
						} catch (JSONException e) {
							LogUtil.doJSONException(RegFinish.this, e);
						}
					} else {
						// 返回内容为空
						LogUtil.doServerBackNull(RegFinish.this);
					}
				}
			});
		}
	}

	/**
	 * @Description 自动登录
	 * @Process login
	 * 
	 * @param account
	 *            账号
	 * 
	 * @param psw
	 *            密码
	 */
	private void login(String account, String psw) {
		// When offline only a toast is shown and no login is tried.
		if (!BaseApplication.isNetConnect()) {
			Toast.makeText(this, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 调用登陆控制类来进行自动登录
			LoginControl.getInstance().login(false,this, account, psw);
		}
	}

	/*
	 * @Desc(作用)： 修改临时头像，成功后自动登录
	 * 
	 * @param userID 用户编号
	 * 
	 * @param wantID 意愿编号
	 */
	private void UpdateTempHead(long userID,int wantID) {
	
		// Runs once, after all photo uploads have answered and at least one succeeded; on a
		// successful reply it logs in with the stored credentials.
		AccountControl ac = new AccountControl(RegFinish.this);

		ac.updateTempHead(userID,wantID, new AsyncHttpResponseHandler() {
			final long soleCode = ClassUtils.getSoleCode(RegFinish.this);

			@Override
			public void onStart() {
				// 显示loading
				LoadingView.showLoading(RegFinish.this, soleCode);
			}

			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// 服务器异常
				LogUtil.doServerBackNull(RegFinish.this);
			}

			@Override
			public void onSuccess(String content) {
				// An empty reply is ignored without any message.
				if (StringUtil.isNotEmpty(content)) {
					// 解析返回状态并返回结果数据
					try {
						ServerBackModel sbm = ParseWant.parsePublishWantDate(content);
						if (sbm.isSucceed) {
							login(AppConfig.nowLoginUser.phoneNum,AppConfig.nowLoginUser.passWord);
						} else {
							Log.v("REG", "修改临时头像失败");
						}
					} catch (JSONException e) {
						LogUtil.doJSONException(RegFinish.this, e);
					}
				}

			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending photo path, because the camera or gallery may cause this activity to
		// be recreated before the result arrives.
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

		// 处理性别选择
		if (REQUEST_MY_GENDER == requestCode && RegSelectGender.RESULT_MY_GENDER == resultCode) {
			Bundle bundle = data.getExtras();
			mGenderStd = bundle.getInt(
					GENDER_STD, UserModel.GENDER_MAN);
			mGenderOther = bundle.getInt(
					GENDER_OTHER, 0);
			
			if (UserModel.GENDER_MAN == mGenderStd) {	
				myGenderTxt.setText(getResources().getString(R.string.reg_gender_man));
			} else {
				myGenderTxt.setText(getResources().getString(R.string.reg_gender_woman));
			}
			
			// The name is looked up in the gender table only for a chosen other gender, that is
			// for values above zero.
			if (mGenderOther > 0) {
				mGenderOtherTxt.setText(GenderDBUtils
						.getInstance().getGenderModelByGenderID(mGenderOther).genderName);
			}
		}

		// 根据requestCode获取图片，为保证上传至服务器的图片不至太大，对图片进行预处理
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_CODE_UPLOADING: {// 从图库选择图片
				// Reads the picked image fully into memory, decodes it and rewrites it to
				// newTmpImagePath at quality 40, so the path added to the list is a local
				// compressed copy.
				Uri photoUri = data.getData();
				Bitmap photoBitmap = null;
				ContentResolver resolver = getContentResolver();
				try {
					InputStream inputStream = resolver.openInputStream(Uri
							.parse(photoUri.toString()));
					photoBitmap = getPicFromBytes(readStream(inputStream), null);
					// A null bitmap means the bytes could not be decoded, and the toast is shown
					// instead.
					if (photoBitmap != null) {
						ImageFileUtils.saveImageToPath(newTmpImagePath,
								photoBitmap, 40);
						// The bitmap is recycled straight after saving to free its pixel memory.
						photoBitmap.recycle();
						getPhotoSuccess(newTmpImagePath);
					} else {
						Toast.makeText(this,
								"图片处理失败，建议选小一点的图片", 0).show();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					// On any other failure the file at newTmpImagePath is compressed but not added
					// to the list.
					ImageFileUtils.autoCompressBitmap(newTmpImagePath); // 对原图进行压缩
				}

				break;
			}
			case REQUEST_CODE_PHOTOGRAPH: {// 拍照
				// The camera was told to write to newTmpImagePath in chooseHeadImg. The photo is
				// added only if that file exists; otherwise nothing is added.
				File tmpFile = new File(newTmpImagePath);
				// 拍照文件存在时再处理
				if (tmpFile.isFile()) {
					// The camera output is compressed in place before its path is added.
					ImageFileUtils.autoCompressBitmap(newTmpImagePath);
					getPhotoSuccess(newTmpImagePath);
				}
				break;
			}
			case PARA_SEL_WANT_LABELS: {//获取选择的历史标签
				// The chosen label arrives under the resultAhpha key and replaces the keyword
				// text.
				String want = data.getStringExtra("resultAhpha");
				wantEdit.setText(want);
				
				break;
			}
			default:
				break;

			}
		}
	}
	
	@Click
	void rootSelLayoutBtn() {
		// The dialog offers the camera or the gallery, and both go through chooseHeadImg with
		// their request code.
		SelectPhotoDialog selPhotoDlg = new SelectPhotoDialog(this, true,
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
	
	
	//选择关键字
	@Click
	void selectWantBtn() {
		Intent intent = new Intent(RegFinish.this, ClassUtils.getAAClass(ListViewMain.class));
		
		// Every stored want label name is copied in database order into the list screen's items;
		// the chosen one returns under PARA_SEL_WANT_LABELS.
		final List<WantLabelModel> wantLabelList = WantLabelDBUtils.getInstance().getAllWantLabel();		
		String[] labels = new String[wantLabelList.size()];
		for (int i = 0; i < wantLabelList.size(); ++i) {
			labels[i] = wantLabelList.get(i).labelName;
		} 

		intent.putExtra("paraTitle", "请选择搭伴标签");
		intent.putExtra("paraLeftText", "取消");
		intent.putExtra("paraAlphaList", labels);
		startActivityForResult(intent, PARA_SEL_WANT_LABELS);

	}

	// 处理图片选择
	private void chooseHeadImg(int code) {

		// Without mounted external storage no picker is opened.
		if (!hasSdcard()) {
			Toast.makeText(RegFinish.this, "您手机没有内存卡无法上传照片。", Toast.LENGTH_SHORT).show();
		} else {
			File savePath = new File(AppConfig.photoNoteSavePath);
			// mkdirs also creates any missing parent folders.
			if (!savePath.exists()) {
				savePath.mkdirs();
			}
			// The folder is joined directly to the file name, so photoNoteSavePath must end with a
			// separator; the current milliseconds give each pick its own file, such as
			// <millis>.jpg.
			String tmpPath = AppConfig.photoNoteSavePath + System.currentTimeMillis()
					+ ".jpg";
			if (newTmpImagePath != null) {
				newTmpImagePath = null;
			}
			// The path must be stored before the picker starts, because onActivityResult reads it
			// back.
			newTmpImagePath = tmpPath;
			if (code == REQUEST_CODE_UPLOADING) { // 选择从本地图库获取图片
				Intent intentFromGallery = new Intent();
				/* 开启Pictures画面Type设定为image */
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(tmpPath)));
				startActivityForResult(intentFromGallery,
						REQUEST_CODE_UPLOADING);
			} else if (code == REQUEST_CODE_PHOTOGRAPH) { // 选择拍摄图片
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to tmpPath, and the REQUEST_CODE_PHOTOGRAPH
				// branch checks that this file exists.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(tmpPath)));
				startActivityForResult(intentFromCapture,
						REQUEST_CODE_PHOTOGRAPH);
			}
		}

	}

	private boolean hasSdcard() {
		// Only the MEDIA_MOUNTED state counts, so storage mounted read-only is treated as absent.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 添加图片并刷新列表
	private void getPhotoSuccess(String strPic) {
		// Adding to the shared list and notifying is enough, because the adapter holds the same
		// list.
		mList.add(strPic);
		mPicAdapter.notifyDataSetChanged();
	}


	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies in 1024-byte chunks until read returns -1. The stream is closed in finally even
		// if a read throws, and the whole content is returned as one array.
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
		if (bytes != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. A side above 2000 halves the decode once:
			// 3000×1800 becomes 1500×900, 5000 wide becomes 2500, and 2000×2000 stays full size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inSampleSize = 1;
			if (options.outWidth > 2000 || options.outHeight > 2000) {// 如果宽或者高大于2000，则缩小一半
				options.inSampleSize = 2;
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
		}
		// Null bytes give a null bitmap, which callers treat as a decode failure.
		return null;
	}
	/**
	 * @Function ：上传图片
	 * @Process sendAllPic
	 * 
	 * @param nWantID 请求编号
	 */
	protected void sendAllPic(int nWantID) {

		// One request is sent per picture. After the last answer, if any upload succeeded, the
		// temp head update and the login after it run once.
		mPicsLeft = mList.size();
		for (int i = 0; i < mList.size(); i++) {
			// 获取文件路径

			String strPath = mList.get(i);

			WantControl.sendWantFile(strPath, nWantID,

			new AsyncHttpResponseHandler() {

				// 获取上传编号，在请求结束后移除之
				final long soleCode = ClassUtils.getSoleCode(RegFinish.this);

				@Override
				public void onStart() {

					// 显示loading
					LoadingView.showLoading(RegFinish.this, soleCode);
				}

				@Override
				public void onFinish() {
					// 隐藏Loading
					LoadingView.hideLoading(soleCode);
					// Only the answer that brings the count to zero can start UpdateTempHead, and
					// only if some upload already set mPicSent.
					if (--mPicsLeft == 0 && mPicSent) {
						UpdateTempHead(AppConfig.nowLoginUser.userID,nWantID);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// 服务器异常
					LogUtil.doServerBackNull(RegFinish.this);
				}

				@Override
				public void onSuccess(String content) {
					if (StringUtil.isNotEmpty(content)) {
						// 解析返回状态并返回结果数据
						try {
							ServerBackModel sbm = ParseWant
									.parsePublishWantDate(content);
							// mPicSent is set only when the server reports success, not just on
							// any non-empty reply.
							if (sbm.isSucceed) {
								Log.v("sendfile", "上传成功");
								mPicSent = true;
							}
						} catch (JSONException e) {
							LogUtil.doJSONException(RegFinish.this, e);
						}
					} else {
						// 返回内容为空
						LogUtil.doServerBackNull(RegFinish.this);
					}

				}

			});
		}
	}

	/**
	 * 改写物理按键——返回的逻辑 
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The back key opens the home screen in a new task instead of finishing, so this step
		// stays on the back stack. It returns true to consume the key, and other keys go to super.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			Intent i= new Intent(Intent.ACTION_MAIN); 
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			i.addCategory(Intent.CATEGORY_HOME); 
			startActivity(i); 
			
			handled = true;
		} 
		return handled?handled:super.onKeyDown(keyCode, event); 
	} 

}
