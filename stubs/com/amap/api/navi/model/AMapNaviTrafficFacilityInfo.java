// Stand-in for the AMap navigation SDK: traffic facility on the road (never sent by this stand-in).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
