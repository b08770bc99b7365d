// Stand-in for the AMap navigation SDK: congestion in cruise mode (never sent by this stand-in).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
