/*
 * Static helpers that post chat-group, file and offline-message requests through the shared
 * BaseHttp client, each building a fresh RequestParams with numeric ids turned into strings.
 * Replies reach the caller only through the given response handler, and no method returns a result
 * of its own.
 */
package com.veltelix.travel.controller;

import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ChatControl
{
	
	/**
	 * 获取组成员列表
	 * @param groupID	组群id
	 */
	public static void getGroupMemberList(long groupID, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		reParams.put("groupid", "" + groupID);

		BaseHttp.client().post("http://api.travel.example:12306/app/groupUser/QueryListByGroupid", reParams, responseHandler);
	}

	/**
	 * 剔除组成员
	 * @param IDs	组中人编号
	 */
	public static void delGroupMembers(List<Integer> IDs, AsyncHttpResponseHandler responseHandler)
	{
		// An empty list sends no request and never calls the handler.
		if(IDs.size() <= 0)
		{
			return;
		}
		
		RequestParams reParams = new RequestParams();
		String jsonID = new String();
		// Joins the ids with commas, then trims the trailing one; for example, [3, 7] becomes
		// "3,7," and then "3,7".
		for(int i=0; i < IDs.size(); i++)
		{
			jsonID += (IDs.get(i) + ",");
		}
		jsonID = jsonID.substring(0, jsonID.length() - 1);
		reParams.put("ids", jsonID);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/groupUser/DeleteGroupUserById", reParams, responseHandler);
	}

	/**
	 * 文件上传
	 */
	public static void uploadFile(String filePath, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		try
		{
			// A FileNotFoundException is caught and printed here, and the post below runs in
			// either case.
			reParams.put("file", new File(filePath));
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		/* 文件上传 */
		BaseHttp.client().post("http://api.travel.example:12306/app/File/Upload", reParams, responseHandler);
	}

	/**
	 * 获取用户所有参与的组群
	 */
	public static void getJoinGroup(long userID, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		reParams.put("userid", "" + userID);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/group/QueryAllByUserid", reParams, responseHandler);
	}
	
	/**
	 * 推送单聊离线消息给服务器
	 * @param fromUserID	发送人
	 * @param toUserID		接收人
	 * @param responseHandler	
	 */
	public static void pushSingleChatOffline(long fromUserID, long toUserID, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		// The single-chat endpoint uses fromUserId and toUserId as its keys, while the group
		// endpoint below uses userId and groupId.
		reParams.put("fromUserId", "" + fromUserID);
		reParams.put("toUserId", "" + toUserID);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/user/SendOffline", reParams, responseHandler);
	}

	/**
	 * 推送群聊离线消息给服务器
	 * @param fromUserID	发送人
	 * @param groupID		消息发往的群id
	 * @param responseHandler	
	 */
	public static void pushGroupChatOffline(long fromUserID, long groupID, AsyncHttpResponseHandler responseHandler)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		reParams.put("userId", "" + fromUserID);
		reParams.put("groupId", "" + groupID);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/groupUser/SendOffline", reParams, responseHandler);
	}

}
