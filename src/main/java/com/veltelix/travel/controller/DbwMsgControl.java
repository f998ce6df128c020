package com.veltelix.travel.controller;

import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.SharedUtils;

/**
 * 该类专门提供了获取达伴网动态信息相关的方法
 *
 */
public class DbwMsgControl
{
	/**
	 * 获取达伴网动态列表
	 * @param page	页码
	 * @param pageSize	每页数量
	 * @param respon
	 */
	public static void getDbwMsg(int page, int pageSize,
			AsyncHttpResponseHandler respon)
	{
        // 构造Http参数
        RequestParams reParams = new RequestParams();
        reParams.put("page", "" + page);
        reParams.put("rows", "" + pageSize);

        // 达伴网动态
        BaseHttp.client().post("http://api.travel.example:12306/app/news/QueryList", reParams, respon);	
	}
	
	/**
	 * 获取达伴网动态详情<br>
	 * 用于返回给定ID的动态详情
	 * @param msgID	达伴网动态ID标识
	 * @param page	页码
	 * @param pageSize	每页数量
	 * @param respon	异步结果处理响应句柄
	 */
	public static void getDbwMsgDetail(long msgID, int page, int pageSize, 
			AsyncHttpResponseHandler respon)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
        reParams.put("id", "" + msgID);
		reParams.put("page", "" + page);
		reParams.put("rows", "" + pageSize);

		/* 达伴网动态详情 */
		BaseHttp.client().post("http://api.travel.example:12306/app/news/QueryById", reParams, respon);
	}
	
	/**
	 * 获取达伴网动态提醒<br>
	 * 用于返回给定用于及其号码的动态详细列表
	 * @param userID	用户ID
	 * @param phoneNum	手机号码
	 * @param respon	异步结果处理响应句柄
	 */
	public static void getDbwCommentMsg(long userID, String phoneNum, AsyncHttpResponseHandler respon)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
        reParams.put("userid", "" + userID);
		reParams.put("mobile", phoneNum);
		
		BaseHttp.client().post("http://api.travel.example:12306/app/sync/SyncDemand", reParams, respon);
	}
	
	
	/**
	 * 获取达伴网动态有相同想法的人列表<br>
	 * @param page	页码
	 * @param pageSize	每页行数
	 * @param respon	异步结果处理响应句柄
	 */
	public static void getDbwSameWantMsg(int page, int pageSize, AsyncHttpResponseHandler respon)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
		if(AppConfig.nowLoginUser.location == null){
			AppConfig.nowLoginUser.location = SharedUtils.readLocation();
		}
        reParams.put("long", "" + (int)AppConfig.nowLoginUser.location.locLongitude);
		reParams.put("lat", "" + (int)AppConfig.nowLoginUser.location.locLatitude);
		reParams.put("localregional", "" + AppConfig.nowLoginUser.location.getProvinceCityName());
		reParams.put("sex", "" + AppConfig.nowLoginUser.gender);
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);	
		reParams.put("page", "" + page);
		reParams.put("rows", "" + pageSize);
		
		/* 有相同想法的动态列表 */
		BaseHttp.client().post("http://api.travel.example:12306/app/demand/QueryLikeDemands", reParams, respon);
	}
	
	
	/**
	 * 添加达伴网动态信息评论<br>
	 * @param msgID	动态信息id
	 * @param replyContent	回复内容
	 * @param fromUserID	回复人id
	 * @param toUserID	被回复人id
	 * @param respon
	 */
	public static void addDbwMsgComment(long msgID, String replyContent, long fromUserID, long toUserID,
			AsyncHttpResponseHandler respon)
	{
		// 构造Http参数
		RequestParams reParams = new RequestParams();
        reParams.put("newsid", "" + msgID);
		reParams.put("replycontent", replyContent);
		reParams.put("fromuserid", "" + fromUserID);	
		reParams.put("touserid", "" + toUserID);
		
		/* 评论达伴网动态 */
		BaseHttp.client().post("http://api.travel.example:12306/app/newsReply/InsertNewsReply", reParams, respon);
	}
	
	
	
}
