// Stand-in for the AMap navigation SDK: cruise mode statistics (never sent by this stand-in).
package com.amap.api.navi.model;

public class AimLessModeStat {
}
