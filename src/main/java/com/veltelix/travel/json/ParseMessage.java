/*
 * Parses several server responses into model objects: system messages, the message list, message
 * detail, comments and matching wants. Each static method first checks the shared envelope: a
 * non-zero ResultCode or an empty Result gives back an empty container. Nested values are fetched
 * as text with optString and parsed again as objects or arrays. Each item is added to its
 * container before its fields are filled. A JSONException is only printed, so callers receive
 * whatever was built up to that point.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.model.CommentModel;
import com.veltelix.travel.model.DbwMsgDetailModel;
import com.veltelix.travel.model.DbwMsgModel;
import com.veltelix.travel.model.DbwMsgSectionModel;
import com.veltelix.travel.model.SysMsgModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析系统消息以及逛吧消息
 *  
 */
public class ParseMessage {

	/**
	 * interval is an out-parameter. It must be non-null with at least one slot, since index 0 is
	 * written without a check and no handler covers that failure.
	 */
	public static List<SysMsgModel> parseSysMsgList(String json, Integer [] interval){
		
		List<SysMsgModel> sysMsgList = new ArrayList<SysMsgModel>();
		
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			int resultCode = jsonObj.optInt("ResultCode");
			// On this early exit and the empty-Result exit, interval[0] is not written, so the
			// caller's previous value stays.
			if(resultCode != 0){
				return sysMsgList;
			}
			String strResult = jsonObj.optString("Result");
			if(!StringUtil.isNotEmpty(strResult))
				return sysMsgList;

			JSONObject jsonResult = new JSONObject(strResult);//同步时间
			// Written before the message array is checked, so a response with a synctime but no
			// syncSimples still updates the interval.
			interval[0] = jsonResult.optInt("synctime");
			
			String strSysMsg = jsonResult.optString("syncSimples");
			if(!StringUtil.isNotEmpty(strSysMsg))
				return sysMsgList;
			
			JSONArray jsonSysMsgArr = new JSONArray(strSysMsg);
			
			for(int i = 0; i < jsonSysMsgArr.length(); i ++){
				SysMsgModel sysMsgModel = new SysMsgModel();
				sysMsgList.add(sysMsgModel);
				
				JSONObject jsonSysMsg = (JSONObject)(jsonSysMsgArr.opt(i));
				sysMsgModel.msgID = jsonSysMsg.optInt("Id");
				sysMsgModel.msgTitle = jsonSysMsg.optString("Title");
				sysMsgModel.msgContent = jsonSysMsg.optString("Content");
				sysMsgModel.msgTime = jsonSysMsg.optString("Time");
				sysMsgModel.msgType = jsonSysMsg.optInt("Type");
				
				// Every message that gets this far ends up with a non-null headList, even when it
				// has no Head array.
				if(sysMsgModel.headList == null){
					sysMsgModel.headList = new ArrayList<String>();
				}
				
				// Head is a JSON array of URL strings. Entries rejected by StringUtil.isNotEmpty
				// are skipped, so headList can be shorter than the array.
				String strHeads = jsonSysMsg.optString("Head");
				if(!StringUtil.isNotEmpty(strHeads))
					continue;
				
				JSONArray jsonHeadArr = new JSONArray(strHeads);
				for(int iHead = 0; iHead < jsonHeadArr.length(); iHead ++){
					String strHeadUrl = jsonHeadArr.opt(iHead).toString();
					if(StringUtil.isNotEmpty(strHeadUrl)){
						sysMsgModel.headList.add(strHeadUrl);
					}
				}
			}
			
		} catch (JSONException e) {
			// The list is still returned after an error, holding the messages parsed so far, and
			// possibly one partly filled.
			e.printStackTrace();
		}
		
