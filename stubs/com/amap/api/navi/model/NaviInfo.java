// Stand-in for the AMap navigation SDK: guidance state during navigation.
package com.amap.api.navi.model;

public class NaviInfo {
}
