/*
 * Plain data holder; id can only be set, while title can be set and read.
 */
package com.veltelix.travel.ui.photo;

/**
 * 发布随记页面的一"段"：序号和标签上的标题
 */
public class ReleasePhotoNoteBean {

	private int id;

	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
