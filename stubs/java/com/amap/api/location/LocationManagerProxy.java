// Plain stand-in for the device's location (the location SDK). There is no device here: the run
// gives the fix in the system property "amap.location" as "latitude,longitude,city" (see the
// README). Each request delivers that fix to the listener on the main thread; with no property
// set, no fix ever comes, as on a device that cannot locate itself.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * Ignores minTime and minDistance and sends one fix; the SDK keeps sending fixes.
     */
    public void requestLocationUpdates(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        final String fix = System.getProperty("amap.location");
        if (fix == null || fix.isEmpty()) {
            return;
        }
        final String[] parts = fix.split(",", 3);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(new AMapLocation(provider, Double.parseDouble(parts[0]),
                        Double.parseDouble(parts[1]), parts.length > 2 ? parts[2] : null));
            }
        });
    }

    /**
     * Drops every fix this proxy has queued, for any listener; the SDK stops just this one.
     */
    public void removeUpdates(AMapLocationListener listener) {
        mHandler.removeCallbacksAndMessages(null);
    }
}
