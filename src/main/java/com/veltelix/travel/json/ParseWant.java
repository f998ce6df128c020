/*
 * Turns JSON reply strings from the server into the app's model objects for wants, comments,
 * pictures, labels, genders, interests, jobs, routes and user profiles. Almost every method
 * follows the same path: it parses the outer object, checks that ResultCode is 0, reads Result as
 * text, parses that text again as an object or array, and maps each field with the org.json opt*
 * getters, which give 0, false or "" for missing keys. Paging state goes back to the caller
 * through one-element array out-parameters. A few methods also change static state in AppConfig:
 * the label and gender versions and the logged-in user record, which is then saved through
 * SharedUtils. The methods do not depend on each other, so they can be called in any order.
 */
package com.veltelix.travel.json;

import android.util.Log;

import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.DabanRoleModel;
import com.veltelix.travel.model.GenderModel;
import com.veltelix.travel.model.InterestModel;
import com.veltelix.travel.model.JobModel;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.NotReadInfoModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.SameCityWantModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserHomeModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantCommentModel;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.ui.photo.PersonPhotoNoteModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseWant 
{	
	/**
	 * Orders the mixed want and route entries that parseWantRouteList builds, using the long each
	 * WantRouteModel returns from getPublishTime.
	 */
	public static class DateComparator implements Comparator<WantRouteModel>  
    {  
          
        /**
         * Long.compare returns the sign directly, so no long difference has to be narrowed to an
         * int, which could overflow and flip the order.
         */
        @Override  
        public int compare(WantRouteModel object1, WantRouteModel object2)  
        {  
            // Descending order: the later publish time sorts ahead.
            return Long.compare(object2.getPublishTime(), object1.getPublishTime());  
        }  
          
    } 
	
	/**
	 * 經緯度附近WANT
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static List<WantModel> parseWantListByLogLat(String content) throws JSONException
	{
		// The list is created before anything is parsed, so callers always get a list, empty when
		// ResultCode is nonzero or Result is blank, and never null.
		List<WantModel> wmList = new ArrayList<WantModel>();
		JSONObject jsonObj = new JSONObject(content);
		// optInt gives 0 when ResultCode is absent, so a reply that lacks the key is handled like
		// a success.
		int nRet = jsonObj.optInt("ResultCode");
		if (nRet == 0)
		{
			// optString returns the Result value as text even when the server sent a nested array,
			// which is why that text is parsed a second time just below.
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{					
				JSONArray jsonArray = new JSONArray(strResult);
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// The cast assumes every element is a JSON object. An element of another type
					// throws ClassCastException, and that exception is not caught here.
					JSONObject wantJSON = (JSONObject)jsonArray.opt(i);
					
					WantModel wm = new WantModel();
					UserModel um = new UserModel();
					wm.wantID = wantJSON.optInt("Id");								
					wm.describe = wantJSON.optString("Content");
					wm.name = wantJSON.optString("Labelname");											
					um.userID = wantJSON.optInt("Userid");
					wm.publishTime = wantJSON.optString("Createtime");
					um.nickName = wantJSON.optString("Nickname");
					um.realName = wantJSON.optString("Username");
					um.iconURL = wantJSON.optString("Head");
					um.gender = wantJSON.optInt("Sex");
					// Long and Lat are read with optInt, so any fractional part the server sends
					// is cut off, and a missing key gives 0.
					wm.longitude = wantJSON.optInt("Long");
					wm.latitude = wantJSON.optInt("Lat");
					wm.distance = wantJSON.optInt("Distance");
					wm.rootDesc = wantJSON.optString("Routedesc");
					// Only a State of exactly 1 marks the want as shown. A value of 0, any other
					// number, or a missing key gives false.
					wm.isShow = wantJSON.optInt("State") == 1 ? true : false;
					wm.joinCount = wantJSON.optInt("Count");
					// Each want gets its own new UserModel, filled from the same flat JSON object,
					// because this reply carries no nested user object.
					wm.um = um;

					wmList.add(wm);
				}
			}
		}
		
		return wmList;
	}
		
	/**
	 * want發表時Json解析
	 * @param content
	 * @return
	 * @throws JSONException 
	 */
	public static ServerBackModel parsePublishWantDate(String content) throws JSONException
	{
		// A JSONException from malformed text reaches the caller, unlike the Ex variant, which
		// catches it.
		ServerBackModel sbm = new ServerBackModel();		
		JSONObject backJSON = new JSONObject(content);		
		// isSucceed is true only for ResultCode 0, or for a missing ResultCode, which optInt also
		// reads as 0.
		int nRet = backJSON.optInt("ResultCode");			
		if (nRet == 0)
		{			
			sbm.isSucceed = true;
		}
		else 
		{
			sbm.isSucceed = false;
		}
		// ErrorMsg and Result are read on success and on failure. For example, a numeric Result of
		// 42 comes back as the key "42", and a missing one gives "".
		sbm.message = backJSON.optString("ErrorMsg");
		sbm.key = backJSON.optString("Result");
				
		return sbm;
	}
	
	/**
	 * want發表時Json解析
	 * @param content
	 * @return
	 */
	public static ServerBackModel parsePublishWantDateEx(String content)
	{
		// JSONException is caught inside, so this never throws for malformed text. The caller gets
		// the model with whatever was set before the failure.
		ServerBackModel sbm = new ServerBackModel();
		try
		{
			JSONObject backJSON = new JSONObject(content);		
			int nRet = backJSON.optInt("ResultCode");			
			if (nRet == 0)
			{
				sbm.isSucceed = true;
			}
			else 
			{
				sbm.isSucceed = false;
			}
			sbm.message = backJSON.optString("ErrorMsg");
			
			// Here Result must be the text of an object that holds demandid and groupid. A blank
			// Result leaves key and key2 untouched.
			String strResult = backJSON.optString("Result");			
			if (StringUtil.isNotEmpty(strResult))
			{					
				JSONObject jsonResult = new JSONObject(strResult);
				
				int demandid = jsonResult.optInt("demandid");
				int groupid = jsonResult.optInt("groupid");
				
				// The ids are turned into decimal strings. For example, demandid 42 and groupid 7
				// give key "42" and key2 "7", and a missing id becomes "0".
				sbm.key = demandid + "";
				sbm.key2 = groupid + "";				
			}			
		}
		catch (JSONException e) 
		{			
			// The exception is only printed, not rethrown, so the method still goes on to return
			// the partly filled model.
			e.printStackTrace();
		}
		
		return sbm;
	}
	
	/**
	 * want全部檢索時Json解析
	 * @param content
	 * @return
	 * @throws JSONException 
	 */
	public static List<WantModel> parseWantsByCon(String content, boolean lastPage[], String endTime[]) throws JSONException
	{
		// This stays null unless the inner result array is present, so callers must check for null
		// as well as for an empty list.
		List<WantModel> wmList = null;
		JSONObject jsonObj = new JSONObject(content);
		int nRet = jsonObj.optInt("ResultCode");
		if (nRet == 0)
		{
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{
				JSONObject jsonResult = new JSONObject(strResult);
				// The caller must pass arrays of at least one element. They are written only when
				// Result is non-blank, so on failure they keep the caller's previous values.
				lastPage[0] = jsonResult.optBoolean("last");
				endTime[0] = jsonResult.optString("endtime");
				
				// The inner key is the lowercase "result", a different key from the outer
				// "Result", because org.json keys are case-sensitive.
				String jsonWantStr = jsonResult.optString("result");
				if (StringUtil.isNotEmpty(jsonWantStr))
				{
					wmList = new ArrayList<WantModel>();
					JSONArray jsonArray = new JSONArray(jsonWantStr);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						// Each element must be a JSON object, or the cast throws
						// ClassCastException.
						JSONObject wantJSON = (JSONObject)jsonArray.opt(i);
						
						WantModel wm = new WantModel();
						UserModel um = new UserModel();
						wm.wantID = wantJSON.optInt("Id");
						
						// Every field is written to the verbose log under the tag "Data" right
						// after it is read. This is output only and changes no state.
						Log.v("Data", wm.wantID + " ");
						
						// Free-text fields are trimmed of surrounding whitespace, but Createtime,
						// Head and the numeric fields are stored exactly as read.
						wm.describe = wantJSON.optString("Content").trim();
						
						Log.v("Data", wm.describe + " ");
						
						wm.name = wantJSON.optString("Labelname").trim();
						
						Log.v("Data", wm.name + " ");
						
						um.userID = wantJSON.optInt("Userid");
						
						Log.v("Data", um.userID + " ");
						
						wm.publishTime = wantJSON.optString("Createtime");
						
						Log.v("Data", wm.publishTime + " ");
						
						um.nickName = wantJSON.optString("Nickname").trim();
						
						Log.v("Data", um.nickName + " ");
						
						um.realName = wantJSON.optString("Username").trim();
						
						Log.v("Data", um.realName + " ");
						
						um.iconURL = wantJSON.optString("Head");
						
						Log.v("Data", um.iconURL + " ");
						
						um.gender = wantJSON.optInt("Sex");
						
						Log.v("Data", um.gender + " ");
						
						wm.longitude = wantJSON.optInt("Long");
						
						Log.v("Data", wm.longitude + " ");
						
						wm.latitude = wantJSON.optInt("Lat");
						
						Log.v("Data", wm.latitude + " ");
						
						wm.distance = wantJSON.optInt("Distance");
						
						Log.v("Data", wm.distance + " ");
						
						wm.rootDesc = wantJSON.optString("Routedesc").trim();
						
						Log.v("Data", wm.rootDesc + " ");
						
						wm.isShow = wantJSON.optInt("State") == 1 ? true : false;
						
						Log.v("Data", wm.isShow + " ");
						
						wm.joinCount = wantJSON.optInt("Count");
						
						Log.v("Data", wm.joinCount + " ");
						
						wm.um = um;

						wmList.add(wm);
					}
				}
			}
		}
		
		return wmList;
	}
	
	/**
	 * Wantラベル一覧取得時 : Json解析
	 * @param content
	 * @return
	 * @throws JSONException 
	 */
	public static List<WantLabelModel> parseWantLabels(String content) throws JSONException
	{
		// The method always returns a list, empty when the reply fails or carries no labels.
		List<WantLabelModel> wantLabelList = new ArrayList<WantLabelModel>();
		
		JSONObject jsonObj = new JSONObject(content);
		int nRetCode = jsonObj.optInt("ResultCode");
		// Versionnumber is read before the status check but is stored into AppConfig only on
		// success, so a failed fetch keeps the version already stored.
		int nVersion = jsonObj.optInt("Versionnumber");
		if (nRetCode == 0)
		{
			// This global is set even when Result turns out to be blank, so the stored version can
			// move on while the returned list is empty.
			AppConfig.wantLabelVersion = nVersion;
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{					
				// In this reply Result is a plain array of labels, with no paging wrapper around
				// it.
				JSONArray jsonArray = new JSONArray(strResult);
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject wantLabelJSON = (JSONObject)jsonArray.opt(i);
					
					WantLabelModel wantLabelModel = new WantLabelModel();
					wantLabelModel.labelID = wantLabelJSON.optInt("Id");
					wantLabelModel.labelName = wantLabelJSON.optString("Labelname");
					wantLabelModel.labelState = wantLabelJSON.optInt("State");
					wantLabelModel.labelIconPath = wantLabelJSON.optString("Iconpath");
					
					wantLabelList.add(wantLabelModel);
				}
			}
		}
		
		return wantLabelList;
	}
	
	/**
	 * Gender一覧取得時 : Json解析
	 * @param content
	 * @return
	 * @throws JSONException 
	 */
	public static List<GenderModel> parseGenders(String content) throws JSONException
	{
		// The method always returns a list, empty on failure, like parseWantLabels.
		List<GenderModel> genderList = new ArrayList<GenderModel>();
		
		JSONObject jsonObj = new JSONObject(content);
		int nRetCode = jsonObj.optInt("ResultCode");
		int nVersion = jsonObj.optInt("Versionnumber");
		if (nRetCode == 0)
		{
			// AppConfig.genderVersion is set only for ResultCode 0, from the Versionnumber read
			// just above.
			AppConfig.genderVersion = nVersion;
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{					
				JSONArray jsonArray = new JSONArray(strResult);
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject genderJSON = (JSONObject)jsonArray.opt(i);
					
					GenderModel gm = new GenderModel();
					gm.genderID = genderJSON.optInt("Id");
					// The Isexname and Isexdesc keys fill the name and description, and Sort gives
					// the display order field.
					gm.genderName = genderJSON.optString("Isexname");
					gm.genderDesc = genderJSON.optString("Isexdesc");
					gm.sort = genderJSON.optInt("Sort");
					
					genderList.add(gm);
				}
			}
		}
		
		return genderList;
	}
	
	/**
	 * want評論問題文JSON解析
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static List<WantCommentModel> parseWantComments(String content) throws JSONException
	{
		// This stays null when the reply fails or Result is blank. It becomes an empty list when
		// Result exists but has no inner "result" array.
		List<WantCommentModel> wcmList = null;				
		
		JSONObject jsonObj = new JSONObject(content);
		int nRetCode = jsonObj.optInt("ResultCode");
		if (nRetCode == 0)
		{
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{	
				wcmList = new ArrayList<WantCommentModel>();
				
				// Result wraps the comment array under the lowercase key "result".
				JSONObject jsonResult = new JSONObject(strResult);			
				String strWantComment = jsonResult.optString("result");
				if (StringUtil.isNotEmpty(strWantComment))
				{				
					JSONArray jsonArray = new JSONArray(strWantComment);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonWantComment = (JSONObject)jsonArray.opt(i);					
						
						WantCommentModel wcm = new WantCommentModel();
						// The comment is added to the list before its fields are filled. Since
						// JSONException is thrown out of the method, a half-built list is never
						// returned.
						wcmList.add(wcm);
						
						wcm.commentID = jsonWantComment.optLong("Id");
						wcm.content = jsonWantComment.optString("Replycontent");
						wcm.time = jsonWantComment.optString("Replytime");
						wcm.state = jsonWantComment.optInt("State");
						wcm.joinFlg = jsonWantComment.optInt("Isadd");
						// The guard creates the commenter's UserModel only if the model did not
						// already have one.
						if (wcm.commentUser == null)
						{
							wcm.commentUser = new UserModel();
						}
						// The F-prefixed keys (Fromuserid, Fnickname, Fhead) describe the user who
						// wrote the comment, and the T-prefixed keys describe the user it answers.
						wcm.commentUser.userID = jsonWantComment.optInt("Fromuserid");
						wcm.commentUser.nickName = jsonWantComment.optString("Fnickname");
						wcm.commentUser.iconURL = jsonWantComment.optString("Fhead");

						if (wcm.toCommentUser == null)
						{
							wcm.toCommentUser = new UserModel();
						}
						wcm.toCommentUser.userID = jsonWantComment.optInt("Touserid");
						wcm.toCommentUser.nickName = jsonWantComment.optString("Tnickname");
						wcm.toCommentUser.iconURL = jsonWantComment.optString("Thead");
					}
				}
			}
		}
		
		return wcmList;
	}
	
	/**
	 * want詳細取得JSON解析
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static WantModel parseWantDetails(String content) throws JSONException
	{
		// The result is null only when ResultCode is nonzero. A success with a blank Result
		// returns a blank WantModel.
		WantModel wm = null;
		
		JSONObject jsonObj = new JSONObject(content);
		int nRetCode = jsonObj.optInt("ResultCode");
		// Result is read before the status check but is used only inside the success branch.
		String strResult = jsonObj.optString("Result");
		if (nRetCode == 0)
		{
			wm = new WantModel();
			if (StringUtil.isNotEmpty(strResult))
			{
				JSONObject jsonResult = new JSONObject(strResult);
				
				// The demand, files and replys sections are each parsed only when present and do
				// not depend on each other, so a reply can carry any subset of them.
				String strDemand = jsonResult.optString("demand");
				if (StringUtil.isNotEmpty(strDemand))
				{
					if (wm.um == null)
					{
						wm.um = new UserModel();
					}
					
					JSONObject jsonDemand = new JSONObject(strDemand);
					wm.isSupport = jsonDemand.optInt("Like") == 1 ? true : false;
					// Userid is read as a long here, while most other parsers in this class read
					// user ids with optInt.
					wm.um.userID = jsonDemand.optLong("Userid");
					wm.um.nickName= jsonDemand.optString("Nickname").trim();
					wm.um.iconURL = jsonDemand.optString("Head").trim();
					wm.um.level = jsonDemand.optInt("Level");
					wm.um.gender = jsonDemand.optInt("Sex");				
					wm.wantID = jsonDemand.optInt("Demandid");
					wm.describe = jsonDemand.optString("Content").trim();
					wm.name = jsonDemand.optString("Labelname").trim();
					wm.longitude = jsonDemand.optInt("Longitude");
					wm.latitude = jsonDemand.optInt("Latitude");
					wm.wantCity = jsonDemand.optString("Createaddress").trim();
					wm.publishTime = jsonDemand.optString("Createtime").trim();
					wm.isShare = jsonDemand.optInt("Isshare") == 1 ? true : false;	
					wm.isShow = jsonDemand.optInt("State") == 1 ? true : false;
					wm.joinCount = jsonDemand.optInt("Count");
					// This Groupid is overwritten further down by the top-level groupid of Result,
					// so the top-level value is the one that remains.
					wm.groupID = jsonDemand.optInt("Groupid");
					wm.rootDesc = jsonDemand.optString("Routedesc").trim();
					wm.supports = jsonDemand.optInt("Likecount");
				}
				
				String strFiles = jsonResult.optString("files");
				if (StringUtil.isNotEmpty(strFiles))
				{
					if (wm.wantPicList == null)
					{
						wm.wantPicList = new ArrayList<WantPicModel>();
					}
					
					JSONArray jsonPicArray = new JSONArray(strFiles);
					for (int i = 0; i < jsonPicArray.length(); i++)
					{
						JSONObject picJSON = (JSONObject)jsonPicArray.opt(i);					
						
						WantPicModel wpm = new WantPicModel();
						wm.wantPicList.add(wpm);
						
						wpm.picID = picJSON.optInt("Id");
						wpm.wantID = picJSON.optLong("Demandid");
						// In this reply Filepath is the thumbnail. The full image path is made by
						// cutting at the last '_' and adding ".jpg". For example, "p/abc_.jpg" has
						// its last '_' at index 5, which gives "p/abc" and so "p/abc.jpg".
						String strPath = picJSON.optString("Filepath");
						if (StringUtil.isNotEmpty(strPath))
						{
							wpm.thumbImage = strPath;
							
							int iPos = strPath.lastIndexOf('_');
							// iPos > 0 rules out -1, meaning no underscore, and an underscore at
							// the very start. In both cases image is left unset.
							if (iPos > 0 && iPos < strPath.length())
							{
								String strTmp = strPath.substring(0, iPos);
								wpm.image = strTmp + ".jpg";
							}
						}						
					}
				}
							
				String strReplys = jsonResult.optString("replys");
				if (StringUtil.isNotEmpty(strReplys))
				{					
					JSONObject jsonReply = new JSONObject(strReplys);
					String strWantComment = null;
					
					// commentCount comes from the server's count field and is stored apart from
					// the comment list, so it is not taken from the list's size.
					wm.commentCount = jsonReply.optInt("count");														
					strWantComment = jsonReply.optString("result");
					if (StringUtil.isNotEmpty(strWantComment))
					{
						if (wm.wantCommentList == null)
						{
							wm.wantCommentList = new ArrayList<WantCommentModel>();
						}
						
						// These comments are mapped with the same keys and in the same way as in
						// parseWantComments.
						JSONArray jsonArray = new JSONArray(strWantComment);
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonWantComment = (JSONObject)jsonArray.opt(i);					
							
							WantCommentModel wcm = new WantCommentModel();
							wm.wantCommentList.add(wcm);
							
							wcm.commentID = jsonWantComment.optLong("Id");
							wcm.content = jsonWantComment.optString("Replycontent");
							wcm.time = jsonWantComment.optString("Replytime");
							wcm.state = jsonWantComment.optInt("State");
							wcm.joinFlg = jsonWantComment.optInt("Isadd");
							if (wcm.commentUser == null)
							{
								wcm.commentUser = new UserModel();
							}
							wcm.commentUser.userID = jsonWantComment.optInt("Fromuserid");
							wcm.commentUser.nickName = jsonWantComment.optString("Fnickname");
							wcm.commentUser.iconURL = jsonWantComment.optString("Fhead");

							if (wcm.toCommentUser == null)
							{
								wcm.toCommentUser = new UserModel();
							}
							wcm.toCommentUser.userID = jsonWantComment.optInt("Touserid");
							wcm.toCommentUser.nickName = jsonWantComment.optString("Tnickname");
							wcm.toCommentUser.iconURL = jsonWantComment.optString("Thead");
						}
					}			
				}
        		
        		//チャットの拡大
				wm.groupID = jsonResult.optInt("groupid");
        		LogUtil.Log("wm.groupID=" + wm.groupID);
        		// The top-level isadd is stored as an int in joinGroup, not turned into a boolean
        		// like the other flags, so callers compare the number itself.
        		wm.joinGroup = jsonResult.optInt("isadd");
        		LogUtil.Log("wm.joinGroup=" + wm.joinGroup);				
			}			
		}
		
		return wm;
	}
	
	/**
	 * 共通JSON解析
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static ServerBackModel paraseCommonResult(String jsonStr) throws JSONException
	{
		// Only the status and ErrorMsg are read. isSucceed is true for ResultCode 0, which
		// includes a missing ResultCode.
		ServerBackModel sbm = new ServerBackModel();
		
		JSONObject backJSON = new JSONObject(jsonStr);		
		int nRet = backJSON.optInt("ResultCode");		
		if (nRet == 0)
		{			
			sbm.isSucceed = true;
		}
		else 
		{
			sbm.isSucceed = false;
		}
		sbm.message = backJSON.optString("ErrorMsg");
		
		return sbm;
	}
	
	/**
	 * Person情報画面の登録者情報取得
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static UserHomeModel paraseUserHomeInfo(String jsonStr) throws JSONException
	{
		// The home model and its nested want, user and picture list are created before parsing.
		// Callers can therefore read them without null checks, and on failure every field keeps
		// its default.
		UserHomeModel uhm = new UserHomeModel();
		uhm.wantModel = new WantModel();
		uhm.wantModel.um = new UserModel();
		uhm.picList = new ArrayList<WantPicModel>();
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		int nRetCode = jsonObj.optInt("ResultCode");
		String strResult = jsonObj.optString("Result");
		if (nRetCode == 0)
		{
			if (StringUtil.isNotEmpty(strResult))
			{					
				JSONObject jsonResult = new JSONObject(strResult);			
				
				// The blacklist flag is stored as the raw int from the reply.
				uhm.blackFlag = jsonResult.optInt("blacklist");
				
				//Demand情報
				String strDemand = jsonResult.optString("demand");
				if (StringUtil.isNotEmpty(strDemand))
				{	
					JSONObject jsonDemand = new JSONObject(strDemand);
					// The want id comes from Id here, whereas parseWantDetails reads Demandid for
					// the same field.
					uhm.wantModel.wantID = jsonDemand.optInt("Id");
					uhm.wantModel.describe = jsonDemand.optString("Content");
					uhm.wantModel.name = jsonDemand.optString("Labelname");
					uhm.wantModel.longitude = jsonDemand.optInt("Longitude");
					uhm.wantModel.latitude = jsonDemand.optInt("Latitude");
					uhm.wantModel.wantCity = jsonDemand.optString("Createaddress");
					uhm.wantModel.publishTime = jsonDemand.optString("Createtime");
					uhm.wantModel.isShare = jsonDemand.optInt("Isshare") == 1 ? true : false;	
					uhm.wantModel.isShow = jsonDemand.optInt("State") == 1 ? true : false;
					uhm.wantModel.joinCount = jsonDemand.optInt("Count");
					uhm.wantModel.groupID = jsonDemand.optInt("Groupid");
					uhm.wantModel.rootDesc = jsonDemand.optString("Routedesc");
				}
				
				//Demand画像情報
				String strDemandPic = jsonResult.optString("demandpic");
				if (StringUtil.isNotEmpty(strDemandPic))
				{	
					JSONObject jsonPic = new JSONObject(strDemandPic);
					// picTotalCount takes the server's count, which is stored apart from picList
					// and so does not come from the number of files in this reply.
					uhm.picTotalCount = jsonPic.optInt("count");
					String strFiles = jsonPic.optString("files");
					if (StringUtil.isNotEmpty(strFiles))
					{
						JSONArray jsonPicArray = new JSONArray(strFiles);
						for (int i = 0; i < jsonPicArray.length(); i++)
						{
							JSONObject picJSON = (JSONObject)jsonPicArray.opt(i);					
							
							WantPicModel wpm = new WantPicModel();
							// Each picture is added to the list before its fields are set. A
							// JSONException after that leaves the method anyway, so the list is
							// never returned half built.
							uhm.picList.add(wpm);
							
							wpm.picID = picJSON.optInt("Id");
							wpm.wantID = picJSON.optInt("Demandid");
							String strPath = picJSON.optString("Filepath");
							if (StringUtil.isNotEmpty(strPath))
							{
								wpm.image = strPath;
								
								// Here Filepath is the full image. The thumbnail is made by
								// cutting at the last '.' and adding "_.jpg". For example,
								// "p/abc.jpg" has its '.' at index 5, which gives "p/abc_.jpg".
								// This is the reverse of the mapping in parseWantDetails.
								int iPos = strPath.lastIndexOf('.');
								if (iPos > 0 && iPos < strPath.length())
								{
									String strTmp = strPath.substring(0, iPos);
									wpm.thumbImage = strTmp + "_.jpg";
								}
							}						
						}				
					}				
				}			
				
				//ユーザー情報
				String strUser = jsonResult.optString("user");
				if (StringUtil.isNotEmpty(strUser))
				{
					JSONObject jsonUser = new JSONObject(strUser);
					// The user section fills the UserModel that was created up front, so its
					// fields stay at their defaults when "user" is missing.
					uhm.wantModel.um.userID = jsonUser.optInt("Id");
					uhm.wantModel.um.realName = jsonUser.optString("Username");
					uhm.wantModel.um.nickName = jsonUser.optString("Nickname");
					uhm.wantModel.um.email = jsonUser.optString("Email");
					uhm.wantModel.um.phoneNum = jsonUser.optString("Mobile");
					uhm.wantModel.um.registerTime = jsonUser.optString("Createtime");
					uhm.wantModel.um.lastLoginTime = jsonUser.optString("Lastlogintime");
					uhm.wantModel.um.userState = jsonUser.optInt("State");
					uhm.wantModel.um.gender = jsonUser.optInt("Sex");
					uhm.wantModel.um.iconURL = jsonUser.optString("Head");
					uhm.wantModel.um.autograph = jsonUser.optString("Signature");
					uhm.wantModel.um.otherGender = jsonUser.optInt("Isex");
					uhm.wantModel.um.userWantOnOff = jsonUser.optInt("Offeronoff");
					// A new LocationModel is always attached here. Localregional goes into
					// locCity, whereas paraseUserInfo stores the same key in locAddrStr.
					uhm.wantModel.um.location = new LocationModel();
					uhm.wantModel.um.location.locLongitude = jsonUser.optInt("Lastlong");
					uhm.wantModel.um.location.locLatitude = jsonUser.optInt("Lastlat");
					uhm.wantModel.um.location.locCity = jsonUser.optString("Localregional");
					uhm.wantModel.um.level = jsonUser.optInt("Level");
				}
			}			
		}
		
		return uhm;
	}
	
	/**
	 * Person画像を取得
	 * @param jsonStr
	 * @param lastPage
	 * @return
	 * @throws JSONException
	 */
	public static List<WantPicModel> paraseUserAlbum(String jsonStr, boolean lastPage[]) throws JSONException
	{
		// This stays null unless a files array is present, even when the reply succeeds.
		List<WantPicModel> wpmList = null;
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		int nRetCode = jsonObj.optInt("ResultCode");
		String strResult = jsonObj.optString("Result");
		if (nRetCode == 0)
		{
			if (StringUtil.isNotEmpty(strResult))
			{	
				JSONObject jsonResult = new JSONObject(strResult);
				// lastPage must have at least one element and is written only when Result is
				// non-blank.
				lastPage[0] = jsonResult.optBoolean("last");
				
				String strFiles = jsonResult.optString("files");
				if (StringUtil.isNotEmpty(strFiles))
				{
					wpmList = new ArrayList<WantPicModel>();
					JSONArray jsonPicArray = new JSONArray(strFiles);
					for (int i = 0; i < jsonPicArray.length(); i++)
					{
						JSONObject picJSON = (JSONObject)jsonPicArray.opt(i);					
						
						WantPicModel wpm = new WantPicModel();
						wpmList.add(wpm);
						
						wpm.picID = picJSON.optInt("Id");
						// Demandid is read with optInt here but with optLong in parseWantDetails
						// and parseUploadPic.
						wpm.wantID = picJSON.optInt("Demandid");
						String strPath = picJSON.optString("Filepath");
						if (StringUtil.isNotEmpty(strPath))
						{
							wpm.image = strPath;
							
							// The thumbnail is made the same way as in paraseUserHomeInfo:
							// "p/abc.jpg" becomes "p/abc_.jpg". A path with no '.' after index 0
							// leaves thumbImage unset.
							int iPos = strPath.lastIndexOf('.');
							if (iPos > 0 && iPos < strPath.length())
							{
								String strTmp = strPath.substring(0, iPos);
								wpm.thumbImage = strTmp + "_.jpg";
							}
						}						
					}				
				}							
			}			
		}
		
		return wpmList;
	}
	
	/**
	 * 過去WANTリスト取得
	 * @param jsonStr
	 * @param joinWantCount
	 * @param publishWantCount
	 * @return
	 */
	public static List<WantModel> paraseUserHistoryWantList(String jsonStr, Integer[] joinWantCount, Integer[] publishWantCount)
	{
		// JSONException is caught below, so the method never throws for bad text. It returns null,
		// or the entries it managed to build.
		List<WantModel> wantList = null;
		
		try 
		{
			JSONObject jsonObj = new JSONObject(jsonStr);
			int nRetCode = jsonObj.optInt("ResultCode");
			if (nRetCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if (StringUtil.isNotEmpty(strResult))
				{	
					JSONObject jsonResult = new JSONObject(strResult);
					
					// addnum goes to the join count and count to the publish count. Each array
					// must have at least one element, and both are written only when Result is
					// non-blank.
					joinWantCount[0] = jsonResult.optInt("addnum");
					publishWantCount[0] = jsonResult.optInt("count");
					
					String strWants = jsonResult.optString("demands");
					if (StringUtil.isNotEmpty(strWants))
					{
						
						wantList = new ArrayList<WantModel>();
						JSONArray jsonArray = new JSONArray(strWants);
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject wantJSON = (JSONObject)jsonArray.opt(i);
							
							WantModel wm = new WantModel();
							// The want is added before it is filled. If a JSONException happens
							// partway, this entry stays in the returned list with only the fields
							// set before the failure.
							wantList.add(wm);

							wm.wantID = wantJSON.optInt("Id");
							wm.describe = wantJSON.optString("Content");
							wm.name = wantJSON.optString("Labelname");
							wm.longitude = wantJSON.optInt("Longitude");
							wm.latitude = wantJSON.optInt("Latitude");
							wm.wantCity = wantJSON.optString("Createaddress");
							wm.publishTime = wantJSON.optString("Createtime");
							wm.isShare = wantJSON.optInt("Isshare") == 1 ? true : false;	
							wm.isShow = wantJSON.optInt("State") == 1 ? true : false;
							wm.joinCount = wantJSON.optInt("Count");
							wm.groupID = wantJSON.optInt("Groupid");
							wm.rootDesc = wantJSON.optString("Routedesc");
							wm.seqNum = wantJSON.optInt("Number");
							wm.commentCount = wantJSON.optInt("Replycount");
							wm.supports = wantJSON.optInt("Likecount");
							
							// Each want carries its own nested comment array under Demandreplys,
							// mapped with the same keys as parseWantComments.
							String strComments = wantJSON.optString("Demandreplys");
							if (StringUtil.isNotEmpty(strComments))
							{								
								if (wm.wantCommentList == null)
								{
									wm.wantCommentList = new ArrayList<WantCommentModel>();
								}
								
								JSONArray jsonCommentArray = new JSONArray(strComments);
								for (int iComment = 0; iComment < jsonCommentArray.length(); iComment++)
								{
									WantCommentModel wcm = new WantCommentModel();
									wm.wantCommentList.add(wcm);
									
									JSONObject jsonComment = (JSONObject)jsonCommentArray.opt(iComment);										
									wcm.commentID = jsonComment.optLong("Id");
									wcm.content = jsonComment.optString("Replycontent");
									wcm.time = jsonComment.optString("Replytime");
									wcm.state = jsonComment.optInt("State");
									wcm.joinFlg = jsonComment.optInt("Isadd");
									if (wcm.commentUser == null)
									{
										wcm.commentUser = new UserModel();
									}
									wcm.commentUser.userID = jsonComment.optInt("Fromuserid");
									wcm.commentUser.nickName = jsonComment.optString("Fnickname");
									wcm.commentUser.iconURL = jsonComment.optString("Fhead");

									if (wcm.toCommentUser == null)
									{
										wcm.toCommentUser = new UserModel();
									}
									wcm.toCommentUser.userID = jsonComment.optInt("Touserid");
									wcm.toCommentUser.nickName = jsonComment.optString("Tnickname");
									wcm.toCommentUser.iconURL = jsonComment.optString("Thead");
								}								
							}
						}
					}
				}	
			}		
		} 
		catch (JSONException e) 
		{			
			e.printStackTrace();
		}
		
		return wantList;
	}
	
	/**
	 * 自身用戶情報取得
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static UserModel paraseUserInfo(String jsonStr) throws JSONException
	{
		// Side effect: when the parsed Id equals the logged-in user's id, the global
		// AppConfig.nowLoginUser is updated and persisted through SharedUtils.saveAccount. If no
		// logged-in user exists, an empty LoginModel is created first.
		UserModel userModel = null;
		
		// The same envelope handling as elsewhere applies: the model exists only for ResultCode 0
		// with a non-blank Result.
		JSONObject jsonObj = new JSONObject(jsonStr);
		int nRetCode = jsonObj.optInt("ResultCode");
		if (nRetCode == 0)
		{
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{
				userModel = new UserModel();
				JSONObject jsonResult = new JSONObject(strResult);
				// Id is read as a long so that it can be compared directly with the logged-in
				// user's id further down.
				userModel.userID = jsonResult.optLong("Id");
				userModel.userName = jsonResult.optString("Username");
				userModel.passWord = jsonResult.optString("Password");
				userModel.nickName = jsonResult.optString("Nickname");
				userModel.realName = jsonResult.optString("Realname");
				userModel.email = jsonResult.optString("Email");
				userModel.phoneNum = jsonResult.optString("Mobile");
				userModel.registerTime = jsonResult.optString("Createtime");								
				userModel.lastModifyTime = jsonResult.optString("Lastmodifytime");
				userModel.lastLoginTime = jsonResult.optString("Lastlogintime");
				userModel.userState = jsonResult.optInt("State");
				userModel.gender = jsonResult.optInt("Sex");
				userModel.iconURL = jsonResult.optString("Head");
				userModel.autograph = jsonResult.optString("Signature");							
				userModel.otherGender = jsonResult.optInt("Isex");
				userModel.userWantOnOff = jsonResult.optInt("Offeronoff");
				// The guard makes sure location is set, which is what allows the copy into the
				// login record below to read from it.
				if (userModel.location == null)
				{
					userModel.location = new LocationModel();
				}
				userModel.location.locLongitude = jsonResult.optInt("Lastlong");
				userModel.location.locLatitude = jsonResult.optInt("Lastlat");
				// Cityid goes into locCityCode, and Countryid becomes the decimal string
				// countryCode. For example, 12 becomes "12", and a missing value becomes "0".
				userModel.location.locCityCode = jsonResult.optInt("Cityid");
				userModel.location.locAddrStr = jsonResult.optString("Localregional");
				userModel.countryCode = jsonResult.optInt("Countryid") + "";
				userModel.level = jsonResult.optInt("Level");
			}
		}
		
		if (userModel != null)
		{			
			// A fresh LoginModel is created only so that the id comparison below has something to
			// compare against. That fresh record changes only if its default id equals the parsed
			// Id.
			if (AppConfig.nowLoginUser == null)
			{
				AppConfig.nowLoginUser = new LoginModel();
			}
			
			// The fields are copied only when the fetched profile belongs to the logged-in user,
			// so loading someone else's profile leaves the login record alone.
			if (userModel.userID == AppConfig.nowLoginUser.userID)
			{
				// Each field is copied one at a time. The parsed Password is not copied, so the
				// login record keeps its own password field.
				AppConfig.nowLoginUser.userName = userModel.userName;				
				AppConfig.nowLoginUser.nickName = userModel.nickName;
				AppConfig.nowLoginUser.realName = userModel.realName;
				AppConfig.nowLoginUser.email = userModel.email;
				AppConfig.nowLoginUser.phoneNum = userModel.phoneNum;
				AppConfig.nowLoginUser.registerTime = userModel.registerTime;								
				AppConfig.nowLoginUser.lastModifyTime = userModel.lastModifyTime;
				AppConfig.nowLoginUser.lastLoginTime = userModel.lastLoginTime;
				AppConfig.nowLoginUser.userState = userModel.userState;
				AppConfig.nowLoginUser.gender = userModel.gender;
				AppConfig.nowLoginUser.iconURL = userModel.iconURL;
				AppConfig.nowLoginUser.autograph = userModel.autograph;							
				AppConfig.nowLoginUser.otherGender = userModel.otherGender;
				AppConfig.nowLoginUser.userWantOnOff = userModel.userWantOnOff;
				
				if (AppConfig.nowLoginUser.location == null)
				{
					AppConfig.nowLoginUser.location = new LocationModel();
				}
				// userModel.location cannot be null at this point, because it is set during
				// parsing whenever userModel exists.
				AppConfig.nowLoginUser.location.locLongitude = userModel.location.locLongitude;
				AppConfig.nowLoginUser.location.locLatitude = userModel.location.locLatitude;
				AppConfig.nowLoginUser.location.locCityCode = userModel.location.locCityCode;
				AppConfig.nowLoginUser.location.locAddrStr = userModel.location.locAddrStr;
				AppConfig.nowLoginUser.countryCode = userModel.countryCode;
				AppConfig.nowLoginUser.level = userModel.level;
				
				// The account is saved only after every field has been copied, so the stored
				// account matches the in-memory record.
				SharedUtils.saveAccount(AppConfig.nowLoginUser);
			}
		}
		
		return userModel;
	}
	
	/**
	 * 附近Want以及地図Routeリストを取得
	 * @param jsonStr
	 * @param lastPage
	 * @param endTime
	 * @return
	 * @throws JSONException
	 */
	public static List<WantRouteModel> parseWantRouteList(String jsonStr, boolean lastPage[], String endTime[]) throws JSONException
	{
		// This stays null when the reply fails or neither array is present. A list exists as soon
		// as either array appears.
		List<WantRouteModel> wantRouteLst = null;
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		int nRetCode = jsonObj.optInt("ResultCode");
		if (nRetCode == 0)
		{
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{
				JSONObject jsonResult = new JSONObject(strResult);
				// Both out-parameters must have at least one element. They are written only when
				// Result is non-blank.
				lastPage[0] = jsonResult.optBoolean("last");
				endTime[0] = jsonResult.optString("endtime");
				
				// Wants are under demand_result, and each one becomes an entry of type 1 that
				// holds only a WantModel.
				String jsonWantStr = jsonResult.optString("demand_result");
				if (StringUtil.isNotEmpty(jsonWantStr))
				{
					if (wantRouteLst == null)
					{
						wantRouteLst = new ArrayList<WantRouteModel>();
					}
					
					JSONArray jsonArray = new JSONArray(jsonWantStr);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						WantRouteModel wantRoute = new WantRouteModel();
						wantRoute.type = 1;
						// The entry is added before its want is built. A JSONException thrown
						// later leaves the method, so the list is never returned.
						wantRouteLst.add(wantRoute);
						
						JSONObject wantJSON = (JSONObject)jsonArray.opt(i);						
						
						WantModel wm = new WantModel();
						UserModel um = new UserModel();
						wm.wantID = wantJSON.optInt("Id");
						
						Log.v("Data", wm.wantID + " ");
						
						wm.describe = wantJSON.optString("Content").trim();
						
						Log.v("Data", wm.describe + " ");
						
						wm.name = wantJSON.optString("Labelname").trim();
						
						Log.v("Data", wm.name + " ");
						
						um.userID = wantJSON.optInt("Userid");
						
						Log.v("Data", um.userID + " ");
						
						wm.publishTime = wantJSON.optString("Createtime");
						
						Log.v("Data", wm.publishTime + " ");
						
						um.nickName = wantJSON.optString("Nickname").trim();
						
						Log.v("Data", um.nickName + " ");
						
						um.realName = wantJSON.optString("Username").trim();
						
						Log.v("Data", um.realName + " ");
						
						um.iconURL = wantJSON.optString("Head");
						
						Log.v("Data", um.iconURL + " ");
						
						um.gender = wantJSON.optInt("Sex");
						
						Log.v("Data", um.gender + " ");
						
						wm.longitude = wantJSON.optInt("Long");
						
						Log.v("Data", wm.longitude + " ");
						
						wm.latitude = wantJSON.optInt("Lat");
						
						Log.v("Data", wm.latitude + " ");
						
						wm.distance = wantJSON.optInt("Distance");
						
						Log.v("Data", wm.distance + " ");
						
						wm.rootDesc = wantJSON.optString("Routedesc").trim();
						
						Log.v("Data", wm.rootDesc + " ");
						
						wm.isShow = wantJSON.optInt("State") == 1 ? true : false;
						
						Log.v("Data", wm.isShow + " ");
						
						wm.joinCount = wantJSON.optInt("Count");
						
						Log.v("Data", wm.joinCount + " ");
						
						wm.um = um;
						wantRoute.want = wm;
					}
				}
				
				// Routes are under dt_result, and each one becomes an entry of type 2 that holds
				// only a RouteModelEx. Its keys use a different capitalization, for example UserId
				// and FromTime.
				String jsonRouteStr = jsonResult.optString("dt_result");
				if (StringUtil.isNotEmpty(jsonRouteStr))
				{
					if (wantRouteLst == null)
					{
						wantRouteLst = new ArrayList<WantRouteModel>();
					}
					
					JSONArray jsonArray = new JSONArray(jsonRouteStr);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						WantRouteModel wantRoute = new WantRouteModel();
						wantRoute.type = 2;
						wantRouteLst.add(wantRoute);
						
						JSONObject jsonRoute = (JSONObject)jsonArray.opt(i);						
						
						RouteModelEx route = new RouteModelEx();						
						route.publisher = new UserModel();
						
						route.routeID = jsonRoute.optInt("Id");
						route.publisher.userID = jsonRoute.optInt("UserId");
						route.joinCount = jsonRoute.optInt("JoinCnt");
						route.tripFlag = jsonRoute.optInt("TripFlag");
						route.genderLimit = jsonRoute.optInt("InviteSex");
						route.startTime = jsonRoute.optString("FromTime");
						route.publishTime = jsonRoute.optString("EditTime");
						route.predictCost = jsonRoute.optString("Cost");
						route.predictDays = jsonRoute.optString("Days");
						
						route.startFrom = new RouteAddrModel();
						route.startFrom.city = jsonRoute.optString("FromPrefix");
						route.startFrom.place = jsonRoute.optString("FromAddr");
						
						// ToAddrs is an array of destination objects. When it is missing, destLst
						// stays null rather than empty.
						String strDestArr = jsonRoute.optString("ToAddrs");
						if (StringUtil.isNotEmpty(strDestArr))
						{
							route.destLst = new ArrayList<RouteAddrModel>();
							JSONArray jsonDestArray = new JSONArray(strDestArr);
							for (int k = 0; k < jsonDestArray.length(); k++)
							{
								RouteAddrModel routeAddr = new RouteAddrModel();
								route.destLst.add(routeAddr);
								
								JSONObject jsonRouteAddr = (JSONObject)jsonDestArray.opt(k);
								routeAddr.city = jsonRouteAddr.optString("ToPrefix");
								routeAddr.place = jsonRouteAddr.optString("ToAddr");
							}
						}
						
						route.publisher.nickName = jsonRoute.optString("Nickname");
						route.publisher.gender = jsonRoute.optInt("Sex");
						route.publisher.iconURL = jsonRoute.optString("Head");
						
						route.state = jsonRoute.optInt("State");
						
						wantRoute.route = route;
					}
				}
			}
		}
		
		// Wants are added first and routes after them, and then the whole list is sorted by
		// publish time, latest first. Collections.sort is stable, so entries with equal times keep
		// the wants-before-routes order.
		if (wantRouteLst != null)
		{
			//時間で順番をソートする
			DateComparator dateCompare = new DateComparator();
			Collections.sort(wantRouteLst, dateCompare);
		}
		
		return wantRouteLst;
	}
	
	/**
	 * 申請データ件数取得
	 * @param jsonStr
	 * @return
	 */
	public static NotReadInfoModel paraseDemandRouteNum(String jsonStr)
	{
		// The model is created first and JSONException is caught, so callers always get a non-null
		// model, with its counts at their defaults on failure.
		NotReadInfoModel notReadInfo = new NotReadInfoModel();
		
		try 
		{
			JSONObject jsonObj = new JSONObject(jsonStr);
			int nRetCode = jsonObj.optInt("ResultCode");
			if (nRetCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if (StringUtil.isNotEmpty(strResult))
				{
					JSONObject jsonResult = new JSONObject(strResult);
					// Citynum goes to wantCount, Placenum to routeCount and Notenum to noteCount.
					// A missing key gives 0.
					notReadInfo.wantCount = jsonResult.optInt("Citynum");
					notReadInfo.routeCount = jsonResult.optInt("Placenum");
					notReadInfo.noteCount = jsonResult.optInt("Notenum");
				}
			}		
		}
		catch (JSONException e) 
		{			
			e.printStackTrace();
		}
		
		return notReadInfo;
	}
	
	/**
	 * 同城推薦リストを取得
	 * @param jsonStr
	 * @param lastPage
	 * @param endTime
	 * @return
	 * @throws JSONException
	 */
	public static List<SameCityWantModel> paraseSameCityWant(String jsonStr, boolean lastPage[], String endTime[]) throws JSONException
	{
		// The result is null unless at least one array is present. Unlike parseWantRouteList, the
		// list is not sorted.
		List<SameCityWantModel> sameCityWantLst = null;
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		int nRetCode = jsonObj.optInt("ResultCode");
		if (nRetCode == 0)
		{
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{
				JSONObject jsonResult = new JSONObject(strResult);
				// Both out-parameters must have at least one element and are written only when
				// Result is non-blank.
				lastPage[0] = jsonResult.optBoolean("last");
				endTime[0] = jsonResult.optString("endtime");
				
				// Entries from near_result come first and use type 2 with nearWant set. In
				// parseWantRouteList, type 2 marks a route instead.
				String jsonRouteStr = jsonResult.optString("near_result");
				if (StringUtil.isNotEmpty(jsonRouteStr))
				{
					if (sameCityWantLst == null)
					{
						sameCityWantLst = new ArrayList<SameCityWantModel>();
					}
					
					JSONArray jsonArray = new JSONArray(jsonRouteStr);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						SameCityWantModel wantRoute = new SameCityWantModel();
						wantRoute.type = 2;
						sameCityWantLst.add(wantRoute);
						
						JSONObject wantJSON = (JSONObject)jsonArray.opt(i);						
						
						WantModel wm = new WantModel();
						UserModel um = new UserModel();
						wm.wantID = wantJSON.optInt("Id");												
						wm.describe = wantJSON.optString("Content").trim();						
						wm.name = wantJSON.optString("Labelname").trim();						
						um.userID = wantJSON.optInt("Userid");						
						wm.publishTime = wantJSON.optString("Createtime");						
						um.nickName = wantJSON.optString("Nickname").trim();						
						um.realName = wantJSON.optString("Username").trim();						
						um.iconURL = wantJSON.optString("Head");						
						um.gender = wantJSON.optInt("Sex");						
						wm.longitude = wantJSON.optInt("Long");						
						wm.latitude = wantJSON.optInt("Lat");						
						wm.distance = wantJSON.optInt("Distance");						
						wm.rootDesc = wantJSON.optString("Routedesc").trim();						
						wm.isShow = wantJSON.optInt("State") == 1 ? true : false;						
						wm.joinCount = wantJSON.optInt("Count");						
						wm.um = um;
						wantRoute.nearWant = wm;
					}
				}
				
				// Entries from demand_result are added after the near entries and use type 1 with
				// want set.
				String jsonWantStr = jsonResult.optString("demand_result");
				if (StringUtil.isNotEmpty(jsonWantStr))
				{
					if (sameCityWantLst == null)
					{
						sameCityWantLst = new ArrayList<SameCityWantModel>();
					}
					
					JSONArray jsonArray = new JSONArray(jsonWantStr);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						SameCityWantModel wantRoute = new SameCityWantModel();
						wantRoute.type = 1;
						sameCityWantLst.add(wantRoute);
						
						JSONObject wantJSON = (JSONObject)jsonArray.opt(i);						
						
						WantModel wm = new WantModel();
						UserModel um = new UserModel();
						wm.wantID = wantJSON.optInt("Id");						
						wm.describe = wantJSON.optString("Content").trim();						
						wm.name = wantJSON.optString("Labelname").trim();						
						um.userID = wantJSON.optInt("Userid");						
						wm.publishTime = wantJSON.optString("Createtime");						
						um.nickName = wantJSON.optString("Nickname").trim();						
						um.realName = wantJSON.optString("Username").trim();						
						um.iconURL = wantJSON.optString("Head");						
						um.gender = wantJSON.optInt("Sex");						
						wm.longitude = wantJSON.optInt("Long");						
						wm.latitude = wantJSON.optInt("Lat");						
						wm.distance = wantJSON.optInt("Distance");						
						wm.rootDesc = wantJSON.optString("Routedesc").trim();						
						wm.isShow = wantJSON.optInt("State") == 1 ? true : false;						
						wm.joinCount = wantJSON.optInt("Count");						
						wm.um = um;
						wantRoute.want = wm;
					}
				}
			}
		}
						
		return sameCityWantLst;
	}
	
	/**
	 * 上傳圖片片後JSON解析
	 * @param content
	 * @return
	 * @throws JSONException 
	 */
	public static WantPicModel parseUploadPic(String content) throws JSONException
	{
		// The result is null unless the reply is a success that holds a demandfile object.
		WantPicModel wpm = null;
		
		JSONObject jsonObj = new JSONObject(content);	
		int nRetCode = jsonObj.optInt("ResultCode");
		if (nRetCode == 0)
		{
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{
				JSONObject jsonResult = new JSONObject(strResult);
				String strDeamandFile = jsonResult.optString("demandfile");
				if (StringUtil.isNotEmpty(strDeamandFile))
				{
					wpm = new WantPicModel();	
					
					JSONObject picJSON = new JSONObject(strDeamandFile);		
					
					wpm.picID = picJSON.optInt("Id");
					wpm.wantID = picJSON.optLong("Demandid");
					String strPath = picJSON.optString("Filepath");
					// image is set even when Filepath is blank, so it can be "".
					wpm.image = strPath;
					
					if (StringUtil.isNotEmpty(strPath))
					{							
						// The cut is made at the last ".jpg", not at any '.'. For example,
						// "p/abc.jpg" gives an index of 5, so thumbImage is "p/abc_.jpg". A path
						// without ".jpg", or with it only at index 0, leaves thumbImage unset.
						int iPos = strPath.lastIndexOf(".jpg");
						if (iPos > 0 && iPos < strPath.length())
						{
							String strTmp = strPath.substring(0, iPos);
							wpm.thumbImage = strTmp + "_.jpg";
						}
					}
				}	
			}	
		}
				
		return wpm;
	}
	
	/**
	 * 興味タイプ取得
	 * @param jsonStr
	 * @return
	 */
	public static ArrayList<InterestModel> parseInterestType(String jsonStr)
	{
		// The list always exists. Because JSONException is caught, a failure partway returns the
		// interests already parsed, and the one being built may be only partly filled.
		ArrayList<InterestModel> imLst = new ArrayList<InterestModel>();
		try 
		{
			JSONObject jsonObj = new JSONObject(jsonStr);
			int nRetCode = jsonObj.optInt("ResultCode");
			if (nRetCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if (StringUtil.isNotEmpty(strResult))
				{
					JSONArray jsonArray = new JSONArray(strResult);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						InterestModel im = new InterestModel();
						imLst.add(im);
						
						JSONObject interestJSON = (JSONObject)jsonArray.opt(i);
						im.id = interestJSON.optInt("Id");
						im.name = interestJSON.optString("Interestname");
						im.icon = interestJSON.optString("Iconpath");
						im.sort = interestJSON.optInt("Sort");
					}
				}
			}
		} 
		catch (JSONException e) 
		{			
			e.printStackTrace();
		}
		
		return imLst;
	}
	
	/**
	 * 職業リスト取得
	 * @param jsonStr
	 * @return
	 */
	public static ArrayList<JobModel> parseJobTypeList(String jsonStr)
	{
		// This behaves like parseInterestType: it never returns null, and a parse failure keeps
		// the jobs read so far.
		ArrayList<JobModel> jobLst = new ArrayList<JobModel>();
		try 
		{
			JSONObject jsonObj = new JSONObject(jsonStr);
			int nRetCode = jsonObj.optInt("ResultCode");
			if (nRetCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if (StringUtil.isNotEmpty(strResult))
				{
					JSONArray jsonArray = new JSONArray(strResult);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JobModel jobModel = new JobModel();
						jobLst.add(jobModel);
						
						JSONObject jobJSON = (JSONObject)jsonArray.opt(i);
						jobModel.id = jobJSON.optInt("Id");
						jobModel.name = jobJSON.optString("Jobname");
						jobModel.icon = jobJSON.optString("Iconpath");
						jobModel.sort = jobJSON.optInt("Sort");
					}
				}
			}
		} 
		catch (JSONException e) 
		{			
			e.printStackTrace();
		}
		
		return jobLst;
	}
	
	/**
	 * 自身用戶情報取得拡張バージョン
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static UserModel paraseUserInfoEx(String jsonStr) throws JSONException
	{
		// This fills the same fields as paraseUserInfo and adds region ids, role, job, photo count
		// and interests. It also mirrors them into the logged-in user record when the ids match.
		UserModel userModel = null;
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		int nRetCode = jsonObj.optInt("ResultCode");
		if (nRetCode == 0)
		{
			String strResult = jsonObj.optString("Result");
			if (StringUtil.isNotEmpty(strResult))
			{
				userModel = new UserModel();
				JSONObject jsonResult = new JSONObject(strResult);
				userModel.userID = jsonResult.optLong("Id");
				userModel.userName = jsonResult.optString("Username");
				userModel.passWord = jsonResult.optString("Password");
				userModel.nickName = jsonResult.optString("Nickname");
				userModel.realName = jsonResult.optString("Realname");
				userModel.email = jsonResult.optString("Email");
				userModel.phoneNum = jsonResult.optString("Mobile");
				userModel.registerTime = jsonResult.optString("Createtime");								
				userModel.lastModifyTime = jsonResult.optString("Lastmodifytime");
				userModel.lastLoginTime = jsonResult.optString("Lastlogintime");
				userModel.userState = jsonResult.optInt("State");
				userModel.gender = jsonResult.optInt("Sex");
				userModel.iconURL = jsonResult.optString("Head");
				userModel.autograph = jsonResult.optString("Signature");							
				userModel.otherGender = jsonResult.optInt("Isex");
				userModel.userWantOnOff = jsonResult.optInt("Offeronoff");
				if (userModel.location == null)
				{
					userModel.location = new LocationModel();
				}
				userModel.location.locLongitude = jsonResult.optInt("Lastlong");
				userModel.location.locLatitude = jsonResult.optInt("Lastlat");
				// Countryid is stored twice: as an int in locCountryID and as the decimal string
				// countryCode. For example, 12 becomes "12".
				userModel.location.locCountryID = jsonResult.optInt("Countryid");
				userModel.location.locProvinceID = jsonResult.optInt("Provinceid");
				userModel.location.locCityID = jsonResult.optInt("Cityid");
				userModel.location.locDistrictID = jsonResult.optInt("Areaid");
				userModel.location.locAddrStr = jsonResult.optString("Localregional");
				userModel.countryCode = jsonResult.optInt("Countryid") + "";
				userModel.level = jsonResult.optInt("Level");
				//DABAN追加
				userModel.role = jsonResult.optString("Rolename");
				userModel.roleDesc = jsonResult.optString("Roledesc");
				userModel.job = new JobModel();
				userModel.job.name = jsonResult.optString("Jobname");
				userModel.job.id = jsonResult.optInt("Jobid");
				userModel.photoNum = jsonResult.optInt("Photonum");
				userModel.customInterest = jsonResult.optString("Custominterest");
				// interestLst is always created, so it is empty rather than null when
				// Interesttypeid is missing.
				userModel.interestLst = new ArrayList<InterestModel>();
				String jsonInterestStr = jsonResult.optString("Interesttypeid");
				String jsonNameStr = jsonResult.optString("Interestname");
				if (StringUtil.isNotEmpty(jsonInterestStr))
				{
					// Interesttypeid and Interestname are parallel arrays: the name at index i
					// belongs to the id at index i. Interestname must also be array text, because
					// it is parsed with no blank check of its own.
					JSONArray jsonInterestArray = new JSONArray(jsonInterestStr);
					JSONArray jsonNameArray = new JSONArray(jsonNameStr);
					for (int i =0; i < jsonInterestArray.length(); i++)
					{
						InterestModel im = new InterestModel();
						userModel.interestLst.add(im);
						
						im.id = jsonInterestArray.optInt(i);
						// optString gives "" for an index past the end, so ids [3,5] with names
						// ["a"] produce a second interest whose name is "".
						im.name = jsonNameArray.optString(i);
					}
				}
			}
		}
		
		if (userModel != null)
		{			
			if (AppConfig.nowLoginUser == null)
			{
				AppConfig.nowLoginUser = new LoginModel();
			}
			
			if (userModel.userID == AppConfig.nowLoginUser.userID)
			{
				AppConfig.nowLoginUser.userName = userModel.userName;				
				AppConfig.nowLoginUser.nickName = userModel.nickName;
				AppConfig.nowLoginUser.realName = userModel.realName;
				AppConfig.nowLoginUser.email = userModel.email;
				AppConfig.nowLoginUser.phoneNum = userModel.phoneNum;
				AppConfig.nowLoginUser.registerTime = userModel.registerTime;								
				AppConfig.nowLoginUser.lastModifyTime = userModel.lastModifyTime;
				AppConfig.nowLoginUser.lastLoginTime = userModel.lastLoginTime;
				AppConfig.nowLoginUser.userState = userModel.userState;
				AppConfig.nowLoginUser.gender = userModel.gender;
				AppConfig.nowLoginUser.iconURL = userModel.iconURL;
				AppConfig.nowLoginUser.autograph = userModel.autograph;							
				AppConfig.nowLoginUser.otherGender = userModel.otherGender;
				AppConfig.nowLoginUser.userWantOnOff = userModel.userWantOnOff;
				
				if (AppConfig.nowLoginUser.location == null)
				{
					AppConfig.nowLoginUser.location = new LocationModel();
				}
				AppConfig.nowLoginUser.location.locLongitude = userModel.location.locLongitude;
				AppConfig.nowLoginUser.location.locLatitude = userModel.location.locLatitude;
				AppConfig.nowLoginUser.location.locCountryID = userModel.location.locCountryID;
				AppConfig.nowLoginUser.location.locProvinceID = userModel.location.locProvinceID;
				AppConfig.nowLoginUser.location.locCityID = userModel.location.locCityID;
				AppConfig.nowLoginUser.location.locDistrictID = userModel.location.locDistrictID;
				AppConfig.nowLoginUser.location.locAddrStr = userModel.location.locAddrStr;							
				AppConfig.nowLoginUser.countryCode = userModel.countryCode;							
				AppConfig.nowLoginUser.level = userModel.level;
				//DABAN追加
				AppConfig.nowLoginUser.role = userModel.role;
				AppConfig.nowLoginUser.roleDesc = userModel.roleDesc;
				// The job is replaced by a new JobModel each time, not updated in place.
				AppConfig.nowLoginUser.job = new JobModel();
				AppConfig.nowLoginUser.job.name = userModel.job.name;
				AppConfig.nowLoginUser.job.id = userModel.job.id;
				AppConfig.nowLoginUser.photoNum = userModel.photoNum;
				AppConfig.nowLoginUser.customInterest = userModel.customInterest;
				// The existing list is cleared and refilled instead of being replaced, so other
				// holders of that list see the new contents.
				if (AppConfig.nowLoginUser.interestLst == null)
				{
					AppConfig.nowLoginUser.interestLst = new ArrayList<InterestModel>();
				}
				else
				{
					AppConfig.nowLoginUser.interestLst.clear();
				}
				for(int i = 0; i < userModel.interestLst.size(); i++)
				{
					// The same InterestModel objects are shared by the returned model and the
					// login record, so a change through one shows up in the other.
					AppConfig.nowLoginUser.interestLst.add(userModel.interestLst.get(i));
				}
				
				SharedUtils.saveAccount(AppConfig.nowLoginUser);
			}
		}
		
		return userModel;
	}
	
	/**
	 * Person情報画面の登録者情報取得(拡張)
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static UserHomeModel paraseUserHomeInfoEx(String jsonStr) throws JSONException
	{
		// This is paraseUserHomeInfo extended with authentications, last route and note times,
		// friend flag, photo-diary page, role, interests, job and level values. The same objects
		// are created up front.
		UserHomeModel uhm = new UserHomeModel();
		uhm.wantModel = new WantModel();
		uhm.wantModel.um = new UserModel();
		uhm.picList = new ArrayList<WantPicModel>();
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		int nRetCode = jsonObj.optInt("ResultCode");
		String strResult = jsonObj.optString("Result");
		if (nRetCode == 0)
		{
			if (StringUtil.isNotEmpty(strResult))
			{					
				JSONObject jsonResult = new JSONObject(strResult);			
				
				uhm.blackFlag = jsonResult.optInt("blacklist");
				
				//Demand情報
				String strDemand = jsonResult.optString("demand");
				if (StringUtil.isNotEmpty(strDemand))
				{	
					JSONObject jsonDemand = new JSONObject(strDemand);
					uhm.wantModel.wantID = jsonDemand.optInt("Id");
					uhm.wantModel.describe = jsonDemand.optString("Content");
					uhm.wantModel.name = jsonDemand.optString("Labelname");
					uhm.wantModel.longitude = jsonDemand.optInt("Longitude");
					uhm.wantModel.latitude = jsonDemand.optInt("Latitude");
					uhm.wantModel.wantCity = jsonDemand.optString("Createaddress");
					uhm.wantModel.publishTime = jsonDemand.optString("Createtime");
					uhm.wantModel.isShare = jsonDemand.optInt("Isshare") == 1 ? true : false;	
					uhm.wantModel.isShow = jsonDemand.optInt("State") == 1 ? true : false;
					uhm.wantModel.joinCount = jsonDemand.optInt("Count");
					uhm.wantModel.groupID = jsonDemand.optInt("Groupid");
					uhm.wantModel.rootDesc = jsonDemand.optString("Routedesc");
				}
				
				//Demand画像情報
				String strDemandPic = jsonResult.optString("demandpic");
				if (StringUtil.isNotEmpty(strDemandPic))
				{	
					JSONObject jsonPic = new JSONObject(strDemandPic);
					uhm.picTotalCount = jsonPic.optInt("count");
					String strFiles = jsonPic.optString("files");
					if (StringUtil.isNotEmpty(strFiles))
					{
						JSONArray jsonPicArray = new JSONArray(strFiles);
						for (int i = 0; i < jsonPicArray.length(); i++)
						{
							JSONObject picJSON = (JSONObject)jsonPicArray.opt(i);					
							
							WantPicModel wpm = new WantPicModel();
							uhm.picList.add(wpm);
							
							wpm.picID = picJSON.optInt("Id");
							wpm.wantID = picJSON.optInt("Demandid");
							String strPath = picJSON.optString("Filepath");
							if (StringUtil.isNotEmpty(strPath))
							{
								wpm.image = strPath;
								
								int iPos = strPath.lastIndexOf('.');
								if (iPos > 0 && iPos < strPath.length())
								{
									String strTmp = strPath.substring(0, iPos);
									wpm.thumbImage = strTmp + "_.jpg";
								}
							}						
						}				
					}				
				}			
				
				//ユーザー情報
				String strUser = jsonResult.optString("user");
				if (StringUtil.isNotEmpty(strUser))
				{
					JSONObject jsonUser = new JSONObject(strUser);
					uhm.wantModel.um.userID = jsonUser.optInt("Id");
					uhm.wantModel.um.realName = jsonUser.optString("Username");
					uhm.wantModel.um.nickName = jsonUser.optString("Nickname");
					uhm.wantModel.um.email = jsonUser.optString("Email");
					uhm.wantModel.um.phoneNum = jsonUser.optString("Mobile");
					uhm.wantModel.um.registerTime = jsonUser.optString("Createtime");
					uhm.wantModel.um.lastLoginTime = jsonUser.optString("Lastlogintime");
					uhm.wantModel.um.userState = jsonUser.optInt("State");
					uhm.wantModel.um.gender = jsonUser.optInt("Sex");
					uhm.wantModel.um.iconURL = jsonUser.optString("Head");
					uhm.wantModel.um.autograph = jsonUser.optString("Signature");
					uhm.wantModel.um.otherGender = jsonUser.optInt("Isex");
					uhm.wantModel.um.userWantOnOff = jsonUser.optInt("Offeronoff");
					uhm.wantModel.um.location = new LocationModel();
					uhm.wantModel.um.location.locLongitude = jsonUser.optInt("Lastlong");
					uhm.wantModel.um.location.locLatitude = jsonUser.optInt("Lastlat");
					uhm.wantModel.um.location.locCity = jsonUser.optString("Localregional");
					uhm.wantModel.um.level = jsonUser.optInt("Level");
				}
				
				//認証情報
				uhm.wantModel.um.authLst = new ArrayList<AuthInfoModel>();
				String strAuth = jsonResult.optString("userAuths");
				if (StringUtil.isNotEmpty(strAuth))
				{					
					JSONArray jsonAuthArray = new JSONArray(strAuth);
					for (int i = 0; i < jsonAuthArray.length(); i++)
					{
						JSONObject jsonAuth = (JSONObject)jsonAuthArray.opt(i);
						AuthInfoModel aim = new AuthInfoModel();
						uhm.wantModel.um.authLst.add(aim);
						
						aim.authID = jsonAuth.optInt("Id");
						aim.uid = jsonAuth.optLong("Userid");
						aim.userName = jsonAuth.optString("Nickname");
						aim.authTime = jsonAuth.optString("Authtime");
						aim.authType = jsonAuth.optInt("Authtype");
						aim.authName = jsonAuth.optString("Authtypename");
						aim.authIconPath = jsonAuth.optString("Iconpath");
						aim.reviewUserID = jsonAuth.optLong("Reviewuserid");
						aim.reviewUserName = jsonAuth.optString("Reviewusername");
						aim.reviewTime = jsonAuth.optString("Reviewtime");
						aim.reviewOpinion = jsonAuth.optString("Reviewopinion");
						aim.reviewPass = jsonAuth.optInt("Reviewispass");
						aim.state = jsonAuth.optInt("State");
						
						List<WantPicModel> picList = new ArrayList<WantPicModel>();
						// Every authentication gets its own picture list, empty when Files is
						// missing.
						aim.authPicList = picList;						
						String strFiles = jsonAuth.optString("Files");
						if (StringUtil.isNotEmpty(strFiles))
						{
							JSONArray jsonPicArray = new JSONArray(strFiles);
							for (int iPic = 0; iPic < jsonPicArray.length(); iPic++)
							{
								JSONObject jsonPic = (JSONObject)jsonPicArray.opt(iPic);
								WantPicModel pm = new WantPicModel();
								picList.add(pm);
								pm.picID = jsonPic.optLong("Id");
								// Authfilepath is the thumbnail, and the full image is made by
								// cutting at the last '_', as in parseWantDetails. A missing path
								// reads as "", has no '_', and leaves image unset.
								String thumbPath = jsonPic.optString("Authfilepath");
								pm.thumbImage = thumbPath;
								
								int iPos = thumbPath.lastIndexOf('_');
								if (iPos > 0 && iPos < thumbPath.length())
								{
									String strTmp = thumbPath.substring(0, iPos);
									pm.image = strTmp + ".jpg";
								}
							}
						}
					}
				}
				
				//最終地図登録日時
				uhm.lastRouteTime = jsonResult.optString("dt");
				
				//フレンド情報
				uhm.friendFlag = jsonResult.optInt("friend");
				
				//最終ノート日時
				uhm.lastNoteTime = jsonResult.optString("note");
								
				//写真日記情報
				uhm.page = new PersonPhotoNoteModel();
				// optJSONObject returns null when page is missing or not an object. The page model
				// then stays as newly constructed.
				JSONObject perJson = jsonResult.optJSONObject("page");
				if (perJson != null)
				{
					uhm.page.personPhotoNoteID = perJson.optLong("Id");
					uhm.page.uid = perJson.optLong("UserId");
					uhm.page.noteFile = perJson.optString("NoteFile");
					uhm.page.noteBgcolor = perJson.optInt("NoteBgcolor");
				}				
								
				//登録者身分情報
				JSONObject dabanJson = jsonResult.optJSONObject("userDabanRole");
				// dabanRole is always allocated. Its fields keep their defaults unless
				// userDabanRole holds a JSON object.
				uhm.dabanRole = new DabanRoleModel();
				if (dabanJson != null)
				{
					uhm.dabanRole.roleName = dabanJson.optString("Rolename");
					uhm.dabanRole.roleDesc = dabanJson.optString("Roledesc");
				}
				
				//興味情報				
				uhm.interest = jsonResult.optString("userInterests");
				
				//職業情報
				uhm.job = jsonResult.optString("userJob");
								
				//レベル情報
				JSONObject levelJson = jsonResult.optJSONObject("userLevel");				
				// The three level values are set only when userLevel is an object. Otherwise they
				// keep their defaults.
				if (levelJson != null)
				{
					uhm.levelActivity = levelJson.optInt("Levelactivity");
					uhm.levelReputation = levelJson.optInt("Levelreputation");
					uhm.levelProfessional = levelJson.optInt("Levelprofessional");
				}
			}			
		}
			
		// The same home model is returned on failure as well, with its pre-created nested objects
		// and default field values.
		return uhm;
	}
}
