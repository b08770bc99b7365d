// Stand-in for the AMap navigation SDK: guidance state during navigation.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int mPathRetainDistance;

    public NaviInfo(int pathRetainDistance) {
        mPathRetainDistance = pathRetainDistance;
    }

    /** Metres left to the destination. */
    public int getPathRetainDistance() {
        return mPathRetainDistance;
    }
}
