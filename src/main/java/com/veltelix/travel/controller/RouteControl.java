/*
 * Builds form-parameter requests for a travel-route service and posts each one asynchronously
 * through the shared BaseHttp client. Each public static method covers one endpoint and hands the
 * caller's AsyncHttpResponseHandler straight through, so results arrive only through that handler.
 * Numeric arguments are sent as decimal strings. Several methods read the static
 * AppConfig.nowLoginUser and, when it is null, fill it from SharedUtils.readAccount, so a call
 * here can change login state that other code sees. The three route-writing methods flatten a
 * RouteModelEx into flat start-point fields plus one "addr" parameter holding a hand-built JSON
 * array of destinations.
 */
package com.veltelix.travel.controller;

import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.SharedUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Holds only static request builders and keeps nothing between calls; each call creates its own
 * RequestParams.
 */
public class RouteControl {
	/**
	 * Sends the caller's position to get popular routes. When no user is cached, the stored
	 * account is loaded into AppConfig.nowLoginUser first. The "userid" key is added only if an
	 * account was found, so an anonymous caller still sends a request with lon and lat alone.
	 */
	public static void getHotRoutes(long lat,long lon,AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 if(AppConfig.nowLoginUser == null) {
			 AppConfig.nowLoginUser = SharedUtils.readAccount();
		 }
		 if(AppConfig.nowLoginUser!= null) {
			 reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		 }
		 reParams.put("lon", String.valueOf(lon));
		 reParams.put("lat",String.valueOf(lat));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryConditionEx", reParams, responseHandler);
	}
	public static void getRoutesByCon(boolean isOverseas,int page,int rows,int cityID,String cityName,int countryID,
							String countryName,
							int sex,
							int destType,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("page",String.valueOf(page));
		 reParams.put("rows", String.valueOf(rows));
		 // With isOverseas true, only countryId and country are sent and cityID and cityName are
		 // ignored; with false, only cityId and city are sent. For example, isOverseas=false with
		 // cityID=12 puts cityId=12 and the city name, and no country keys.
		 if(isOverseas ) {
			 
			 reParams.put("countryId", String.valueOf(countryID));
			 reParams.put("country", countryName);
		 } else {
			 reParams.put("cityId", String.valueOf(cityID));
			 reParams.put("city", cityName);
		 }
		
		 reParams.put("sex",String.valueOf(sex));
		 // destType is sent under the key "flag".
		 reParams.put("flag", String.valueOf(destType));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryListByCon", reParams, responseHandler);
	}
	
	/**
	 * Runs a paged keyword search; the row argument is sent under "rows".
	 */
	public static void getRoutesByKeyword(int page,int row,String key,int sex,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("page",String.valueOf(page));
		 reParams.put("rows",String.valueOf(row));
		 reParams.put("key", key);
		 reParams.put("sex", String.valueOf(sex));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryByKeyword", reParams, responseHandler);
	}
	
	/**
	 * Runs a paged query near a position; unlike getHotRoutes, it sends no user id and adds page,
	 * rows and sex.
	 */
	public static void getRoutesNearby(int page,int rows,long lat,long lon,int sex,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("page",String.valueOf(page));
		 reParams.put("rows",String.valueOf(rows));
		 reParams.put("lon", String.valueOf(lon));
		 reParams.put("lat", String.valueOf(lat));
		 reParams.put("sex", String.valueOf(sex));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryNearby", reParams, responseHandler);
	}
	
	/**
	 * Fetches one route by id together with a page of its related items. The user lookup uses the
	 * same lazy load as getHotRoutes, but here the key is "userId" with a capital I.
	 */
	public static void getRouteDetail(int id,int page,int rows,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("id",String.valueOf(id));
		 if(AppConfig.nowLoginUser == null) {
			 AppConfig.nowLoginUser = SharedUtils.readAccount();
		 }
		 if(AppConfig.nowLoginUser!= null) {
			 reParams.put("userId", String.valueOf(AppConfig.nowLoginUser.userID));
		 }
		 reParams.put("page",String.valueOf(page));
		 reParams.put("rows", String.valueOf(rows));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryDtById", reParams, responseHandler);	
	}
	
