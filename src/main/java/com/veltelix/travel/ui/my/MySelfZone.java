/*
 * Shows one user's profile page and the actions a viewer can take from it. initData reads the
 * target user ID from the launching intent and calls getUserHomeInfoEx, which fetches the profile
 * and parses it into mUserHomeModel. setData then fills the views, and only after that is the main
 * layout made visible. The click handlers read that same model to start other screens, add a
 * friend, open a chat or blacklist the user. A background picked on MySelfZoneBg comes back
 * through onActivityResult to setPageBg, and the static MyHandler removes deleted pictures from
 * the loaded model's picture list.
 */
package com.veltelix.travel.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.controller.ContactsControl;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.db.GenderDBUtils;
import com.veltelix.travel.db.UserDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserHomeModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.SimpleHintDialog;
import com.veltelix.travel.ui.dialog.TwoButtonHintDialog;
import com.veltelix.travel.ui.photo.PersonPhotoNoteModel;
import com.veltelix.travel.ui.photo.PersonalNote;
import com.veltelix.travel.ui.route.MyPublishRoute;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.veltelix.travel2.ui.WantContent;
import com.veltelix.travel2.ui.WantHistoryList;
import com.veltelix.travel.net.ServerConfig;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;

@EActivity(R.layout.my_self_zone_layout)
public class MySelfZone extends Activity {

	public final static String PARAMS_PERSONINFO_FROM = "ParamsPersonInfoFrom"; // 跳转的页面
	public final static String PARAMS_PERSONINFO_USERMODEL = "ParamsPersonUserModel"; // 进入到个人印象的usermodel
	/**
	 * Intent extra key that initData reads for the profile owner's ID, falling back to 0 when it
	 * is absent.
	 */
	public final static String PARAMETER_USER_ID = "parameterUserID";
	/**
	 * Static, so opening another profile overwrites it. rightBtnLayout and addBlackList read the
	 * per-instance copy mZoneUserID instead.
	 */
	public static long mUserID = 0;
	/**
	 * Per-instance copy of the user ID set in initData, so this screen keeps its own target even
	 * after another profile overwrites the static mUserID.
	 */
	private long mZoneUserID = 0;
	public static long noteId = 0;
	public static List<Integer> noteBgColorList = new ArrayList<Integer>();
	/**
	 * Replaced by each initData call, so it always points at the handler of the most recently
	 * created profile screen.
	 */
	public static MyHandler mMyHandler;	
	

	/**
	 * Label of the right-hand button; initData switches its text when the viewer is logged in and
	 * looking at someone else's profile.
	 */
	@ViewById TextView appRightTxt;
	@ViewById LinearLayout rightBtnLayout;
	@ViewById TextView nickname;
	@ViewById ImageView genderImg;
	@ViewById TextView genderTxt;
	@ViewById TextView levelTxt;
	@ViewById TextView locationTxt;
	@ViewById RoundImageView headImg;
	@ViewById LinearLayout lookAgoLayout;
	@ViewById TextView changeNumTxt;
	@ViewById ImageView photo1;
	@ViewById ImageView photo2;
	@ViewById ImageView photo3;
	@ViewById LinearLayout userHomeLayout;
	@ViewById LinearLayout userColorLayout;
	@ViewById LinearLayout backLayOut;
	/**
	 * The four authTxt/authImg pairs show, in order, up to the first four entries of the user's
	 * authLst; setData hides all of them before revealing any.
	 */
	@ViewById TextView authTxt1; //衔接认证
	@ViewById TextView authTxt2; //衔接认证
	@ViewById TextView authTxt3; //衔接认证
	@ViewById TextView authTxt4; //衔接认证
	@ViewById ImageView authImg1;
	@ViewById ImageView authImg2;
	@ViewById ImageView authImg3;
	@ViewById ImageView authImg4;

	@ViewById TextView lastNoteTimeTxt;
	@ViewById TextView lastWantTimeTxt;
	@ViewById TextView lastRouteTimeTxt;

	@ViewById TextView roleHintTxt;
	@ViewById LinearLayout roleLayout;
	@ViewById TextView roleName;
	@ViewById TextView roleDec;

