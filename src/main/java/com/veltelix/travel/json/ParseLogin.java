/*
 * Turns a login response into a LoginModel. The input is a JSON envelope with ResultCode,
 * ErrorMsg, TimeNow, Versionnumber and Uniqmark, plus a Result payload that is stored as text and
 * parsed a second time. parseLoginModelOut copies the envelope into the caller's ResultModel and
 * reads the user from Result. The static parseLoginModelEx puts the envelope on the LoginModel
 * itself. It also writes the dialog interval and the XMPP address into ServerConfig statics and
 * appends recent demands to the caller's list. If the payload fails to parse, both fall back to
 * reading only ResultCode and ErrorMsg into backCode and backInfo.
 */
package com.veltelix.travel.json;

import android.util.Log;

import com.veltelix.travel.model.LastPublishWantModel;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.ResultModel;
import com.veltelix.travel.net.ServerConfig;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseLogin {

	/**
	 * 例子JSON串
	 *
	 *  {
			"ResultCode": 0,
			"ErrorMsg": "...",
			"TimeNow": "...",
			"Versionnumber": 0,
			"Uniqmark": "...",
			"Result": {
			"DisplayMsg": "...",
			"Id": 0,
			"Nickname": "...",
			"Mobile": "...",
			"Head": "/pic/xxxxxxxx",
			"State": 1,
			"Sessionkey": "..."
		}
		}
	 */
	public LoginModel parseLoginModelOut(String json, ResultModel retModel){

		LoginModel lm = null;
		// When StringUtil.isNotEmpty rejects the text, null is returned before retModel is
		// touched, so callers must check for null before using either result.
		if(!StringUtil.isNotEmpty(json))
			return null;

		lm = new LoginModel();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// retModel must be non-null; a NullPointerException here is not caught. The envelope
			// is copied before Result is parsed, so retModel stays filled even when the user block
			// later fails.
			retModel.ResultCode = jsonObject.optInt("ResultCode");
			retModel.ErrorMsg = jsonObject.optString("ErrorMsg");
			retModel.TimeNow = jsonObject.optString("TimeNow");
			retModel.Versionnumber = jsonObject.optInt("Versionnumber");
			retModel.Uniqmark = jsonObject.optString("Uniqmark");

			String data = jsonObject.optString("Result");
			// A missing Result comes back from optString as "", so no user fields are set and lm
			// keeps the LoginModel defaults.
			if (StringUtil.isNotEmpty(data)){
				JSONObject jsonUser = new JSONObject(data);
				lm.userID = jsonUser.optLong("Id");
				lm.account = jsonUser.optString("Nickname");
				lm.phoneNum = jsonUser.optString("Mobile");
				// Head is a relative path joined to a fixed host, so "/pic/abc" becomes that host
				// followed by "/pic/abc". parseLoginModelEx keeps Head unchanged.
				lm.iconURL = "http://api.example:12306" + jsonUser.optString("Head");
				lm.userState = jsonUser.optInt("State");
				lm.sessionKey = jsonUser.optString("Sessionkey");
				lm.displayMsg = jsonUser.optString("DisplayMsg");
			}

			Log.v("lm.userID", lm.userID + "");
			Log.v("lm.account", lm.account);
			Log.v("lm.phoneNum", lm.phoneNum);
			Log.v("lm.iconURL", lm.iconURL);
			Log.v("lm.state", lm.userState + "");
			Log.v("lm.displayMsg", lm.displayMsg);
		} catch (JSONException je) {
			// Fallback after any JSONException, including one from a Result that is not an object:
			// only the envelope code and message are read again. If the text is not JSON at all,
			// this parse fails too, and lm is returned with defaults.
			try {
				JSONObject jsonObject = new JSONObject(json);
				lm.backCode = jsonObject.optInt("ResultCode");
				lm.backInfo = jsonObject.optString("ErrorMsg");
			} catch (JSONException e) {
				LogUtil.doException(e);
			}
		}

		return lm;
	}

	public static LoginModel parseLoginModelEx(String json, List<LastPublishWantModel> wantList){
		LoginModel lm = null;
		if(!StringUtil.isNotEmpty(json))
			return null;

		try {

			lm = new LoginModel();
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Unlike parseLoginModelOut, the envelope goes into lm's own backCode, backInfo,
				// srvTime, versionNumber and uniqMark, so no ResultModel is needed.
				lm.backCode = jsonObject.optInt("ResultCode");
				lm.backInfo = jsonObject.optString("ErrorMsg");
				lm.srvTime = jsonObject.optString("TimeNow");
				lm.versionNumber = jsonObject.optInt("Versionnumber");
				lm.uniqMark = jsonObject.optString("Uniqmark");

				String data = jsonObject.optString("Result");
				if (StringUtil.isNotEmpty(data)){
					JSONObject jsonResult = new JSONObject(data);

					// Clamped to a floor of 5. A missing key gives 0, which becomes 5; 3 becomes
					// 5; 12 stays 12.
					int interval = jsonResult.optInt("publishDbWaitTime");
					if(interval < 5){//最小间隔为5
						interval = 5;
					}
					// Process-wide static: every successful login overwrites it for all readers of
					// ServerConfig.
					ServerConfig.SHOW_DABAN_DLG_INTERVAL = interval;

					String strUser = jsonResult.optString("user");
					if(StringUtil.isNotEmpty(strUser)){
						JSONObject jsonUser = new JSONObject(strUser);
						lm.userID = jsonUser.optLong("Id");
						lm.nickName = jsonUser.optString("Nickname");
						lm.phoneNum = jsonUser.optString("Mobile");
						lm.iconURL = jsonUser.optString("Head");
						lm.userState = jsonUser.optInt("State");
						lm.sessionKey = jsonUser.optString("Sessionkey");
						lm.displayMsg = jsonUser.optString("DisplayMsg");
					}

					// Written even when the keys are absent, as "" and 0, which replaces any
					// earlier XMPP address.
					ServerConfig.XMPP_SERVER_IP = jsonResult.optString("xmpp_domain");
					ServerConfig.XMPP_SERVER_PORT = jsonResult.optInt("xmpp_port");
					lm.groupID = jsonResult.optInt("groupid");
					lm.his = jsonResult.optInt("his");

					// Runs after the user block on purpose, so a non-zero top-level id overrides
					// the Id read from user; 0 keeps the user Id.
					long oldUserID = jsonResult.optLong("id");
					if(oldUserID != 0){
						lm.userID = oldUserID;
					}

					String strLastWant = jsonResult.optString("latestdemands");
					// Early return leaves wantList unchanged, but the interval, XMPP settings and
					// groupID/his are already applied by this point.
					if(!StringUtil.isNotEmpty(strLastWant))
						return lm;

					if(wantList == null){
						wantList = new ArrayList<LastPublishWantModel>();
					}

					JSONArray jsonArray = new JSONArray(strLastWant);

					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject wantJSON = (JSONObject)jsonArray.opt(i);
						LastPublishWantModel lpw = new LastPublishWantModel();
						// Each entry is added before its fields are read, so a failure partway
						// through leaves a partly filled item in the list.
						wantList.add(lpw);
						lpw.headURL = wantJSON.optString("Head");
						lpw.wantID = wantJSON.optLong("Id");
						lpw.userNickName = wantJSON.optString("Nickname");
						lpw.gender = wantJSON.optInt("Sex");
						lpw.userID = wantJSON.optLong("Userid");
					}
				}

			} catch (JSONException je) {

				// Fallback for a malformed payload. If the top level is not JSON either, the outer
				// catch logs the error and lm returns with defaults. ServerConfig and wantList may
				// already be partly updated.
				JSONObject jsonObject = new JSONObject(json);
				lm.backCode = jsonObject.optInt("ResultCode");
				lm.backInfo = jsonObject.optString("ErrorMsg");
			}

		} catch (JSONException e) {
			LogUtil.doException(e);
		}

		return lm;
	}
}
