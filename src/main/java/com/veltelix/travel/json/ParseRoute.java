/*
 * Turns the travel service's JSON response strings into model objects: hot start lists, pages of
 * routes, search results, one route's full detail, comment pages, the result of publishing a
 * route, and one user's routes. Each static method parses an envelope holding ResultCode and acts
 * only when that code is 0. It then reads "Result" as text, parses it again as a nested object and
 * fills models, with the opt getters supplying defaults for absent keys. Paged methods write the
 * server's "last" flag into lastPage[0], so callers must pass an array of at least one element. A
 * JSONException is printed and swallowed, and the method returns whatever it had built up to that
 * point.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.HotCityModel;
import com.veltelix.travel.model.HotStartModel;
import com.veltelix.travel.model.NearStartModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteCommentModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.RouteNotePicModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsing methods and no fields, so calls share no state and may run in any
 * order.
 */
public class ParseRoute
{
	/**
	 * Always returns a non-null HotStartModel; its three lists are assigned only when ResultCode
	 * is 0 and Result is non-empty, otherwise they keep whatever HotStartModel initialises them
	 * to.
	 */
	public static HotStartModel parseRoutesLatLng(String content)
	{
		HotStartModel retHSM = new HotStartModel();
		try
		{
			JSONObject jsonObj = new JSONObject(content);
			
			// optInt yields 0 when ResultCode is missing or not numeric, so a response without a
			// code is treated exactly like success.
			int retCode = jsonObj.optInt("ResultCode");
			jsonObj.optString("ErrorMsg");
			jsonObj.optString("TimeNow");
			
			if(retCode ==0)
			{
				String strResult = jsonObj.optString("Result");
				if(StringUtil.isNotEmpty(strResult))
				{
					// optString renders a nested value as text whether the server sent it as an
					// object or as an encoded string, and that text is then reparsed here.
					JSONObject jsonResult = new JSONObject(strResult);
					
					// Each list is allocated before its key is checked, so a missing or empty
					// "citys" still leaves an empty list rather than null for callers.
					retHSM.hotCityLst = new ArrayList<HotCityModel>();
					String jsonCity = jsonResult.optString("citys");
					if(StringUtil.isNotEmpty(jsonCity))
					{
						JSONArray jsonArray = new JSONArray(jsonCity);
						
						for(int i =0;i<jsonArray.length();i++)
						{
							// Elements must be JSON objects; any other element type makes this
							// cast throw ClassCastException, which the JSONException handler below
							// does not catch.
							JSONObject jsonArr = (JSONObject)jsonArray.opt(i);
							
							HotCityModel hcm = new HotCityModel();
							retHSM.hotCityLst.add(hcm);
							
							hcm.ID = jsonArr.optInt("Id");
							hcm.count = jsonArr.optInt("Count");
							hcm.city = jsonArr.optString("City");
						}
					}
					
					retHSM.hotCountryLst = new ArrayList<HotCityModel>();
					String jsonCountry = jsonResult.optString("countrys");
					if(StringUtil.isNotEmpty(jsonCountry))
					{
						JSONArray jsonArray = new JSONArray(jsonCountry);
						
						for(int i =0;i<jsonArray.length();i++)
						{
							JSONObject jsonArr = (JSONObject)jsonArray.opt(i);
							
							HotCityModel hcm = new HotCityModel();
							retHSM.hotCountryLst.add(hcm);
							
							hcm.ID = jsonArr.optInt("Id");
							hcm.count = jsonArr.optInt("Count");
							// Country names go into the same city field as hot cities, so callers
							// tell the two kinds apart only by which list holds the model.
							hcm.city = jsonArr.optString("Country");
						}

					}
					
					retHSM.nearStartLst = new ArrayList<NearStartModel>();
					String jsonNearStart = jsonResult.optString("nears");
					if(StringUtil.isNotEmpty(jsonNearStart))
					{
						JSONArray jsonArray = new JSONArray(jsonNearStart);
						
						for(int i =0;i<jsonArray.length();i++)
						{
							JSONObject jsonNear = (JSONObject)jsonArray.opt(i);
							
							NearStartModel nsm = new NearStartModel();
							retHSM.nearStartLst.add(nsm);
							
							// This section uses lower-case keys such as "id" and "toPrefix",
							// unlike the capitalised keys of the city and country entries.
							nsm.routeID = jsonNear.optInt("id");
							nsm.city = jsonNear.optString("toPrefix");
							nsm.userIcon = jsonNear.optString("head");
							nsm.newPublishFlag = jsonNear.optInt("redtype");
						}
					}
				}
			}
			
		} catch (JSONException e)
		{
			// After an exception the partly filled model is still returned, so lists may hold only
			// the entries parsed before the failure.
			e.printStackTrace();
		}
		
		return retHSM;
	}
	
