/*
 * One certification application: the applicant, the city, the requested type and review status,
 * and a string field for each submitted ID document.
 */
package com.veltelix.travel.model;

public class AuthApplyModel {
    public UserModel um;
    public String url;
    public String city_name;
    public String personal;
    public String ID_front;
    public String ID_behind;
    public String ID_drive;
    public String ID_leader;
    public int city_code;
    /** 地陪/领队(1/2)  */
    public int auth_type;
    /**
     * 审核状态，目前是0：没申请，1：申请中，2：未通过，3：已认证
     * */
    public int status;
    public long action_time;
    public long auth_time;
}
