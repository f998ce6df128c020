/*
 * Static helpers for friend and contact queries, each building form parameters and posting them
 * asynchronously through the shared BaseHttp client, with replies delivered to the given handler.
 * The paged queries send a page number and a row count. queryUserByMobile and
 * queryAuthUserByGroupId take the user, and for the group query also the coordinates, from
 * AppConfig's logged-in user. Both return without a request, and without calling the handler, when
 * the data they need is missing.
 */
package com.veltelix.travel.controller;

import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;

public class ContactsControl
{
	
	/**
	 * 查询好友列表信息
	 * @param userID	用户id
	 * @param versionCode	版本号
	 * @param pageNum	查询页码
	 * @param pageSize	每页行数
	 */
	public static void queryFriendLst(long userID, int versionCode, int pageNum, int pageSize, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + userID);
		reParams.put("versioncode", "" + versionCode);
		reParams.put("page", "" + pageNum);
		// The page size goes out under the key "rows", next to "page" for the page number.
		reParams.put("rows", "" + pageSize);

		BaseHttp.client().post("http://api.travel.example:12306/app/friend/QueryFriendListById", reParams, responseHandler);
	}
	
	
	/**
	 * 添加好友
	 * @param userID	用户id
	 * @param FriendUserID	好友userid
	 */
	public static void addFriend(long userID, long FriendUserID, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + userID);
		reParams.put("frienduserid", "" + FriendUserID);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/friend/InsertFriend", reParams, responseHandler);
	}
	
	/**
	 * 删除好友
	 * @param userID	用户id
	 * @param FriendUserID	需要删除的好友userid
	 */
	public static void deleteFriend(long userID, long FriendUserID, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + userID);
		// Deletion sends the same two keys as addFriend, and only the endpoint differs.
		reParams.put("frienduserid", "" + FriendUserID);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/friend/DeleteFriendListId", reParams, responseHandler);
	}
	
	/**
	 * 通过通讯录手机号获取对应用户userid
	 * @param phoneNum	手机号码
	 * @param pageNum	查询页码
	 * @param pageSize	每页行数
	 */
	public static void queryUserByMobile(String phoneNum, int pageNum, int pageSize, AsyncHttpResponseHandler responseHandler)
	{
		// 判断当前的登录状态
		if(AppConfig.nowLoginUser == null)
		{
			// With no logged-in user, nothing is sent and the handler gets no callback.
			return;
		}
		
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		// The requesting user comes from the login state rather than from a parameter, so only the
		// phone number and paging vary per call.
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("mobile", phoneNum);
		reParams.put("page", "" + pageNum);
		reParams.put("rows", "" + pageSize);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/user/QueryMobileFriend", reParams, responseHandler);
	}
	
	/**
	 * 根据组群id获取该组群所有认证用户的信息
	 * @param groupid	组群id
	 * @param pageNum	查询页码
	 * @param pageSize	每页行数
	 */
	public static void queryAuthUserByGroupId(int groupid, int pageNum, int pageSize, AsyncHttpResponseHandler responseHandler)
	{
		// 判断当前的登录状态
		if(AppConfig.nowLoginUser == null || AppConfig.nowLoginUser.location == null)
		{
			// This query also needs a stored location, because the user's coordinates are sent
			// with it.
			return;
		}
				
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("groupid", "" + groupid);
		// Longitude and latitude are sent as their full string forms, with no rounding.
		reParams.put("lon", "" + AppConfig.nowLoginUser.location.locLongitude);
		reParams.put("lat", "" + AppConfig.nowLoginUser.location.locLatitude);
		reParams.put("page", "" + pageNum);
		reParams.put("rows", "" + pageSize);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/friend/QueryCredentialsListGroupId", reParams, responseHandler);
		
	}
	

}