		return sysMsgList;
	}
	
	public static List<DbwMsgModel> parseDbwMsgList(String json){
		
		List<DbwMsgModel> dbwMsgList = new ArrayList<DbwMsgModel>();
		
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			int resultCode = jsonObj.optInt("ResultCode");
			if(resultCode != 0){
				return dbwMsgList;
			}
			String strResult = jsonObj.optString("Result");
			if(!StringUtil.isNotEmpty(strResult))
				return dbwMsgList;

			JSONObject jsonResult = new JSONObject(strResult);
			
			// The array sits under lowercase "result" inside the uppercase "Result" object; both
			// keys are needed.
			String strDbwMsg = jsonResult.optString("result");
			if(!StringUtil.isNotEmpty(strDbwMsg))
				return dbwMsgList;
			
			JSONArray jsonDbwMsgArr = new JSONArray(strDbwMsg);
			
			for(int i = 0; i < jsonDbwMsgArr.length(); i ++){
				DbwMsgModel dbwMsgModel = new DbwMsgModel();
				dbwMsgList.add(dbwMsgModel);
				
				JSONObject jsonDbwMsg = (JSONObject)(jsonDbwMsgArr.opt(i));
				dbwMsgModel.msgID = jsonDbwMsg.optLong("Id");
				dbwMsgModel.msgTitle = jsonDbwMsg.optString("Title");
				dbwMsgModel.msgTime = jsonDbwMsg.optString("Createtime");
				dbwMsgModel.commentCount = jsonDbwMsg.optInt("Replycount");
				
				// Firstsection is optional. Without it, section is not created here and stays as
				// the model's default, so consumers must allow for that.
				String strFirstSection = jsonDbwMsg.optString("Firstsection");
				if(!StringUtil.isNotEmpty(strFirstSection))
					continue;
				
				// The nested section is filled with the same key mapping that parseDbwMsgDetail
				// uses for each entry of sectionList.
				if(dbwMsgModel.section == null){
					dbwMsgModel.section = new DbwMsgSectionModel();
				}
				JSONObject jsonSection = new JSONObject(strFirstSection);
				dbwMsgModel.section.sectionID = jsonSection.optLong("Id");
				dbwMsgModel.section.msgID = jsonSection.optLong("Newsid");
				dbwMsgModel.section.picUrl = jsonSection.optString("Filepath");
				dbwMsgModel.section.content = jsonSection.optString("Content");
				dbwMsgModel.section.picWidth = jsonSection.optInt("Width");
				dbwMsgModel.section.picHeight = jsonSection.optInt("Height");
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return dbwMsgList;
	}
	
	/**
	 * Never returns null. On a bad ResultCode, an empty Result or an early error, the caller gets
	 * a bare DbwMsgDetailModel with default fields.
	 */
	public static DbwMsgDetailModel parseDbwMsgDetail(String json){
		
		DbwMsgDetailModel dbwMsgDetail = new DbwMsgDetailModel();
		
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			int resultCode = jsonObj.optInt("ResultCode");
			if(resultCode != 0){
				return dbwMsgDetail;
			}
			String strResult = jsonObj.optString("Result");
			if(!StringUtil.isNotEmpty(strResult))
				return dbwMsgDetail;
			JSONObject jsonResult = new JSONObject(strResult);
			
			dbwMsgDetail.commentCount = jsonResult.optInt("count");
			dbwMsgDetail.msgTime = jsonResult.optString("createtime");
			// minSid and maxSid are plain ints; a missing key reads as 0.
			dbwMsgDetail.minSecID = jsonResult.optInt("minSid");
			dbwMsgDetail.maxSecID = jsonResult.optInt("maxSid");
			dbwMsgDetail.msgTitle = jsonResult.optString("title");
			String strDbwReply = jsonResult.optString("newsReplys");
					
			// commentList is created only when newsReplys is present; otherwise it keeps the model
			// default.
			if(StringUtil.isNotEmpty(strDbwReply)){
				if(dbwMsgDetail.commentList == null){
					dbwMsgDetail.commentList = new ArrayList<CommentModel>();
				}
				JSONArray jsonDbwReplyArr = new JSONArray(strDbwReply);
				for(int i = 0; i < jsonDbwReplyArr.length(); i ++){
					CommentModel commentModel = new CommentModel();
					dbwMsgDetail.commentList.add(commentModel);
					
					JSONObject jsonDbwComment = (JSONObject)(jsonDbwReplyArr.opt(i));

					commentModel.commentID = jsonDbwComment.optLong("Id");
					commentModel.hostID = jsonDbwComment.optLong("Newsid");
					commentModel.replyContent = jsonDbwComment.optString("Replycontent");
					commentModel.fromUserID = jsonDbwComment.optLong("Fromuserid");
					commentModel.toUserID = jsonDbwComment.optLong("Touserid");
					commentModel.replyTime = jsonDbwComment.optString("Replytime");
					commentModel.state = jsonDbwComment.optInt("State");
					commentModel.fromNickName = jsonDbwComment.optString("Fnickname");
					commentModel.fromHeadUrl = jsonDbwComment.optString("Fhead");
					commentModel.toNickName = jsonDbwComment.optString("Tnickname");
					commentModel.toHeadUrl = jsonDbwComment.optString("Thead");
				}
			}
			
			
			// Replies are parsed before sections, so an error in the sections still leaves the
			// comments in place.
			String strDbwSection = jsonResult.optString("newsSections");
			
			// Without newsSections the method returns here, and sectionList keeps the model
			// default.
			if(!StringUtil.isNotEmpty(strDbwSection))
				return dbwMsgDetail;
			
			if(dbwMsgDetail.sectionList == null){
				dbwMsgDetail.sectionList = new ArrayList<DbwMsgSectionModel>();
			}
			JSONArray jsonDbwSecArr = new JSONArray(strDbwSection);
			
			for(int i = 0; i < jsonDbwSecArr.length(); i ++){
				DbwMsgSectionModel dbwSecModel = new DbwMsgSectionModel();
				dbwMsgDetail.sectionList.add(dbwSecModel);
				
				JSONObject jsonSection = (JSONObject)(jsonDbwSecArr.opt(i));
				dbwSecModel.sectionID = jsonSection.optLong("Id");
				dbwSecModel.msgID = jsonSection.optLong("Newsid");
				dbwSecModel.picUrl = jsonSection.optString("Filepath");
				dbwSecModel.content = jsonSection.optString("Content");
				dbwSecModel.picWidth = jsonSection.optInt("Width");
				dbwSecModel.picHeight = jsonSection.optInt("Height");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return dbwMsgDetail;
	}
	
	/**
	 * Returns an empty list rather than null on a bad ResultCode, an empty Result or missing
	 * syncDemands.
	 */
	public static List<CommentModel> parseDbwComment(String json){
		
		List<CommentModel> commentList = new ArrayList<CommentModel>();
		
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			int resultCode = jsonObj.optInt("ResultCode");
			if(resultCode != 0){
				return commentList;
			}
			String strResult = jsonObj.optString("Result");
			if(!StringUtil.isNotEmpty(strResult))
				return commentList;
			
			JSONObject jsonResult = new JSONObject(strResult);
			String strDbwComment = jsonResult.optString("syncDemands");
			
			if(!StringUtil.isNotEmpty(strDbwComment))
				return commentList;
			
			JSONArray jsonDbwReplyArr = new JSONArray(strDbwComment);
			
			for(int i = 0; i < jsonDbwReplyArr.length(); i ++){
				CommentModel commentModel = new CommentModel();
				commentList.add(commentModel);
				
				JSONObject jsonDbwComment = (JSONObject)(jsonDbwReplyArr.opt(i));
				// Unlike the detail replies, these keys map differently: Demandid to hostID,
				// Userid to fromUserID, Title to fromNickName and Flag to commentType. No toUser
				// fields are set.
				commentModel.hostID = jsonDbwComment.optLong("Demandid");
				commentModel.fromUserID = jsonDbwComment.optLong("Userid");
				commentModel.fromNickName = jsonDbwComment.optString("Title");
				commentModel.replyContent = jsonDbwComment.optString("Content");
				commentModel.replyTime = jsonDbwComment.optString("Time");
				commentModel.fromHeadUrl = jsonDbwComment.optString("Head");
				commentModel.commentType = jsonDbwComment.optInt("Flag");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return commentList;
	}

	public static List<WantModel> parseDbwSameWant(String json){

		List<WantModel> wantList = new ArrayList<WantModel>();

		try {

			JSONObject jsonObj = new JSONObject(json);
			int resultCode = jsonObj.optInt("ResultCode");
			if(resultCode != 0){
				return wantList;
			}
			String strResult = jsonObj.optString("Result");
			if(!StringUtil.isNotEmpty(strResult))
				return wantList;
			
			JSONObject jsonResult = new JSONObject(strResult);
			String strWant = jsonResult.optString("result");

			if(!StringUtil.isNotEmpty(strWant))
				return wantList;

			JSONArray jsonDbwWant = new JSONArray(strWant);

			for(int i = 0; i < jsonDbwWant.length(); i ++){
				// Every WantModel gets a UserModel attached before parsing, so the wm.um writes
				// below have a target.
				WantModel wm = new WantModel();
				if(wm.um == null){
					wm.um = new UserModel();
				}
				
				wantList.add(wm);
				JSONObject wantJSON = (JSONObject)(jsonDbwWant.opt(i));
				// Id and Userid are read with optInt, so any value too large for an int is not
				// kept as sent.
				wm.wantID =wantJSON.optInt("Id");
				wm.describe = wantJSON.optString("Content");
				wm.name = wantJSON.optString("Labelname");
				wm.um.userID = wantJSON.optInt("Userid");
				wm.publishTime = wantJSON.optString("Createtime");
				wm.um.nickName = wantJSON.optString("Nickname");
				wm.um.realName = wantJSON.optString("Username");
				wm.um.iconURL = wantJSON.optString("Head");
				wm.um.gender = wantJSON.optInt("Sex");
				wm.longitude = wantJSON.optInt("Long");
				wm.latitude = wantJSON.optInt("Lat");
				wm.um.phoneNum = wantJSON.optString("Mobile");
				wm.distance = wantJSON.optInt("Distance");
				wm.rootDesc = wantJSON.optString("Routedesc");

				// isShow is true only for State exactly 1. So 0, 2 or a missing key all give
				// false.
				wm.isShow = wantJSON.optInt("State") == 1;
				wm.joinCount = wantJSON.optInt("Count");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wantList;
	}
}
