// Stand-in for the Tencent location SDK: until removeUpdates, reports the position Android last knew on the main looper, every interval.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import stubs.sdk.AndroidPosition;

public class TencentLocationManager {
	/** Error code when Android knows no position. */
	private static final int ERROR_NO_POSITION = 404;

	private static TencentLocationManager sInstance;
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<TencentLocationListener, Runnable> mUpdates = new HashMap<TencentLocationListener, Runnable>();
	private int mCoordinateType;

	private TencentLocationManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (sInstance == null)
			sInstance = new TencentLocationManager(context);
		return sInstance;
	}

	public void setCoordinateType(int coordinateType) {
		// The type is stored but never applied: fixes keep Android's coordinates, unlike Tencent's
		// manager, which converts to the type set.
		mCoordinateType = coordinateType;
	}

	public void requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		Runnable update = new Runnable() {
			public void run() {
				Location last = AndroidPosition.lastKnown(mContext);
				if (last == null) {
					listener.onLocationChanged(null, ERROR_NO_POSITION, "no known position");
				} else {
					listener.onLocationChanged(new TencentLocation(last, request.mRequestLevel == 0 ? null
							: AndroidPosition.address(mContext, last.getLatitude(), last.getLongitude())),
							TencentLocation.ERROR_OK, "OK");
				}
				if (mUpdates.get(listener) == this && request.mInterval > 0)
					mHandler.postDelayed(this, request.mInterval);
			}
		};
		mUpdates.put(listener, update);
		mHandler.post(update);
	}

	public void removeUpdates(TencentLocationListener listener) {
		Runnable update = mUpdates.remove(listener);
		if (update != null)
			mHandler.removeCallbacks(update);
	}
}
