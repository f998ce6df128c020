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

public class RouteControl {
	public static void getHotRoutes(long lat,long lon,AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 if(AppConfig.nowLoginUser == null) {
			 AppConfig.nowLoginUser = SharedUtils.readAccount();
		 }
		 if(AppConfig.nowLoginUser!= null) {
			 reParams.put("userid", new StringBuilder(String.valueOf(AppConfig.nowLoginUser.userID)).toString());
		 }
		 reParams.put("lon", new StringBuilder(String.valueOf(lon)).toString());
		 reParams.put("lat",new StringBuilder(String.valueOf(lat)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryConditionEx", reParams, responseHandler);
	}
	public static void getRoutesByCon(boolean isOverseas,int page,int rows,int cityID,String cityName,int countryID,
							String countryName,
							int sex,
							int destType,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("page",new StringBuilder(String.valueOf(page)).toString());
		 reParams.put("rows", new StringBuilder(String.valueOf(rows)).toString());
		 if(isOverseas ) {
			 
			 reParams.put("countryId", new StringBuilder(String.valueOf(countryID)).toString());
			 reParams.put("country", countryName);
		 } else {
			 reParams.put("cityId", new StringBuilder(String.valueOf(cityID)).toString());
			 reParams.put("city", cityName);
		 }
		
		 reParams.put("sex",new StringBuilder(String.valueOf(sex)).toString());
		 reParams.put("flag", new StringBuilder(String.valueOf(destType)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryListByCon", reParams, responseHandler);
	}
	
	public static void getRoutesByKeyword(int page,int row,String key,int sex,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("page",new StringBuilder(String.valueOf(page)).toString());
		 reParams.put("rows",new StringBuilder(String.valueOf(row)).toString());
		 reParams.put("key", key);
		 reParams.put("sex", new StringBuilder(String.valueOf(sex)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryByKeyword", reParams, responseHandler);
	}
	
	public static void getRoutesNearby(int page,int rows,long lat,long lon,int sex,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("page",new StringBuilder(String.valueOf(page)).toString());
		 reParams.put("rows",new StringBuilder(String.valueOf(rows)).toString());
		 reParams.put("lon", new StringBuilder(String.valueOf(lon)).toString());
		 reParams.put("lat", new StringBuilder(String.valueOf(lat)).toString());
		 reParams.put("sex", new StringBuilder(String.valueOf(sex)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryNearby", reParams, responseHandler);
	}
	
	public static void getRouteDetail(int id,int page,int rows,
							AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("id",new StringBuilder(String.valueOf(id)).toString());
		 if(AppConfig.nowLoginUser == null) {
			 AppConfig.nowLoginUser = SharedUtils.readAccount();
		 }
		 if(AppConfig.nowLoginUser!= null) {
			 reParams.put("userId", new StringBuilder(String.valueOf(AppConfig.nowLoginUser.userID)).toString());
		 }
		 reParams.put("page",new StringBuilder(String.valueOf(page)).toString());
		 reParams.put("rows", new StringBuilder(String.valueOf(rows)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryDtById", reParams, responseHandler);	
	}
	
	// Escapes backslashes and quotes so a value can sit inside a JSON string literal; null stays "null".
	private static String escapeJson(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public static void addRoute(RouteModelEx routeM,
					AsyncHttpResponseHandler responseHandler) {
		if(routeM != null) {
			RequestParams reParams = new RequestParams();
			if(routeM.publisher != null) {
				reParams.put("userid",new StringBuilder(String.valueOf(routeM.publisher.userID)).toString());
			}
			if(routeM.startFrom != null) {
				reParams.put("fromCountryId", new StringBuilder(String.valueOf(routeM.startFrom.countryID)).toString());
				reParams.put("fromProvinceId", new StringBuilder(String.valueOf(routeM.startFrom.provinceID)).toString());
				reParams.put("fromCityId", new StringBuilder(String.valueOf(routeM.startFrom.cityID)).toString());
				
				reParams.put("fromCountry", routeM.startFrom.country);
				reParams.put("fromProvince", routeM.startFrom.province);
				reParams.put("fromCity", routeM.startFrom.city);
				
				reParams.put("fromAddr", routeM.startFrom.place);
			}
			reParams.put("fromTime",routeM.startTime);
			reParams.put("fromTimeDesc", routeM.startTimeDesc);
			reParams.put("inviteSex", new StringBuilder(String.valueOf(routeM.genderLimit)).toString());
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

			BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/InsertDt", reParams, responseHandler);	
	        
		}
	}
	
	public static void addRouteEx(RouteModelEx routeM,
			AsyncHttpResponseHandler responseHandler) {
		if(routeM != null) {
			RequestParams reParams = new RequestParams();
			if(routeM.publisher != null) {
				reParams.put("userid",new StringBuilder(String.valueOf(routeM.publisher.userID)).toString());
			}
			if(routeM.startFrom != null) {
				reParams.put("fromCountryId", new StringBuilder(String.valueOf(routeM.startFrom.countryID)).toString());
				reParams.put("fromProvinceId", new StringBuilder(String.valueOf(routeM.startFrom.provinceID)).toString());
				reParams.put("fromCityId", new StringBuilder(String.valueOf(routeM.startFrom.cityID)).toString());
				
				reParams.put("fromCountry", routeM.startFrom.country);
				reParams.put("fromProvince", routeM.startFrom.province);
				reParams.put("fromCity", routeM.startFrom.city);
				
				reParams.put("fromAddr", routeM.startFrom.place);
			}
			reParams.put("fromTime",routeM.startTime);
			reParams.put("fromTimeDesc", routeM.startTimeDesc);
			reParams.put("inviteSex", new StringBuilder(String.valueOf(routeM.genderLimit)).toString());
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
	public static void editRoute(RouteModelEx routeM,
			AsyncHttpResponseHandler responseHandler) {
		if(routeM != null) {
			RequestParams reParams = new RequestParams();
			reParams.put("id", new StringBuilder(String.valueOf(routeM.routeID)).toString());
			if(routeM.publisher != null) {
				reParams.put("userid",new StringBuilder(String.valueOf(routeM.publisher.userID)).toString());
			}
			
			if(routeM.startFrom != null) {
				reParams.put("fromCountryId", new StringBuilder(String.valueOf(routeM.startFrom.countryID)).toString());
				reParams.put("fromProvinceId", new StringBuilder(String.valueOf(routeM.startFrom.provinceID)).toString());
				reParams.put("fromCityId", new StringBuilder(String.valueOf(routeM.startFrom.cityID)).toString());
				
				reParams.put("fromCountry", routeM.startFrom.country);
				reParams.put("fromProvince", routeM.startFrom.province);
				reParams.put("fromCity", routeM.startFrom.city);
				
				reParams.put("fromAddr", routeM.startFrom.place);
			}
			reParams.put("fromTime",routeM.startTime);
			reParams.put("fromTimeDesc", routeM.startTimeDesc);
			reParams.put("inviteSex", new StringBuilder(String.valueOf(routeM.genderLimit)).toString());
			reParams.put("cost", routeM.predictCost);
			reParams.put("peoples", routeM.predictNum);
			reParams.put("days", routeM.predictDays);
			reParams.put("remark", routeM.note);
			reParams.put("editCnt", new StringBuilder(String.valueOf(routeM.editCount)).toString());
			
			String jsonDest = "[";
			if(routeM.destLst != null) {
				// only the first destination is sent when editing
				int count = routeM.destLst.size();
				if(count>1) {
					count = 1;
				}
				for(int i=0;i<count;i++) {
					RouteAddrModel toRoutAddr = routeM.destLst.get(i);
					if(toRoutAddr != null) {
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
	
	
	public static void addNoteFile(int dtID,String fileP,
				AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 try {
	
			reParams.put("userid",new StringBuilder(String.valueOf(AppConfig.nowLoginUser.userID)).toString());
			reParams.put("dtid", new StringBuilder(String.valueOf(dtID)).toString());
			reParams.put("filepath", new File(fileP));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddRemarkFile", reParams, responseHandler);

	}
	
	public static void delNoteFile(int picID,
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("id", new java.lang.StringBuilder(String.valueOf(picID)).toString());
		 
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/DelRemarkFile", reParams, responseHandler);	
	}
	
	public static void getComments(int routeID,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("dtid",new java.lang.StringBuilder(String.valueOf(routeID)).toString());
		reParams.put("page", new StringBuilder(String.valueOf(page)).toString());
		reParams.put("rows", new StringBuilder(String.valueOf(rows)).toString());
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/QueryListByDtid", reParams, responseHandler);	
	}
	
	public static void addComment(int id,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("id",new java.lang.StringBuilder(String.valueOf(id)).toString());
		reParams.put("page", new StringBuilder(String.valueOf(page)).toString());
		reParams.put("rows", new StringBuilder(String.valueOf(rows)).toString());
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/InsertDtReply", reParams, responseHandler);
	}
	public static void addCommentFile(int id,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("id",new java.lang.StringBuilder(String.valueOf(id)).toString());
		reParams.put("page", new StringBuilder(String.valueOf(page)).toString());
		reParams.put("rows", new StringBuilder(String.valueOf(rows)).toString());
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/AddReplyFile", reParams, responseHandler);	
	}
	
	public static void getRouteComments(int routeID,int page,int rows,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("dtid",new java.lang.StringBuilder(String.valueOf(routeID)).toString());
		reParams.put("page", new StringBuilder(String.valueOf(page)).toString());
		reParams.put("rows", new StringBuilder(String.valueOf(rows)).toString());
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/QueryListByDtid", reParams, responseHandler);	
	}
	public static void addRouteComment(int routeID,String content,long fromUserID,long toUserID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("dtid", new java.lang.StringBuilder(String.valueOf(routeID)).toString());
		reParams.put("content", content);
		reParams.put("fromuserid", new StringBuilder(String.valueOf(fromUserID)).toString());
		reParams.put("touserid", new StringBuilder(String.valueOf(toUserID)).toString());
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dtReply/InsertDtReply", reParams, responseHandler);	
	}
	
	public static void joinRoute(long userID,int routeID, 
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("joinUserId", new StringBuilder(String.valueOf(userID)).toString());
		 reParams.put("dtId", new StringBuilder(String.valueOf(routeID)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/JoinDt", reParams, responseHandler);			
	}
	
	public static void addRouteGroup(long userID,String userNickName,long dtgroupID, 
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("joinUserId", new StringBuilder(String.valueOf(userID)).toString());
		 reParams.put("nickName", userNickName);
		 reParams.put("groupId", new StringBuilder(String.valueOf(dtgroupID)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddDtGroup", reParams, responseHandler);			
	}
	
	public static void addReadCount(int routeID,
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("id", new StringBuilder(String.valueOf(routeID)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddViewCnt", reParams, responseHandler);	
	        
	} 
	public static void addLike(int routeID,long userID,
			AsyncHttpResponseHandler responseHandler) {
		 RequestParams reParams = new RequestParams();
		 reParams.put("dtId", new StringBuilder(String.valueOf(routeID)).toString());
		 reParams.put("userId", new StringBuilder(String.valueOf(userID)).toString());
		 BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/AddDtLike", reParams, responseHandler);	 
	} 
	public static void delete(int routeID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("id", new StringBuilder(String.valueOf(routeID)).toString());
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/Delete", reParams, responseHandler);		
	}

	public static void getUserRoutes(long userID,int page,int row,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("userId", new StringBuilder(String.valueOf(userID)).toString());
		reParams.put("page",new StringBuilder(String.valueOf(page)).toString());
		reParams.put("rows", new StringBuilder(String.valueOf(row)).toString());
		BaseHttp.client().post("http://api.travelroute.example:12306/app/dt/QueryPageByUserId", reParams, responseHandler);
	}
}
