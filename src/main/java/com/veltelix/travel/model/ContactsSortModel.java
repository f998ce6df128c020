package com.veltelix.travel.model;

/**
 * 通讯录列表的一行：type 0 联系人, 1 首字母分类项, 2 分组 (the group's ID and icon are kept in
 * contactModel). sortLetters is the letter the row sorts and is filed under.
 */
public class ContactsSortModel {

	public int type;

	// 在排序后的联系人列表中的位置
	public int index;

	public ContactsModel contactModel;

	private String name;

	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
