// Stand-in for the AMap navigation SDK: navigation kinds.
package com.amap.api.navi.enums;

public class NaviType {
    /** Real navigation following the GPS position. */
    public static final int GPS = 1;
}
