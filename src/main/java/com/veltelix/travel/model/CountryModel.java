/*
 * One country row: ids, Chinese and English names, domain abbreviation, first letters in both
 * languages, and an int time difference.
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class CountryModel implements Serializable {

	public int id;

	// 云旅行国家表的国家id
	public int areacode;

	// 云旅行国家表的国家名称
	public String countryname;

	// 英文名称
	public String englishname;

	// 国家领域
	public String domainabbr;

	// 中文首字母
	public String cfirst;

	// 英文首字母
	public String efirst;

	public int timedifference;
}
