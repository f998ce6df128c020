/*
 * Serializable record of one message on a photo note, with the text, the note, its owner, the
 * sender, an ID, a time and a status.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * 随记消息：post_user 在 host_user 的随记 photoNote 上留下的消息
 */
public class PhotoNoteMsgModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public long msg_id;

	public String content;

	public long msg_time;

	public long note_id;

	public int status;

	// 随记的主人
	public UserModel host_user;

	// 发消息的人
	public UserModel post_user;

	public PhotoNoteModel photoNote;
}
