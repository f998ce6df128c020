/*
 * Serializable record of one activity: its publisher and location as nested models, start and end
 * dates kept as strings, and the users already joined alongside their count.
 */
package com.veltelix.travel.model;

import java.io.Serializable;
import java.util.List;

//活动对象
public class ActivitieModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long activitieID;

    // 发起人
    public UserModel publisher;

    // 活动标题
    public String title;

    // 地点
    public LocationModel location;

    // 开始日期
    public String startTime;

    // 结束日期
    public String endTime;

    // 描述
    public String describe;

    // 已参加人数
    public int joinedNum;

    // 已参加人的头像链接
    public List<UserModel> joinedUserLsit;
    
    //是否已回复
    public boolean isReply;
}
