// Stand-in for the Baidu location SDK: between start and stop, reports the position Android last knew on the main looper, every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stubs.sdk.AndroidPosition;

public class LocationClient {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mUpdate = new Runnable() {
		public void run() {
			Location last = AndroidPosition.lastKnown(mContext);
			// Android's coordinates pass through unconverted and the option's coordinate type is
			// ignored, unlike Baidu's client, which converts to the type set, such as bd09ll.
			BDLocation location = last == null ? null : new BDLocation(last.getLatitude(), last.getLongitude());
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners))
				listener.onReceiveLocation(location);
			if (mStarted && mOption.mScanSpan > 0)
				mHandler.postDelayed(this, mOption.mScanSpan);
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mUpdate);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mUpdate);
	}
}
