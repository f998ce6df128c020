/*
 * Gets a single position fix from the Tencent location SDK, turns it into a LocationModel and
 * shares it with the rest of the app. Callers take the one instance from getInstance and call
 * startLocation. The manager then calls back onLocationChanged, which removes the updates after
 * the first result, so each accepted start gives one fix or one failure. A fix is stored on the
 * logged-in user and uploaded when there is one, and it is always saved locally. A failure clears
 * the throttle time and shows a hint dialog.
 */
package com.veltelix.travel.controller;

import android.content.Context;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.net.BaseHttp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.net.async.RequestParams;
import com.veltelix.travel.ui.dialog.SimpleHintDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.SharedUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.Date;

public class TXLocation implements TencentLocationListener {
	private int mIndex = 2;
	private static final String[] NAMES = { "GEO", "NAME", "ADMIN AREA", "POI" };
	private static final int DEFAULT = 2;
	private static final int[] LEVELS = { 0, 1, 3, 4 };
	/**
	 * This is the request level sent with every request; LEVELS[DEFAULT] picks index 2, so it is
	 * 3.
	 */
	private int mLevel = LEVELS[DEFAULT];

	/**
	 * The shared instance is created lazily on the first getInstance call and kept for the life of
	 * the process.
	 */
	private static TXLocation mLocation;
	private TencentLocationManager mLocationManager;
	private Context mContext;
	/**
	 * This is the time of the last accepted start; null means the next startLocation will request
	 * a fix.
	 */
	private Date lastDate;

	private TXLocation() {
		mLocationManager = TencentLocationManager.getInstance(BaseApplication
				.getContext());
		mLocationManager.setCoordinateType(1);
	}

	public static TXLocation getInstance() {
		if (mLocation == null) {
			mLocation = new TXLocation();
		}
		return mLocation;
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		mLocationManager.removeUpdates(this);
	}

	/**
	 * 启动定位（距上次启动不足五分钟时不重新请求）
	 */
	public void startLocation(Context context) {
		mContext = context;
		

		Date nowDate = new Date();
		// The limit is 300000 ms: a call 299 s after the last accepted one returns here, and a
		// call at 300 s requests again.
		if (lastDate != null
				&& nowDate.getTime() - lastDate.getTime() < 300000L) {
			return;
		}

		lastDate = nowDate;

		// Updates every 5000 ms are requested, but onLocationChanged removes them after the first
		// result.
		TencentLocationRequest request = TencentLocationRequest.create()
				.setInterval(5000).setRequestLevel(mLevel);
		mLocationManager.requestLocationUpdates(request, this);
		
		LogUtil.Log("开始定位");
	}

	@Override
	public void onLocationChanged(final TencentLocation location, int error,
			String reason) {
		if (error == TencentLocation.ERROR_OK) {

			stopLocation();

			updateMyLocation(location);
		} else {

			stopLocation();

			// Clearing the time lets the next startLocation retry at once instead of waiting out
			// the five minutes.
			lastDate = null;

			String result = "定位失败: " + reason;
			LogUtil.Log(result);

			// mContext is the one passed to the latest startLocation, so the dialog opens there.
			if (mContext != null) {
				SimpleHintDialog dlg = new SimpleHintDialog(mContext, "定位失败，请打开GPS定位");
				dlg.show();
			}
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}
	
	public String getProvinceCityName(LocationModel loc)
	{
		// The city is appended only when it differs from the province: "X" and "X" stay "X", while
		// "P" and "C" give "PC".
		String strProCity = loc.locProvince;
		if (loc.locCity != null && !loc.locProvince.equals(loc.locCity))
			strProCity += loc.locCity;
		
		return strProCity;
	}

	public void updateMyLocation(TencentLocation location) {
		LocationModel loc = new LocationModel();
		// Degrees are scaled to millionths and truncated toward zero, so 30.5 becomes 30500000.
		loc.locLatitude = (long) (location.getLatitude() * 1e6);
		loc.locLongitude = (long) (location.getLongitude() * 1e6);
		loc.locCountry = location.getNation();
		loc.locProvince = location.getProvince();
		loc.locCity = location.getCity();
		loc.locDistrict = location.getDistrict();
		loc.locStreet = location.getStreet();
		loc.locAddrStr = loc.locCountry + getProvinceCityName(loc);

		if (AppConfig.nowLoginUser != null) {
			// the screens read the position from the logged-in user
			AppConfig.nowLoginUser.location = loc;
			RequestParams reParams = new RequestParams();

			reParams.put("userid",
					String.valueOf(AppConfig.nowLoginUser.userID));
			reParams.put("lon", String.valueOf(loc.locLongitude));
			reParams.put("lat", String.valueOf(loc.locLatitude));
			reParams.put("localregional", loc.locAddrStr);

			BaseHttp.client().post("http://api.travel.example:12306/app/user/UploadUserLonLat", reParams,
					
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							
							LogUtil.Log("上传位置成功");
						}
					});
		}

		// The fix is saved even with no logged-in user, so SharedUtils.readLocation can return it
		// later.
		SharedUtils.saveLocation(BaseApplication.getContext(), loc);

		StringBuilder sb = new StringBuilder();
		sb.append("定位成功：lat=");
		sb.append(loc.locLatitude);
		sb.append(" lng=");
		sb.append(loc.locLongitude);
		sb.append(" locAddrStr=");
		sb.append(loc.locAddrStr);
		LogUtil.Log(sb.toString());
	}
}
