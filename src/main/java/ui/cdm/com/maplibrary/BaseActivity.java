/*
 * Activity that runs turn-by-turn navigation toward a fixed destination. onCreate reads an
 * optional start point, a route kind and a drive strategy from the launching intent, starts the
 * TTS controller, and registers both itself and that controller as listeners on the shared
 * AMapNavi instance. onResume fills the end list that onInitNaviSuccess later reads. When the
 * navigator reports it is ready, onInitNaviSuccess calculates a drive or walk route, and a
 * successful calculation starts GPS guidance. Lifecycle calls are forwarded to the navigation view
 * and the TTS controller. Most other navigator and view callbacks only log.
 */
package ui.cdm.com.maplibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

import ui.cdm.com.maplibrary.util.TTSController;

public class BaseActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Shared navigator obtained in onCreate; this activity listens to it and also stops and
     * destroys it in onDestroy.
     */
    AMapNavi mAMapNavi;
    TTSController mTtsManager;
    // 途经点列表
    List<NaviLatLng> mWayPointList;
    // 起点与终点
    NaviLatLng mStartLatlng,mEndLatlng = new NaviLatLng(32.012635,118.713383);
    /**
     * Start points for drive routing; onCreate adds at most the one point taken from the intent.
     */
    List<NaviLatLng> mStartList = new ArrayList<NaviLatLng>();
    /**
     * End points for drive routing, filled from mEndLatlng in onResume.
     */
    List<NaviLatLng> mEndList = new ArrayList<NaviLatLng>();
    // 导航类型
    private int mIDriveMode;
    /**
     * Route kind from the intent. Only ROUTE_MODE_DRIVE and ROUTE_MODE_WALK lead to a calculation;
     * null or any other value computes no route.
     */
    private String mRouteMode;
    /**
     * 导航页面
     */
    AMapNaviView mAMapNaviView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this call before any content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if (intent != null) {

            /*
             * 传递算路的起点
             */
            mStartLatlng = intent.getParcelableExtra("KEY_LOCATION");
            // Without the extra the list stays empty, so a drive route starts at the current
            // position.
            if (mStartLatlng != null) {
                mStartList.add(mStartLatlng);
            }
            /*
             * 获取导航算路类型
             */
            mRouteMode = intent.getStringExtra("ROUTE_MODE");
            // Drive strategy passed unchanged to calculateDriveRoute; it is 0 when the extra is
            // absent.
            mIDriveMode = intent.getIntExtra("ROUTE_MODE_DRIVE_TYPE", 0);
        }

        // The TTS controller is initialised and started before the navigator is obtained and any
        // listener is registered.
        mTtsManager = TTSController.getInstance(this);
        // 初始化tts
        mTtsManager.init();
        // 启动TTs播报
        mTtsManager.startSpeaking();

        // 导航初始化
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        // The TTS controller is registered as a second listener, so it receives the same
        // navigation events as this activity.
        mAMapNavi.addAMapNaviListener(mTtsManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新地图
        mAMapNaviView.onResume();
        // Adds the fixed destination to the list that drive routing uses as its end points.
        mEndList.add(mEndLatlng);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停地图
        mAMapNaviView.onPause();

        // 停止tts播报
        mTtsManager.stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁地图
        mAMapNaviView.onDestroy();
        // 停止导航
        mAMapNavi.stopNavi();
        // stopNavi runs before destroy, so any active guidance ends before the shared instance is
        // released; the TTS controller is released last.
        mAMapNavi.destroy();

        mTtsManager.destroy();
    }

    @Override
    public void onInitNaviFailure() {
        // Only shows a toast; no route is calculated after a failed initialisation.
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onInitNaviSuccess() {

        // Picks the calculation from the intent values. For example, ROUTE_MODE_DRIVE with
        // KEY_LOCATION gives mStartList a size of 1 and takes the start-list overload, while
        // ROUTE_MODE_WALK without KEY_LOCATION routes from the current position to mEndLatlng.
        if (mRouteMode != null) {
            if (mRouteMode.equals("ROUTE_MODE_DRIVE")) {
                if (mStartList.size() > 0) {
                    // mWayPointList is passed as it is; this class never assigns it.
                    mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, mIDriveMode);
                }
                else {
                    mAMapNavi.calculateDriveRoute(mEndList, mWayPointList, mIDriveMode);
                }

            } else if (mRouteMode.equals("ROUTE_MODE_WALK")) {
                // 没有起点时从当前位置算路
                if (mStartLatlng==null){
                    mAMapNavi.calculateWalkRoute(mEndLatlng);
                }else {
                    // Walk routing uses the single start point directly instead of mStartList.
                    mAMapNavi.calculateWalkRoute(mStartLatlng, mEndLatlng);
                }

            }
        }

    }

    /**
     * This callback and most of the ones below either do nothing or only log under the
     * BaseActivity tag.
     */
    @Override
    public void onStartNavi(int type) {
        Log.i("BaseActivity"," ---onStartNavi= "+type);
    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * Every successful calculation, drive or walk, starts real GPS guidance at once rather than
     * emulated navigation.
     */
    @Override
    public void onCalculateRouteSuccess() {
        //开始GPS导航
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {
       Log.i("BaseActivity"," ---onArrivedWayPoint= "+wayID);
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
        Log.i("BaseActivity"," ---onGpsOpenStatus= "+enabled);
    }

    @Override
    public void onNaviSetting() {
      Log.i("BaseActivity"," ---onNaviSetting= ");
    }

    @Override
    public void onNaviMapMode(int isLock) {
        Log.i("BaseActivity"," ---onNaviMapMode= "+isLock);
    }

    @Override
    public void onNaviCancel() {
        Log.i("BaseActivity"," ---onNaviCancel= ");
        // Closing the activity leads to onDestroy, which stops the navigator and releases it
        // together with the TTS controller.
        finish();
    }

    @Override
    public void onNaviTurnClick() {
        Log.i("BaseActivity"," ---onNaviTurnClick= ");
    }

    @Override
    public void onNextRoadClick() {
        Log.i("BaseActivity"," ---onNextRoadClick= ");
    }

    @Override
    public void onScanViewButtonClick() {
        Log.i("BaseActivity"," ---onScanViewButtonClick=");
    }

    @Deprecated
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
        Log.i("BaseActivity"," ---onNaviInfoUpdated=");
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        Log.i("BaseActivity"," ---onNaviInfoUpdate=");
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
     Log.i("BaseActivity"," ---OnUpdateTrafficFacility=");
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        Log.i("BaseActivity"," ---OnUpdateTrafficFacility=");
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        Log.i("BaseActivity"," ---showCross=");
    }

    @Override
    public void hideCross() {
        Log.i("BaseActivity"," ---showLaneInfo=");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
     Log.i("BaseActivity"," ---showLaneInfo=");
    }

    @Override
    public void hideLaneInfo() {
        Log.i("BaseActivity"," ---hideLaneInfo=");
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
        Log.i("BaseActivity"," ---onCalculateMultipleRoutesSuccess=");
    }

    @Override
    public void notifyParallelRoad(int i) {
        Log.i("BaseActivity"," ---notifyParallelRoad= i="+i);
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        Log.i("BaseActivity"," ---OnUpdateTrafficFacility= ");
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        Log.i("BaseActivity"," ---updateAimlessModeStatistics= ");
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        Log.i("BaseActivity"," ---updateAimlessModeCongestionInfo= ");

    }

    @Override
    public void onLockMap(boolean isLock) {
        Log.i("BaseActivity"," ---onLockMap= isLock="+isLock);
    }

    @Override
    public void onNaviViewLoaded() {
       Log.i("BaseActivity","导航页面加载成功");
        Log.i("BaseActivity","请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    public boolean onNaviBackClick() {
        Log.i("BaseActivity"," ---onNaviBackClick= ");
        // Returns false without handling the back click itself.
        return false;
    }
}
