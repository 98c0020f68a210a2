// Stand-in for Baidu's location SDK (com.baidu.location) LocationClient, the device's position and geocoder.
// The fix is named by the system property "velsalor.location" = "city,cityCode,latitude,longitude"
// (type 61); when it is unset or malformed there is no fix (type 62, null city and code).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String TAG = "LocationClient";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Each start hands one fix to the registered listeners, posted on the main thread, unless stopped first. */
	public void start() {
		started = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentFix();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (!started) {
						return;
					}
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation currentFix() {
		String setting = System.getProperty("velsalor.location");
		if (setting != null && setting.trim().length() > 0) {
			String[] p = setting.split(",");
			if (p.length == 4) {
				try {
					return new BDLocation(BDLocation.TypeGpsLocation, p[0].trim(), p[1].trim(),
							Double.parseDouble(p[2].trim()), Double.parseDouble(p[3].trim()));
				} catch (NumberFormatException e) {
					// falls through to "no fix"
				}
			}
			Log.w(TAG, "velsalor.location is not \"city,cityCode,latitude,longitude\": " + setting);
		}
		return new BDLocation(BDLocation.TypeCriteriaException, null, null, Double.MIN_VALUE, Double.MIN_VALUE);
	}
}
