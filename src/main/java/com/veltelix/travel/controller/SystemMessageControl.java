/*
 * Requests sync data for the logged-in user, loading the stored account into
 * AppConfig.nowLoginUser first when none is cached.
 */
package com.veltelix.travel.controller;

import android.content.Context;

import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.SharedUtils;

public class SystemMessageControl {
@SuppressWarnings("unused")
private Context mContext;   
	
    /**
     * Stores the given context in mContext; the static methods do not use it.
     */
    public SystemMessageControl(Context c) {  
    	mContext = c;
    }
    public static void getSysMsgList(AsyncHttpResponseHandler respon) {
		if(AppConfig.nowLoginUser == null) {
			 AppConfig.nowLoginUser = SharedUtils.readAccount();
		}
		 
		 RequestParams reParams = new RequestParams();
		 // userID and phoneNum are read right after the reload, so an account must already be
		 // cached or stored.
		 reParams.put("userid", String.valueOf(AppConfig.nowLoginUser.userID));
		 reParams.put("mobile", String.valueOf(AppConfig.nowLoginUser.phoneNum));
		
		BaseHttp.client().post("http://api.travelroute.example:12306/app/sync/Sync", reParams, respon);  
	}
    
	public static void getSystemMessage(){
		 
	}
	
}
