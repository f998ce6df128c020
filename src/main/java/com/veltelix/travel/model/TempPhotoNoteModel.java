/*
 * Serializable cached draft of a photo note, holding its ids, save city, text, photo list and a
 * save time stored as a long.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 缓存游记
 */
public class TempPhotoNoteModel implements Serializable {

	public long note_id;
	public long cont_id;
	public String save_city;	// 保存地点
	public String content;	// 游记写的文字
	public List<String> photoList;	// 照片图集
	public long save_time;	// 保存时间
}
