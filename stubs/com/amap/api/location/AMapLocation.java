// Stand-in for the AMap location SDK: one GPS fix (error code 0 means a good fix).
package com.amap.api.location;

public class AMapLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final int mErrorCode;
    private final String mErrorInfo;

    public AMapLocation(double latitude, double longitude) {
        this(latitude, longitude, 0, "success");
    }

    public AMapLocation(double latitude, double longitude, int errorCode, String errorInfo) {
        mLatitude = latitude;
        mLongitude = longitude;
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }
}
