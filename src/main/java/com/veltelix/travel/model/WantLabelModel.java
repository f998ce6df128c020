/*
 * Serializable want label with id, name, state and icon path.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

/**
 * 达人行标签数据类
 * */
public class WantLabelModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * labelID starts at 0 and labelState at 1 until the fields are set.
	 */
	public int labelID = 0;// 标签ID
	public String labelName;// 标签名称
	public int labelState = 1;// 标签状态
	public String labelIconPath;// 标签图标
}
