/*
 * PhotoNoteControl builds form requests for the photo-note server and posts them through
 * BaseHttp.client(), passing each result to the caller's AsyncHttpResponseHandler. Most methods
 * send one request, taking the user ID and location from AppConfig.nowLoginUser, and many send
 * nothing when a required ID is zero. addNewJpg and addNewJpgTemp upload images one file at a time
 * on a background thread. After each post the thread waits on srvResult.iSendFileState, so the
 * caller must set that field when each upload ends: bits 8 to 15 nonzero mean done, and the low
 * byte means 1 success or 0 failure. addNewJpg saves failed images as local temp notes, while
 * addNewJpgTemp retries each one up to three times.
 */
package com.veltelix.travel.controller;

import android.content.Context;

import com.veltelix.travel.db.PhotoNoteDBUtils;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.TempPhotoNoteModel;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.ui.photo.Constants;
import com.veltelix.travel.ui.photo.ReleasePhotoNote;
import com.veltelix.travel.ui.photo.SectionsModel;
import com.veltelix.travel.ui.photo.TempPhotoNote;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PhotoNoteControl {

	Context mContext;

	public PhotoNoteControl(Context c) {
		this.mContext = c;
	}

	public PhotoNoteControl() {
	}

	/**
	 * 创建第一条带图的笔记 - 步骤1
	 *
	 * @param contentList
	 * @param respon
	 */
	public static void addNewText(List<String> contentList,
			final AsyncHttpResponseHandler respon) {

		// Step 1 of a note: the text sections go as one JSON array string under "contents", with
		// the poster's ID and location.
		RequestParams reParams = new RequestParams();
		JSONArray ja = new JSONArray();
		for (int i = 0; i < contentList.size(); i++) {
			ja.put(contentList.get(i));
		}
		reParams.put("contents", ja.toString());
		reParams.put("userid", AppConfig.nowLoginUser.userID + "");
		// Reads nowLoginUser.location, so a location must already be set.
		reParams.put("longitude", AppConfig.nowLoginUser.location.locLongitude
				+ "");
		reParams.put("latitude", AppConfig.nowLoginUser.location.locLatitude
				+ "");
		reParams.put("addr", AppConfig.nowLoginUser.location.locCity);

		BaseHttp.client().post(
				"http://api.travelapp.example:12306/app/note/InsertNote",
				reParams, respon);
	}


	/*
	 * 向已有笔记添加多条文本
	 *
	 * @param note_id
	 * @param contentList
	 * @param respon
	 */

	public static void addMoreNewText(long note_id, List<String> contentList,
			final AsyncHttpResponseHandler respon) {

		// Same fields as addNewText plus "noteid", adding the sections to an existing note.
		RequestParams reParams = new RequestParams();
		reParams.put("noteid", note_id + "");
		reParams.put("userid", AppConfig.nowLoginUser.userID + "");
		JSONArray ja = new JSONArray();
		for (int i = 0; i < contentList.size(); i++) {
			ja.put(contentList.get(i));
		}
		reParams.put("contents", ja.toString());
		reParams.put("longitude", AppConfig.nowLoginUser.location.locLongitude
				+ "");
		reParams.put("latitude", AppConfig.nowLoginUser.location.locLatitude
				+ "");
		reParams.put("addr", AppConfig.nowLoginUser.location.locCity);

		BaseHttp.client().post(
				"http://api.travelapp.example:12306/app/noteComment/AddNote",
				reParams, respon);
	}

	public static void addNewJpg(final PhotoNoteModel pnm,
			final List<List<String>> tmpPhotoPath,
			final AsyncHttpResponseHandler respon, final ReleasePhotoNote srvResult) {

		// The thread returns control at once, so the caller's code and the resets below run before
		// any upload finishes.
		new Thread() {

			public void run() {
				// One RequestParams is reused throughout. userid, noteid and commentid are set
				// once, while sectionid and filepath are overwritten on each pass, so each post
				// carries the current section and file.
				RequestParams reParams = new RequestParams();
				reParams.put("userid", AppConfig.nowLoginUser.userID + "");
				reParams.put("noteid", pnm.note_id + "");
				reParams.put("commentid", pnm.content_id + "");
				// tmpPhotoPath is indexed in step with sectionsModel and needs an entry for every
				// section.
				for (int i = 0; i < pnm.sectionsModel.size(); i++) {
					reParams.put("sectionid", pnm.sectionsModel.get(i).sectionsID + "");
					try {
						if (StringUtil.isNotEmpty(tmpPhotoPath.get(i).toString())) {
							for (int j = 0; j < tmpPhotoPath.get(i).size(); j++) {
								if (StringUtil.isNotEmpty(tmpPhotoPath.get(i).get(j).toString())) {
									reParams.put("filepath",
											new File(tmpPhotoPath.get(i)
													.get(j)));
									// Cleared before each post so the wait below sees only this
									// upload's result.
									srvResult.iSendFileState = 0;
									BaseHttp.client().post(
											"http://api.travelapp.example:12306/app/noteComment/AddCommentFile",
											reParams, respon);
									
									// 等待上传回调写入结果（高字节非零表示已完成）
									while(true){
										// Example: 0x101 gives a high byte of 1, so the upload is
										// done, and a low byte of 1, so it succeeded. 0x100 means
										// done but failed, and 0 means still waiting.
										if(((srvResult.iSendFileState>>8) & 0x000000ff)!=0){
											break;
										}
										try {
											// Checks every 10 ms until completion is marked.
											Thread.sleep(10);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// The failed image is saved as a temp note under the note and
									// section IDs, both cast to int, with empty text, so it can be
									// sent again later.
									if(((srvResult.iSendFileState) & 0x000000ff)==0){
										//fail
										System.out.println(i+"~"+j);
										List<String> list = new ArrayList<String>();
										list.add(tmpPhotoPath.get(i).get(j));
										PhotoNoteDBUtils.getInstance().saveIntoTmp((int)pnm.note_id, (int)pnm.sectionsModel.get(i).sectionsID, "", list);
									}
								}
							}
						}
					} catch (FileNotFoundException e) {
						// A missing file skips the rest of that section's images and moves to the
						// next section.
						e.printStackTrace();
					}
				}
			}
		}.start();

		// Resets shared UI counters right after the thread starts, not after the uploads end.
		Constants.num = 1;
		TempPhotoNote.contidMax = 0;
	}

	public static void addNewJpgTemp(final PhotoNoteModel pnm,
			final List<List<String>> tmpPhotoPath,
			final AsyncHttpResponseHandler respon, final TempPhotoNote srvResult) {

		new Thread() {
			@Override
			public void run() {
				RequestParams reParams = new RequestParams();
				// Index of the last image that succeeded or was given up on in the current
				// section; -1 at the start of each section.
				int EndNum = -1;
				reParams.put("userid", AppConfig.nowLoginUser.userID + "");
				reParams.put("noteid", pnm.note_id + "");
				reParams.put("commentid", pnm.content_id + "");
				for (int i = 0; i < pnm.sectionsModel.size(); i++) {
					reParams.put("sectionid", pnm.sectionsModel.get(i).sectionsID + "");
					try {
						if (StringUtil.isNotEmpty(tmpPhotoPath.get(i).toString())) {
							// Static retry budget, reset to 3 for each section and after each
							// given-up image.
							SectionsModel.failNum=3;
							EndNum = -1;
							for (int j = 0; j < tmpPhotoPath.get(i).size(); j++) {
								if (StringUtil.isNotEmpty(tmpPhotoPath.get(i).get(j).toString())) {
									reParams.put("filepath",
											new File(tmpPhotoPath.get(i)
													.get(j)));
									srvResult.iSendFileState = 0;
									BaseHttp.client().post(
											"http://api.travelapp.example:12306/app/noteComment/AddCommentFile",
											reParams, respon);
									
									// 等待上传回调写入结果（高字节非零表示已完成）
									while(true){
										if(((srvResult.iSendFileState>>8) & 0x000000ff)!=0){
											break;
										}
										try {
											Thread.sleep(10);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									if(((srvResult.iSendFileState) & 0x000000ff)==1){
										//success
										EndNum = j;
									}else if(((srvResult.iSendFileState) & 0x000000ff)==0){
										//fail：重试当前图片，最多3次
										if(EndNum==j-1){
											SectionsModel.failNum--;
											j--;
											if(SectionsModel.failNum==0){
												j++;
												EndNum = j;
												SectionsModel.failNum=3;
											}
										}
									}
								}
							}
						}
					} catch (FileNotFoundException e) {
						// As in addNewJpg, a missing file ends that section's uploads.
						e.printStackTrace();
					}
				}				
			}
		}.start();
	}

	/**
	 * 分页获取全部图文笔记
	 */
	public void getAllList(int page, int limit, AsyncHttpResponseHandler respon) {

		// Pages through all notes; "rows" is the page size.
		RequestParams reParams = new RequestParams();
		reParams.put("page", page + "");
		reParams.put("rows", limit + "");
		BaseHttp.client().post(
				"http://api.travelapp.example:12306/app/note/QueryListByCon",
				reParams, respon);
	}

	/**
	 * 获取对应用户的图文笔记
	 */
	public void getOneList(long uid, int page, int limit,
			AsyncHttpResponseHandler respon) {

		// With uid 0 no request is made and the handler is never called; the same holds for the
		// zero-ID checks below.
		if (uid != 0) {
			RequestParams reParams = new RequestParams();
			reParams.put("userid", uid + "");
			reParams.put("page", page + "");
			reParams.put("rows", limit + "");
			BaseHttp.client()
					.post("http://api.travelapp.example:12306/app/note/QueryPageByUserid",
							reParams, respon);
		}
	}

	/**
	 * 获取笔记详情
	 */
	public static void getPNContentListByOne(long note_id, int page, int limit,
			AsyncHttpResponseHandler respon) {

		if (note_id != 0) {
			RequestParams reParams = new RequestParams();
			reParams.put("id", note_id + "");
			reParams.put("page", page + "");
			reParams.put("rows", limit + "");
			BaseHttp.client().post(
					"http://api.travelapp.example:12306/app/note/QueryNoteById",
					reParams, respon);
		}
	}

	/**
	 * 浏览数增加
	 */
	public void addLookNum(long note_id, AsyncHttpResponseHandler respon) {

		if (note_id != 0) {
			RequestParams reParams = new RequestParams();
			reParams.put("id", note_id + "");
			BaseHttp.client().post(
					"http://api.travelapp.example:12306/app/note/AddViewCnt",
					reParams, respon);
		}
	}

	/**
	 * 更新背景图 个人主页
	 */
	public void updateBackground(long note_id, long uid, int color,
			String tmpPhotoPath, AsyncHttpResponseHandler respon) {

		// No zero check here. The file is attached only when a path is given, and a missing file
		// is logged while the request still goes without it.
		RequestParams reParams = new RequestParams();
		reParams.put("id", note_id + "");
		reParams.put("userid", uid + "");
		reParams.put("color", color + "");
		try {
			if (StringUtil.isNotEmpty(tmpPhotoPath)) {
				reParams.put("filepath", new File(tmpPhotoPath));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BaseHttp.client().post(
				"http://api.travelapp.example:12306/app/note/UpdateHomePage",
				reParams, respon);

	}

	/**
	 * 查找背景图 个人主页
	 */
	public void queryBackground(long uid, AsyncHttpResponseHandler respon) {

		if (uid != 0) {
			RequestParams reParams = new RequestParams();
			reParams.put("userid", uid + "");
			BaseHttp.client()
					.post("http://api.travelapp.example:12306/app/note/QueryHomePage",
							reParams, respon);
		}
	}

	/**
	 * 加载本地临时笔记
	 */
	public List<TempPhotoNoteModel> loadingTemp(int page, int limit) {

		// page and limit are not passed on; all temp notes from getUserTemp are returned.
		return PhotoNoteDBUtils.getInstance().getUserTemp();
	}

	/**
	 * 添加评论
	 */
	public static void addComment(long note_id, long reply_uid, long uid,
			String content, String addr, String praiseid,
			AsyncHttpResponseHandler respon) {

		// Sent only when note_id and uid are both nonzero. reply_uid goes as "fromuserid" and uid
		// as "touserid".
		if (note_id != 0 && uid != 0) {
			RequestParams reParams = new RequestParams();
			reParams.put("noteid", note_id + "");
			reParams.put("content", content);
			reParams.put("fromuserid", reply_uid + "");
			reParams.put("touserid", uid + "");
			reParams.put("addr", addr);
			// praiseid is added only when it is neither null nor empty.
			if (praiseid != null && !praiseid.equals("")) {
				reParams.put("praiseid", praiseid);
			}

			BaseHttp.client().post(
					"http://api.travelapp.example:12306/app/noteComment/InsertNoteComment",
					reParams, respon);

		}
	}

	/**
	 * 添加评论图片
	 */
	public static void addCommentFiles(long reply_uid, long note_id,
			long commentId, long sectionid, List<String> photoPath,
			AsyncHttpResponseHandler respon) {

		// Posts one request per photo, each with fresh params. A missing file skips that photo,
		// and an empty path still posts without a file. photoPath must not be null.
		if (note_id != 0 && photoPath.size() > 0) {
			for (int i = 0; i < photoPath.size(); i++) {
				RequestParams reParams = new RequestParams();
				reParams.put("userid", reply_uid + "");
				reParams.put("noteid", note_id + "");
				reParams.put("commentId", commentId + "");
				reParams.put("sectionid", sectionid + "");
				try {
					if (StringUtil.isNotEmpty(photoPath.get(i).toString())) {
						reParams.put("filepath", new File(photoPath.get(i)));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;
				}
				BaseHttp.client().post(
						"http://api.travelapp.example:12306/app/noteComment/AddCommentFile",
						reParams, respon);
			}
		}

	}

	/**
	 * 删除 byNoteId
	 */
	public static void delectPhotoNoteByNoteId(long note_id,
			AsyncHttpResponseHandler respon) {
		if (note_id != 0) {
			RequestParams reParams = new RequestParams();
			reParams.put("id", note_id + "");
			// The note is chosen only by "id"; no user ID is sent.
			BaseHttp.client().post(
					"http://api.travelapp.example:12306/app/note/Delete",
					reParams, respon);
		}
	}

	/**
	 * 举報 byNoteId
	 */
	public static void ReportPhotoNote(long note_id,
			AsyncHttpResponseHandler respon) {
		if (note_id != 0) {
			RequestParams reParams = new RequestParams();
			reParams.put("noteid", note_id + "");
			// The report is filed under the logged-in user's ID.
			reParams.put("userid", AppConfig.nowLoginUser.userID + "");
			BaseHttp.client().post(
					"http://api.travelapp.example:12306/app/report/ReportNote",
					reParams, respon);
		}
	}

}