	/**
	 * Three rows of five level cells: h for levelActivity, m for levelReputation and z for
	 * levelProfessional, all filled by the switches in setData.
	 */
	@ViewById ImageView h1;
	@ViewById ImageView h2;
	@ViewById ImageView h3;
	@ViewById ImageView h4;
	@ViewById ImageView h5;
	@ViewById ImageView m1;
	@ViewById ImageView m2;
	@ViewById ImageView m3;
	@ViewById ImageView m4;
	@ViewById ImageView m5;
	@ViewById ImageView z1;
	@ViewById ImageView z2;
	@ViewById ImageView z3;
	@ViewById ImageView z4;
	@ViewById ImageView z5;

	@ViewById TextView signatureTxt;
	@ViewById TextView interestTxt;
	@ViewById TextView jobTxt;

	@ViewById BaseListView photoListView;
	@ViewById LinearLayout chatLayout;

	@ViewById LinearLayout bg_change; // 背景
	@ViewById ImageView imgBgChange;
	
	@ViewById LinearLayout oneCityLayout;// 这一城的TA
	@ViewById LinearLayout outOfPlayLayout;

	/**
	 * Stays null until the profile request succeeds; the click handlers and MyHandler all read it.
	 */
	private UserHomeModel mUserHomeModel;

	public int mPageNum = 1;

