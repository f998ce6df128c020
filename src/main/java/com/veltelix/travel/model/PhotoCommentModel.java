/*
 * Serializable comment or like on a photo note, holding the commenter, the owner and the target
 * note. It also carries backCode, backInfo and backKey, photos, sections, and mList with lastPage,
 * so one instance can hold a page of nested PhotoCommentModel entries.
 */
package com.veltelix.travel.model;

import com.veltelix.travel.ui.photo.SectionsModel;

import java.io.Serializable;
import java.util.List;

public class PhotoCommentModel implements Serializable{

	public int Type;	//0为评论 1为踩赞
	public long commentUID;
	public long ToUserId;
	public int commentID;//评论ID
	public int praiseId;//赞踩ID
	public String commentTime;//评论时间
	public long note_id; //照片ID
	public String content;
	public UserModel commentUserInfo;
	public UserModel ownerUserInfo; //为新接口而添加
	public PhotoNoteModel hostPhotoNote;//为推送而添加
	public String commentAddr;//评论者地址
	public String Fhead;//被评论者地址
	public String Fnickname;//被评论者昵称
	public long sectionId;
	
	public int backCode;
	public String backInfo;
	public String backKey;
	
	public PhotoNoteModel pnm;
	public List<String> photoArray;
	public List<SectionsModel> sectionsModel;
	public List<PhotoCommentModel> mList;
	public boolean lastPage;
	
	
}
