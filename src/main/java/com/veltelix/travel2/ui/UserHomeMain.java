package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseApplicationList;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.db.GenderDBUtils;
import com.veltelix.travel.db.UserDBUtils;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserHomeModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.TwoButtonHintDialog;
import com.veltelix.travel.ui.photo.PersonalNote;
import com.veltelix.travel.ui.route.MyPublishRoute;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.R;
import com.veltelix.travel.net.ServerConfig;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;

/*
 * 个人主页
 */

@EActivity(R.layout.user_home_main_layout)
public class UserHomeMain extends Activity {
	public static final String PARAMETER_USER_ID = "parameterUserID";
	@ViewById
	ImageView appLeftImg;
	@ViewById
	TextView appMidTxt;
	@ViewById
	TextView appRightTxt;
	@ViewById
	LinearLayout appRightLayout;
	@ViewById
	RoundImageView headImg;// 头像
	@ViewById
	ImageView genderIcon;// 性别图标
	@ViewById
	TextView levelTxt;
	@ViewById
	TextView areaTxt;// 地区
	@ViewById
	TextView otherGenderTxt;// 颜色等级
	@ViewById
	TextView autographTxt;// 个性签名
	@ViewById
	LinearLayout userColor;
	@ViewById
	TextView wantNameTxt;
	@ViewById
	TextView wantTimeTxt;
	@ViewById
	RoundImageView picImgView1;
	@ViewById
	RoundImageView picImgView2;
	@ViewById
	TextView newPicCountTxt;
	@ViewById
	LinearLayout chatLayout;
	private UserHomeModel mUserHomeModel;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private int mPos;
	private long mUserID;

	private final int DEFAULT_PAGE_NUMBER = 2;
	private int mNowPage = DEFAULT_PAGE_NUMBER;

	public final static int REQUESTCODE_MY_PHOTO = 110;
	public static MyHandler mMyHandler;

	public static class MyHandler extends Handler {
		WeakReference<UserHomeMain> mActivity;

		MyHandler(UserHomeMain homePage) {
			mActivity = new WeakReference<UserHomeMain>(homePage);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			long tmpPicID = (Long) msg.obj;
			if (tmpPicID <= 0 || mActivity == null || mActivity.get() == null
					|| mActivity.get().mUserHomeModel == null
					|| mActivity.get().mUserHomeModel.picList == null)
				return;

			for (int i = 0; i < mActivity.get().mUserHomeModel.picList.size(); i++) {
				if (mActivity.get().mUserHomeModel.picList.get(i).picID == tmpPicID) {
					mActivity.get().mUserHomeModel.picList.remove(i);
					mActivity.get().mUserHomeModel.picTotalCount--;
					return;
				}
			}
		}
	};

	@AfterViews
	void intiData() {
		// 加入Activity集合
		BaseApplicationList.getInstance().addActivity(this);

		mMyHandler = new MyHandler(this);

		Intent intent = getIntent();
		mUserID = intent.getLongExtra(PARAMETER_USER_ID, 0);
		if (mUserID <= 0) {
			finish();
		} else {
			appLeftImg.setImageResource(R.drawable.app_base_back_btn);
			chatLayout.setVisibility(View.INVISIBLE);
			appRightLayout.setVisibility(View.INVISIBLE);
			if (AppConfig.nowLoginUser.userID != mUserID) {
				appRightTxt.setText("拉黑");
			}
			getUserHomeInfo(mUserID);
		}
	}