	// Escapes backslashes and quotes so a value can sit inside a JSON string literal; null stays "null".
	private static String escapeJson(Object value) {
		// Backslashes are doubled before quotes are escaped, because in the reverse order the
		// backslash added before each quote would be doubled too. Traced: a"b\c becomes a"b\\c,
		// then a\"b\\c.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public static void addRoute(RouteModelEx routeM,
					AsyncHttpResponseHandler responseHandler) {
		// A null routeM builds and sends nothing, so the handler is never invoked.
		if(routeM != null) {
			RequestParams reParams = new RequestParams();
			// Without a publisher, no userid key is sent; without startFrom, all seven from* keys
			// are left out.
			if(routeM.publisher != null) {
				reParams.put("userid",String.valueOf(routeM.publisher.userID));
			}
			if(routeM.startFrom != null) {
				reParams.put("fromCountryId", String.valueOf(routeM.startFrom.countryID));
				reParams.put("fromProvinceId", String.valueOf(routeM.startFrom.provinceID));
				reParams.put("fromCityId", String.valueOf(routeM.startFrom.cityID));
				
				reParams.put("fromCountry", routeM.startFrom.country);
				reParams.put("fromProvince", routeM.startFrom.province);
				reParams.put("fromCity", routeM.startFrom.city);
				
				reParams.put("fromAddr", routeM.startFrom.place);
			}
			// These fields are put without null checks, unlike publisher and startFrom.
			reParams.put("fromTime",routeM.startTime);
			reParams.put("fromTimeDesc", routeM.startTimeDesc);
			// genderLimit is sent under "inviteSex".
			reParams.put("inviteSex", String.valueOf(routeM.genderLimit));
			reParams.put("cost", routeM.predictCost);
			reParams.put("peoples", routeM.predictNum);
			reParams.put("days", routeM.predictDays);
			reParams.put("remark", routeM.note);
			
			// Destinations are serialized by string concatenation: numeric ids go in bare, and
			// text fields are quoted and passed through escapeJson. A null or empty list yields
			// "[]", and two destinations yield [{...},{...}].
			String jsonDest = "[";
			if(routeM.destLst != null) {
				for(int i=0;i<routeM.destLst.size();i++) {
					RouteAddrModel toRoutAddr = routeM.destLst.get(i);
					// Null entries are skipped and write nothing.
					if(toRoutAddr != null) {
						jsonDest +="{\"ToCountryId\":" + toRoutAddr.countryID+",";
						jsonDest +="\"ToProvinceId\":" + toRoutAddr.provinceID+",";
						jsonDest +="\"ToCityId\":" + toRoutAddr.cityID+",";
						jsonDest +="\"ToAddr\":\"" + escapeJson(toRoutAddr.place)+"\",";
						jsonDest +="\"ToCountry\":\"" + escapeJson(toRoutAddr.country)+"\",";
						jsonDest +="\"ToProvince\":\"" + escapeJson(toRoutAddr.province)+"\",";
						jsonDest +="\"ToCity\":\"" + escapeJson(toRoutAddr.city)+"\"";
						// Only the entry at index size()-1 closes without a trailing comma; every
						// earlier entry gets "},".
						if(i>=routeM.destLst.size()-1) {
							jsonDest +="}";
						} else {
							jsonDest +="},";
						}	
					}
				}
			}
			
			jsonDest +="]";
			// The whole array is sent as the single string parameter "addr".
			reParams.put("addr", jsonDest);

			BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/InsertDt", reParams, responseHandler);	
	        
		}
	}
	
