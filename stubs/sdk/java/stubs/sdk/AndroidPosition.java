// Shared by the Baidu and Tencent location stand-ins: the position Android last knew, and its address from Android's Geocoder.
package stubs.sdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class AndroidPosition {
	/** The newest fix that LocationManager keeps over all its providers, or null when it knows none. */
	public static Location lastKnown(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime()))
					newest = location;
			} catch (SecurityException e) {
				// no permission for this provider
			}
		}
		return newest;
	}

	/** The first address Geocoder gives for the position, or null when it has none or no Geocoder runs. */
	public static Address address(Context context, double latitude, double longitude) {
		if (context == null || !Geocoder.isPresent())
			return null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String plain(String s) {
		return s == null ? "" : s;
	}
}