	/**
	 * Returns null when ResultCode is non-zero or the envelope fails to parse; it returns an empty
	 * list when the code is 0 but Result or its "result" array is empty.
	 */
	public static List<RouteModelEx> parseRoutes(String content, boolean[] lastPage)
	{
		List<RouteModelEx> retLstRM = null;
		try
		{
			JSONObject jsonObj = new JSONObject(content);
			
			int retCode = jsonObj.optInt("ResultCode");
			jsonObj.optString("ErrorMsg");
			jsonObj.optString("timeNow");
			
			if(retCode == 0)
			{
				// The list exists as soon as the code is 0, so a later parse failure returns the
				// entries read so far instead of null.
				retLstRM = new ArrayList<RouteModelEx>();
				
				String strResult =  jsonObj.optString("Result");
				if(StringUtil.isNotEmpty(strResult))
				{
					JSONObject jsonResult = new JSONObject(strResult);
					//解析分页标志
					lastPage[0] = jsonResult.optBoolean("last");
					
					//在这里解析数据
					String jsonRouteStr = jsonResult.optString("result");
					if(StringUtil.isNotEmpty(jsonRouteStr))
					{
						JSONArray jsonArray = new JSONArray(jsonRouteStr);
						
						for(int i = 0;i<jsonArray.length();i++)
						{
							JSONObject jsonRoute = (JSONObject)jsonArray.opt(i);
							
							RouteModelEx route = new RouteModelEx();
							retLstRM.add(route);
							
							// The publisher is created before any field is set because its userID,
							// name, gender and icon are filled at two separate points in this
							// loop.
							route.publisher = new UserModel();
							route.routeID = jsonRoute.optInt("Id");
							route.publisher.userID = jsonRoute.optInt("UserId");
							route.joinCount = jsonRoute.optInt("JoinCnt");
							route.tripFlag = jsonRoute.optInt("TripFlag");
							route.genderLimit = jsonRoute.optInt("InviteSex");
							route.startTime = jsonRoute.optString("FromTime");
							route.predictCost = jsonRoute.optString("Cost");
							route.predictDays = jsonRoute.optString("Days");
							
							route.startFrom = new RouteAddrModel();
							route.startFrom.city = jsonRoute.optString("FromPrefix");
							route.startFrom.place = jsonRoute.optString("FromAddr");
							
							// destLst stays null when "ToAddrs" is absent or empty, so consumers
							// must handle null as well as an empty list.
							String strDestArr = jsonRoute.optString("ToAddrs");
							if(StringUtil.isNotEmpty(strDestArr))
							{
								route.destLst = new ArrayList<RouteAddrModel>();
								JSONArray jsonDestArray = new JSONArray(strDestArr);
								for(int k=0;k<jsonDestArray.length();k++)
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
                            // Here the route's State is stored on the route itself, whereas
                            // parseSearchRoutes stores the same key on the publisher.
                            route.state = jsonRoute.optInt("State");
						}
					}
				}
			}
			
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return retLstRM;
	}
	
	/**
	 * Unlike parseRoutes, the list is created only when "result" is non-empty, so a successful
	 * response with no routes returns null; entries also carry a Distance value.
	 */
	public static List<RouteModelEx> parseSearchRoutes(String content, boolean[] lastPage)
	{
		List<RouteModelEx> retLstSearch = null;
		try
		{
			JSONObject jsonObj = new JSONObject(content);
			
			int retCode = jsonObj.optInt("ResultCode");
			jsonObj.optString("ErrorMsg");
			jsonObj.optString("TimeNow");
			
			if(retCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if(StringUtil.isNotEmpty(strResult))
				{
					JSONObject jsonResult = new JSONObject(strResult);
					//解析分页标志
					lastPage[0] = jsonResult.optBoolean("last");
					
					String strRouteArr = jsonResult.optString("result");
					if(StringUtil.isNotEmpty(strRouteArr))
					{
						// Allocating here means a malformed Result object leaves retLstSearch null
						// even though the code was 0.
						retLstSearch = new ArrayList<RouteModelEx>();
						
						JSONArray jsonArray = new JSONArray(strRouteArr);
						
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonDt = (JSONObject)jsonArray.opt(i);
							
							RouteModelEx rm = new RouteModelEx();
							retLstSearch.add(rm);
							
							rm.routeID = jsonDt.optInt("Id");
							rm.publisher = new UserModel();
							rm.publisher.userID = jsonDt.optInt("UserId");
							rm.joinCount = jsonDt.optInt("JoinCnt");
							rm.tripFlag = jsonDt.optInt("TripFlag");
							rm.genderLimit = jsonDt.optInt("InviteSex");
							rm.startTime = jsonDt.optString("FromTime");
							rm.predictCost = jsonDt.optString("Cost");
							rm.predictDays = jsonDt.optString("Days");
							
							rm.startFrom = new RouteAddrModel();
							rm.startFrom.city = jsonDt.optString("FromPrefix");
							rm.startFrom.place = jsonDt.optString("FromAddr");
							rm.distance = jsonDt.optInt("Distance");
							
							String dtAddrStr = jsonDt.optString("ToAddrs");
							if(StringUtil.isNotEmpty(dtAddrStr))
							{
								rm.destLst = new ArrayList<RouteAddrModel>();
								
								JSONArray jsonDest = new JSONArray(dtAddrStr);
								for(int k=0;k<jsonDest.length();k++)
								{
									JSONObject jsonDtAddr = (JSONObject)jsonDest.opt(k);
									
									RouteAddrModel ram = new RouteAddrModel();
									rm.destLst.add(ram);
									
									ram.city = jsonDtAddr.optString("ToPrefix");
									ram.place = jsonDtAddr.optString("ToAddr");
								}
							}
							
							rm.publisher.nickName = jsonDt.optString("Nickname");
							rm.publisher.gender = jsonDt.optInt("Sex");
							rm.publisher.iconURL = jsonDt.optString("Head");
                            // State lands on the publisher in this method, not on the route.
                            rm.publisher.state = jsonDt.optInt("State");
						}
					}
				}
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return retLstSearch;
	}
	
	/**
	 * Builds one route from the independent sections "dt", "dtAddrs", "dtRemarkFiles", "dtReplys",
	 * "join", "last", "user" and "userAuths"; any missing section simply leaves its fields at
	 * their defaults or null.
	 */
	public static RouteModelEx parseRouteDetailEx(String content, boolean[] lastPage)
	{
		RouteModelEx retRM = null;
		try
		{
			JSONObject jsonObj = new JSONObject(content);
			
			int retCode = jsonObj.optInt("ResultCode");
			jsonObj.optString("ErrorMsg");
			jsonObj.optString("timeNow");
			
			if(retCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if(StringUtil.isNotEmpty(strResult))
				{
					// The route is created once Result is non-empty, so even an empty Result
					// object yields a route whose fields are all unset rather than null.
					retRM = new RouteModelEx();
					
					JSONObject jsonResult = new JSONObject(strResult);
					
					String dtStr = jsonResult.optString("dt");
					if(StringUtil.isNotEmpty(dtStr))
					{
						JSONObject jsonDt = new JSONObject(dtStr);
						
						retRM.routeID = jsonDt.optInt("Id");
						retRM.publisher = new UserModel();
						retRM.publisher.userID = jsonDt.optInt("UserId");
						
						retRM.startFrom = new RouteAddrModel();
						retRM.startFrom.countryID =jsonDt.optInt("FromCountryId");
						retRM.startFrom.provinceID = jsonDt.optInt("FromProvinceId");						
						retRM.startFrom.cityID = jsonDt.optInt("FromCityId");
						String from = jsonDt.optString("From");
						// "From" holds country, province and city joined by pipes, and the pipe is
						// escaped because split takes a regex; for "A|B|C" country is A, province
						// B and city C, while "A|B" leaves city unset.
						String[] fromAry = from.split("\\|");
						// split drops trailing empty strings and "".split returns one empty
						// element, so a missing "From" sets country to "" and "A||" yields only a
						// country.
						if(fromAry.length>0)
							retRM.startFrom.country = fromAry[0];
						if(fromAry.length>1)
							retRM.startFrom.province = fromAry[1];
						if(fromAry.length>2)
							retRM.startFrom.city = fromAry[2];
						// The prefix text is kept separately from the city taken from the split,
						// so the two fields can differ.
						retRM.startFrom.prefix = jsonDt.optString("FromPrefix");
						retRM.startFrom.place = jsonDt.optString("FromAddr");
						retRM.startTime = jsonDt.optString("FromTime");
						retRM.startTimeDesc = jsonDt.optString("FromTimeDesc");
						
						retRM.genderLimit = jsonDt.optInt("InviteSex");
						retRM.predictCost = jsonDt.optString("Cost");
						retRM.predictNum = jsonDt.optString("Peoples");
						retRM.predictDays = jsonDt.optString("Days");
						retRM.note = jsonDt.optString("Remark");
						
						retRM.editCount =jsonDt.optInt("EditCnt");
						retRM.lastEditTime = jsonDt.optString("EditTime");
						retRM.likeCount = jsonDt.optInt("LikeCnt");
						retRM.commentCount = jsonDt.optInt("ReplyCnt");
						retRM.joinCount = jsonDt.optInt("JoinCnt");
						retRM.readCount = jsonDt.optInt("ViewCnt");
						retRM.tripFlag = jsonDt.optInt("TripFlag");
						retRM.groupID = jsonDt.optInt("GroupId");
                        retRM.state = jsonDt.optInt("State");
					}
					
					String dtAddrStr = jsonResult.optString("dtAddrs");
					if(StringUtil.isNotEmpty(dtAddrStr))
					{
						retRM.destLst = new ArrayList<RouteAddrModel>();
						
						JSONArray jsonDest = new JSONArray(dtAddrStr);
						for(int i=0;i<jsonDest.length();i++)
						{
							JSONObject jsonDtAddr = (JSONObject)jsonDest.opt(i);
							
							RouteAddrModel ram = new RouteAddrModel();
							retRM.destLst.add(ram);
							
							ram.ID = jsonDtAddr.optInt("Id");
							ram.routeID = jsonDtAddr.optInt("DtId");
							
							ram.countryID = jsonDtAddr.optInt("ToCountryId");
							ram.provinceID = jsonDtAddr.optInt("ToProvinceId");
							ram.cityID = jsonDtAddr.optInt("ToCityId");
							String to = jsonDtAddr.optString("To");
							// Destinations use the same pipe-separated country, province and city
							// layout as the start point, and the same length checks guard against
							// shorter values.
							String[] toAry = to.split("\\|");
							if(toAry.length>0)
								ram.country = toAry[0];
							if(toAry.length>1)
								ram.province = toAry[1];
							if(toAry.length>2)
								ram.city = toAry[2];
							ram.prefix = jsonDtAddr.optString("ToPrefix");
							ram.place = jsonDtAddr.optString("ToAddr");
						}
					}
					
					String notePicStr = jsonResult.optString("dtRemarkFiles");
					if(StringUtil.isNotEmpty(notePicStr))
					{
						retRM.notePicLst = new ArrayList<RouteNotePicModel>();
						
						JSONArray jsonArray = new JSONArray(notePicStr);
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonPic = (JSONObject)jsonArray.opt(i);
							
							RouteNotePicModel notePic = new RouteNotePicModel();
							retRM.notePicLst.add(notePic);
							
							// Note pictures carry their pixel width and height, read as 0 when
							// missing.
							notePic.ID = jsonPic.optInt("Id");
							notePic.routeID = jsonPic.optInt("DtId");
							notePic.userID = jsonPic.optInt("UserId");
							notePic.picUrl = jsonPic.optString("File");
							notePic.picWidth = jsonPic.optInt("Width");
							notePic.picHeight = jsonPic.optInt("Height");
						}
					}
					
					String commentStr = jsonResult.optString("dtReplys");
					if(StringUtil.isNotEmpty(commentStr))
					{
						retRM.commentLst = new ArrayList<RouteCommentModel>();
						
						JSONArray jsonArray = new JSONArray(commentStr);
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonComment = (JSONObject)jsonArray.opt(i);
							
							RouteCommentModel rcm = new RouteCommentModel();
							retRM.commentLst.add(rcm);
							
							// Comments in the detail also record the route id from "DtId", which
							// parseComments does not read.
							rcm.ID = jsonComment.optInt("Id");
							rcm.routeID = jsonComment.optInt("DtId");
							rcm.content = jsonComment.optString("Content");
							rcm.commentUser = new UserModel();
							rcm.commentUser.userID = jsonComment.optInt("FromUserId");
							rcm.toCommentUser = new UserModel();
							rcm.toCommentUser.userID = jsonComment.optInt("ToUserId");
							rcm.time = jsonComment.optString("ReplyTime");
							rcm.commentUser.nickName = jsonComment.optString("Fnickname");
							rcm.commentUser.iconURL = jsonComment.optString("Fhead");
							rcm.toCommentUser.nickName = jsonComment.optString("Tnickname");
							rcm.toCommentUser.iconURL = jsonComment.optString("Thead");
							rcm.joinFlg = jsonComment.optInt("Isadd");
							String strPic = jsonComment.optString("Files");
							if(StringUtil.isNotEmpty(strPic))
							{
								rcm.picList = new ArrayList<String>();
								JSONArray jsonPicArray = new JSONArray(strPic);
								for(int k=0;k<jsonPicArray.length();k++)
								{
									// "Files" must be an array of plain strings; a non-string
									// element makes this cast throw ClassCastException.
									String jsonPic = (String)jsonPicArray.opt(k);
									rcm.picList.add(jsonPic);
								}
							}
						}
					}
					
					retRM.joinGroup = jsonResult.optInt("join");
					//解析分页标志
					lastPage[0] = jsonResult.optBoolean("last");
					
					String userStr = jsonResult.optString("user");
					if(StringUtil.isNotEmpty(userStr))
					{
						// The publisher is null here when the "dt" section was absent, because it
						// is otherwise created only inside that section.
						if(retRM.publisher == null)
						{
							//发布者为空时新建
							retRM.publisher = new UserModel();
						}
						
						JSONObject jsonUser = new JSONObject(userStr);
						// The user section's Id overwrites the UserId taken from "dt", so when
						// both are present the user section's value wins.
						retRM.publisher.userID = jsonUser.optInt("Id");
						retRM.publisher.nickName = jsonUser.optString("Nickname");
						retRM.publisher.phoneNum = jsonUser.optString("Mobile");
						retRM.publisher.gender = jsonUser.optInt("Sex");
						retRM.publisher.iconURL = jsonUser.optString("Head");
						retRM.publisher.autograph = jsonUser.optString("Signature");
						retRM.publisher.otherGender = jsonUser.optInt("Isex");
						retRM.publisher.level = jsonUser.optInt("Level");
                        retRM.publisher.state = jsonUser.optInt("State");
					}
					
					String authStr = jsonResult.optString("userAuths");
					if(StringUtil.isNotEmpty(authStr))
					{
						// Each auth entry may carry its own picture list, parsed by the inner loop
						// below.
						retRM.authInfoList = new ArrayList<AuthInfoModel>();
						
						JSONArray jsonArray = new JSONArray(authStr);
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonAuth = (JSONObject)jsonArray.opt(i);
							
							AuthInfoModel aim = new AuthInfoModel();
							retRM.authInfoList.add(aim);
							aim.authID = jsonAuth.optInt("Id");
							aim.uid = jsonAuth.optInt("Userid");
							aim.userName = jsonAuth.optString("Nickname");
							aim.authTime = jsonAuth.optString("Authtime");
							aim.authType = jsonAuth.optInt("Authtype");
							aim.authName = jsonAuth.optString("Authtypename");
							aim.authIconPath = jsonAuth.optString("Iconpath");
							aim.reviewUserID = jsonAuth.optInt("Reviewuserid");
							aim.reviewUserName = jsonAuth.optString("Reviewusername");
							aim.reviewTime = jsonAuth.optString("Reviewtime");
							aim.reviewOpinion = jsonAuth.optString("Reviewopinion");
							aim.reviewPass = jsonAuth.optInt("Reviewispass");
                            aim.state = jsonAuth.optInt("State");
							
							String strAuthPic = jsonAuth.optString("Files");
							if(StringUtil.isNotEmpty(strAuthPic))
							{
								aim.authPicList = new ArrayList<WantPicModel>();
								JSONArray jsonPicArray = new JSONArray(strAuthPic);
								for(int k=0;k<jsonPicArray.length();k++)
								{
									WantPicModel authPic = new WantPicModel();
									aim.authPicList.add(authPic);
									
									JSONObject jsonPic = (JSONObject)jsonPicArray.opt(k);
									// Picture ids are read with optLong, so values above the int
									// range survive, unlike the int ids elsewhere in this class.
									authPic.picID = jsonPic.optLong("Id");
									authPic.wantID = jsonPic.optLong("Authid");
									authPic.image = jsonPic.optString("Authfilepath");
								}
							}
						}
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return retRM;
	}
	
	/**
	 * Returns null when the code is non-zero or "result" is empty, and a list of comments with
	 * their author and target user otherwise.
	 */
	public static List<RouteCommentModel> parseComments(String content, boolean[] lastPage)
	{
		List<RouteCommentModel> retLstRCM = null;
		try
		{
			JSONObject jsonObj = new JSONObject(content);
			
			int retCode = jsonObj.optInt("ResultCode");
			jsonObj.optString("ErrorMsg");
			jsonObj.optString("timeNow");
			
			if(retCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if(StringUtil.isNotEmpty(strResult))
				{
					JSONObject jsonResult = new JSONObject(strResult);
					//解析分页标志
					lastPage[0] = jsonResult.optBoolean("last");
					
					String strComment = jsonResult.optString("result");
					if(StringUtil.isNotEmpty(strComment))
					{
						retLstRCM = new ArrayList<RouteCommentModel>();
						JSONArray jsonArray = new JSONArray(strComment);
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonComment = (JSONObject)jsonArray.opt(i);
							
							RouteCommentModel rcm = new RouteCommentModel();
							retLstRCM.add(rcm);
							
							rcm.ID = jsonComment.optInt("Id");
							rcm.content = jsonComment.optString("Content");
							// The author and target users are separate objects, each holding only
							// an id, nickname and icon taken from prefixed keys.
							rcm.commentUser = new UserModel();
							rcm.commentUser.userID = jsonComment.optInt("FromUserId");
							rcm.toCommentUser = new UserModel();
							rcm.toCommentUser.userID = jsonComment.optInt("ToUserId");
							rcm.time = jsonComment.optString("ReplyTime");
							rcm.commentUser.nickName = jsonComment.optString("Fnickname");
							rcm.commentUser.iconURL = jsonComment.optString("Fhead");
							rcm.toCommentUser.nickName = jsonComment.optString("Tnickname");
							rcm.toCommentUser.iconURL = jsonComment.optString("Thead");
							rcm.joinFlg = jsonComment.optInt("Isadd");
							
							String strPic = jsonComment.optString("Files");
							if(StringUtil.isNotEmpty(strPic))
							{
								rcm.picList = new ArrayList<String>();
								JSONArray jsonPicArray = new JSONArray(strPic);
								for(int k=0;k<jsonPicArray.length();k++)
								{
									String jsonPic = (String)jsonPicArray.opt(k);
									rcm.picList.add(jsonPic);
								}
							}
						}
					}
				}
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return retLstRCM;
	}
	
	/**
	 * Always returns a non-null map; callers should check for keys, since an unparsable envelope
	 * leaves the map empty.
	 */
	public static Map<String, String> parseRoutePublish(String content)
	{
		Map<String, String> reMap = new HashMap<String, String>();
		try
		{
			JSONObject jsonObj = new JSONObject(content);
			
			int retCode = jsonObj.optInt("ResultCode");
			String errorStr = jsonObj.optString("ErrorMsg");
			jsonObj.optString("timeNow");
			
			// The code and message are stored before the success check, so a failed call still
			// reports its code and error text.
			reMap.put("ResultCode", String.valueOf(retCode));
			reMap.put("ErrorMsg", errorStr);
			//如果调用成功
			if(retCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if(StringUtil.isNotEmpty(strResult))
				{
					JSONObject jsonResult = new JSONObject(strResult);
					
					// optInt gives 0 for missing ids, so a success without "dtId" or "groupId"
					// stores the string "0".
					int dtId = jsonResult.optInt("dtId");
					int groupId = jsonResult.optInt("groupId");
					reMap.put("dtId", String.valueOf(dtId));
					reMap.put("groupId", String.valueOf(groupId));
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return reMap;
	}

	/**
	 * Parses one user's routes; a single UserModel built from "user" serves as the publisher of
	 * every returned route.
	 */
	public static List<RouteModelEx> parseUserRoutes(String content, boolean[] lastPage)
	{
		List<RouteModelEx> retLstRoute = null;
		try
		{
			JSONObject jsonObj = new JSONObject(content);
			
			int retCode = jsonObj.optInt("ResultCode");
			jsonObj.optString("ErrorMsg");
			jsonObj.optString("TimeNow");
			
			if(retCode == 0)
			{
				String strResult = jsonObj.optString("Result");
				if(StringUtil.isNotEmpty(strResult))
				{
					JSONObject jsonResult = new JSONObject(strResult);
					//解析分页标志
					lastPage[0] = jsonResult.optBoolean("last");
					
					// The user is created even when the "user" section is absent, leaving its
					// fields at their defaults.
					UserModel user = new UserModel();
					String strUser = jsonResult.optString("user");
					if(StringUtil.isNotEmpty(strUser))
					{
						JSONObject jsonUser = new JSONObject(strUser);
						user.userID = jsonUser.optInt("Id");
						user.nickName = jsonUser.optString("Nickname");
						user.phoneNum = jsonUser.optString("Mobile");
						user.gender = jsonUser.optInt("Sex");
						user.iconURL = jsonUser.optString("Head");
						user.autograph = jsonUser.optString("Signature");
						user.otherGender = jsonUser.optInt("Isex");
						user.level = jsonUser.optInt("Level");
						user.state = jsonUser.optInt("State");
					}
					
					String strRouteArr = jsonResult.optString("result");
					if(StringUtil.isNotEmpty(strRouteArr))
					{
						retLstRoute = new ArrayList<RouteModelEx>();
						
						JSONArray jsonArray = new JSONArray(strRouteArr);
						
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonDt = (JSONObject)jsonArray.opt(i);
							
							RouteModelEx rm = new RouteModelEx();
							retLstRoute.add(rm);
							
							rm.routeID = jsonDt.optInt("Id");
							// Every route refers to this same instance, so the next line writes
							// into the shared object and after the loop its userID holds the last
							// route's UserId value.
							rm.publisher = user;
							rm.publisher.userID = jsonDt.optInt("UserId");
							rm.joinCount = jsonDt.optInt("JoinCnt");
							rm.tripFlag = jsonDt.optInt("TripFlag");
							rm.genderLimit = jsonDt.optInt("InviteSex");
							rm.startTime = jsonDt.optString("FromTime");
							rm.predictCost = jsonDt.optString("Cost");
							rm.predictDays = jsonDt.optString("Days");
							
							rm.startFrom = new RouteAddrModel();
							rm.startFrom.city = jsonDt.optString("FromPrefix");
							rm.startFrom.place = jsonDt.optString("FromAddr");
							// Distance is read as an int, so 0 stands for both a zero distance and
							// a missing key.
							rm.distance = jsonDt.optInt("Distance");
							
							String dtAddrStr = jsonDt.optString("ToAddrs");
							if(StringUtil.isNotEmpty(dtAddrStr))
							{
								rm.destLst = new ArrayList<RouteAddrModel>();
								
								JSONArray jsonDest = new JSONArray(dtAddrStr);
								for(int k=0;k<jsonDest.length();k++)
								{
									JSONObject jsonDtAddr = (JSONObject)jsonDest.opt(k);
									
									RouteAddrModel ram = new RouteAddrModel();
									rm.destLst.add(ram);
									
									ram.city = jsonDtAddr.optString("ToPrefix");
									ram.place = jsonDtAddr.optString("ToAddr");
								}
							}
						}
					}
				}
			}
			
		} catch (JSONException e)
		{
			// Failures are printed and the list built so far, or null, is returned, matching the
			// other parsers in this class.
			e.printStackTrace();
		}
		return retLstRoute;
	}
	

}
