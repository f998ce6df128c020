package com.veltelix.travel.model;

/**
 * 未读信息统计
 * */
public class NotReadInfoModel {
	/** 查看游记的时间 */
	public String lastViewNoteTime;
	/** 查看同是找团的时间 */
	public String lastViewWantTime;
	/** 查看同路人的时间 */
	public String lastViewRouteTime;
	/** 同是找团的条数 */
	public int wantCount = -1;
	/** 同路人的条数 */
	public int routeCount = -1;
	/** 游记的条数 */
	public int noteCount = -1;
}
