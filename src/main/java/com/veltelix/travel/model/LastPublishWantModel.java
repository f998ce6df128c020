/*
 * One recently published want; ParseRegister.parseRegUser fills it from each latestdemands entry
 * (Head, Id, Nickname, Sex, Userid).
 */
package com.veltelix.travel.model;

import java.io.Serializable;

public class LastPublishWantModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String headURL;
    public String userNickName;
    public long wantID;
    public long userID;
    public int gender;
}
