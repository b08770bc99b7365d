/*
 * Shows an indoor map where the user looks up parking spaces and walks to a chosen one.
 * updateParkingInfo loads parking records from the server. updateMap then matches them by name
 * against points of interest on the current floor and tints the matched areas. Tapping a feature
 * stores its id, name and world point in endCoordinate and draws a mark with its status. The
 * navigation button starts an indoor route from the inherited own coordinate, or opens
 * OutNavigationActivity for request 200. Once that screen returns, runnable polls until the own
 * coordinate exists and then routes.
 */
package com.js.theatre.activities.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.model.ParkingInfo;
import com.palmaplus.nagrand.core.Types;
import com.palmaplus.nagrand.data.DataSource;
import com.palmaplus.nagrand.data.Feature;
import com.palmaplus.nagrand.data.FeatureCollection;
import com.palmaplus.nagrand.data.LocationModel;
import com.palmaplus.nagrand.data.LocationPagingList;
import com.palmaplus.nagrand.data.PlanarGraph;
import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.navigate.NavigateManager;
import com.palmaplus.nagrand.position.Location;
import com.palmaplus.nagrand.position.PositioningManager;
import com.palmaplus.nagrand.position.atlas.AtlasLoaction;
import com.palmaplus.nagrand.position.atlas.AtlasLocationManager;
import com.palmaplus.nagrand.view.MapView;
import com.palmaplus.nagrand.view.gestures.OnSingleTapListener;
import com.palmaplus.nagrand.view.layer.FeatureLayer;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.ActivityStackManager;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.NetworkUtils;

import ui.cdm.com.maplibrary.util.Constant;
import ui.cdm.com.maplibrary.util.Mark;

public class SearchParkingActivity extends MapActivity implements View.OnClickListener {
    /**
     * Context for toasts, the Wi-Fi check and the parking request; it is the activity itself.
     */
    private Context mContext = this;
    private Button mBtnNavigation;
    private ImageView locateMyself;
    /**
     * Floor id of the last planar graph switch, set in onChangePlanarGraph; it stays 0 until the
     * first switch and is copied onto the mark at each tap.
     */
    public long floorId;
    /**
     * Layer that receives the route features; a new one is created and added on every floor
     * change.
     */
    private FeatureLayer navigateLayer;
    private Mark mMarkEnd;
    /**
     * Parking records from the server; searParkInfoByFloorId writes the matched map POI id into
     * each record through setPoId.
     */
    private List<ParkingInfo> mListParkingInfo = new ArrayList<>();
    /**
     * Id of the last tapped feature; 0 means nothing has been tapped, and onClick refuses to
     * navigate then.
     */
    private long mCurFeatureId = 0;
    private String mFeaturename;
    private boolean isNavigating;
    private AtlasLocationManager mAtLocationManager;
    /**
     * Owns the polling of runnable; this is separate from the inherited mHandler used for the mark
     * refresh.
     */
    private Handler handler = new Handler();

    // Retries every 100 ms until the own position is known, then starts navigation
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posted from onActivityResult after the outdoor screen returns RESULT_OK for request
            // 200. Polling stops once the own coordinate exists or the activity is destroyed;
            // until then the task re-posts itself.
            if (coordinate != null) {
                handler.removeCallbacks(runnable);
                // Routes from the own coordinate on mCurrentFloorId to the point stored by the
                // last map tap.
                navigateManager.navigation(coordinate.getX(), coordinate.getY(), mCurrentFloorId,
                        endCoordinate.getX(), endCoordinate.getY(), Constant.F1);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_search_parking;
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Default title; an intent extra KEY_MAP_TITLE, when present, replaces it on the next
        // lines.
        setTitle("车位查询");
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("KEY_MAP_TITLE") != null) {
            setTitle(intent.getStringExtra("KEY_MAP_TITLE"));
        }

