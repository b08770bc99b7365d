// Stand-in for the AMap location SDK: GPS client. There is no GPS here: a started client reports a fix
// only after a test sets one with setTestLocation; fixes are posted on the main looper. A client with
// setOnceLocation(true) stops after its first fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final List<AMapLocationClient> sStarted = new ArrayList<AMapLocationClient>();
    private static AMapLocation sTestLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    /**
     * The context is ignored here; AMap's client needs it to reach the location services.
     */
    public AMapLocationClient(Context context) {
    }

    /** Test hook: puts the device at the given latitude/longitude; every started client reports it. */
    public static void setTestLocation(double latitude, double longitude) {
        List<AMapLocationClient> started;
        synchronized (sStarted) {
            sTestLocation = new AMapLocation(latitude, longitude);
            started = new ArrayList<AMapLocationClient>(sStarted);
        }
        for (AMapLocationClient client : started) {
            client.report();
        }
    }

    /** Test hook: forgets the test position. */
    public static void clearTestLocation() {
        synchronized (sStarted) {
            sTestLocation = null;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option != null ? option : new AMapLocationClientOption();
    }

    public void startLocation() {
        synchronized (sStarted) {
            if (!sStarted.contains(this)) {
                sStarted.add(this);
            }
        }
        report();
    }

    public void stopLocation() {
        synchronized (sStarted) {
            sStarted.remove(this);
        }
    }

    private void report() {
        final AMapLocation location;
        synchronized (sStarted) {
            location = sTestLocation;
        }
        if (location == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean started;
                synchronized (sStarted) {
                    started = sStarted.contains(AMapLocationClient.this);
                }
                if (started && mListener != null) {
                    if (mOption.onceLocation) {
                        stopLocation();
                    }
                    mListener.onLocationChanged(location);
                }
            }
        });
    }
}
