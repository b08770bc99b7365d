// Stand-in for the AMap navigation SDK: old-style guidance state (never sent by this stand-in).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
