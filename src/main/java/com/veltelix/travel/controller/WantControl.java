/*
 * Builds form parameters for want-related server calls and posts them with the shared HTTP client.
 * Results go to the caller's AsyncHttpResponseHandler, and no method here reads the response
 * itself. The class keeps no state of its own. It reads the logged-in user from
 * AppConfig.nowLoginUser for its ID and, when publishing, for its stored location. Some methods
 * restore the user or the location from SharedUtils when the global copy is null, and they write
 * the restored value back for later calls.
 */
package com.veltelix.travel.controller;

import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.SharedUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Every method is static except getWantByLonLat, which has to be called on an instance.
 */
public class WantControl {
	// 发布愿望
	public static void publishWant(WantModel want,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// Reads nowLoginUser and its location without null checks, so both must be set before the
		// call. publishWantEx instead skips the call when no user is logged in and restores a
		// missing location.
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		// isShare is sent as 1 for true and 2 for false.
		reParams.put("isshare", "" + (want.isShare ? 1 : 2));
		reParams.put("content", want.describe);
		reParams.put("labelname", want.name);
		reParams.put("longitude",
				"" + AppConfig.nowLoginUser.location.locLongitude);
		reParams.put("latitude",
				"" + AppConfig.nowLoginUser.location.locLatitude);
		reParams.put("createaddress",
				AppConfig.nowLoginUser.location.getProvinceCityName());
		reParams.put("routedesc", want.rootDesc);

		BaseHttp.client()
				.post("http://api.travel.example:12306/app/demand/InsertDemand", reParams, responseHandler);
	}

	public static void publishWantEx(WantModel want,
			AsyncHttpResponseHandler responseHandler) {
		// With no logged-in user nothing is posted and the handler is never called, so the caller
		// gets no callback.
		if (AppConfig.nowLoginUser != null) {
			RequestParams reParams = new RequestParams();

			reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
			reParams.put("isshare", "" + (want.isShare ? 1 : 2));
			reParams.put("content", want.describe);
			reParams.put("labelname", want.name);
			reParams.put("routedesc", want.rootDesc);
			
			// A missing location is filled from the saved copy and kept on the user, so later
			// calls reuse it without reading storage again.
			if(AppConfig.nowLoginUser.location == null){
				AppConfig.nowLoginUser.location = SharedUtils.readLocation();
			}
			
			reParams.put("longitude",
					"" + AppConfig.nowLoginUser.location.locLongitude);
			reParams.put("latitude",
					"" + AppConfig.nowLoginUser.location.locLatitude);
			reParams.put("createaddress", AppConfig.nowLoginUser.location.getProvinceCityName());

			BaseHttp.client().post("http://api.travel.example:12306/app/demand/InsertDemandEx", reParams,
					responseHandler);
		}
	}

	public static void sendWantFile(String strFilePath, int nWantID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// Putting a File throws FileNotFoundException when the file cannot be found. The handler
		// then gets onFailure and onFinish directly on the calling thread, and nothing is posted.
		try {
			reParams.put("demandid", "" + nWantID);
			reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
			reParams.put("filepath", new File(strFilePath));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onFailure(e, e.getMessage());
			responseHandler.onFinish();
			return;
		}

		BaseHttp.client().post("http://api.travel.example:12306/app/demandFile/AddDemandFile", reParams,
				responseHandler);
	}

	// 想法上传附件
	public static void sendWantFileEx(String strFilePath, int nWantID,
			AsyncHttpResponseHandler responseHandler) {
		// Builds the same parameters and failure path as sendWantFile; only the endpoint differs.
		RequestParams reParams = new RequestParams();

		try {
			reParams.put("demandid", "" + nWantID);
			reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
			reParams.put("filepath", new File(strFilePath));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onFailure(e, e.getMessage());
			responseHandler.onFinish();
			return;
		}

		BaseHttp.client().post("http://api.travel.example:12306/app/demandFile/AddDemandFileEx",
				reParams, responseHandler);
	}

