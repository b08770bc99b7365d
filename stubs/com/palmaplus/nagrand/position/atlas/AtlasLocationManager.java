// Stand-in for the Palmap Nagrand SDK: indoor (Bluetooth/Wi-Fi) positioning. There is no positioning
// hardware here: a started manager reports a place only after a test sets one with setTestLocation;
// reports are posted on the main looper with status MOVE.
package com.palmaplus.nagrand.position.atlas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.position.PositioningManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AtlasLocationManager extends PositioningManager {

    public interface LocationChangeListener {
        void onLocationChanged(LocationStatus status, AtlasLoaction oldLocation, AtlasLoaction newLocation, float accuracy);
    }

    private static final List<AtlasLocationManager> sStarted = new ArrayList<AtlasLocationManager>();
    private static AtlasLoaction sTestLocation;
    private static float sTestAccuracy;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationChangeListener mListener;
    private AtlasLoaction mLastLocation;

    public AtlasLocationManager(Context context, String apiKey, String apiSecret, long locationId, Map<Long, Long> floorIdMap) {
    }

    public AtlasLocationManager(Context context, String apiKey, String apiSecret, Map<Long, Long> floorIdMap) {
    }

    /** Test hook: puts the device at (x, y) on the given map floor; every started manager reports it. */
    public static void setTestLocation(long floorId, double x, double y, float accuracy) {
        List<AtlasLocationManager> started;
        synchronized (sStarted) {
            sTestLocation = new AtlasLoaction(floorId, new Coordinate(x, y));
            sTestAccuracy = accuracy;
            started = new ArrayList<AtlasLocationManager>(sStarted);
        }
        for (AtlasLocationManager manager : started) {
            manager.report();
        }
    }

    /** Test hook: forgets the test position. */
    public static void clearTestLocation() {
        synchronized (sStarted) {
            sTestLocation = null;
        }
    }

    public void setLocationChangeListener(LocationChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        synchronized (sStarted) {
            if (!sStarted.contains(this)) {
                sStarted.add(this);
            }
        }
        report();
    }

    @Override
    public void stop() {
        synchronized (sStarted) {
            sStarted.remove(this);
        }
    }

    @Override
    public void close() {
        stop();
    }

    @Override
    public void drop() {
        stop();
        mListener = null;
    }

    private void report() {
        final AtlasLoaction location;
        final float accuracy;
        synchronized (sStarted) {
            location = sTestLocation;
            accuracy = sTestAccuracy;
        }
        if (location == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean started;
                synchronized (sStarted) {
                    started = sStarted.contains(AtlasLocationManager.this);
                }
                if (started && mListener != null) {
                    AtlasLoaction old = mLastLocation != null ? mLastLocation : location;
                    mLastLocation = location;
                    mListener.onLocationChanged(LocationStatus.MOVE, old, location, accuracy);
                }
            }
        });
    }
}
