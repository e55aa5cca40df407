// Stand-in for the Baidu location SDK (not the real SDK). There is no device to locate: the fix
// comes from the JVM system property "stub.location" = "longitude,latitude,city", e.g.
// -Dstub.location=121.47,31.23,上海市 (the city as the location service names it; CityListActivity
// drops its last character). start() reports one result to each registered listener, later, on
// the main thread: a GPS fix (TypeGpsLocation) with those values when the property is set, else
// TypeCriteriaException (no fix could be had). stop() drops a report not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    /**
     * The context is unused here; the real client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** The options change nothing here (see LocationClientOption). */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final BDLocation location = readLocation();
        final List<BDLocationListener> receivers = new ArrayList<BDLocationListener>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : receivers) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation readLocation() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String setting = System.getProperty("stub.location");
        if (setting == null || setting.isEmpty()) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, time);
        }
        // A setting with fewer than three parts or a bad number makes start() throw here, unlike
        // the real client, which reports failures as location types.
        String[] parts = setting.split(",", 3);
        double longitude = Double.parseDouble(parts[0].trim());
        double latitude = Double.parseDouble(parts[1].trim());
        return new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, parts[2].trim(), time);
    }
}
