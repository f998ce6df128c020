/*
 * One section of a message: text, picture URL and picture size, tied to its message by msgID.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class DbwMsgSectionModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**消息id */
	public long msgID;
	/**段落id */
	public long sectionID;
	/**段落内容 */
	public String content;
	/**段落图片地址 */
	public String picUrl;
	/**图片宽度 */
	public int picWidth;
	/**图片高度 */
	public int picHeight;
}
