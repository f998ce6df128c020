/*
 * Serializable record of one user's certification: who applied and when, which type, the review
 * outcome with reviewer and opinion, the type's icon path, and the pictures the user uploaded as
 * WantPicModel entries. Times are kept as strings; state and reviewPass are separate int fields.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

/**所有认证信息 */
public class AuthInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 
	 * 所有认证的基本信息
	 */

	/**
	 * 认证ID
	 */
	public int authID;
	/**
	 * 认证名称
	 */
	public String authName;
	/**
	 * 用户ID
	 */
	public long uid;
	/**
	 * 用户名称
	 */
	public String userName;
	/**
	 * 认证时间
	 */
	public String authTime;
	/**
	 * 认证类型（1地陪、2领队、3自由行家、4带团意向）
	 */
	public int authType;
	/**
	 * 审核状态（默认0申请中、1通过、2未通过、）
	 */
	public int state;
	/**
	 * 审核人ID
	 */
	public long reviewUserID;
	/**
	 * 审核人昵称
	 */
	public String reviewUserName;
	/**
	 * 是否通过
	 */
	public int reviewPass;
	/**
	 * 审核意见
	 */
	public String reviewOpinion;
	/**
	 * 审核时间
	 */
	public String reviewTime;
	/**认证类型的图标路径 */
	public String authIconPath;
	/**用户上传的认证图片 */
	public List<WantPicModel> authPicList;

}
