// Stand-in for the AMap navigation SDK (autonavi tbt): traffic facility info (never sent by this stand-in).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
