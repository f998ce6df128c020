/*
 * Serializable photo note: author, counts of comments, views and likes, location, text content,
 * photos and comments. Besides the note itself it carries sections with their ids, certification
 * entries, backCode, backInfo and backKey, one comment, and a moreState flag for paging, so
 * several requests can share this one type.
 */
package com.veltelix.travel.model;

import com.veltelix.travel.ui.photo.PersonPhotoNoteModel;
import com.veltelix.travel.ui.photo.SectionsModel;

import java.io.Serializable;
import java.util.List;

public class PhotoNoteModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public long uid;
	public long note_id;
	public long lat;
	public long lng;	
	public int comment_num;
	public int look_num;
	public int praise_num;
	public String time;
	public String lastTime;
	public int cityID;	
    /**
     * cityName holds a whole LocationModel, not a name string.
     */
    public LocationModel cityName;
    public List<LocationModel> location;
    public String content;
    public List<PhotoModel> photoInfo;
    public int lastCommentId;
    public List<PhotoCommentModel> commentList;   
    public UserModel userInfo;
    public PersonPhotoNoteModel perPhotoNote;

   
    public List<String> photoArray;
    //接口二合一
    public List<AuthInfoModel>aimList;
	/**段落ID */
	public List<String>secIdList ;
	/**分享信息 */
	public List<SectionsModel> sectionsModel;
	public long content_id;
	public int backCode;
	public String backInfo;
	public String backKey;
	public PhotoCommentModel comment;
	
	//为照片无限滚动而添加
	public boolean moreState;
	
	//相册授权状态（0等待审核、1已通过、 2未通过、）
	public int state;
}
