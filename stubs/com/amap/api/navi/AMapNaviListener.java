// Stand-in for the AMap navigation SDK: navigation events. The methods have empty defaults so a
// listener implements only the events it needs.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Every event method here has an empty default body, so an implementer may skip any of them; in
 * the AMap navigation SDK these methods are abstract and a listener class must implement each one.
 */
public interface AMapNaviListener {
    default void onInitNaviFailure() {}

    default void onInitNaviSuccess() {}

    default void onStartNavi(int type) {}

    default void onTrafficStatusUpdate() {}

    default void onLocationChange(AMapNaviLocation location) {}

    default void onGetNavigationText(int type, String text) {}

    default void onEndEmulatorNavi() {}

    default void onArriveDestination() {}

    default void onCalculateRouteSuccess() {}

    default void onCalculateRouteFailure(int errorInfo) {}

    default void onReCalculateRouteForYaw() {}

    default void onReCalculateRouteForTrafficJam() {}

    default void onArrivedWayPoint(int wayID) {}

    default void onGpsOpenStatus(boolean enabled) {}

    default void onNaviInfoUpdated(AMapNaviInfo naviInfo) {}

    default void onNaviInfoUpdate(NaviInfo naviinfo) {}

    default void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {}

    default void showCross(AMapNaviCross aMapNaviCross) {}

    default void hideCross() {}

    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}

    default void hideLaneInfo() {}

    default void onCalculateMultipleRoutesSuccess(int[] routeIds) {}

    default void notifyParallelRoad(int i) {}

    default void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {}

    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {}
}
