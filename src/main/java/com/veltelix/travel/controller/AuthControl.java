/*
 * Static helpers that build form parameters and post them asynchronously through the shared
 * BaseHttp client, with each reply delivered to the caller's response handler. getAuthListEx reads
 * the logged-in user from AppConfig, while the two role methods take the user id as an argument.
 */
package com.veltelix.travel.controller;

import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;

/**
 * 该类专门提供了获取认证相关信息的方法
 *
 */
public class AuthControl
{
	/**
	 * 获取认证列表（增强版本）<br>
	 * 该方法返回详细的认证信息
	 */
	public static void getAuthListEx(AsyncHttpResponseHandler respon)
	{
		// 判断当前的登录状态
		if(AppConfig.nowLoginUser == null)
		{
			// With no logged-in user, no request is sent and the handler is never called.
			return;
		}
		
		// 构造Http参数
		RequestParams reParam = new RequestParams();
		// Concatenating with "" turns the numeric id into the string the request parameters
		// expect.
		reParam.put("userid", "" + AppConfig.nowLoginUser.userID );

		BaseHttp.client().post("http://api.travel.example:12306/app/userAuth/QueryListByUserid", reParam, respon);
	}

	/**
	 * 获取达伴达人<br>
	 * 该方法会获取达伴达人的名称和简介
	 * @param respon
	 */
	public static void getDabanRole(long userID, AsyncHttpResponseHandler respon)
	{
		// 构造Http参数
		RequestParams reParam = new RequestParams();
		reParam.put("userid", "" + userID);

		BaseHttp.client().post("http://api.travel.example:12306/app/user/QueryDabanRole", reParam, respon);
	}
	
	/**
	 * 更新达伴达人<br>
	 * 更新达伴达人的相关信息
	 */
	public static void updateDabanRole(long userID, String roleName, String roleDesc, AsyncHttpResponseHandler respon)
	{
		// 构造Http参数
		RequestParams reParam = new RequestParams();
		reParam.put("userid", "" + userID);
		// The role name and description are passed on unchanged.
		reParam.put("rolename", roleName);
		reParam.put("roledesc", roleDesc);

		BaseHttp.client().post("http://api.travel.example:12306/app/user/UpdateDabanRole", reParam, respon);
	}
	
}
