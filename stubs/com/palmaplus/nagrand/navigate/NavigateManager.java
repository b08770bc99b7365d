// Stand-in for the Palmap Nagrand SDK: indoor route service. Never contacts the server address it is
// given: a route is the straight line between the two points (one line per floor involved), answered
// through the listeners set, posted on the main looper.
package com.palmaplus.nagrand.navigate;

import android.os.Handler;
import android.os.Looper;

import com.palmaplus.nagrand.data.Feature;
import com.palmaplus.nagrand.data.FeatureCollection;
import com.palmaplus.nagrand.geos.Coordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigateManager {

    public enum NavigateState {
        OK, NO_DATA
    }

    public interface OnNavigateComplete {
        void onNavigateComplete(NavigateState navigateState, FeatureCollection featureCollection);
    }

    /** Closer than this (map units, metres) to the end counts as arrived. */
    private static final double ARRIVE_DISTANCE = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnNavigateComplete mOnNavigateComplete;
    private OnDynamicNavigateListener mOnDynamicNavigateListener;
    private Coordinate mStart;
    private Coordinate mEnd;
    private int mSize;
    private boolean mDynamic;
    private boolean mDropped;

    public NavigateManager(String serverUrl) {
    }

    public void setOnNavigateComplete(OnNavigateComplete listener) {
        mOnNavigateComplete = listener;
    }

    public void setOnDynamicNavigateListener(OnDynamicNavigateListener listener) {
        mOnDynamicNavigateListener = listener;
    }

    /** Computes the route from (fromX, fromY) on fromFloor to (toX, toY) on toFloor. */
    public void navigation(double fromX, double fromY, long fromFloor, double toX, double toY, long toFloor) {
        final NavigateState state;
        final FeatureCollection result;
        if (isNumber(fromX) && isNumber(fromY) && isNumber(toX) && isNumber(toY) && fromFloor != 0 && toFloor != 0) {
            mStart = new Coordinate(fromX, fromY);
            mEnd = new Coordinate(toX, toY);
            List<Feature> lines = new ArrayList<Feature>();
            lines.add(Feature.line(fromFloor, Arrays.asList(mStart, mEnd)));
            if (toFloor != fromFloor) {
                lines.add(Feature.line(toFloor, Arrays.asList(mStart, mEnd)));
            }
            mSize = lines.size();
            state = NavigateState.OK;
            result = new FeatureCollection(lines);
        } else {
            clear();
            state = NavigateState.NO_DATA;
            result = null;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDropped && mOnNavigateComplete != null) {
                    mOnNavigateComplete.onNavigateComplete(state, result);
                }
            }
        });
    }

    /** Number of line features in the current route. */
    public int getSize() {
        return mSize;
    }

    /** Routes here are straight lines, so the floor shown and the guidance settings change nothing. */
    public void switchPlanarGraph(long floorId) {
    }

    public void initParams(DynamicNavigateParams params) {
    }

    /** Starts step-by-step guidance along the current route from the given position. */
    public void start(Coordinate position, long floorId, int mode) {
        mDynamic = true;
        if (position != null) {
            dynamicNavigate(position, floorId, 0f);
        }
    }

    /** Reports the guidance step for a new position of the walker. */
    public void dynamicNavigate(Coordinate position, long floorId, float angle) {
        if (!mDynamic || mEnd == null || position == null) {
            return;
        }
        final DynamicNavigateWrapper wrapper = new DynamicNavigateWrapper();
        double remaining = position.distance(mEnd);
        wrapper.mNavigateMapOperate.mCenter = getPointOfIntersectioanByPoint(position);
        wrapper.mDynamicNavigateOutput.mRemainingLength = remaining;
        wrapper.mDynamicNavigateOutput.mDynamicNaviExplain = remaining < ARRIVE_DISTANCE
                ? "到达目的地" : "沿路线直行" + Math.round(remaining) + "米";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDropped && mOnDynamicNavigateListener != null) {
                    mOnDynamicNavigateListener.onNavigate(wrapper);
                }
            }
        });
    }

    /** Distance from the point to the current route; Double.MAX_VALUE without a route. */
    public double getMinDistanceByPoint(Coordinate point) {
        if (mStart == null || mEnd == null || point == null) {
            return Double.MAX_VALUE;
        }
        return point.distance(getPointOfIntersectioanByPoint(point));
    }

    /** The point of the current route nearest to the given point (the point itself without a route). */
    public Coordinate getPointOfIntersectioanByPoint(Coordinate point) {
        if (mStart == null || mEnd == null || point == null) {
            return point;
        }
        double dx = mEnd.x - mStart.x;
        double dy = mEnd.y - mStart.y;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : ((point.x - mStart.x) * dx + (point.y - mStart.y) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return new Coordinate(mStart.x + t * dx, mStart.y + t * dy);
    }

    /** Forgets the current route. */
    public void clear() {
        mStart = null;
        mEnd = null;
        mSize = 0;
    }

    /** Stops step-by-step guidance. */
    public void stop() {
        mDynamic = false;
    }

    public void drop() {
        mDropped = true;
        stop();
        clear();
    }

    private static boolean isNumber(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v);
    }
}