	/**
	 * Shared ImageLoader singleton; every image on this page is loaded as the fixed image host
	 * prefix plus a path from the model.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@AfterViews
	void initData() {

		// The handler is created before anything else so that messages sent to the static
		// mMyHandler reach this instance.
		mMyHandler = new MyHandler(MySelfZone.this);
		mUserID = getIntent().getLongExtra(PARAMETER_USER_ID, 0);
		mZoneUserID = mUserID;
		// Kept invisible until onSuccess has parsed the data and setData has filled the views, so
		// half-empty fields are never shown.
		userHomeLayout.setVisibility(View.INVISIBLE);
		appRightTxt.setText("设置");

		// When nobody is logged in the label keeps its default text, and rightBtnLayout then
		// treats the viewer as the owner.
		if (AppConfig.nowLoginUser!=null && AppConfig.nowLoginUser.userID != mUserID) {
			appRightTxt.setText("拉黑");
		}
		getUserHomeInfoEx(mUserID);
	}

	void getUserHomeInfoEx(long userID) {

		// soleCode ties the loading indicator to this request, so showLoading and hideLoading act
		// on the same entry. Both onFinish and onFailure call hideLoading.
		AccountControl.getUserHompageInfoEx(userID, 10, new AsyncHttpResponseHandler() {
			final long soleCode = ClassUtils.getSoleCode(MySelfZone.this);

			public void onStart() {
				LoadingView.showLoading(MySelfZone.this, soleCode);
			};

			@Override
			public void onFinish() {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LoadingView.hideLoading(soleCode);
			}

			@Override
			public void onSuccess(String content) {
				// An empty response, or a JSONException while parsing, leaves userHomeLayout
				// invisible; the exception is passed to LogUtil.
				if (StringUtil.isNotEmpty(content)) {
					try {
						// The field is assigned before setData runs, so it is already in place
						// when the click handlers next read it.
						mUserHomeModel = ParseWant.paraseUserHomeInfoEx(content);
						setData(mUserHomeModel);
						userHomeLayout.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						LogUtil.doJSONException(MySelfZone.this, e);
					}
				}
			}
		});
	}

	// 关注
	@Click
	void addFriendLayout() {

		// Needs a logged-in viewer and a loaded model with a user; if any of these is missing the
		// tap does nothing.
		if (AppConfig.nowLoginUser!=null && mUserHomeModel != null && mUserHomeModel.wantModel != null
				&& mUserHomeModel.wantModel.um != null) {
			if (AppConfig.nowLoginUser.userID != mUserHomeModel.wantModel.um.userID) {

				// The dialog appears only when the server reports success. A server-side refusal
				// or a network failure gives the viewer no feedback.
				ContactsControl.addFriend(AppConfig.nowLoginUser.userID, mUserHomeModel.wantModel.um.userID,
						new AsyncHttpResponseHandler() {
							public void onStart() {
							};

							@Override
							public void onFinish() {
							}

							@Override
							public void onFailure(Throwable error, String content) {
							}

							@Override
							public void onSuccess(String content) {

								try {
									ServerBackModel sb = ParseCommon.parseSBMEx(content);
									if (sb.isSucceed) {
										SimpleHintDialog dlg = new SimpleHintDialog(MySelfZone.this, "已添加到联系人中");

										dlg.show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}else{
				Toast.makeText(MySelfZone.this, "不能关注自己", Toast.LENGTH_SHORT).show();
			}
		}

	}

	// 进入聊天页
	@Click
	void chatLayout() {
		// A blackFlag of 1 is what rightBtnLayout sets after a successful blacklist, so a chat
		// cannot be opened with a user the viewer has just blocked.
		if (mUserHomeModel.blackFlag == 1) {
			SimpleHintDialog dlg = new SimpleHintDialog(this, "该用户已被你拉黑");
			dlg.show();
		} else if (mUserHomeModel.wantModel != null && mUserHomeModel.wantModel.um != null
				&& AppConfig.nowLoginUser!=null) {
			if (mUserHomeModel.wantModel.um.userID != AppConfig.nowLoginUser.userID) {
				// The user model is saved to the local user database before the chat screen
				// starts.
				UserDBUtils.getInstance().saveUM(mUserHomeModel.wantModel.um);
				ClassUtils.startChatByUM(this, mUserHomeModel.wantModel.um);
			} else
				Toast.makeText(MySelfZone.this, "您不能和自己聊天", Toast.LENGTH_SHORT).show();

		}

	}

	// 我的相册
	@Click
	void photoLayout() {

		if (mUserHomeModel.wantModel != null && mUserHomeModel.wantModel.um != null) {
			 Intent intent=new Intent();
			 intent.setClass(MySelfZone.this, ClassUtils.getAAClass(MyPhotoesDetail.class));
			 // This key is the same string as PARAMETER_USER_ID, so the album screen receives the
			 // ID under the key this class also reads.
			 intent.putExtra("parameterUserID", mUserHomeModel.wantModel.um.userID);
			 startActivity(intent);
		}
	}

	// 这一城
	@Click
	void oneCityLayout() {
		// A wantID of 0 means the user has no published companion post, so a hint dialog is shown
		// instead of opening WantContent.
		if (mUserHomeModel.wantModel.wantID == 0) {
			SimpleHintDialog dlg = new SimpleHintDialog(this, "该用户还未发布搭伴");
			dlg.show();
		}else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("paraWantID", mUserHomeModel.wantModel.wantID);
			Intent i = new Intent();
			i.setClass(MySelfZone.this, ClassUtils.getAAClass(WantContent.class));
			i.putExtras(bundle);
			startActivity(i);
		}
	}

	// 那年那月，我在玩
	@Click
	void outOfPlayLayout() {

		if (mUserHomeModel != null && mUserHomeModel.wantModel != null && mUserHomeModel.wantModel.um != null) {
			Intent intent = new Intent(MySelfZone.this, ClassUtils.getAAClass(MyPublishRoute.class));
			// The route list receives both the user's ID and nickname, the nickname presumably for
			// display.
			intent.putExtra("paraUserID", mUserHomeModel.wantModel.um.userID);
			intent.putExtra("paraUserName", mUserHomeModel.wantModel.um.nickName);
			startActivity(intent);
		}
	}

	// 历史搭伴
	@Click
	void lookAgoLayout() {
		Intent i = new Intent();
		// The history list receives the user ID under the key "userID".
		i.putExtra("userID", mUserHomeModel.wantModel.um.userID);
		i.setClass(MySelfZone.this, ClassUtils.getAAClass(WantHistoryList.class));
		startActivity(i);
	}

	// 历行随记
	@Click
	void lvXingSuiJiLayout() {

		if (mUserHomeModel != null && mUserHomeModel.wantModel != null && mUserHomeModel.wantModel.um != null) {
			Intent intent = new Intent(MySelfZone.this, ClassUtils.getAAClass(PersonalNote.class));
			// The notes screen receives both the user ID and the gender under its own extra keys.
			intent.putExtra("DBW_USERCARD_UID", mUserHomeModel.wantModel.um.userID);
			intent.putExtra("DBW_USERCARD_SEX", mUserHomeModel.wantModel.um.gender);
			startActivity(intent);
		}
	}

	@Click
	void backLayOut() {
		finish();
	}

	// 自己：进入背景编辑页面；别人：拉黑
	@Click
	void rightBtnLayout() {
		// The owner, or a viewer who is not logged in, opens the background editor for a result.
		// That result comes back to onActivityResult under PARA_SET_BG. Anyone else gets a
		// blacklist confirmation instead.
		if(AppConfig.nowLoginUser == null || mZoneUserID == AppConfig.nowLoginUser.userID){
			Intent i = new Intent();
			i.putExtra("USER_ID", mZoneUserID);
			i.setClass(MySelfZone.this, ClassUtils.getAAClass(MySelfZoneBg.class));
			startActivityForResult(i, MySelfZoneBg.PARA_SET_BG);
		}else{
			String hint = "拉黑后该用户将不能与您进行任何互动，确认要拉黑？";
			TwoButtonHintDialog dlg = new TwoButtonHintDialog(MySelfZone.this, hint, new TwoButtonHintDialog.ITwoBtnDlgCallback() {
				
				@Override
				public void onOk() {
					// The server call uses mZoneUserID, while the XMPP notice and the chat
					// deletion below use the user ID held in mUserHomeModel.
					AccountControl.addBlackList(mZoneUserID, new AsyncHttpResponseHandler() {
						private final long soleCode = ClassUtils.getSoleCode(MySelfZone.this);
						@Override
						public void onStart() {
							LoadingView.showLoading(MySelfZone.this,soleCode);
						}
						@Override
						public void onFinish() {
							LoadingView.hideLoading(soleCode);
						}
						@Override
						public void onSuccess(String content) {
							if(StringUtil.isNotEmpty(content)) {
								try {
									ServerBackModel sbm = ParseWant.paraseCommonResult(content);
									// On success, a chat message whose body is
									// XMPPUtils.MSG_LA_HEI is sent to the other user's JID, built
									// as userID@XMPP_SERVICE_NAME. The local chat history is then
									// deleted, the button is hidden, and blackFlag is set to 1 so
									// that chatLayout refuses further chats.
									if(sbm.isSucceed) {
										Message sendMessage=new Message();
										sendMessage.setTo(mUserHomeModel.wantModel.um.userID+"@"+ServerConfig.XMPP_SERVICE_NAME);
										sendMessage.setFrom(AppConfig.nowLoginUser.userID+"@"+ServerConfig.XMPP_SERVICE_NAME);
										sendMessage.setBody(XMPPUtils.MSG_LA_HEI);
										sendMessage.setType(Message.Type.chat);
										BaseXmpp.getConnection().sendPacket(sendMessage);
										
										delChat(mUserHomeModel.wantModel.um.userID);
										rightBtnLayout.setVisibility(View.GONE);
										mUserHomeModel.blackFlag = 1;
									}else{
										// When the server refuses, its own message is shown in a
										// toast.
										Toast.makeText(MySelfZone.this, sbm.message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}	
							}
						}
						
						@Override
						public void onFailure(Throwable error, String content) {
							// A network failure is handed to LogUtil.doServerBackNull; the profile
							// state is not changed.
							LogUtil.doServerBackNull(MySelfZone.this);
						}
					});
				}
				
				@Override
				public void onCancel() {
					
				}
			});
			dlg.show();
		}
	}

	/**
	 * 删除聊天记录
	 */
	void delChat(long userID) {
		// Builds a key-only ChatModel, made of the single-chat type and the target ID, which is
		// enough for ChatDBUtils to find that conversation.
		ChatModel cm=new ChatModel();
		cm.chatType=ChatModel.CHAT_TYPE_SINGLE;
		cm.singleTargetID=userID;
		ChatDBUtils.getInstance().deleteChatModel(cm, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than RESULT_CANCELED, RESULT_OK (-1) included, reads the
		// "paraPage" extra.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case MySelfZoneBg.PARA_SET_BG:
				// The editor's chosen page model arrives under "paraPage" and is applied right
				// away without refetching the profile.
				PersonPhotoNoteModel page = (PersonPhotoNoteModel) data.getExtras().getSerializable("paraPage");
				setPageBg(page);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A non-empty picture path takes priority over the colour. A colour of 0, or a null page,
	 * leaves the current background as it is, with no gender fallback as there is in setData.
	 */
	void setPageBg(PersonPhotoNoteModel page) {
		if (page != null) {
			int pColor = page.noteBgcolor;
			String picPath = page.noteFile;
			if (StringUtil.isNotEmpty(picPath)) {
				imageLoader.displayImage("http://images.example:12306" + picPath, imgBgChange, BaseApplication.options);
			} else {
				if (pColor != 0) {
					// Takes the low 24 bits as RGB and always gives full alpha. For example,
					// 0x3366CC gives r=0x33 (51), g=0x66 (102) and b=0xCC (204), and any top byte
					// is ignored.
					bg_change.setBackgroundColor(Color.rgb((pColor >> 16) & 0xff, (pColor >> 8) & 0xff, pColor & 0xff));
				}
			}
		}
	}

	/**
	 * Runs on the response callback after parsing. Each view is set only from the fields it needs,
	 * and most text views are left at their layout defaults when their value is empty.
	 */
	void setData(UserHomeModel uhm) {

		if (uhm.wantModel != null && uhm.wantModel.um != null) {
			this.nickname.setText(uhm.wantModel.um.nickName);
		}

		// A blackFlag of 2 shows the chat and right buttons. Any other value hides the right
		// button and deletes the local chat history with that user, while chatLayout's visibility
		// is left as it was.
		if (uhm.blackFlag == 2) {
			chatLayout.setVisibility(View.VISIBLE);
			rightBtnLayout.setVisibility(View.VISIBLE);
		} else {
			rightBtnLayout.setVisibility(View.GONE);
			delChat(uhm.wantModel.um.userID);
		}

		// Background choice is applied only when page is non-null. A picture path comes first,
		// then a non-zero colour, then a default chosen by gender: rgb(0,187,199) for GENDER_MAN
		// and rgb(218,94,94) for everyone else.
		if (uhm.page != null) {
			int pColor = uhm.page.noteBgcolor;
			String picPath = uhm.page.noteFile;
			
			if (StringUtil.isNotEmpty(picPath)) {
				imageLoader.displayImage("http://images.example:12306" + picPath, imgBgChange, BaseApplication.options);
			} else {
				if (pColor != 0) {
					bg_change.setBackgroundColor(Color.rgb((pColor >> 16) & 0xff, (pColor >> 8) & 0xff, pColor & 0xff));
				} else if (uhm.wantModel != null && uhm.wantModel.um != null && uhm.wantModel.um.gender == UserModel.GENDER_MAN) {
					bg_change.setBackgroundColor(Color.rgb(0, 187, 199));
				} else {
					bg_change.setBackgroundColor(Color.rgb(218, 94, 94));
				}
			}
		}

		if (uhm.wantModel != null && uhm.wantModel.um != null) {
			imageLoader.displayImage("http://images.example:12306" + uhm.wantModel.um.iconURL, headImg,
					BaseApplication.options);

			// Any gender other than GENDER_MAN gets the woman flag and the red round shape.
			if (uhm.wantModel.um.gender == UserModel.GENDER_MAN) {
				genderImg.setBackgroundResource(R.drawable.manflag1);
				userColorLayout.setBackgroundResource(R.drawable.blue_round_shape);
			} else {
				genderImg.setBackgroundResource(R.drawable.womanflag1);
				userColorLayout.setBackgroundResource(R.drawable.red_round_shape);
			}

			if (uhm.wantModel != null && uhm.wantModel.um != null && AppConfig.nowLoginUser!=null) {
				// The owner always sees their own custom gender name. Another viewer sees the
				// custom name only when its otherGender equals the viewer's own; otherwise the
				// standard gender string is shown. Nothing is set when no one is logged in.
				if (uhm.wantModel.um.userID == AppConfig.nowLoginUser.userID) {// 自己，直接展示自定义性别
					genderTxt.setText(GenderDBUtils.getInstance().getGenderModelByGenderID(uhm.wantModel.um.otherGender).genderName);
				} else {// 别人，看对方设置
					if (uhm.wantModel.um.otherGender == AppConfig.nowLoginUser.otherGender)//你这和自已一致才展示自定义性别
						genderTxt.setText(GenderDBUtils.getInstance().getGenderModelByGenderID(uhm.wantModel.um.otherGender).genderName);
					else
						genderTxt.setText(UserModel.getgenderString(uhm.wantModel.um.gender));
				}
			}

			if (uhm.wantModel != null && uhm.wantModel.um != null)
				this.levelTxt.setText("LV" + uhm.wantModel.um.level);

			// The city is shown only when the location exists and its city is non-empty; otherwise
			// the layout text stays.
			if(uhm.wantModel.um.location != null){
				String strLoc = uhm.wantModel.um.location.locCity;
				if(StringUtil.isNotEmpty(strLoc))
				{
					locationTxt.setText(strLoc);
				}
			}
			// All four slots are hidden first, then slot k is revealed when the list size is
			// greater than k-1. For example, with a size of 2 only slots 1 and 2 are shown, and
			// entries beyond the fourth are never shown.
			authImg1.setVisibility(View.GONE);
			authImg2.setVisibility(View.GONE);
			authImg3.setVisibility(View.GONE);
			authImg4.setVisibility(View.GONE);
			
			authTxt1.setVisibility(View.GONE);
			authTxt2.setVisibility(View.GONE);
			authTxt3.setVisibility(View.GONE);
			authTxt4.setVisibility(View.GONE);
			
			if(uhm.wantModel.um.authLst != null){
				if(uhm.wantModel.um.authLst.size() > 0)
				{
					AuthInfoModel authModel = uhm.wantModel.um.authLst.get(0);
					imageLoader.displayImage("http://images.example:12306" + authModel.authIconPath, authImg1,
							BaseApplication.options);
					authImg1.setVisibility(View.VISIBLE);
					authTxt1.setText(authModel.authName);
					authTxt1.setVisibility(View.VISIBLE);
				}
				if(uhm.wantModel.um.authLst.size() > 1)
				{
					AuthInfoModel authModel = uhm.wantModel.um.authLst.get(1);
					imageLoader.displayImage("http://images.example:12306" + authModel.authIconPath, authImg2,
							BaseApplication.options);
					authImg2.setVisibility(View.VISIBLE);
					authTxt2.setText(authModel.authName);
					authTxt2.setVisibility(View.VISIBLE);
				}
				if(uhm.wantModel.um.authLst.size() > 2)
				{
					AuthInfoModel authModel = uhm.wantModel.um.authLst.get(2);
					imageLoader.displayImage("http://images.example:12306" + authModel.authIconPath, authImg3,
							BaseApplication.options);
					authImg3.setVisibility(View.VISIBLE);
					authTxt3.setText(authModel.authName);
					authTxt3.setVisibility(View.VISIBLE);
				}
				if(uhm.wantModel.um.authLst.size() > 3)
				{
					AuthInfoModel authModel = uhm.wantModel.um.authLst.get(3);
					imageLoader.displayImage("http://images.example:12306" + authModel.authIconPath, authImg4,
							BaseApplication.options);
					authImg4.setVisibility(View.VISIBLE);
					authTxt4.setText(authModel.authName);
					authTxt4.setVisibility(View.VISIBLE);
				}
			}
		}
		int friendFlag = uhm.friendFlag;

		// The count is turned into a String first, because setText(int) would treat the number as
		// a resource ID.
		this.changeNumTxt.setText(uhm.picTotalCount + "");

		// At most three thumbnails are shown. With a list size of 1 only photo1 becomes visible,
		// and each of the three checks is independent, so their order does not matter.
		photo1.setVisibility(View.GONE);
		photo2.setVisibility(View.GONE);
		photo3.setVisibility(View.GONE);
		if (uhm.picList.size() >= 3) {
			photo3.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://images.example:12306" + uhm.picList.get(2).thumbImage, photo3, BaseApplication.options);
		}

		if (uhm.picList.size() >= 2) {
			photo2.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://images.example:12306" + uhm.picList.get(1).thumbImage, photo2, BaseApplication.options);
		}

		if (uhm.picList.size() >= 1) {
			photo1.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://images.example:12306" + uhm.picList.get(0).thumbImage, photo1, BaseApplication.options);
		}

		// Server times are parsed with the pattern yyyy-MM-dd HH:mm:ss into a long and then
		// formatted by getStandardDate; an empty string leaves the text view untouched.
		if (StringUtil.isNotEmpty(uhm.wantModel.publishTime)) {
			long longtime = DateTimeUtil.getStrToLong(uhm.wantModel.publishTime, "yyyy-MM-dd HH:mm:ss");
			this.lastWantTimeTxt.setText(DateTimeUtil.getStandardDate(longtime));
		}
		if (StringUtil.isNotEmpty(uhm.lastRouteTime)) {
			long longtime = DateTimeUtil.getStrToLong(uhm.lastRouteTime, "yyyy-MM-dd HH:mm:ss");
			this.lastRouteTimeTxt.setText(DateTimeUtil.getStandardDate(longtime));
		}

		// The hint is shown only when both the role name and the description are empty. If either
		// one is present, the role block is shown and only the non-empty parts are written.
		if (StringUtil.isEmpty(uhm.dabanRole.roleName) && StringUtil.isEmpty(uhm.dabanRole.roleDesc)) {
			roleLayout.setVisibility(View.GONE);
			roleHintTxt.setVisibility(View.VISIBLE);
		} else {
			roleLayout.setVisibility(View.VISIBLE);
			roleHintTxt.setVisibility(View.GONE);
		}

		if (StringUtil.isNotEmpty(uhm.dabanRole.roleName))
			this.roleName.setText(uhm.dabanRole.roleName);

		if (StringUtil.isNotEmpty(uhm.dabanRole.roleDesc))
			this.roleDec.setText(uhm.dabanRole.roleDesc);

		// A level n from 1 to 5 paints the first 5-n cells with levelflag and the last n with
		// levelflag1. For example, level 3 gives levelflag on h1 and h2 and levelflag1 on h3 to
		// h5. Any value outside 1..5 paints all five with levelflag.
		switch (uhm.levelActivity) {
		case 1:
			h1.setBackgroundResource(R.drawable.levelflag);
			h2.setBackgroundResource(R.drawable.levelflag);
			h3.setBackgroundResource(R.drawable.levelflag);
			h4.setBackgroundResource(R.drawable.levelflag);
			h5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 2:
			h1.setBackgroundResource(R.drawable.levelflag);
			h2.setBackgroundResource(R.drawable.levelflag);
			h3.setBackgroundResource(R.drawable.levelflag);
			h4.setBackgroundResource(R.drawable.levelflag1);
			h5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 3:
			h1.setBackgroundResource(R.drawable.levelflag);
			h2.setBackgroundResource(R.drawable.levelflag);
			h3.setBackgroundResource(R.drawable.levelflag1);
			h4.setBackgroundResource(R.drawable.levelflag1);
			h5.setBackgroundResource(R.drawable.levelflag1);
			break;

		case 4:
			h1.setBackgroundResource(R.drawable.levelflag);
			h2.setBackgroundResource(R.drawable.levelflag1);
			h3.setBackgroundResource(R.drawable.levelflag1);
			h4.setBackgroundResource(R.drawable.levelflag1);
			h5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 5:
			h1.setBackgroundResource(R.drawable.levelflag1);
			h2.setBackgroundResource(R.drawable.levelflag1);
			h3.setBackgroundResource(R.drawable.levelflag1);
			h4.setBackgroundResource(R.drawable.levelflag1);
			h5.setBackgroundResource(R.drawable.levelflag1);
			break;
		default:
			h1.setBackgroundResource(R.drawable.levelflag);
			h2.setBackgroundResource(R.drawable.levelflag);
			h3.setBackgroundResource(R.drawable.levelflag);
			h4.setBackgroundResource(R.drawable.levelflag);
			h5.setBackgroundResource(R.drawable.levelflag);
		}

		// Same mapping from level to cells as levelActivity, applied to the m row.
		switch (uhm.levelReputation) {
		case 1:
			m1.setBackgroundResource(R.drawable.levelflag);
			m2.setBackgroundResource(R.drawable.levelflag);
			m3.setBackgroundResource(R.drawable.levelflag);
			m4.setBackgroundResource(R.drawable.levelflag);
			m5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 2:
			m1.setBackgroundResource(R.drawable.levelflag);
			m2.setBackgroundResource(R.drawable.levelflag);
			m3.setBackgroundResource(R.drawable.levelflag);
			m4.setBackgroundResource(R.drawable.levelflag1);
			m5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 3:
			m1.setBackgroundResource(R.drawable.levelflag);
			m2.setBackgroundResource(R.drawable.levelflag);
			m3.setBackgroundResource(R.drawable.levelflag1);
			m4.setBackgroundResource(R.drawable.levelflag1);
			m5.setBackgroundResource(R.drawable.levelflag1);
			break;

		case 4:
			m1.setBackgroundResource(R.drawable.levelflag);
			m2.setBackgroundResource(R.drawable.levelflag1);
			m3.setBackgroundResource(R.drawable.levelflag1);
			m4.setBackgroundResource(R.drawable.levelflag1);
			m5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 5:
			m1.setBackgroundResource(R.drawable.levelflag1);
			m2.setBackgroundResource(R.drawable.levelflag1);
			m3.setBackgroundResource(R.drawable.levelflag1);
			m4.setBackgroundResource(R.drawable.levelflag1);
			m5.setBackgroundResource(R.drawable.levelflag1);
			break;
		default:
			m1.setBackgroundResource(R.drawable.levelflag);
			m2.setBackgroundResource(R.drawable.levelflag);
			m3.setBackgroundResource(R.drawable.levelflag);
			m4.setBackgroundResource(R.drawable.levelflag);
			m5.setBackgroundResource(R.drawable.levelflag);
		}

		// Same mapping from level to cells again, applied to the z row.
		switch (uhm.levelProfessional) {
		case 1:
			z1.setBackgroundResource(R.drawable.levelflag);
			z2.setBackgroundResource(R.drawable.levelflag);
			z3.setBackgroundResource(R.drawable.levelflag);
			z4.setBackgroundResource(R.drawable.levelflag);
			z5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 2:
			z1.setBackgroundResource(R.drawable.levelflag);
			z2.setBackgroundResource(R.drawable.levelflag);
			z3.setBackgroundResource(R.drawable.levelflag);
			z4.setBackgroundResource(R.drawable.levelflag1);
			z5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 3:
			z1.setBackgroundResource(R.drawable.levelflag);
			z2.setBackgroundResource(R.drawable.levelflag);
			z3.setBackgroundResource(R.drawable.levelflag1);
			z4.setBackgroundResource(R.drawable.levelflag1);
			z5.setBackgroundResource(R.drawable.levelflag1);
			break;

		case 4:
			z1.setBackgroundResource(R.drawable.levelflag);
			z2.setBackgroundResource(R.drawable.levelflag1);
			z3.setBackgroundResource(R.drawable.levelflag1);
			z4.setBackgroundResource(R.drawable.levelflag1);
			z5.setBackgroundResource(R.drawable.levelflag1);
			break;
		case 5:
			z1.setBackgroundResource(R.drawable.levelflag1);
			z2.setBackgroundResource(R.drawable.levelflag1);
			z3.setBackgroundResource(R.drawable.levelflag1);
			z4.setBackgroundResource(R.drawable.levelflag1);
			z5.setBackgroundResource(R.drawable.levelflag1);
			break;
		default:
			z1.setBackgroundResource(R.drawable.levelflag);
			z2.setBackgroundResource(R.drawable.levelflag);
			z3.setBackgroundResource(R.drawable.levelflag);
			z4.setBackgroundResource(R.drawable.levelflag);
			z5.setBackgroundResource(R.drawable.levelflag);
		}

		if (uhm.wantModel != null && uhm.wantModel.um != null && StringUtil.isNotEmpty(uhm.wantModel.um.autograph))
			signatureTxt.setText(uhm.wantModel.um.autograph);

		if (StringUtil.isNotEmpty(uhm.interest))
			interestTxt.setText(uhm.interest);

		if (StringUtil.isNotEmpty(uhm.job))
			jobTxt.setText(uhm.job);
		if (StringUtil.isNotEmpty(uhm.lastNoteTime)) {
			long longtime = DateTimeUtil.getStrToLong(uhm.lastNoteTime, "yyyy-MM-dd HH:mm:ss");
			this.lastNoteTimeTxt.setText(DateTimeUtil.getStandardDate(longtime));
		}
	}

	/**
	 * 接受消息，从图片列表中移除已删除的图片
	 * 
	 */
	public static class MyHandler extends Handler {
		/**
		 * A weak reference, so that this static handler does not keep a finished profile screen in
		 * memory.
		 */
		WeakReference<MySelfZone> mActivity;

		MyHandler(MySelfZone homePage) {
			mActivity = new WeakReference<MySelfZone>(homePage);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.obj must be a Long, since it is cast and unboxed. An ID of 0 or less, a
			// collected activity, or a model that has not loaded yet all make the message a no-op.
			long tmpPicID = (Long) msg.obj;
			MySelfZone activity = mActivity != null ? mActivity.get() : null;
			if (tmpPicID > 0 && activity != null && activity.mUserHomeModel != null
					&& activity.mUserHomeModel.picList != null) {
				// Removes only the first picture whose picID matches, then stops. Only the model
				// list changes, not the thumbnails already drawn.
				for (int i = 0; i < activity.mUserHomeModel.picList.size(); i++) {
					if (activity.mUserHomeModel.picList.get(i).picID == tmpPicID) {
						activity.mUserHomeModel.picList.remove(i);
						break;
					}
				}
			}
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish and then, since there is no break, still falls through to
		// super.onKeyDown. Every other key goes straight to super.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