	/**
	 * Sends the same fields and the same "addr" encoding as addRoute, and only the endpoint
	 * (InsertDtEx) differs, so the two bodies must be changed together to keep the requests alike.
	 */
	public static void addRouteEx(RouteModelEx routeM,
			AsyncHttpResponseHandler responseHandler) {
		if(routeM != null) {
			RequestParams reParams = new RequestParams();
			if(routeM.publisher != null) {
				reParams.put("userid",String.valueOf(routeM.publisher.userID));
			}
			if(routeM.startFrom != null) {
				reParams.put("fromCountryId", String.valueOf(routeM.startFrom.countryID));
				reParams.put("fromProvinceId", String.valueOf(routeM.startFrom.provinceID));
				reParams.put("fromCityId", String.valueOf(routeM.startFrom.cityID));
				
				reParams.put("fromCountry", routeM.startFrom.country);
				reParams.put("fromProvince", routeM.startFrom.province);
				reParams.put("fromCity", routeM.startFrom.city);
				
				reParams.put("fromAddr", routeM.startFrom.place);
			}
			reParams.put("fromTime",routeM.startTime);
			reParams.put("fromTimeDesc", routeM.startTimeDesc);
			reParams.put("inviteSex", String.valueOf(routeM.genderLimit));
			reParams.put("cost", routeM.predictCost);
			reParams.put("peoples", routeM.predictNum);
			reParams.put("days", routeM.predictDays);
			reParams.put("remark", routeM.note);
			
			String jsonDest = "[";
			if(routeM.destLst != null) {
				for(int i=0;i<routeM.destLst.size();i++) {
					RouteAddrModel toRoutAddr = routeM.destLst.get(i);
					if(toRoutAddr != null) {
						jsonDest +="{\"ToCountryId\":" + toRoutAddr.countryID+",";
						jsonDest +="\"ToProvinceId\":" + toRoutAddr.provinceID+",";
						jsonDest +="\"ToCityId\":" + toRoutAddr.cityID+",";
						jsonDest +="\"ToAddr\":\"" + escapeJson(toRoutAddr.place)+"\",";
						jsonDest +="\"ToCountry\":\"" + escapeJson(toRoutAddr.country)+"\",";
						jsonDest +="\"ToProvince\":\"" + escapeJson(toRoutAddr.province)+"\",";
						jsonDest +="\"ToCity\":\"" + escapeJson(toRoutAddr.city)+"\"";
						if(i>=routeM.destLst.size()-1) {
							jsonDest +="}";
						} else {
							jsonDest +="},";
						}	
					}
				}
			}
			
			jsonDest +="]";
			reParams.put("addr", jsonDest);

			BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/InsertDtEx", reParams, responseHandler);	
	        
		}
	}
	/**
	 * Updates an existing route. It sends addRoute's fields plus "id" from routeID and "editCnt"
	 * from editCount.
	 */
	public static void editRoute(RouteModelEx routeM,
			AsyncHttpResponseHandler responseHandler) {
		if(routeM != null) {
			RequestParams reParams = new RequestParams();
			reParams.put("id", String.valueOf(routeM.routeID));
			if(routeM.publisher != null) {
				reParams.put("userid",String.valueOf(routeM.publisher.userID));
			}
			
			if(routeM.startFrom != null) {
				reParams.put("fromCountryId", String.valueOf(routeM.startFrom.countryID));
				reParams.put("fromProvinceId", String.valueOf(routeM.startFrom.provinceID));
				reParams.put("fromCityId", String.valueOf(routeM.startFrom.cityID));
				
				reParams.put("fromCountry", routeM.startFrom.country);
				reParams.put("fromProvince", routeM.startFrom.province);
				reParams.put("fromCity", routeM.startFrom.city);
				
				reParams.put("fromAddr", routeM.startFrom.place);
			}
			reParams.put("fromTime",routeM.startTime);
			reParams.put("fromTimeDesc", routeM.startTimeDesc);
			reParams.put("inviteSex", String.valueOf(routeM.genderLimit));
			reParams.put("cost", routeM.predictCost);
			reParams.put("peoples", routeM.predictNum);
			reParams.put("days", routeM.predictDays);
			reParams.put("remark", routeM.note);
			reParams.put("editCnt", String.valueOf(routeM.editCount));
			
			String jsonDest = "[";
			if(routeM.destLst != null) {
				// only the first destination is sent when editing
				int count = routeM.destLst.size();
				// Caps the count at one. Traced: a list of three gives count 1, so only index 0 is
				// written and, since 0 >= count-1, it closes with "}" to give [{...}]. An empty
				// list gives count 0 and "[]".
				if(count>1) {
					count = 1;
				}
				for(int i=0;i<count;i++) {
					RouteAddrModel toRoutAddr = routeM.destLst.get(i);
					if(toRoutAddr != null) {
						// Each edited destination carries its own ID under "Id", which the insert
						// builders do not send.
						jsonDest +="{\"Id\":" + toRoutAddr.ID+",";
						jsonDest +="\"ToCountryId\":" + toRoutAddr.countryID+",";
						jsonDest +="\"ToProvinceId\":" + toRoutAddr.provinceID+",";
						jsonDest +="\"ToCityId\":" + toRoutAddr.cityID+",";
						jsonDest +="\"ToAddr\":\"" + escapeJson(toRoutAddr.place)+"\",";
						jsonDest +="\"ToCountry\":\"" + escapeJson(toRoutAddr.country)+"\",";
						jsonDest +="\"ToProvince\":\"" + escapeJson(toRoutAddr.province)+"\",";
						jsonDest +="\"ToCity\":\"" + escapeJson(toRoutAddr.city)+"\"";
						if(i>=count-1) {
							jsonDest +="}";
						} else {
							jsonDest +="},";
						}	
					}
				}
			}
			
			jsonDest +="]";
			reParams.put("addr", jsonDest);

			BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/UpdateDt", reParams, responseHandler);
			
	        
		}
	}
	
	
	/**
	 * Uploads a file for route dtID. It uses the already cached AppConfig.nowLoginUser, with no
	 * fallback to SharedUtils.readAccount.
	 */
	public static void addNoteFile(int dtID,String fileP,
				AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 try {
	
			reParams.put("userid",String.valueOf(AppConfig.nowLoginUser.userID));
			reParams.put("dtid", String.valueOf(dtID));
			// Only this put declares FileNotFoundException, which is why the try block is there.
			reParams.put("filepath", new File(fileP));

		} catch (FileNotFoundException e) {
			// The failure is only printed. userid and dtid were put before the file, so they
			// remain in reParams.
			e.printStackTrace();
		}
		 // Runs after the try block whether or not the file was found, so the request is always
		 // posted.
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddRemarkFile", reParams, responseHandler);

	}
	
