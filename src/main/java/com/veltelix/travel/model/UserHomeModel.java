package com.veltelix.travel.model;

import com.veltelix.travel.ui.photo.PersonPhotoNoteModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if every non-null field value is also Serializable.
 */
public class UserHomeModel implements Serializable{

	private static final long serialVersionUID = 1L;

	//个人相册
	public PersonPhotoNoteModel page;//记录个人游记
	public String lastNoteTime;//最近一次游记时间
	public String lastRouteTime;//最近一次结伴时间
	public List<WantPicModel> picList;//图片列表
	/**
	 * Stored separately from picList, so it can differ from picList.size().
	 */
	public int picTotalCount;//相册总数量
	
	//日常
	public WantModel wantModel;
	
	//职业
	public String job;//职业 
	
	
	//兴趣爱好
	public String interest;//兴趣爱好


	public DabanRoleModel dabanRole;//达人信息
	
	public int friendFlag;//是否这个人的好友标志
	public int blackFlag;//是这个人的黑名单标志
	
	public int levelProfessional;//专业评级
	public int levelActivity;
	public int levelReputation;
	
}
