// Stand-in for the AMap location SDK: one GPS fix (error code 0 means a good fix).
package com.amap.api.location;

public class AMapLocation {
    private final double mLatitude;
    private final double mLongitude;

    public AMapLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Fixes come only from AMapLocationClient.setTestLocation, so each is a good one (0). */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }
}
