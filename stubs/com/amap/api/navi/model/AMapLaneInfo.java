// Stand-in for the AMap navigation SDK: lane information (never sent by this stand-in).
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
