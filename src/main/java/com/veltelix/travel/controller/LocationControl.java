/*
 * Gets a position fix from the Baidu location client, reverse-geocodes it, stores position and
 * address through SharedUtils, uploads them for the logged-in user, and reports the outcome to the
 * Handler given to the latest startLocation call. The singleton owns one LocationClient and one
 * GeoCoder. The listener stops the client after the first non-null fix and starts the lookup,
 * whose result arrives in onGetReverseGeoCodeResult. Messages use what 15 with the address detail
 * on success, 14 when no fix was returned and 16 when the lookup fails.
 */
package com.veltelix.travel.controller;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.ui.dialog.SimpleHintDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;

import java.util.Date;

public class LocationControl implements OnGetGeoCoderResultListener{
	private LocationClient mLocationClient;
	private MyLocationListener  mMyLocationListener;
	private static LocationControl mLocation = null;
	private LatLng mWgLatLng;//定位拿到的坐标
	/**
	 * Time of the last call that actually started the client; startLocation skips a new start
	 * within 5 minutes of it unless forced.
	 */
	private Date lastDate;
	
	public static LocationControl getInstance() {
		if(mLocation == null) {
			mLocation = new LocationControl();
		}
		return mLocation;
	}

	private LocationControl() {
		mLocationClient = new LocationClient(BaseApplication.getContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 初始化搜索模块，注册事件监听
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch.setOnGetGeoCodeResultListener(this);
		InitLocationOption();
	}
	
	// 初始化位置定位选项
	private void InitLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		
		// The client would repeat every 5 s, but the listener stops it after the first non-null
		// fix, so each start leads to one lookup.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		
		mLocationClient.setLocOption(option);
	}
	
	private GeoCoder mGeoSearch;
	private Handler mMyHandler;
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LogUtil.Log("定位成功，经纬度:" + location.getLatitude() + ", "
						+ location.getLongitude());
				SharedUtils.saveLatLng(BaseApplication.getContext(), location);
				if (AppConfig.nowLoginUser != null) {
					AppConfig.nowLoginUser.location = SharedUtils.readLocation();
				}
				mWgLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Stopping here keeps the repeating client from sending more fixes, and so more
				// lookups, until startLocation starts it again.
				mLocationClient.stop();
				mGeoSearch.reverseGeoCode((new ReverseGeoCodeOption())
						.location(mWgLatLng));
			} else {
				LogUtil.Log("定位失败");
				SimpleHintDialog dlg = new SimpleHintDialog(
						BaseApplication.getContext(), "定位失败，请打开GPS定位");
				dlg.show();
				if (mMyHandler != null) {
					mMyHandler.sendEmptyMessage(14);
				}
			}
		}
	}
	
	public void stopLocation() {
		mLocationClient.stop();
	}
	
	public void startLocation(Handler myHandler,boolean force) {
		Date nowDate = new Date();
		// For example, after a start at minute 0, a non-forced call at minute 4 only swaps the
		// Handler and relies on any fix still pending, while a call at minute 6, or any forced
		// call, starts a new fix.
		if (!force && lastDate != null && (nowDate.getTime() - lastDate.getTime() < 300000)) {
			// time(5分钟)不够，不发起定位
			mMyHandler = myHandler;
		} else {
			lastDate = nowDate;
			mMyHandler = myHandler;
			mLocationClient.start();
			LogUtil.Log("开始定位");
		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			LogUtil.Log("反查地址失败");
			if (mMyHandler != null) {
				mMyHandler.sendEmptyMessage(16);
			}
		} else {
			LogUtil.Log(result.getAddress());
			SharedUtils.saveAddress(BaseApplication.getContext(),
					result.getAddressDetail());
			if (AppConfig.nowLoginUser != null) {
				AppConfig.nowLoginUser.location = SharedUtils.readLocation();
			}
			// mWgLatLng holds the fix that was passed to this lookup.
			updateMyLocation(mWgLatLng, result.getAddress());
			if (mMyHandler != null) {
				Message message = new Message();
				message.what = 15;
				message.obj = result.getAddressDetail();
				if (mMyHandler != null) {
					mMyHandler.sendMessage(message);
				}
			}
		}
	}

	public void updateMyLocation(LatLng latLng, String address) {
		// 未登录时不上传位置
		if (AppConfig.nowLoginUser == null) {
			return;
		}
		RequestParams reParams = new RequestParams();
		// Coordinates go out as whole millionths of a degree, truncated toward zero, so latitude
		// 31.5 becomes 31500000.
		reParams.put("userid", "" + AppConfig.nowLoginUser.userID);
		reParams.put("lon", "" + (long) (latLng.longitude * 1E6));
		reParams.put("lat", "" + (long) (latLng.latitude * 1E6));
		reParams.put("localregional", address);
		BaseHttp.client().post("http://api.travel.example:12306/app/user/UploadUserLonLat", reParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.Log("上传位置成功");
					}
				});
	}

}
