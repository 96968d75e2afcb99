/*
 * Reports the device's most recent known location to the server. getLastLocation picks the newest
 * fix among the enabled providers without requesting a new one. sendLocationStrategy posts
 * latitude, longitude, accuracy, provider and fix time through HttpTools, and sends nothing when
 * there is no fix.
 */
package com.evmeria.android.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.evmeria.android.common.net.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 位置上报：把系统最近一次得到的位置发给服务器（aps.reportLocation），系统没有位置时不发
 */
public class BaiduLocationStrategyUtils {

	public void sendLocationStrategy(Context context, HttpTools httpTools) {
		Location location = getLastLocation(context);
		if (location == null)
			return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("longitude", String.valueOf(location.getLongitude()));
		params.put("accuracy", String.valueOf(location.getAccuracy()));
		params.put("provider", location.getProvider());
		params.put("location_ts", String.valueOf(location.getTime()));
		httpTools.requestToParseConnShort("aps.reportLocation", params, null);
	}

	/**
	 * 各定位方式最近的位置里最新的一个；没有定位权限时为null
	 */
	private static Location getLastLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location latest = null;
		try {
			// getProviders(true) lists only enabled providers; a provider with no cached fix gives
			// null and is skipped.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// Newer means a larger fix time, so a stale fix from one provider loses to a
				// fresher one from another.
				if (location != null && (latest == null || location.getTime() > latest.getTime()))
					latest = location;
			}
		} catch (SecurityException e) {
			// Without location permission the lookup throws, and then no report is sent.
			return null;
		}
		return latest;
	}
}