	// 发现愿望
	public static void getWantListByCon(long curLongitude, long curLatitude,
			String strCity, String strWant,
			String strWantDesc,
			int nGender, int nAuthType, int pageNum, int pageSize, String endTime,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// Coordinates are sent as the caller's raw long values with no scaling, and endtime is
		// sent for every page, unlike in querySameCityWant.
		reParams.put("long", String.valueOf(curLongitude));
		reParams.put("lat", String.valueOf(curLatitude));
		reParams.put("regional", strCity);
		reParams.put("labelname", String.valueOf(strWant));
		reParams.put("content", strWantDesc);
		reParams.put("sex", String.valueOf(nGender));
		reParams.put("authtype", "");
		reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		reParams.put("page", String.valueOf(pageNum));
		reParams.put("rows", String.valueOf(pageSize));
		reParams.put("endtime", String.valueOf(endTime));
		
		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryListByCon", reParams,
				responseHandler);
	}
	
	// 发现愿望
	public static void getWantRouteListByConDefine(boolean bQuryOnlyByLabel, 
			long curLongitude, long curLatitude,String strRoute, String strWantLabel, int nAuthType, String strCity, 
			int pageNum, int pageSize, String endTime,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// The flag is sent as 1 for label-only and 2 otherwise.
		reParams.put("queryOnlyByLabel", String.valueOf(bQuryOnlyByLabel?1:2));
		reParams.put("long", String.valueOf(curLongitude));
		reParams.put("lat", String.valueOf(curLatitude));
		reParams.put("labelname", strWantLabel);
		// With the label-only flag, route, authtype and regional are left out, so the request
		// carries only the label, the position and the paging.
		if (!bQuryOnlyByLabel) {
			reParams.put("route", strRoute);
			reParams.put("authtype", String.valueOf(nAuthType));
			reParams.put("regional", strCity);
		}
		reParams.put("page", String.valueOf(pageNum));
		reParams.put("rows", String.valueOf(pageSize));
		reParams.put("endtime", String.valueOf(endTime));

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryListByConDefinedEx", reParams,
				responseHandler);
	}
	
	
	// 申请加入
	public static void joinWantGroupPush(long wantID, long userID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// The joining user's ID comes from the caller and is sent as reqid, not taken from the
		// logged-in user.
		reParams.put("reqid", String.valueOf(userID));
		reParams.put("demandid", String.valueOf(wantID));

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/JoinDemand",
				reParams, responseHandler);
	}

	public static void getDefaultWantList(long curLongitude, long curLatitude,
			int pageNum, int pageSize, String endTime,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		reParams.put("long", String.valueOf(curLongitude));
		reParams.put("lat", String.valueOf(curLatitude));
		// Reads nowLoginUser without a null check. getWantDtList sends the same parameters and
		// differs only in endpoint.
		reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		reParams.put("page", String.valueOf(pageNum));
		reParams.put("rows", String.valueOf(pageSize));
		reParams.put("endtime", endTime);

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryListDefault",
				reParams, responseHandler);
	}
	
	/**
	 * 获取想法列表
	 * @param curLongitude
	 * @param curLatitude
	 * @param pageNum
	 * @param pageSize
	 * @param endTime
	 * @param responseHandler
	 */
	public static void getWantDtList(long curLongitude, long curLatitude,
			int pageNum, int pageSize, String endTime, 
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		reParams.put("long", String.valueOf(curLongitude));
		reParams.put("lat", String.valueOf(curLatitude));
		reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		reParams.put("page", String.valueOf(pageNum));
		reParams.put("rows", String.valueOf(pageSize));
		reParams.put("endtime", endTime);

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryListByConEx",
				reParams, responseHandler);
	}

	// 想法标签列表
	public static void getWantLables(AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		reParams.put("versionnumber", "0");

		BaseHttp.client().post("http://api.travel.example:12306/app/demandLabel/QueryList", reParams,
				responseHandler);
	}

	public void getWantByLonLat(int longitude, int latitude,
			int longRightBottom, int latRightBottom,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// Takes int corners rather than the long coordinates used elsewhere. The first pair goes
		// as longs/lats and the right-bottom pair as longl/latl.
		reParams.put("longs", String.valueOf(longitude));
		reParams.put("lats", String.valueOf(latitude));
		reParams.put("longl", String.valueOf(longRightBottom));
		reParams.put("latl", String.valueOf(latRightBottom));

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryListByLonLat", reParams,
				responseHandler);
	}

	// 想法评论
	public static void getWantCommentList(long nWantID, int page, int pageSize, AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		reParams.put("demandid", String.valueOf(nWantID));
		reParams.put("page", String.valueOf(page));
		reParams.put("rows", String.valueOf(pageSize));

		BaseHttp.client().post("http://api.travel.example:12306/app/demandReply/QueryListByDemandid",
				reParams, responseHandler);
	}

	// 想法详情
	public static void getWantDetails(int wantID, long userID,
			int commentSize, AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		reParams.put("demandid", String.valueOf(wantID));
		reParams.put("userid", String.valueOf(userID));
		// commentSize is sent as rows, which sets how many comments the details request asks for.
		reParams.put("rows", String.valueOf(commentSize));

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryDemandByIdEx", reParams,
				responseHandler);
	}

	// 想法群加新成员
	public static void addWantGroup(long joinUserID, String joinNickName,
			long groupID, AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// The logged-in user is sent as userid, alongside the joining user as reqid and the group
		// ID.
		reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		reParams.put("reqid", String.valueOf(joinUserID));
		reParams.put("nickname", joinNickName);
		reParams.put("groupid", String.valueOf(groupID));

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/AddDemandGroup", reParams,
				responseHandler);
	}

	// 添加评论
	public static void addWantComment(long nWantID, String strComment,
			long nUserID, long nToUserID, AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		reParams.put("demandid", String.valueOf(nWantID));
		reParams.put("replycontent", strComment);
		reParams.put("fromuserid", String.valueOf(nUserID));
		reParams.put("touserid", String.valueOf(nToUserID));

		BaseHttp.client().post("http://api.travel.example:12306/app/demandReply/InsertDemandReply", reParams,
				responseHandler);
	}

	public static void WantLike(long nWantID, long nUserID, int nLike,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		reParams.put("demandid", String.valueOf(nWantID));
		reParams.put("userid", String.valueOf(nUserID));
		// The key is "Like" with a capital L, unlike the other lower-case keys, and nLike is
		// passed through unchanged.
		reParams.put("Like", String.valueOf(nLike));

		BaseHttp.client().post("http://api.travel.example:12306/app/demandLike/Like", reParams,
				responseHandler);
	}

	public static void getWantHistory(long userID, int pageNum, int pageSize,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// The user ID comes from the caller, so any user's history can be requested, not only the
		// logged-in user's.
		reParams.put("userid", String.valueOf(userID));
		reParams.put("page", String.valueOf(pageNum));
		reParams.put("rows", String.valueOf(pageSize));

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryHisByUserid", reParams,
				responseHandler);
	}

	public static void reportWant(long userID, int wantID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		reParams.put("userid", String.valueOf(userID));
		reParams.put("demandid", String.valueOf(wantID));

		BaseHttp.client().post("http://api.travel.example:12306/app/report/ReportDemand", reParams,
				responseHandler);
	}

	// 删除附件
	public static void delPic(long picID,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();

		// The attachment is named only by its ID, sent as id.
		reParams.put("id", String.valueOf(picID));

		BaseHttp.client().post("http://api.travel.example:12306/app/demandFile/Delete", reParams,
				responseHandler);
	}
	
	/**
	 * 查询最新的愿望、帖子、游记的条数
	 * @param lon
	 * @param lat
	 * @param regional
	 * @param lastViewWantTime
	 * @param lastViewRouteTime
	 * @param lastViewNoteTime
	 * @param responseHandler
	 */
	public static void queryDemandRouteNum( long lon, long lat, String regional, 
			String lastViewWantTime,String lastViewRouteTime, String lastViewNoteTime, 
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		
		// When no user is in memory, the saved account is loaded and kept globally. If that is
		// still null, userid is left out and the query is sent without it.
		if (AppConfig.nowLoginUser == null) {
			AppConfig.nowLoginUser = SharedUtils.readAccount();
		}
		if (AppConfig.nowLoginUser != null) {
			reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		} 
		reParams.put("lon", String.valueOf(lon));
		reParams.put("lat", String.valueOf(lat));
		reParams.put("regional", regional);
		// The three last-viewed times map to citytime, placetime and notetime.
		reParams.put("citytime", lastViewWantTime);
		reParams.put("placetime", lastViewRouteTime);
		reParams.put("notetime", lastViewNoteTime);

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryDemandNum", reParams,
				responseHandler);
	}
	
	public static void querySameCityWant( long lon, long lat, String regional, 
			int pageNum, int pageSize, String endTime, 
			AsyncHttpResponseHandler responseHandler) {
		RequestParams reParams = new RequestParams();
		
		// This is the same account restore as in queryDemandRouteNum.
		if (AppConfig.nowLoginUser == null) {
			AppConfig.nowLoginUser = SharedUtils.readAccount();
		}
		if (AppConfig.nowLoginUser != null) {
			reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		} 
		reParams.put("long", String.valueOf(lon));
		reParams.put("lat", String.valueOf(lat));
		reParams.put("regional", regional);
		reParams.put("page", String.valueOf(pageNum));
		reParams.put("rows", String.valueOf(pageSize));
		// endtime is sent only with later pages: page 1 sends none, and page 2 sends the given
		// endTime.
		if( pageNum > 1) {
			reParams.put("endtime", endTime);
		}

		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryListByConCityEx", reParams,
				responseHandler);
	}
}
