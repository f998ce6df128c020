/*
 * A single shared registry that keeps activities in two lists. Activities added with addActivity2
 * are finished by exit, which exitApp calls. Activities added with addRegActivity are finished by
 * clearRegActivity. addActivity stores nothing, so activities passed to it are never finished
 * here. Both lists hold their activities until they are cleared.
 */
package com.veltelix.travel.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class BaseApplicationList extends Application {

	private List<Activity> activityList = new LinkedList<Activity>();  
	private List<Activity> regActivityList = new LinkedList<Activity>(); 
	private static BaseApplicationList instance;

	// 单例模式中获取唯一的BaseApplicationList实例

	private BaseApplicationList() {

	}

	public static BaseApplicationList getInstance() {
		if (null == instance) {
			instance = new BaseApplicationList();
		}
		return instance;

	}

	// 添加Activity到容器中
	public void addActivity2(Activity activity) {
		activityList.add(activity);
	}

	// 不做任何处理
	public void addActivity(Activity activity) {
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
	
	public void addRegActivity(Activity activity)
	{
		regActivityList.add(activity);
	}
	
	
	public void clearRegActivity()
	{
		for (Activity activity : regActivityList) {
			activity.finish();
		}
		regActivityList.clear();
	}

}
