// Stand-in for the AMap navigation SDK: outdoor route and guidance service. It contacts nothing: a
// route is the straight line through the given points; when no start is given the current GPS fix
// (AMapLocationClient's test position) is used. GPS navigation follows the fixes the location client
// reports and announces arrival within ARRIVE_DISTANCE metres of the end. All events are posted on
// the main looper to the listeners added.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** Error code for a route request that lacks a start or end point. */
    private static final int ERROR_NO_POINT = 6;
    private static final double ARRIVE_DISTANCE = 20;

    private static AMapNavi sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();
    private final AMapLocationClient mLocationClient;
    private NaviLatLng mLastFix;
    private List<NaviLatLng> mRoute;
    private boolean mNavigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi(context);
        }
        return sInstance;
    }

    private AMapNavi(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == 0) {
                    onFix(new NaviLatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        });
        mLocationClient.startLocation();
        // Initialisation finishes asynchronously, like the SDK's; listeners added before then hear it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners()) {
                    l.onInitNaviSuccess();
                }
            }
        });
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Drive route from the first start point (or the GPS fix) through the way points to the last end point. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        NaviLatLng start = from != null && !from.isEmpty() ? from.get(0) : null;
        return calculate(start != null ? start : mLastFix, last(to), wayPoints);
    }

    /** Drive route from the GPS fix. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(mLastFix, last(to), wayPoints);
    }

    /** Walk route from the GPS fix. */
    public boolean calculateWalkRoute(NaviLatLng to) {
        return calculate(mLastFix, to, null);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from, to, null);
    }

    /** Starts guidance along the calculated route; false without a route. */
    public boolean startNavi(final int type) {
        if (mRoute == null) {
            return false;
        }
        mNavigating = true;
        final int total = (int) length(mRoute);
        post(new Event() {
            @Override
            public void send(AMapNaviListener l) {
                l.onStartNavi(type);
                l.onGetNavigationText(type, "开始导航，全程约" + total + "米");
            }
        });
        if (mLastFix != null && type == NaviType.GPS) {
            onFix(mLastFix);
        }
        return true;
    }

    public void stopNavi() {
        mNavigating = false;
    }

    /** Ends the service; the next getInstance starts a new one. */
    public void destroy() {
        mNavigating = false;
        mLocationClient.stopLocation();
        mListeners.clear();
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private boolean calculate(NaviLatLng start, NaviLatLng end, List<NaviLatLng> wayPoints) {
        if (start == null || end == null) {
            mRoute = null;
            post(new Event() {
                @Override
                public void send(AMapNaviListener l) {
                    l.onCalculateRouteFailure(ERROR_NO_POINT);
                }
            });
            return false;
        }
        List<NaviLatLng> route = new ArrayList<NaviLatLng>();
        route.add(start);
        if (wayPoints != null) {
            for (NaviLatLng p : wayPoints) {
                if (p != null) {
                    route.add(p);
                }
            }
        }
        route.add(end);
        mRoute = route;
        post(new Event() {
            @Override
            public void send(AMapNaviListener l) {
                l.onCalculateRouteSuccess();
            }
        });
        return true;
    }

    private void onFix(final NaviLatLng fix) {
        mLastFix = fix;
        if (!mNavigating || mRoute == null) {
            return;
        }
        final int remaining = (int) fix.distanceTo(mRoute.get(mRoute.size() - 1));
        final boolean arrived = remaining < ARRIVE_DISTANCE;
        if (arrived) {
            mNavigating = false;
        }
        post(new Event() {
            @Override
            public void send(AMapNaviListener l) {
                // These location and info objects are empty, unlike AMap's, which carry the
                // current position and guidance figures.
                l.onLocationChange(new AMapNaviLocation());
                l.onNaviInfoUpdate(new NaviInfo());
                if (arrived) {
                    l.onGetNavigationText(NaviType.GPS, "到达目的地，本次导航结束");
                    l.onArriveDestination();
                } else {
                    l.onGetNavigationText(NaviType.GPS, "距离目的地还有" + remaining + "米");
                }
            }
        });
    }

    private static NaviLatLng last(List<NaviLatLng> points) {
        return points != null && !points.isEmpty() ? points.get(points.size() - 1) : null;
    }

    private static double length(List<NaviLatLng> route) {
        double total = 0;
        for (int i = 1; i < route.size(); i++) {
            total += route.get(i - 1).distanceTo(route.get(i));
        }
        return total;
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<AMapNaviListener>(mListeners);
    }

    private interface Event {
        void send(AMapNaviListener listener);
    }

    private void post(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners()) {
                    event.send(l);
                }
            }
        });
    }
}
