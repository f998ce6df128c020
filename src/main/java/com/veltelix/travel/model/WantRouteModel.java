/*
 * Serializable wrapper that holds either a want or a route, chosen by type, so both kinds can be
 * handled together and compared by publish time.
 */
package com.veltelix.travel.model;

import com.veltelix.travel.utils.DateTimeUtil;

import java.io.Serializable;

public class WantRouteModel implements Serializable {

	private static final long serialVersionUID = 1L;

	// 1: 同行, 2: 结伴
	public int type;
	public WantModel want;
	public RouteModelEx route;
	
	/**
	 * type 2 parses route.publishTime and type 1 parses want.publishTime, both with "yyyy-MM-dd
	 * HH:mm:ss". Any other type, or a null want or route, returns 0.
	 */
	public long getPublishTime(){
		long lRet = 0;
		switch(type){
		case 2:
			if(route != null){
				lRet = DateTimeUtil.getStrToLong(route.publishTime, "yyyy-MM-dd HH:mm:ss");
			}
			break;
		case 1:
			if(want != null){
				lRet = DateTimeUtil.getStrToLong(want.publishTime, "yyyy-MM-dd HH:mm:ss");
			}
			break;
		} 
		return lRet;
	}
		
}
