package com.veltelix.travel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.model.NotReadInfoModel;

public class SharedUtils 
{
	private static final String IS_FIRST_IN = "IS_FIRST_IN";
	private static final String locationInfoName = "LOCATION_INFO_NAME";
	private static final String userInfoName = "USER_INFO";
	
	private static final String locCountry = "LOC_COUNTRY";
	private static final String locProvince = "LOC_PROVINCE";
	private static final String locCity = "LOC_CITY";
	private static final String locDistrict = "LOC_DISTRICT";
	private static final String locStreet = "LOC_STREET";
	private static final String locAddrStr = "LOC_ADDR_STR";
	
	private static final String locLatitude = "LOC_LATITUDE";
	private static final String locLongitude = "LOC_LONGITUDE";
	
	private static final String NOT_READ_INFO = "NOT_READ_INFO";
	
	public static int getAppLastVersion(Context mContext)
	{
		SharedPreferences spf =  mContext.getSharedPreferences("AppVersion",  Context.MODE_PRIVATE) ;
		return spf.getInt("AppVersion", 0) ;
	}
	
	public static void setAppVersion(Context mContext)
	{
		SharedPreferences spf =  mContext.getSharedPreferences("AppVersion",  Context.MODE_PRIVATE) ;
		int version = 0;
		try
		{
			PackageInfo  packageInfo=  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),   0);
			version = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		SharedPreferences.Editor spe = spf.edit() ;
		spe.putInt("AppVersion", version) ;
		spe.commit() ;
	}
	
	public static boolean isFirstIn(Context mContext)
	{
		SharedPreferences spf =  mContext.getSharedPreferences(IS_FIRST_IN,  Context.MODE_PRIVATE) ;
		return spf.getBoolean(IS_FIRST_IN, true) ;
	}

	public static void setNotFirstIn(Context mContext)
	{
		SharedPreferences spf =  mContext.getSharedPreferences(IS_FIRST_IN,  Context.MODE_PRIVATE) ;
		SharedPreferences.Editor spe = spf.edit() ;
		spe.putBoolean(IS_FIRST_IN, false) ;
		spe.commit() ;
	}

	public static boolean saveLatLng(Context mContext, BDLocation location)
	{
		SharedPreferences spf =  mContext.getSharedPreferences(locationInfoName,  Context.MODE_PRIVATE) ;
		SharedPreferences.Editor spe = spf.edit() ;
		//获取地址信息
		if(location != null) {
		    spe.putLong(locLatitude, (long) (location.getLatitude() *1000000));
		    spe.putLong(locLongitude, (long) (location.getLongitude() *1000000));
		} else {
			spe.clear();
		}
		spe.commit() ;

		return true;
	}
	
	public static boolean saveAddress(Context mContext, ReverseGeoCodeResult.AddressComponent address)
	{
		SharedPreferences spf =  mContext.getSharedPreferences(locationInfoName,  Context.MODE_PRIVATE) ;
		SharedPreferences.Editor spe = spf.edit() ;
		if(address != null) {
		    spe.putString(locProvince, address.province);
		    spe.putString(locCity, address.city);
		    spe.putString(locDistrict, address.district);
		    spe.putString(locAddrStr, address.street);
		} else {
			spe.clear();
		}
		spe.commit() ;

		return true;
	}
	
	public static boolean saveLocation(Context mContext, LocationModel lm)
	{
		SharedPreferences spf =  mContext.getSharedPreferences(locationInfoName,  Context.MODE_PRIVATE) ;
		SharedPreferences.Editor spe = spf.edit() ;
		if(lm != null) {
			spe.putLong(locLatitude, lm.locLatitude);
			spe.putLong(locLongitude, lm.locLongitude);
		    spe.putString(locCountry, lm.locCountry);
		    spe.putString(locProvince, lm.locProvince);
		    spe.putString(locCity, lm.locCity);
		    spe.putString(locDistrict, lm.locDistrict);
		    spe.putString(locStreet, lm.locStreet);
		    spe.putString(locAddrStr, lm.locStreet);
		} else {
			spe.clear();
		}
		spe.commit() ;

		return true;
	}
	
	public static LocationModel readLocation()
	{
		SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(locationInfoName,  Context.MODE_PRIVATE) ;
		
		LocationModel lm = new LocationModel();
		try {
			lm.locCountry = spf.getString(locCountry, "中国") ;
			lm.locProvince = spf.getString(locProvince, "广东省") ;
			lm.locCity = spf.getString(locCity, "深圳市") ;
			lm.locDistrict = spf.getString(locDistrict, "南山区") ;
			lm.locStreet = spf.getString(locStreet, "朗山路") ;
			lm.locAddrStr = spf.getString(locAddrStr, "中国广东省深圳市") ;
			lm.locLatitude = spf.getLong(locLatitude, 22562994) ;
			lm.locLongitude = spf.getLong(locLongitude, 113950531);
		} catch (Exception e) {
			
		}

		return lm ;	
	} 
	
	public static boolean saveAccount(LoginModel loginModel) {
		SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(userInfoName,  Context.MODE_PRIVATE) ;
		SharedPreferences.Editor spe = spf.edit() ;
		
		if(loginModel != null) {
			spe.putLong("groupID", loginModel.groupID);
			spe.putLong("userID", loginModel.userID);
			spe.putString("nickName", loginModel.nickName);
			spe.putString("phoneNum", loginModel.phoneNum);
			spe.putString("iconURL", loginModel.iconURL);
			spe.putInt("state", loginModel.state);
			spe.putString("sessionKey", loginModel.sessionKey);
			spe.putString("displayMsg", loginModel.displayMsg);
			spe.putString("passWord", loginModel.passWord);
			spe.putInt("gender", loginModel.gender);
			spe.putString("autograph", loginModel.autograph);
			spe.putInt("otherGender", loginModel.otherGender);
			spe.putInt("userWantOnOff", loginModel.userWantOnOff);
			spe.putString("countryCode", loginModel.countryCode);
			spe.putInt("level", loginModel.level);
			spe.putBoolean("autoLogin", loginModel.autoLogin);
		} else {
			spe.clear();
		}

		spe.commit() ;

		return true;	
	}
	
	public static LoginModel readAccount() 
	{
		SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(userInfoName,  Context.MODE_PRIVATE) ;
		
		LoginModel loginModel = new LoginModel();
		loginModel.groupID = spf.getLong("groupID", 0) ;
		loginModel.userID = spf.getLong("userID", 0) ;
		loginModel.nickName = spf.getString("nickName", "") ;
		loginModel.phoneNum = spf.getString("phoneNum", "") ;
		loginModel.iconURL = spf.getString("iconURL", "") ;
		loginModel.state = spf.getInt("state", 0) ;
		loginModel.sessionKey = spf.getString("sessionKey", "") ;
		loginModel.displayMsg = spf.getString("displayMsg", "") ;
		loginModel.passWord = spf.getString("passWord", "") ;
		loginModel.gender = spf.getInt("gender", 1) ;
		loginModel.autograph = spf.getString("autograph", "") ;
		loginModel.otherGender = spf.getInt("otherGender", 0) ;
		loginModel.userWantOnOff = spf.getInt("userWantOnOff", 0) ;
		loginModel.countryCode = spf.getString("countryCode", "") ;
		loginModel.level = spf.getInt("level", 0) ;
		loginModel.autoLogin = spf.getBoolean("autoLogin", false) ;
		
		//防御性处理
		if(loginModel.userID == 0 || !StringUtil.isNotEmpty(loginModel.sessionKey) || !StringUtil.isNotEmpty(loginModel.phoneNum) || !StringUtil.isNotEmpty(loginModel.passWord)) {
			loginModel = null;
		}

		return loginModel ;	
	}
	
	public static boolean saveAccountUniqueID(String account, String uniqueID) {
		boolean success = false;
		if (StringUtil.isNotEmpty(account) && StringUtil.isNotEmpty(uniqueID)) {
			SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(account,  Context.MODE_PRIVATE) ;
			SharedPreferences.Editor spe = spf.edit();
			spe.putString("UNIQUE_ID", uniqueID);
			spe.commit();
			success = true;
		}

		return success;
	}
	
	public static String readAccountUniqueID(String account) {
		SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(account,  Context.MODE_PRIVATE) ;
		return spf.getString("UNIQUE_ID", "");
	}
	
	public static boolean saveNotReadInfo(NotReadInfoModel notReadInfo) {
		SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(NOT_READ_INFO,  Context.MODE_PRIVATE) ;
		SharedPreferences.Editor spe = spf.edit();
		if(notReadInfo != null) {
		    if(StringUtil.isNotEmpty(notReadInfo.lastViewWantTime)) {
		    	spe.putString("lastViewWantTime", notReadInfo.lastViewWantTime);
		    }
		    if(notReadInfo.wantCount >= 0) {
		    	spe.putInt("wantCount", notReadInfo.wantCount);
		    }
		    if(StringUtil.isNotEmpty(notReadInfo.lastViewRouteTime)) {
		    	spe.putString("lastViewRouteTime", notReadInfo.lastViewRouteTime);
		    }
		    if(notReadInfo.routeCount >= 0) {
		    	spe.putInt("routeCount", notReadInfo.routeCount);
		    }
		    if(StringUtil.isNotEmpty(notReadInfo.lastViewNoteTime)) {
		    	spe.putString("lastViewNoteTime", notReadInfo.lastViewNoteTime);
		    }
		    if(notReadInfo.noteCount >= 0) {
		    	spe.putInt("noteCount", notReadInfo.noteCount);
		    }
		} else {
			spe.clear();
		}
		
		spe.commit();
		return true;
	}
	
	public static NotReadInfoModel readNotReadInfo() {
		SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(NOT_READ_INFO,  Context.MODE_PRIVATE) ;
		NotReadInfoModel notReadInfo = new NotReadInfoModel();
		notReadInfo.lastViewWantTime = spf.getString("lastViewWantTime", "");
		notReadInfo.lastViewRouteTime = spf.getString("lastViewRouteTime", "");
		notReadInfo.lastViewNoteTime = spf.getString("lastViewNoteTime", "");
		notReadInfo.wantCount = spf.getInt("wantCount", 0);
		notReadInfo.routeCount = spf.getInt("routeCount", 0);
		notReadInfo.noteCount = spf.getInt("noteCount", 0);
		
		return notReadInfo;
	}
	
	public static boolean saveVersionCode(int version) {
		return false;
	}
	
	public static String readVersionCode(String account) {
		SharedPreferences spf =  BaseApplication.getContext().getSharedPreferences(account,  Context.MODE_PRIVATE) ;
		return spf.getString("UNIQUE_ID", "");
	}
}
