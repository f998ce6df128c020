package com.veltelix.travel.model;

import java.util.List;

public class LoginModel extends UserModel{
	/**
	 * Inherits from UserModel and keeps its own fixed version ID.
	 */
	private static final long serialVersionUID = 1L;

	public String sessionKey;
	// userID is a userInfo's userID

	public boolean autoLogin;

	// the following need return from server
	public List<LastPublishWantModel> lastSysWant;
	public String sex;
	public int versionNumber;
	public String displayMsg;
	public String uniqMark;
	public String srvTime;
	public int his;
	public long groupID;
	
	public String backInfo;
	/**
	 * Starts at -1, so a code that was never set is not read as 0.
	 */
	public int backCode = -1;
}
