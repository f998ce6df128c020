/*
 * Turns server JSON replies for registration-style requests into plain results: a string map for
 * the user-registration reply, a ServerBackModel for a code request, and a map of two ids for the
 * follow-up registration step. The two map parsers read the nested Result only when ResultCode is
 * 0; parseMsgCode copies Result as a plain string either way. parseRegUser also writes static
 * ServerConfig fields and appends to a caller-supplied list, so calling it changes shared state
 * beyond its return value.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.model.LastPublishWantModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.net.ServerConfig;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * parse JSON of register,etc.
 * */
public class ParseRegister {
	
	/**
	 * The returned map always holds ResultCode and ErrorMsg as strings; user fields are added only
	 * on success with a non-empty user object. Numbers are stored as text, so callers parse them
	 * back.
	 */
	public static Map<String, String> parseRegUser(String str, List<LastPublishWantModel> lastWantList)
			throws JSONException {
		Map<String, String> reMap = new HashMap<String, String>();

		JSONObject jsonObject = new JSONObject(str);
		int retCode = -1;
		// optInt yields 0 when the key is absent, so a reply without ResultCode takes the success
		// path.
		retCode = jsonObject.optInt("ResultCode");
		reMap.put("ResultCode", retCode + "");
		reMap.put("ErrorMsg",
				jsonObject.optString("ErrorMsg"));
		if (retCode == 0) {
			// optString returns a nested object as its JSON text, which is then parsed again here.
			String strResult = jsonObject.optString("Result");
			if (StringUtil.isNotEmpty(strResult)) {
				JSONObject jsonResult = new JSONObject(strResult);
				int pubDBTime = jsonResult.optInt("publishDbWaitTime");
				// Floor of 5: a missing value (0) or 3 becomes 5, while 12 is kept as is.
				if(pubDBTime<5){
					pubDBTime=5;
				}
				ServerConfig.SHOW_DABAN_DLG_INTERVAL = pubDBTime;
				String strUser = jsonResult.optString("user");
				if (StringUtil.isNotEmpty(strUser)) {
					JSONObject jsonUser = new JSONObject(strUser);
					reMap.put("Id", jsonUser.optInt("Id") + "");
					reMap.put("Nickname",
							jsonUser.optString("Nickname"));
					reMap.put("Mobile", jsonUser.optString("Mobile"));
					reMap.put("Head", jsonUser.optString("Head"));
					reMap.put("State", jsonUser.optInt("State") + "");
					reMap.put("Sessionkey",
							jsonUser.optString("Sessionkey"));
					reMap.put("DisplayMsg",
							jsonUser.optString("DisplayMsg"));
					reMap.put("SEX",
							jsonUser.optString("Sex"));
				}
				ServerConfig.XMPP_SERVER_IP = jsonResult.optString("xmpp_domain");
				ServerConfig.XMPP_SERVER_PORT = jsonResult.optInt("xmpp_port");
				String strLastWant = jsonResult.optString("latestdemands");
				if (StringUtil.isNotEmpty(strLastWant)) {
					if(lastWantList==null){
						lastWantList = new ArrayList<LastPublishWantModel>();
					}
					JSONArray jsonArray = new JSONArray(strLastWant);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject wantJSON = (JSONObject) jsonArray.opt(i);
						LastPublishWantModel lpw = new LastPublishWantModel();
						lastWantList.add(lpw);
						lpw.headURL = wantJSON.optString("Head");
						lpw.wantID = wantJSON.optLong("Id");
						lpw.userNickName = wantJSON.optString("Nickname");
						lpw.gender = wantJSON.optInt("Sex");
						lpw.userID = wantJSON.optLong("Userid");
					}
				}
			}
		}
		return reMap;
	}

	/**
	 * isSucceed mirrors ResultCode == 0; message and key are copied whatever the code, so key may
	 * be empty on failure.
	 */
	public static ServerBackModel parseMsgCode(String str)
			throws JSONException {
		ServerBackModel sbm = new ServerBackModel();

		JSONObject jsonObject = new JSONObject(str);
		int retCode = jsonObject.optInt("ResultCode");
		if (retCode == 0) {
			sbm.isSucceed = true;
		} else {
			sbm.isSucceed = false;
		}
		sbm.message = jsonObject.optString("ErrorMsg");
		sbm.key = jsonObject.optString("Result");
		return sbm;
	}

	/**
	 * parseReturn examples   {
								    "ResultCode": 0,
								    "ErrorMsg": "",
								    "Result": {
								        "demandid": 11,完善需求接口ID
								        "groupid": 1
								        //群id：服务器生成的群id
								    }
								}
	 * */

	public static Map<String, String> parsePerfectReg(String str) throws JSONException {
		// Stays null unless ResultCode is 0 and Result is non-empty, so callers must null-check
		// the return.
		Map<String, String> reMap = null;

		JSONObject jsonObject = new JSONObject(str);
		int retCode = -1;
		retCode = jsonObject.optInt("ResultCode");
		if (retCode == 0) {
			String strResult = jsonObject.optString("Result");
			if (StringUtil.isNotEmpty(strResult)) {
				reMap = new HashMap<String, String>();
				JSONObject jsonResult = new JSONObject(strResult);
				reMap.put("demandid", jsonResult.optInt("demandid")
						+ "");
				reMap.put("groupid", jsonResult.optInt("groupid")
						+ "");
			}
		}
		return reMap;
	}
}