	public static void delNoteFile(int picID,
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 // picID is sent under "id".
		 reParams.put("id", String.valueOf(picID));
		 
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/DelRemarkFile", reParams, responseHandler);	
	}
	
	public static void getComments(int routeID,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		// getRouteComments builds exactly the same request to the same endpoint.
		reParams.put("dtid",String.valueOf(routeID));
		reParams.put("page", String.valueOf(page));
		reParams.put("rows", String.valueOf(rows));
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/QueryListByDtid", reParams, responseHandler);	
	}
	
	public static void addComment(int id,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		// Sends id, page and rows to InsertDtReply, which addRouteComment also calls with a
		// different set of keys.
		reParams.put("id",String.valueOf(id));
		reParams.put("page", String.valueOf(page));
		reParams.put("rows", String.valueOf(rows));
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/InsertDtReply", reParams, responseHandler);
	}
	public static void addCommentFile(int id,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		// Sends the same three keys to AddReplyFile; no file is attached here.
		reParams.put("id",String.valueOf(id));
		reParams.put("page", String.valueOf(page));
		reParams.put("rows", String.valueOf(rows));
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/AddReplyFile", reParams, responseHandler);	
	}
	
	public static void getRouteComments(int routeID,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("dtid",String.valueOf(routeID));
		reParams.put("page", String.valueOf(page));
		reParams.put("rows", String.valueOf(rows));
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/QueryListByDtid", reParams, responseHandler);	
	}
	public static void addRouteComment(int routeID,String content,long fromUserID,long toUserID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		// Both user ids are sent as given, under "fromuserid" and "touserid", along with the text
		// in "content".
		reParams.put("dtid", String.valueOf(routeID));
		reParams.put("content", content);
		reParams.put("fromuserid", String.valueOf(fromUserID));
		reParams.put("touserid", String.valueOf(toUserID));
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/InsertDtReply", reParams, responseHandler);	
	}
	
	public static void joinRoute(long userID,int routeID, 
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 // Keys use the camel-case forms "joinUserId" and "dtId".
		 reParams.put("joinUserId", String.valueOf(userID));
		 reParams.put("dtId", String.valueOf(routeID));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/JoinDt", reParams, responseHandler);			
	}
	
	public static void addRouteGroup(long userID,String userNickName,long dtgroupID, 
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 // Sends the nickname with the user and group ids.
		 reParams.put("joinUserId", String.valueOf(userID));
		 reParams.put("nickName", userNickName);
		 reParams.put("groupId", String.valueOf(dtgroupID));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddDtGroup", reParams, responseHandler);			
	}
	
	public static void addReadCount(int routeID,
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 // Only the route id is sent, under "id".
		 reParams.put("id", String.valueOf(routeID));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddViewCnt", reParams, responseHandler);	
	        
	} 
	public static void addLike(int routeID,long userID,
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 // Sends the route id and user id under "dtId" and "userId".
		 reParams.put("dtId", String.valueOf(routeID));
		 reParams.put("userId", String.valueOf(userID));
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddDtLike", reParams, responseHandler);	 
	} 
	public static void delete(int routeID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		// The route id is the only parameter.
		reParams.put("id", String.valueOf(routeID));
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/Delete", reParams, responseHandler);		
	}

	public static void getUserRoutes(long userID,int page,int row,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		// Pages through one user's routes; row is sent under "rows".
		reParams.put("userId", String.valueOf(userID));
		reParams.put("page",String.valueOf(page));
		reParams.put("rows", String.valueOf(row));
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryPageByUserId", reParams, responseHandler);
	}
}