        navigateLayer = new FeatureLayer("navigate");
        mapView.addLayer(navigateLayer);
        mapView.setLayerOffset(navigateLayer);
        this.mBtnNavigation = $(R.id.navigation_txt);
        this.locateMyself = $(R.id.locate_myself);
        this.locateMyself.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Starts the server request for parking records; the map tint happens later, from
        // updateMap.
        updateParkingInfo();
        mListParkingInfo.clear();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnNavigation.setOnClickListener(this);
        // Both listeners use mapView and navigateManager, so this must run after the base class
        // has set them up.
        initMapListener();
        initNaviListener();
    }

    @Override
    protected void updateUIFrom() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_txt:
                // Clicks are ignored while the map is still initializing.
                if (!mapView.checkInitializing()) {
                    // Navigation needs Wi-Fi; without it showBindDialog is shown and nothing else
                    // happens.
                    if (!NetworkUtils.isWifiConnected(mContext)) {
                        showBindDialog(this);
                        return;
                    }
                    if (mCurFeatureId==0){
                        Toast.makeText(this, "请选择车位!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Looks for a record whose poId equals the tapped feature. Only records
                    // matched by name in searParkInfoByFloorId have a poId. If the loop reaches
                    // the last index with no match, the occupied-space dialog is shown. For
                    // example, with 3 records and no match, the dialog appears at i = 2. An empty
                    // list shows the dialog at once.
                    if (mListParkingInfo!=null&&mListParkingInfo.size()>0){
                        for(int i=0;i<mListParkingInfo.size();i++){
                            if (mCurFeatureId!=mListParkingInfo.get(i).getPoId()){
                                if (i == mListParkingInfo.size()-1){
                                    showNavigateDialog();
                                    break;
                                }
                            }else if (mCurFeatureId==mListParkingInfo.get(i).getPoId()){
                                Intent intent = new Intent(SearchParkingActivity.this, OutNavigationActivity.class);
                                intent.putExtra("ROUTE_MODE", "ROUTE_MODE_WALK");
                                intent.putExtra("END_POSITION",endCoordinate);
                                intent.putExtra("KEY_MAP_TYPE", "1");
                                // With an outdoor position but no indoor coordinate, indoor
                                // positioning starts, so that reaching floor B1 can close the
                                // outdoor screen. The outdoor route then opens for request 200.
                                if(mNaviLatLng != null&&coordinate==null){
                                    startIndoorLocation();
                                    intent.putExtra("KEY_LOCATION", mNaviLatLng);
                                    startActivityForResult(intent,200);
                                }else if (coordinate!=null&&endCoordinate!=null){
                                    navigateManager.navigation(coordinate.getX(), coordinate.getY(), mCurrentFloorId,
                                            endCoordinate.getX(), endCoordinate.getY(), Constant.F1);
                                }else {
                                    Toast.makeText(this, "当前位置定位失败,无法导航!", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                        }
                    }else {
                        showNavigateDialog();
                    }
                }
                break;

            case R.id.locate_myself:
                locateMyselfPosition();
                break;
        }
    }
    private void startIndoorLocation() {
        // Each call builds a new manager and replaces this field; onDestroy stops, closes and
        // drops only the one held here.
        mAtLocationManager = new AtlasLocationManager(this, Constant.APIKEY,Constant.API_SECRET_KEY,Constant.FLOORIDMAP);
        mAtLocationManager.setLocationChangeListener(new AtlasLocationManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(PositioningManager.LocationStatus locationStatus, AtlasLoaction atlasLoaction, AtlasLoaction currentLocation, float accuracy) {
                // The floor is read from the current location's properties before the status is
                // checked, so it is read for every update.
                final long floorId = Location.floorId.get(currentLocation.getProperties());
                // Only MOVE updates are acted on; other statuses do nothing.
                if (locationStatus == PositioningManager.LocationStatus.MOVE) {
                    Coordinate move = currentLocation.getPoint().getCoordinate();
                    // Back on the basement floor: close the outdoor navigation screen
                    if (move!=null&&floorId==Constant.B1){
                        ActivityStackManager instance = ActivityStackManager.getInstance();
                        Activity activity = instance.currentActivity();
                        // The outdoor screen is popped only if it is on top of the activity stack.
                        if (activity instanceof OutNavigationActivity){
                            instance.popActivity(activity);
                        }
                    }
                }
            }
        });
        mAtLocationManager.start();
    }


    private void showNavigateDialog() {
                // Warns that the selected space is taken. The cancel button, 重选, just closes the
                // dialog; the other button, 导航, navigates anyway.
                new AlertView("提示", "当前车位" + mFeaturename + "已经有车停泊，建议重新选择空闲车位",
                "重选", new String[]{"导航"}, null, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Every button except cancel starts navigation.
                if(position!=AlertView.CANCELPOSITION){
                    startNavigate();
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Same choice of route as onClick, but it does not start indoor positioning before opening the
     * outdoor screen.
     */
    public void startNavigate() {
        Intent intent = new Intent(SearchParkingActivity.this, OutNavigationActivity.class);
        intent.putExtra("ROUTE_MODE", "ROUTE_MODE_WALK");
        intent.putExtra("END_POSITION",endCoordinate);
        intent.putExtra("KEY_MAP_TYPE", "1");
        // An outdoor position with no indoor coordinate leads to the outdoor screen; an indoor
        // coordinate plus an end point leads to an indoor route; otherwise a location-failure
        // toast is shown.
        if(mNaviLatLng != null&&coordinate==null){
            intent.putExtra("KEY_LOCATION", mNaviLatLng);
            startActivityForResult(intent,200);
        }else if (coordinate!=null&&endCoordinate!=null){
            navigateManager.navigation(coordinate.getX(), coordinate.getY(), mCurrentFloorId,
                    endCoordinate.getX(), endCoordinate.getY(), Constant.F1);
        }else {
            Toast.makeText(this, "当前位置定位失败,无法导航!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 定位到自己的位置
     */
    private void locateMyselfPosition() {
        // The own coordinate is inherited and stays null until indoor positioning reports a
        // position.
        if (coordinate == null) {
            Toast.makeText(this, "您在大剧院的位置定位失败", Toast.LENGTH_SHORT).show();
        } else {
            mapView.moveToPoint(coordinate);//显示地图上自己所在位置
            // The end mark is taken off the map and put back 300 ms later on mHandler, followed by
            // an overlay refresh.
            if (mMarkEnd != null) {
                mapView.removeOverlay(mMarkEnd);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapView.addOverlay(mMarkEnd);
                        mapView.getOverlayController().refresh();
                    }
                }, 300);
            }
        }
    }



    @Override
    protected void updateMap() {
        // Tinting needs parking records. With none yet, only the progress indicator closes;
        // updateParkingInfo calls this again when records arrive.
        if (mListParkingInfo!=null&&mListParkingInfo.size()>=1){
            searParkInfoByFloorId();
        }else {
            closeProgress();
        }
    }

    /**
     * 从网络获取车位信息
     */
    private void updateParkingInfo(){
        ParkDao.getInstance().getAllParking(mContext, new HttpAuthCallBack<List<ParkingInfo>>() {
            @Override
            public void onSucceeded(List<ParkingInfo> successObj) {
                // An empty or null result leaves the current list and the map unchanged.
                if (successObj!=null&&successObj.size()>=1){
                    mListParkingInfo.clear();
                    mListParkingInfo = successObj;
                    Log.i("SearchParkingActivity", "successObj="+successObj.toString());
                    // The map may already be drawn, and then updateMap has run with no spaces.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the map is still initializing, nothing is done here; the base
                            // class is left to call updateMap itself.
                            if (!mapView.checkInitializing()) {
                                updateMap();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(ResultModel failObj) {
                // A failure is only logged; the list keeps its previous contents.
                Log.i("SearchParkingActivity", " onFailed successObj="+failObj.getMessage());
            }
        });
    }

    /**
     * 根据当前楼层查询车位数据
     */
    private void searParkInfoByFloorId() {
        // Asks the data source for every POI, from offset 0 to Integer.MAX_VALUE, on the current
        // floor and in the fixed category list below.
        dataSource.search(null, 0, Integer.MAX_VALUE, new long[]{this.mCurrentFloorId},
            new long[]{22001000L, 22002000L, 22003000L, 22004000L,
                    22007000L, 22008000L, 22009000L, 22010000L},
                new DataSource.OnRequestDataEventListener<LocationPagingList>() {

                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState resourceState, LocationPagingList locationPagingList) {
                        // The progress indicator closes for every response, including errors and
                        // empty results.
                        closeProgress();
                        if (resourceState == DataSource.ResourceState.OK && locationPagingList.getSize() != 0) {
                            // One slot per returned POI. Slots whose name matches no record stay
                            // 0. For example, POIs named A, B and C with only B in the records
                            // give {0, idB, 0}.
                            long[] poIds = new long[locationPagingList.getSize()];
                            for (int i = 0; i < locationPagingList.getSize(); i++) {
                                    String poiName = LocationModel.name.get(locationPagingList.getPOI(i));
                                    for (ParkingInfo info : mListParkingInfo
                                         ) {
                                        // Names must be equal exactly; an empty POI name never
                                        // matches. Each matching record also gets the POI id,
                                        // which onClick and isBusy compare against later.
                                        if (!TextUtils.isEmpty(poiName)&&poiName.equals(info.getName())){
                                            poIds[i] = LocationModel.id.get(locationPagingList.getPOI(i));
                                            info.setPoId(LocationModel.id.get(locationPagingList.getPOI(i)));
                                        }
                                    }
                            }
                            // Tints the Area features with the collected ids.
                            mapView.setRenderableColor("Area",poIds, getResources().getColor(R.color.color_fc9b98));
                        }
                    }
                });
    }

    /**
     * Returns 空闲 when any record carries this poId, and 已泊 when none does or the list is null. The
     * result becomes the mark's second line of text.
     */
    private String isBusy(long poID){
        if (mListParkingInfo!=null){
            for (ParkingInfo item:mListParkingInfo){
                if (item!=null&&item.getPoId()==poID){
                    return "空闲";
                }
            }
            return "已泊";
        }else {
            return "已泊";
        }

    }

    protected void initMapListener() {
        mapView.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(MapView mapView, float x, float y) {
                // A tap on empty map returns null and changes nothing.
                Feature feature = mapView.selectFeature(x, y);
                if (feature != null) {
                    final long featureid = LocationModel.id.get(feature);
                    String featurename = LocationModel.name.get(feature);
                    // Id and name are stored before the name check, so a tap on a nameless feature
                    // still changes the selection but moves no mark.
                    mCurFeatureId = featureid;
                    mFeaturename = featurename;
                    Types.Point point = mapView.converToWorldCoordinate(x, y);
                    Log.d("MapActivity", "point:" + point.x + "/" + point.y);
                    if (!TextUtils.isEmpty(featurename)){
                        // The mark is created and added only once; later taps reuse it and move
                        // it.
                        if (mMarkEnd == null) {
                            mMarkEnd = new Mark(SearchParkingActivity.this, mCurrentFloorId);
                            mapView.addOverlay(mMarkEnd);
                        }
                        mMarkEnd.setFloorId(floorId);
                        mMarkEnd.setChildVisivible();
                        mMarkEnd.setChildYVisible();
                        mMarkEnd.setMark(featurename, R.color.green);
                        mMarkEnd.setChildYText(isBusy(featureid));
                        // The mark and endCoordinate both use the world point converted from the
                        // screen tap, not the feature's own geometry.
                        mMarkEnd.init(new double[]{point.x, point.y});
                        endCoordinate.setX(point.x);
                        endCoordinate.setY(point.y);
                        mapView.getOverlayController().refresh();
                    }
                }
            }
        });
        mapView.setOnChangePlanarGraph(new MapView.OnChangePlanarGraph() {
            @Override
            public void onChangePlanarGraph(PlanarGraph oldPlanarGraph, PlanarGraph newPlanarGraph, long oldPlanarGraphId, long newPlanarGraphId) {
                // Keeps floorId in step with the displayed floor.
                floorId = newPlanarGraphId;
                // A fresh navigate layer is created and offset for the new floor; the previous
                // field value is replaced.
                navigateLayer = new FeatureLayer("navigate");
                mapView.addLayer(navigateLayer);
                mapView.setLayerOffset(navigateLayer);
                if (navigateManager != null) {
                    // navigateManager follows the displayed floor when it exists.
                    navigateManager.switchPlanarGraph(newPlanarGraphId);
                }
            }
        });
    }

    private void initNaviListener() {
        navigateManager.setOnNavigateComplete(new NavigateManager.OnNavigateComplete() {
            @Override
            public void onNavigateComplete(NavigateManager.NavigateState navigateState, FeatureCollection featureCollection) {
                Log.w("SearchParkingActivity", "navigateManager.getSize()=" + navigateManager.getSize()+" ,navigateState="+navigateState.name());
                // On success the old route is cleared before the new features are added, and then
                // dynamic navigation starts. Any other state shows a toast posted to the UI
                // thread.
                if (navigateLayer != null && navigateState == NavigateManager.NavigateState.OK) {
                    navigateLayer.clearFeatures();
                    navigateLayer.addFeatures(featureCollection);
                    startDynamicNavigate();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchParkingActivity.this, "无导航数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Reset after both success and failure.
                isNavigating = false;
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending poll so the runnable cannot fire after destroy.
        handler.removeCallbacks(runnable);
        if (navigateManager != null) {
            navigateManager.drop();
        }
        if(mAtLocationManager != null){
            // The location manager is stopped, closed and dropped, in that order.
            mAtLocationManager.stop();
            mAtLocationManager.close();
            mAtLocationManager.drop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled or failed results start no polling.
        switch (resultCode){
            case RESULT_OK:
                if (requestCode==200){
                    // The first poll runs after 100 ms and keeps re-posting itself until the own
                    // coordinate is known.
                    handler.postDelayed(runnable,100);
                }
                break;
        }
    }
}
