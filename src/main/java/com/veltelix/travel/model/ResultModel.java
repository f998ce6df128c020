package com.veltelix.travel.model;

/**
 * return result format for all request
 * */
public class ResultModel {
	public String TimeNow;
	public int ResultCode;
	public String Uniqmark;
	public String ErrorMsg;
	public int Versionnumber;
	/**
	 * Starts at -1 because 0 means success.
	 */
	public ResultModel(){
		ResultCode = -1;
	}
}
