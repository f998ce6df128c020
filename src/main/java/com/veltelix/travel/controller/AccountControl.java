/*
 * Wraps the app's account HTTP calls. Each method builds a RequestParams form, sends it through
 * the shared BaseHttp client and passes the reply to a caller-supplied AsyncHttpResponseHandler.
 * Many methods read the signed-in user from the static AppConfig.nowLoginUser, so they need a
 * finished login first. The session-key login is the one flow with shared state.
 * loginServerBySessionKey parses the reply into AppConfig.nowLoginUser, then either opens a picker
 * screen or calls doLoginSucc. doLoginSucc starts the XMPP login thread, signals the caller's
 * Handler and fetches the profile through getMyInfo. Passwords always go out as lowercase hex
 * digests from MD5.
 */
package com.veltelix.travel.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.json.ParseLogin;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.InterestModel;
import com.veltelix.travel.model.LastPublishWantListModel;
import com.veltelix.travel.model.LastPublishWantModel;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.utils.bitmap.ImageUtils;
import com.veltelix.travel.xmpp.thread.LoginThread;
import com.veltelix.travel2.ui.RegisteShowImg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Only loginServerBySessionKey uses the instance state, the Context and the login parser; every
 * other method is static or ignores these fields.
 */
public class AccountControl {
	Context mContext;
	ParseLogin mParseLogin;
	
	String phoneNum;
	String passWord;
	
	/**
	 * Use this constructor before calling loginServerBySessionKey, which needs mParseLogin to
	 * parse the reply and mContext to be an Activity when the picker screen opens.
	 */
	public AccountControl(Context context)
	{
		mContext = context;
		mParseLogin = new ParseLogin();
	}
	/**
	 * Leaves mContext and mParseLogin null; an instance built this way must not call
	 * loginServerBySessionKey.
	 */
	public AccountControl()
	{
		
	}
	
	/**
	 * Logs in again with a saved session key and reports the result through myHandler messages, or
	 * by opening the picker screen. The request runs asynchronously, so the caller learns the
	 * outcome only in the callbacks below.
	 */
	public void loginServerBySessionKey(String sessionKey, long userID, String token, final Handler myHandler)
	{
		RequestParams reParams = new RequestParams();
		///sessionkey = 用户登陆返回的 sessoinkey
		///ukey = 用户唯一标识码
		reParams.put("sessionkey", sessionKey);
		// ukey is added only when a user object already exists, because getUniqueID stores its
		// generated id under that user's phone number.
		if(AppConfig.nowLoginUser != null)
			reParams.put("ukey", getUniqueID(AppConfig.nowLoginUser.phoneNum));
		reParams.put("userid", "" + userID);
		reParams.put("type", "2");
		reParams.put("token", token);
		// An old build sends clientVersion v2 and a new build sends v1; the same switch recurs in
		// the registration methods.
		if(BaseApplication.isOldVersion())
			reParams.put("clientVersion", "v2");
		else
			reParams.put("clientVersion", "v1");  //v1：表示新用户端  v2：表示旧版客户端
		reParams.put("appversion",BaseApplication.getVersionCode()+"");	
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/LoginSessionKey", 
				reParams, new AsyncHttpResponseHandler(){
					
			@Override
			public void onSuccess(String content){
				List<LastPublishWantModel> listLast = new ArrayList<LastPublishWantModel>();
				// The parser fills listLast as a side effect while it builds the LoginModel. Its
				// result replaces the global current user even when it is null or carries a
				// failure code.
				AppConfig.nowLoginUser = mParseLogin.parseLoginModelEx(content, listLast);
				if(AppConfig.nowLoginUser != null)
					AppConfig.nowLoginUser.lastSysWant = listLast;
				// A backCode of 0 is the success path. A null parse result or any other code sends
				// message 5 to the caller's Handler.
				if(AppConfig.nowLoginUser != null && AppConfig.nowLoginUser.backCode == 0)
				{
					// A non-empty list finishes the current Activity and opens the picker screen
					// with the list wrapped in a serializable model. doLoginSucc is not called
					// here, so the caller's Handler gets no message on this path.
					if(listLast.size() > 0)
					{
						//有标签供选择
						((Activity)mContext).finish();
						LogUtil.Log("lastWantList.size()=" + listLast.size());
						
						LastPublishWantListModel lpwlist = new LastPublishWantListModel();
						lpwlist.lastWantListModel = listLast;
						
						Intent pickWantIntent = new Intent(mContext, ClassUtils.getAAClass(RegisteShowImg.class));
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("ParaLastWantList", lpwlist);  
						pickWantIntent.putExtras(mBundle);
						mContext.startActivity(pickWantIntent);
					}else{
						doLoginSucc(AppConfig.nowLoginUser, myHandler);
					}
				}else{
					myHandler.sendEmptyMessage(5);	
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content){
				// A transport failure only logs and sends message 3; the global current user is
				// left as it was.
				Log.e("DBW", "loginServer::onFailure");
				myHandler.sendEmptyMessage(3);
			}
			
		});
	}
	
