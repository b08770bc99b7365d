// Stand-in for the AMap navigation SDK: the position reported during navigation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