	void getUserHomeInfo(final long userID) {
		AccountControl.getUserHompageInfo(userID, 10, new AsyncHttpResponseHandler() {
			final long soleCode = ClassUtils.getSoleCode(UserHomeMain.this);

			@Override
			public void onStart() {
				LoadingView.showLoading(UserHomeMain.this, soleCode);
			}

			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			};

			@Override
			public void onFailure(Throwable error, String content) {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						mUserHomeModel = ParseWant.paraseUserHomeInfo(content);
						getUserAlbum(userID, mNowPage, 10);
					} catch (JSONException e) {
						LogUtil.doJSONException(UserHomeMain.this, e);
					}
				}
			}
		});
	}

	void getUserAlbum(final long userID, int page, int pageSize) {
		AccountControl.getUserAlbum(userID, page, pageSize, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			public void onFinish() {
			};

			@Override
			public void onFailure(Throwable error, String content) {
				setData(mUserHomeModel);
			}

			@Override
			public void onSuccess(String content) {
				if (StringUtil.isNotEmpty(content)) {
					try {
						boolean[] lastPage = new boolean[1];
						List<WantPicModel> tmpPicList = ParseWant.paraseUserAlbum(content,
								lastPage);
						if (tmpPicList != null) {
							mUserHomeModel.picList.addAll(tmpPicList);
							mNowPage++;

							getUserAlbum(userID, mNowPage, 10);
						} else {
							setData(mUserHomeModel);
						}
					} catch (JSONException e) {
						LogUtil.doJSONException(UserHomeMain.this, e);
						setData(mUserHomeModel);
					}
				} else {
					setData(mUserHomeModel);
				}
			}
		});
	}

	void setData(UserHomeModel uhm) {
		appMidTxt.setText(uhm.wantModel.um.nickName);
		// 加载头像
		imageLoader.displayImage("http://api.example:12306" + uhm.wantModel.um.iconURL, headImg,
				BaseApplication.options);
		headImg.setVisibility(View.VISIBLE);
		levelTxt.setText("LV" + uhm.wantModel.um.level);
		areaTxt.setText(uhm.wantModel.um.location.locCity);
		autographTxt.setText("介 绍 " + uhm.wantModel.um.autograph);
		// 显示性别，颜色等
		if (uhm.wantModel.um.gender == UserModel.GENDER_MAN) {
			genderIcon.setBackgroundResource(R.drawable.manflag1);
			userColor.setBackgroundResource(R.drawable.blue_round_shape);
			userColor.setVisibility(View.VISIBLE);
		} else if (uhm.wantModel.um.gender == UserModel.GENDER_WOMAN) {
			genderIcon.setBackgroundResource(R.drawable.womanflag1);
			userColor.setBackgroundResource(R.drawable.red_round_shape);
			userColor.setVisibility(View.VISIBLE);
		}
		otherGenderTxt.setText("");
		if (AppConfig.nowLoginUser.otherGender == uhm.wantModel.um.otherGender
				&& GenderDBUtils.getInstance().getGenderModelByGenderID(uhm.wantModel.um.otherGender).genderName != null) {
			otherGenderTxt.setText(GenderDBUtils.getInstance()
					.getGenderModelByGenderID(uhm.wantModel.um.otherGender).genderName);
		}
		if (uhm.blackFlag == 2) {
			chatLayout.setVisibility(View.VISIBLE);
			appRightLayout.setVisibility(View.VISIBLE);
		} else {
			delChat(uhm.wantModel.um.userID);
		}
		wantNameTxt.setText(uhm.wantModel.name + "");
		newPicCountTxt.setText(uhm.picTotalCount + "");

		if (uhm.picList.size() >= 2) {
			picImgView2.setVisibility(View.VISIBLE);
			// 加载图片
			imageLoader.displayImage("http://api.example:12306" + uhm.picList.get(1).thumbImage,
					picImgView2, BaseApplication.options);
		}
		if (uhm.picList.size() >= 1) {
			picImgView1.setVisibility(View.VISIBLE);
			// 加载图片
			imageLoader.displayImage("http://api.example:12306" + uhm.picList.get(0).thumbImage,
					picImgView1, BaseApplication.options);
		}
	}

	private void showBigPic(int pos) {
		if (mUserHomeModel == null)
			return;
		String[] imageUrls = new String[mUserHomeModel.picList.size()];
		long[] imageIDs = new long[mUserHomeModel.picList.size()];
		for (int i = 0; i < mUserHomeModel.picList.size(); i++) {
			imageUrls[i] = mUserHomeModel.picList.get(i).image;
			imageIDs[i] = mUserHomeModel.picList.get(i).picID;
		}

		Intent intent = new Intent(this, ClassUtils.getAAClass(ImagePagerShow.class));
		// 查看大图
		intent.putExtra("Images", imageUrls);
		intent.putExtra("Image_IDs", imageIDs);
		intent.putExtra("ImagePosition", pos);
		if (mUserHomeModel.wantModel != null && mUserHomeModel.wantModel.um != null
				&& mUserHomeModel.wantModel.um.userID == AppConfig.nowLoginUser.userID) {
			intent.putExtra("canDelPhoto", true);
			startActivityForResult(intent, REQUESTCODE_MY_PHOTO);
		} else {
			startActivity(intent);
		}
	}

	// 取得缩略图路径
	private String getThumbImage(String image) {
		int iPos = image.lastIndexOf('.');

		if (iPos > 0 && iPos < image.length()) {
			String strTmp = image.substring(0, iPos);
			image = strTmp + "_.jpg";
		}
		return image;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUESTCODE_MY_PHOTO:
				newPicCountTxt.setText(mUserHomeModel.picTotalCount + "");
				if (mUserHomeModel.picList.size() >= 2) {
					picImgView2.setVisibility(View.VISIBLE);
					// 加载图片
					imageLoader.displayImage("http://api.example:12306"
							+ mUserHomeModel.picList.get(1).thumbImage, picImgView2,
							BaseApplication.options);
				} else {
					picImgView2.setVisibility(View.INVISIBLE);
				}
				if (mUserHomeModel.picList.size() >= 1) {
					picImgView1.setVisibility(View.VISIBLE);
					// 加载图片
					imageLoader.displayImage("http://api.example:12306"
							+ mUserHomeModel.picList.get(0).thumbImage, picImgView1,
							BaseApplication.options);
				} else {
					picImgView1.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 相册
	@Click
	void picGoImgView() {
		mPos = 0;
		showBigPic(mPos);
	}

	@Click
	void picImgView1() {
		mPos = 0;
		showBigPic(mPos);
	}

	@Click
	void picImgView2() {
		mPos = 1;
		showBigPic(mPos);
	}

	// 聊天
	@Click
	void chatLayout() {
		if (mUserHomeModel.wantModel != null && mUserHomeModel.wantModel.um != null) {
			UserDBUtils.getInstance().saveUM(mUserHomeModel.wantModel.um);
			ClassUtils.startChatByUM(this, mUserHomeModel.wantModel.um);
		}
	}

	// 搭伴
	@Click
	void currentWantLayout() {
		if (mUserHomeModel == null || mUserHomeModel.wantModel == null)
			return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("paraWantID", mUserHomeModel.wantModel.wantID);
		Intent i = new Intent();
		i.setClass(this, ClassUtils.getAAClass(WantContent.class));
		i.putExtras(bundle);
		startActivity(i);
	}

	@Click
	void historyWantLayout() {
		if (mUserHomeModel == null || mUserHomeModel.wantModel == null
				|| mUserHomeModel.wantModel.um == null)
			return;
		Intent i = new Intent();
		i.putExtra("userID", mUserHomeModel.wantModel.um.userID);
		i.setClass(this, ClassUtils.getAAClass(WantHistoryList.class));
		startActivity(i);
	}

	// 头像
	@Click
	void headImg() {
		if (mUserHomeModel == null)
			return;
		String[] imageUrls = new String[1];
		imageUrls[0] = mUserHomeModel.wantModel.um.iconURL;
		Intent intent = new Intent(this, ClassUtils.getAAClass(ImagePagerShow.class));
		// 查看大图
		intent.putExtra("Images", imageUrls);
		intent.putExtra("ImagePosition", 0);

		startActivity(intent);
	}

	@Click
	void routeLayout() {
		if (mUserHomeModel == null || mUserHomeModel.wantModel == null
				|| mUserHomeModel.wantModel.um == null)
			return;
		Intent intent = new Intent(this, ClassUtils.getAAClass(MyPublishRoute.class));
		intent.putExtra("paraUserID", mUserHomeModel.wantModel.um.userID);
		intent.putExtra("paraUserName", mUserHomeModel.wantModel.um.nickName);
		startActivity(intent);
	}

	@Click
	void photoNoteLayout() {
		if (mUserHomeModel == null || mUserHomeModel.wantModel == null
				|| mUserHomeModel.wantModel.um == null)
			return;
		Intent intent = new Intent(this, ClassUtils.getAAClass(PersonalNote.class));
		intent.putExtra("DBW_USERCARD_UID", mUserHomeModel.wantModel.um.userID);
		intent.putExtra("DBW_USERCARD_SEX", mUserHomeModel.wantModel.um.gender);
		startActivity(intent);
	}

	void delChat(long userID) {
		// 找到该对象
		ChatModel cm = new ChatModel();
		cm.chatType = ChatModel.CHAT_TYPE_SINGLE;
		cm.singleTargetID = userID;
		ChatDBUtils.getInstance().deleteChatModel(cm, true);
	}

	@Click
	void appRightLayout() {
		if (AppConfig.nowLoginUser.userID == mUserID)
			return;
		String hint = "拉黑后该用户将不能与您进行任何互动，确认要拉黑？";
		TwoButtonHintDialog dlg = new TwoButtonHintDialog(this, hint,
				new TwoButtonHintDialog.ITwoBtnDlgCallback() {

					@Override
					public void onOk() {
						AccountControl.addBlackList(mUserID, new AsyncHttpResponseHandler() {
							final long soleCode = ClassUtils.getSoleCode(UserHomeMain.this);

							@Override
							public void onStart() {
								LoadingView.showLoading(UserHomeMain.this, soleCode);
							}

							public void onFinish() {
								LoadingView.hideLoading(soleCode);
							};

							@Override
							public void onFailure(Throwable error, String content) {
								LogUtil.doServerBackNull(UserHomeMain.this);

							}

							@Override
							public void onSuccess(String content) {
								if (StringUtil.isNotEmpty(content)) {
									try {
										ServerBackModel sbm = ParseWant.paraseCommonResult(content);
										if (sbm.isSucceed) {
											// 给他发送拉黑的消息
											Message sendMessage = new Message();
											// 设置接收者
											sendMessage.setTo(mUserHomeModel.wantModel.um.userID
													+ "@" + ServerConfig.XMPP_SERVICE_NAME);
											sendMessage.setFrom(AppConfig.nowLoginUser.userID
													+ "@" + ServerConfig.XMPP_SERVICE_NAME);// 自己的id
											sendMessage.setBody(XMPPUtils.MSG_LA_HEI);
											// 设置消息类型
											sendMessage.setType(org.jivesoftware.smack.packet.Message.Type.chat);
											BaseXmpp.getConnection().sendPacket(sendMessage);
											// 删除跟这个人的聊天
											delChat(mUserHomeModel.wantModel.um.userID);

											appRightLayout.setVisibility(View.INVISIBLE);
										} else {
											Toast.makeText(UserHomeMain.this, sbm.message,
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}

					@Override
					public void onCancel() {

					}
				});
		dlg.show();
	}

	// 返回
	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
