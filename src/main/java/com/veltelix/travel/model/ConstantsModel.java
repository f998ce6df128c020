/*
 * One address-book entry: name, phone and account, the matched user id, and flags for selection,
 * friendship and registration.
 */
package com.veltelix.travel.model;

/**
 * 从服务端返回用户通讯录中用户的是否有"V客"账号
 * 
 * */
public class ConstantsModel {
	
	
	
	public String name;
	
	public String account;
	
	public long userID;
	
	public String phoneNum;
	
	public boolean isCheck;

	public boolean isFriend;
	
	public boolean isRegister;
}