	/**
	 * Fetches the current user's profile and hands a non-empty reply to ParseWant.paraseUserInfo.
	 * An empty reply goes to doServerBackNull, a parse error goes to doJSONException, and a
	 * request failure shows a toast. It needs AppConfig.nowLoginUser to be non-null. If userID is
	 * 0 or less, getUserInfo sends nothing and none of these callbacks runs.
	 */
	public static void getMyInfo()
	{
		getUserInfo(AppConfig.nowLoginUser.userID,
				new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content){
				if (StringUtil.isNotEmpty(content)) {
					try {
						ParseWant.paraseUserInfo(content);
					} catch (JSONException e) {
						LogUtil.doJSONException(BaseApplication.getContext(), e);
					}
        		}else{
					LogUtil.doServerBackNull(BaseApplication.getContext());
        		}
			}
			@Override
			public void onFailure(Throwable error, String content){
				Toast.makeText(BaseApplication.getContext(), "拉取认证用户信息失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Finishes a successful login. It reads AppConfig.nowLoginUser, which must already be set, and
	 * uses lm only for its password.
	 */
	public static void doLoginSucc(LoginModel lm, Handler myHandler)
	{
		// The location comes from the value saved in SharedUtils, not from the server reply.
		AppConfig.nowLoginUser.location = SharedUtils.readLocation();
		// When his is 1, the XMPP login thread is skipped and the Handler gets 10000. Any other
		// value starts the thread with the user id and the MD5 of the password, and sends 0.
		if(AppConfig.nowLoginUser.his != 1)
		{
			LoginThread myLoginThread = new LoginThread(""+ AppConfig.nowLoginUser.userID, MD5(lm.passWord));//登陆到xmpp服务器
			myLoginThread.start();
		}
		// myHandler may be null; the XMPP login and the profile fetch still run.
		if(myHandler != null){
			if(AppConfig.nowLoginUser.his == 1)
				myHandler.sendEmptyMessage(10000);
			else
				myHandler.sendEmptyMessage(0);
		}
		// The profile fetch is asynchronous, so the Handler message above may arrive before the
		// profile is parsed.
		getMyInfo();
	}
	/**
	 * Registers a new account with an SMS code. The password goes out as its MD5 hex digest, and
	 * the push token comes from AppConfig.deviceUserID.
	 */
	public static void registerUser(String phoneNum, String msgCode, String passWord, boolean oldVersion, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("mobile", phoneNum);
		reParams.put("code", msgCode);
		reParams.put("password", MD5(passWord));
		// ukey here is the raw phone number, not the generated id that getUniqueID gives the
		// session-key login.
		reParams.put("ukey", phoneNum);
		reParams.put("type", "2");
		reParams.put("token", AppConfig.deviceUserID);
		if(oldVersion)
			reParams.put("clientVersion", "v2");
		else
			reParams.put("clientVersion", "v1");  //v1：表示新用户端  v2：表示旧版客户端
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/RegisterUser", 
				reParams, responseHandler);
	}
	/**
	 * Like registerUser, but also sends the id and login name of an existing older account so the
	 * server can bind it to the phone number.
	 */
	public static void oldRegisterUser(Long oldUserId, String oldAccount, String phoneNum, 
			String msgCode, String passWord, boolean oldVersion, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("id", "" + oldUserId);
		reParams.put("loginName", oldAccount);
		reParams.put("mobile", phoneNum);
		reParams.put("code", msgCode);
		reParams.put("password", MD5(passWord));
		reParams.put("ukey", phoneNum);
		reParams.put("type", "2");
		reParams.put("token", AppConfig.deviceUserID);
		if(oldVersion)
			reParams.put("clientVersion", "v2");
		else
			reParams.put("clientVersion", "v1");  //v1：表示新用户端  v2：表示旧版客户端
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/AuthHis", 
				reParams, responseHandler);
	}
	
	//注册后添加用户资料
	public static void perfectReg(UserModel um, final AsyncHttpResponseHandler responseHandler)
	{
		// Needs um.want and AppConfig.nowLoginUser to be non-null. The coordinates and region name
		// come from the location saved by SharedUtils, not from um.
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + um.userID);
		reParams.put("nickname", um.nickName);
		reParams.put("sex", "" + um.gender);
		reParams.put("isex", "" + um.otherGender);
		reParams.put("content", um.want.describe);
		reParams.put("labelname", um.want.name);
		LocationModel location = SharedUtils.readLocation();
		reParams.put("longitude", "" + location.locLongitude);
		reParams.put("latitude", "" + location.locLatitude);
		reParams.put("createaddress", location.getProvinceCityName());
		reParams.put("routedesc", um.want.rootDesc);
		reParams.put("sessionkey", AppConfig.nowLoginUser.sessionKey);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/AddUserinfo", 
				reParams, responseHandler);
	}
	
	/**
	 * Sends the user id and the want id as decimal strings; it needs no instance state despite
	 * being non-static.
	 */
	public void updateTempHead(long userID, int wantID, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + userID);
		reParams.put("demandid", "" + wantID);
		
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateTemphead", 
				reParams, responseHandler);
	}
	
	/**
	 * Asks the server to send a code to the phone; checkSmsCode below sends that code back for
	 * checking.
	 */
	public static void getSmsCode(String phoneNum, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("mobile", phoneNum);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/GetSmsCode", 
				reParams, responseHandler);
	}	
	public static void checkSmsCode(String phoneNum, String smsCode, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("mobile", phoneNum);
		reParams.put("code", smsCode);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/CheckSmsCode", 
				reParams, responseHandler);
	}	
	/**
	 * Converts the drawable to a stream and attaches it as the multipart field head for the
	 * current user.
	 */
	public static void uploadHeadImg(Drawable drawable, final AsyncHttpResponseHandler responseHandler)
	{
		InputStream inputStream = ImageUtils.getInstance().Drawable2InputStream(drawable);
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("head", inputStream);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateHead", 
				reParams, responseHandler);
	}	
	/**
	 * A userID of 0 or less sends no request, and responseHandler is never called, so callers must
	 * not wait on it in that case.
	 */
	public static void getUserInfo(long userID,final AsyncHttpResponseHandler responseHandler)
	{
		if(userID > 0)
		{
			RequestParams reParams = new RequestParams();
			reParams.put("userid", "" + userID);
			BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryUserById", 
					reParams, responseHandler);
		}
	}	
	/**
	 * Reverse-geocodes the coordinates through the Baidu geocoder, then stores the result and
	 * uploads it. An empty reply does nothing.
	 */
	public static void updatelocation(final Context mContext,double cLatitude, double cLongitude)
	{
		String queryRegionalUrl = "http://api.map.baidu.com/geocoder?output=json&location=" + cLatitude + ",%20"
				+ cLongitude + "&key=" + "YOUR_BAIDU_MAP_KEY";
		BaseHttp.client().get(queryRegionalUrl, new AsyncHttpResponseHandler(){
					
			@Override
			public void onSuccess(String content){
				if (StringUtil.isNotEmpty(content)) {					
					try{
						// A successful parse overwrites the current user's location and the saved
						// copy before the upload starts. The upload sends the province and city
						// name as localregional.
						LocationModel lm = ParseCommon.parseBaiDuArd(content);
						AppConfig.nowLoginUser.location = lm;
						SharedUtils.saveLocation(mContext, lm);
						RequestParams reParams = new RequestParams();
						reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
						reParams.put("lon", "" + lm.locLongitude);
						reParams.put("lat", "" + lm.locLatitude);
						reParams.put("localregional", lm.getProvinceCityName());
						BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UploadUserLonLat", 
								reParams, new AsyncHttpResponseHandler(){
							@Override
					        public void onSuccess(String content) {
					    		super.onSuccess(content);
					    		Log.v("DBW", "上传位置成功");
					        }
						});
					}catch(Exception e){
						return;
					}
				}
			}				
		});		
	}		
	
	/**
	 * Returns the MD5 of str as lowercase hex: 16 digest bytes give 32 characters. It returns an
	 * empty string if the MD5 algorithm cannot be obtained.
	 */
	public static String MD5(String str){
		 MessageDigest md5 = null;
		 try{
			   md5 = MessageDigest.getInstance("MD5");
		 }catch(Exception e){
			   e.printStackTrace();
			   return "";
		 }
		 // Each char is cast to a byte, keeping only its low eight bits, so the digest matches a
		 // single-byte encoding of str.
		 char[] charArray = str.toCharArray();
		 byte[] byteArray = new byte[charArray.length];
		 for(int i=0; i < charArray.length; i++)
			 byteArray[i] = (byte)charArray[i];
		 byte[] md5Bytes = md5.digest(byteArray);
		 StringBuffer hexValue = new StringBuffer();
		 for( int i=0; i < md5Bytes.length; i++)
		 {
			 // Masking with 0xff turns a negative byte into 0 to 255. For example, byte -1 becomes
			 // 255 and prints as ff, while byte 10 is under 16, gets a leading 0 and prints as 0a,
			 // so every byte takes exactly two digits.
			 int val = md5Bytes[i] & 0xff;
			 if(val < 16)
				 hexValue.append("0");
			 hexValue.append(Integer.toHexString(val));
		 } 
	 
	 	return hexValue.toString();
	}
	
	
	
	/**
	 * Sends only the phone number; the reset itself happens on the server.
	 */
	public static void resetPassword(String strPhoneNum, final AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("mobile", strPhoneNum);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/ResetPassword", reParams,responseHandler);
	}
	
	/*
	 * 更新个人位置信息
	 */
	public void updateMyLocation(UserModel um, final AsyncHttpResponseHandler asyncHttpResponseHandler){
		// Uploads um's stored location, with the detailed address string as localregional;
		// um.location must be non-null.
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + um.userID);
		reParams.put("lon", "" + um.location.locLongitude);
		reParams.put("lat", "" + um.location.locLatitude);
		reParams.put("localregional", "" + um.location.locAddrStr);		//详细地址
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UploadUserLonLat", reParams, asyncHttpResponseHandler);
	}
	
	/*
	 * 定位后更新个人信息
	 */

	public void updateHeadImg(LocationModel lm, final AsyncHttpResponseHandler responseHandler){
		// Uploads the given location for the current user, with the city code as localregional. It
		// uses the same endpoint as updateMyLocation and the upload in updatelocation, which each
		// fill that field differently.
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("lon", "" + lm.locLongitude);
		reParams.put("lat", "" + lm.locLatitude);
		reParams.put("localregional", "" + lm.locCityCode);
		
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UploadUserLonLat", reParams, responseHandler);
	}
	
	
	/**
	 * Version number 0 asks for the whole list; the same form is used by getGenders and
	 * getAuthTypes.
	 */
	public static void getAllQuery(final AsyncHttpResponseHandler respon){
		 RequestParams reParams = new RequestParams();
		 reParams.put("versionnumber", "0");
		 BaseHttp.client().post("http://api.travelapp.example:12306/app/notePraise/QueryAll", 
				reParams, respon);
	}
	public static void getGenders(final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("versionnumber", "0");
		BaseHttp.client().post("http://api.travelapp.example:12306/app/isex/QueryAll", reParams, responseHandler);
	}
	public static void getAuthTypes(final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("versionnumber", "0");
		BaseHttp.client().post("http://api.travelapp.example:12306/app/authType/QueryAll", reParams, responseHandler);
	}
	/**
	 * Posts an empty form; the reply depends only on the endpoint.
	 */
	public static void getQueryTypeFlags(final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		BaseHttp.client().post("http://api.travelapp.example:12306/app/authType/QueryTypeFlags", reParams, responseHandler);
	}
	/**
	 * The "" + prefix turns a null nickname into the text null instead of leaving the field out.
	 */
	public static void updateNickname(String nickName, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("nickname", "" + nickName);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateNickname", 
				reParams, responseHandler);
	}	
	public static void updateGender(long usrID, int gender, int otherGender, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + usrID);
		reParams.put("sex", "" + gender);
		reParams.put("isex", "" + otherGender);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateSex", reParams, responseHandler);
	}	
	/**
	 * Sends the four region ids for the current user as decimal strings.
	 */
	public static void updateArea(int countryCode, int provienceID, int cityID, int areaID, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("countryid", "" + countryCode);
		reParams.put("provinceid", "" + provienceID);
		reParams.put("cityid", "" + cityID);
		reParams.put("areaid", "" + areaID);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateAddress", reParams, responseHandler);
	}	
	public void updateSignature(String signature,final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("signature", signature);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateSignature", reParams, responseHandler);
	}
	public void QueryScore( final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryUserScore", reParams, responseHandler);
	}
	/**
	 * Both the old and the new password are sent as MD5 hex digests, which matches how
	 * registration stores them.
	 */
	public static void UpdatePassword(String psw, String newPsw,final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" +AppConfig.nowLoginUser.userID);
		reParams.put("password", MD5(psw));
		reParams.put("newpassword", MD5(newPsw));
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdatePassword", reParams, responseHandler);
	}
	/**
	 * Uses the given user id, not the current user's, and sends the text as advicecontent.
	 */
	public void addSuggestion(long usrID, String suggestion, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + usrID);
		reParams.put("advicecontent", suggestion);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdatePassword", reParams, responseHandler);
	}
	public static void delAuthApply(int authID, int authType, final AsyncHttpResponseHandler responseHandler)
	{	/*
		 *  id:用户认证记录的ID
		 *  userid:当前用户的ID
		 *  authType:认证类型
		 */
		RequestParams reParams = new RequestParams();
		reParams.put("id", "" + authID);
		// userid always comes from the current user, so deleting needs a completed login.
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("authtype", "" + authType);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/userAuth/DeleteUserAuth", reParams, responseHandler);
	}
	public static void addAuthApply(int authType, final AsyncHttpResponseHandler responseHandler)
	{
		/*
		 * 参数说明:
		 *   userid:当前用户的ID
		 *   authType:认证类型
		 */		
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("authtype", "" + authType);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/userAuth/InsertUserAuth", reParams, responseHandler);
	}
	/**
	 * Attaches the file at authFilePath to the given auth record.
	 */
	public static void addAuthApplyFile(int authID, String authFilePath, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		try {
			reParams.put("authid", "" + authID);
			reParams.put("authfilepath", new File(authFilePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onFailure(e, e.getMessage());
			return;
		}
		BaseHttp.client().post("http://api.travelapp.example:12306/app/userAuthFile/InsertUserAuthFile", reParams, responseHandler);
	}
	/**
	 * Fetches a user's home page as seen by the current user (fromuserid), with rows as the page
	 * size.
	 */
	public static void getUserHompageInfo(long userID, int pageSize,final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("fromuserid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("userid", "" + userID);
		reParams.put("rows", "" + pageSize);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryUserPage", reParams, responseHandler);
	}
	/**
	 * Same form as getUserHompageInfo, sent to the extended query endpoint.
	 */
	public static void getUserHompageInfoEx(long userID, int pageSize,final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("fromuserid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("userid", "" + userID);
		reParams.put("rows", "" + pageSize);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryUserPageEx", reParams, responseHandler);
	}
	
	/**
	 * page and rows select one page of the album; their numbering is up to the server.
	 */
	public static void getUserAlbum(long userID, int page, int pageSize, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + userID);		    //查询某一个用户的相册信息
		reParams.put("page", "" + page);
		reParams.put("rows", "" + pageSize);		
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryUserAlbum", reParams, responseHandler);
	}
	/**
	 * Adds blackUserID to the current user's blacklist; queryBlackList below reads that list back.
	 */
	public static void addBlackList(long blackUserID, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("blackuserid", "" + blackUserID);		    //将此人加入黑名单
		BaseHttp.client().post("http://api.travelapp.example:12306/app/blacklist/InsertBlacklist", reParams, responseHandler);
	}
	public static void queryBlackList(final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/blacklist/QueryListByUserid", reParams, responseHandler);		
	}
	/**
	 * Returns a stable per-phone id. It creates the id and saves it through SharedUtils only on
	 * the first call for that number, so later calls return the saved value.
	 */
	public static String getUniqueID(String phoneNum)
	{
		String uniqueID = SharedUtils.readAccountUniqueID(phoneNum);
		if(StringUtil.isEmpty(uniqueID))
		{
			Date date = new Date();
			// For a time of 1000 ms and phone 138, this hashes the text 1000138android.
			uniqueID = MD5(date.getTime() + phoneNum + "android");
			SharedUtils.saveAccountUniqueID(phoneNum, uniqueID);
		}
		return uniqueID;
	}
	/**
	 * Registration that also sends the profile fields and app version in the same request.
	 */
	public static void registerUserEx(String phoneNum, String msgCode, String passWord, 
			boolean oldVersion, String nickName, int sex, int iSex,
			long longitude, long latitude, String localregional, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("mobile", phoneNum);
		reParams.put("code", msgCode);
		reParams.put("password", MD5(passWord));
		reParams.put("ukey", phoneNum);
		reParams.put("type", "2");
		reParams.put("token", AppConfig.deviceUserID);
		if(oldVersion)
			reParams.put("clientVersion", "v2");
		else
			reParams.put("clientVersion", "v1");  //v1：表示新用户端  v2：表示旧版客户端
		reParams.put("nickname", nickName);
		reParams.put("sex", "" + sex);
		reParams.put("isex", "" + iSex);
		// longitude and latitude are long parameters, so they are sent as whole numbers.
		reParams.put("longitude", "" + longitude);
		reParams.put("latitude", "" + latitude);
		// The "" + prefix turns a null region into the text null.
		reParams.put("localregional", "" + localregional);
		reParams.put("appversion",BaseApplication.getVersionCode()+"");	
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/RegisterUserEx", reParams, responseHandler);
	}
	
	//获取兴趣列表
	public static void queryInterestTypeList(int versionNumber, final AsyncHttpResponseHandler responseHandler)
	{
		// The server compares versionNumber with its own list version, which the caller supplies.
		RequestParams reParams = new RequestParams();
		reParams.put("versionnumber", "" + versionNumber);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryListInterestType", reParams,responseHandler);
	}
	//获取工作列表
	public static void queryJobTypeList(int versionNumber, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		reParams.put("versionnumber", "" + versionNumber);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryListJobType", reParams, responseHandler);
	}
	//返回当前用户详细资料
	public static void getUserInfoEx(long userID, final AsyncHttpResponseHandler responseHandler)
	{
		// As with getUserInfo, a userID of 0 or less sends nothing and leaves responseHandler
		// uncalled.
		if(userID > 0)
		{
			RequestParams reParams = new RequestParams();
			reParams.put("userid", "" + userID);
			BaseHttp.client().post("http://api.travelapp.example:12306/app/user/QueryUserByIdEx", reParams, responseHandler);
		}
	}
	//用户信息修改--修改职业
	public static void updateJob(long userID, int jobID, final AsyncHttpResponseHandler responseHandler)
	{
		// Sends the user id and job id as decimal strings to update the user's job.
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + userID);
		reParams.put("jobid", "" + jobID);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateUserJob", reParams, responseHandler);
	}
	//用户信息修改-兴趣修改
	public static void updateInterest(long userID, ArrayList<InterestModel> imList, String customInterest, final AsyncHttpResponseHandler responseHandler)
	{
		RequestParams reParams = new RequestParams();
		// Builds a JSON array by hand, one object per interest id. For ids 3 and 7 the result is
		// [{"interesttypeid":3},{"interesttypeid":7}]. An empty list gives [], and a null imList
		// throws before any request.
		String intereststr = "[";
		for(int i = 0; i < imList.size(); i++)
		{
			intereststr += "{\"interesttypeid\":";
			intereststr += "" + imList.get(i).id;		
			// A comma follows each object except the last, so the array stays valid JSON.
			if(i < imList.size() - 1)
				intereststr += "},";
			else
				intereststr += "}";
		}
		intereststr += "]";
		
		reParams.put("userid", "" + userID);
		reParams.put("interest", intereststr);
		// A null customInterest is sent as the text null.
		reParams.put("custominterest", "" + customInterest);
		BaseHttp.client().post("http://api.travelapp.example:12306/app/user/UpdateUserInterest", reParams, responseHandler);
	}
}
