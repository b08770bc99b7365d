// Stand-in for the AMap navigation SDK: junction picture (never sent by this stand-in).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
