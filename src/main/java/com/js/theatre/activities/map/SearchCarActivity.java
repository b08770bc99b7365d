/*
 * Shows the user's parked car or cars on the indoor map and routes from the user's current indoor
 * position to the chosen car's space. setUpData loads the car list either by the member's number
 * plate or by a CarNoNumItem id, and updateMap then searches each car's space name in dataSource
 * to fill in its map coordinates, colour its area and mark the first car. The find-car button and
 * the chooser dialog route at once when the indoor coordinate is known. When only mNaviLatLng is
 * known, they start Atlas location and open OutNavigationActivity for request 201, and a RESULT_OK
 * then polls every 100 ms until coordinate is set. Route results arrive in onNavigateComplete,
 * which redraws navigateLayer and starts dynamic navigation.
 */
package com.js.theatre.activities.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.model.CarParkItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.DialogUtil;
import com.palmaplus.nagrand.core.Types;
import com.palmaplus.nagrand.data.DataSource;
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
import com.palmaplus.nagrand.view.layer.FeatureLayer;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.ActivityStackManager;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

import ui.cdm.com.maplibrary.util.Constant;
import ui.cdm.com.maplibrary.util.Mark;

/**
 * 找车
 */

public class SearchCarActivity extends MapActivity implements View.OnClickListener {

    public static final String TAG = "SearchCarActivity";
    // 当前所用的地图数据ID
    public long floorId;

    /**
     * Position i in this list matches the index passed to searParkInfoByKey, which writes the
     * found coordinates back into item i. getNumberPlate replaces the reference with the server's
     * list, and getCarId keeps a single item.
     */
    private List<CarParkItem> mListParkingInfo = new ArrayList<CarParkItem>();
    private RelativeLayout upRL;
    private TextView mParkingNum;
    private TextView mParkingSpace;
    private Button mBtnStartFindCar;
    private View mParkingInfo;

    private ImageView LocateMyself;
    /**
     * The car the route goes to: the one picked in the dialog, or the only car when the list holds
     * exactly one.
     */
    private CarParkItem curCarParkItem;
    private FeatureLayer navigateLayer;//绘制路线
    private String from;
    private boolean isNavigating;
    /**
     * Created by startIndoorLocation and stopped, closed and dropped in onDestroy.
     */
    private AtlasLocationManager mAtLocationManager;
    private Handler handler = new Handler();
    /**
     * Polls every 100 ms until the indoor coordinate is known, then routes from it on
     * mCurrentFloorId to endCoordinate on floor Constant.F1. onActivityResult posts it after
     * outdoor navigation ends.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (coordinate != null) {
                // Removes any other queued copy of this runnable, so only one route request
                // follows a result.
                handler.removeCallbacks(runnable);
                navigateManager.navigation(coordinate.getX(), coordinate.getY(), mCurrentFloorId, endCoordinate.getX(), endCoordinate.getY(), Constant.F1);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void setUpView() {
        super.setUpView();
        // Default title, replaced below by the KEY_MAP_TITLE extra when the caller sent one.
        setTitle("反向寻车");
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("KEY_MAP_TITLE") != null) {
            setTitle(intent.getStringExtra("KEY_MAP_TITLE"));
        }
        // The route layer is added and offset before any route arrives. onChangePlanarGraph adds a
        // fresh one on each floor switch.
        navigateLayer = new FeatureLayer("navigate");//绘制路线
        mapView.addLayer(navigateLayer);
        mapView.setLayerOffset(navigateLayer);

        upRL = $(R.id.up_rl_img);
        mBtnStartFindCar = $(R.id.btn_find_car);
        mParkingInfo = $(R.id.parking_info_layout);
        mParkingNum = $(R.id.car_num);
        mParkingSpace = $(R.id.car_space);
        upRL.setOnClickListener(this);

        LocateMyself = $(R.id.locate_myself);
        LocateMyself.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // The "TAG" extra picks the source: "CarStopServiceActivity" loads cars by the member's
        // plate, and any other value expects a CarNoNumItem extra holding the id.
        from = getIntent().getStringExtra("TAG");
        if (from.equals("CarStopServiceActivity")) {
            getNumberPlate();
        } else {
            CarNoNumItem carNoNumItem = (CarNoNumItem) getIntent().getSerializableExtra("CarNoNumItem");
            getCarId(String.valueOf(carNoNumItem.getId()));
        }
    }

    private void getCarId(String id) {
        // On success the list is reduced to the one returned car, and its map position is filled
        // in later by updateMap.
        ParkDao.getInstance().findCarNoNumLocation(this, id, new HttpAuthCallBack<CarParkItem>() {
            @Override
            public void onSucceeded(CarParkItem successObj) {
                mListParkingInfo.clear();
                mListParkingInfo.add(successObj);
                // The map may already be drawn, and then updateMap has run with no car: mark it now.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mapView.checkInitializing()) {
                            updateMap();
                        }
                    }
                });
            }

            @Override
            public void onFailed(ResultModel failObj) {
                // The server message is shown as a snackbar anchored to the chooser row.
                showSnackbar(upRL, failObj.getMessage());
            }
        });
    }

    /**
     * The dialog lists mListParkingInfo. onClick routes to the picked car, planRoute only marks it
     * and centres the map on it, and cancelRoute clears the drawn route.
     */
    private void showCarChooseDialog() {
        DialogUtil.getInstence();
        Dialog dialog = DialogUtil.showChooseCar(this, mListParkingInfo, new DialogUtil.FindCarListener() {
            @Override
            public void onClick(Dialog dialog, CarParkItem carParkItem) {
                if (carParkItem != null) {
                    dialog.dismiss();
                    curCarParkItem = carParkItem;
                    Intent intent = new Intent(SearchCarActivity.this, OutNavigationActivity.class);
                    intent.putExtra("ROUTE_MODE", "ROUTE_MODE_WALK");
                    // Type "1" makes OutNavigationActivity's routine return result 1 rather than
                    // reopen the map. Arrival there returns RESULT_OK, which resumes routing here.
                    intent.putExtra("KEY_MAP_TYPE", "1");
                    // The indoor position is unknown but an outdoor one exists: indoor location
                    // starts and outdoor navigation runs first, with request code 201.
                    if (mNaviLatLng != null && coordinate == null) {
                        // 没有定位成功，启动服务重新定位，跳转到端碾
                        startIndoorLocation();
                        intent.putExtra("KEY_LOCATION", mNaviLatLng);
                        startActivityForResult(intent, 201);
                    } else if (coordinate != null && curCarParkItem != null) {
                        // 反向寻车功能
                        // A car whose space is not found on the map yet is not routed to.
                        if (curCarParkItem.getPositionX() != null && curCarParkItem.getPositionY() != null) {
                            // Both endpoints use mCurrentFloorId, so the route is planned on the
                            // floor currently shown.
                            navigateManager.navigation(coordinate.getX(), coordinate.getY(), mCurrentFloorId,
                                    curCarParkItem.getPositionX(), curCarParkItem.getPositionY(), mCurrentFloorId);
                        }
                    } else {
                        Toast.makeText(SearchCarActivity.this, "当前位置定位失败,无法导航!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SearchCarActivity.this, "请选择车辆", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void planRoute(CarParkItem carParkItem) {
                // A car whose coordinates have not been filled in by the space search is ignored,
                // and curCarParkItem keeps its previous value.
                if (carParkItem.getPositionX() != null && carParkItem.getPositionY() != null) {
                    curCarParkItem = carParkItem;
                    setEndMark(carParkItem.getNumPlate(), carParkItem.getPositionX(), carParkItem.getPositionY());
                    mapView.moveToPoint(new Coordinate(carParkItem.getPositionX(), carParkItem.getPositionY()));
                    mapView.getOverlayController().refresh();
                }
            }

            @Override
            public void cancelRoute() {
                // Only the drawn route is cleared; the end mark stays on the map.
                navigateLayer.clearFeatures();
            }
        });
        DialogUtil.showDialog(dialog,this);

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_search_car;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locate_myself:
                locateMyselfPosition();
                break;
            case R.id.up_rl_img:
                showCarChooseDialog();
                break;
            case R.id.btn_find_car:
                Intent intent = new Intent(this, OutNavigationActivity.class);
                intent.putExtra("ROUTE_MODE", "ROUTE_MODE_WALK");
                // endCoordinate is the first car's space, set by searParkInfoByKey;
                // OutNavigationActivity reads it as END_POSITION.
                intent.putExtra("END_POSITION", endCoordinate);
                intent.putExtra("KEY_MAP_TYPE", "1");
                // Same hand-off as in the dialog: outdoor navigation first when only mNaviLatLng
                // is known.
                if (mNaviLatLng != null && coordinate == null) {
                    // 没有定位成功，启动服务重新定位，跳转到端碾
                    startIndoorLocation();
                    intent.putExtra("KEY_LOCATION", mNaviLatLng);
                    startActivityForResult(intent, 201);
                } else if (coordinate != null && mListParkingInfo != null) {
                    // 反向寻车功能
                    if (mListParkingInfo.size() == 1) {
                        curCarParkItem = mListParkingInfo.get(0);
                    }
                    // With several cars and none picked yet, or a car whose space is not found on
                    // the map yet, nothing happens.
                    if (curCarParkItem != null && curCarParkItem.getPositionX() != null && curCarParkItem.getPositionY() != null) {
                        navigateManager.navigation(coordinate.getX(), coordinate.getY(), mCurrentFloorId,
                                curCarParkItem.getPositionX(), curCarParkItem.getPositionY(), mCurrentFloorId);
                    }
                } else {
                    Toast.makeText(this, "当前位置定位失败,无法导航!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 开启端碾定位
    private void startIndoorLocation() {
        // Builds a new Atlas manager from the Constant keys and floor map and starts it at once.
        // onDestroy stops the one last stored in the field.
        mAtLocationManager = new AtlasLocationManager(this, Constant.APIKEY, Constant.API_SECRET_KEY,
                Constant.FLOORIDMAP);
        mAtLocationManager.setLocationChangeListener(new AtlasLocationManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(PositioningManager.LocationStatus locationStatus,
                                          AtlasLoaction atlasLoaction, AtlasLoaction newLocation, float accuracy) {
                // This floor id is a local value read from the new location's properties; it does
                // not update the floorId field.
                long floorId = Location.floorId.get(newLocation.getProperties()).longValue();
                if (locationStatus == PositioningManager.LocationStatus.MOVE) {
                    // 只有定位点产生了变化，才去判断其所在楼层，并切换，否则不处理
                    Coordinate move = newLocation.getPoint().getCoordinate();
                    if (null != move) {
                        // Reaching floor Constant.B1 while OutNavigationActivity is the current
                        // activity pops it through the stack manager, ending outdoor navigation
                        // once the user is indoors.
                        if (floorId == Constant.B1) {
                            ActivityStackManager mAtivityManager = ActivityStackManager
                                    .getInstance();
                            Activity activity = mAtivityManager.currentActivity();
                            if (activity instanceof OutNavigationActivity) {
                                // 当前台为端碾导航层, 结束
                                mAtivityManager.popActivity(activity);
                            }
                        }
                    }
                }
            }
        });
        mAtLocationManager.start();
    }

    // 定位
    private void locateMyselfPosition() {
        // Without an indoor fix there is nothing to centre on, so only a toast is shown.
        if (coordinate == null) {
            Toast.makeText(this, "您在大剧院的位置定位失败", Toast.LENGTH_SHORT).show();
        } else {
            mapView.moveToPoint(coordinate); // 地图移动到当前位置
            if (mMarkEnd != null) {
                // The end mark is taken off and added back 300 ms later, with an overlay refresh,
                // after the map has moved to the user.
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
    protected void initListener() {
        super.initListener();
        // initNaviListener uses mapView and navigateManager, so it runs after super.initListener.
        initNaviListener();
        mBtnStartFindCar.setOnClickListener(this);
    }

    @Override
    protected void updateUIFrom() {
    }

    /**
     * 绘制终点标记
     *
     * @param toX  x
     * @param toY  y
     * @param name 标记名称
     */
    private void setEndMark(String name, double toX, double toY) {
        // One end mark is created and added once. Later calls move it to the new point and relabel
        // it.
        if (mMarkEnd == null) {
            mMarkEnd = new Mark(this, floorId);
            mapView.addOverlay(mMarkEnd);
        }
        // floorId follows the shown floor through onChangePlanarGraph.
        mMarkEnd.setFloorId(this.floorId);
        mMarkEnd.setChildVisivible();
        mMarkEnd.init(new double[]{
                toX, toY
        });// 标记
        mMarkEnd.setMark(name);

        mapView.getOverlayController().refresh();
    }

    /**
     * 导航数据回调监听
     */
    private void initNaviListener() {

        // 地图楼层变化监听
        mapView.setOnChangePlanarGraph(new MapView.OnChangePlanarGraph() {
            @Override
            public void onChangePlanarGraph(PlanarGraph oldPlanarGraph,
                                            PlanarGraph newPlanarGraph, long oldPlanarGraphId,
                                            long newPlanarGraphId) {
                // Keeps the field current so that new marks are placed on the floor now shown.
                floorId = newPlanarGraphId;

                // Each floor switch adds a new route layer, and navigateLayer then refers to the
                // newest one.
                navigateLayer=new FeatureLayer("navigate");//绘制路线
                mapView.addLayer(navigateLayer);
                mapView.setLayerOffset(navigateLayer);
                // 切换楼层地图
                if (navigateManager != null) {
                    // Keeps the navigator on the same planar graph as the map.
                    navigateManager.switchPlanarGraph(newPlanarGraphId);
                }
            }
        });

        // 导航数据回调监听
        navigateManager
                .setOnNavigateComplete(new NavigateManager.OnNavigateComplete() {
                    @Override
                    public void onNavigateComplete(
                            NavigateManager.NavigateState navigateState,
                            FeatureCollection featureCollection) {
                        Log.i(TAG, "navigateManager.getSize()="
                                + navigateManager.getSize()
                                + " ,navigateState="
                                + navigateState.name());
                        // A null collection means no route; the toast is posted with
                        // runOnUiThread.
                        if (featureCollection == null) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(SearchCarActivity.this, "无导航数据", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            if (navigateState == NavigateManager.NavigateState.OK) {
                                if (navigateLayer != null) {
                                    // The previous route is cleared so that only the latest one is
                                    // drawn.
                                    navigateLayer.clearFeatures();//清除绘制
                                } else {
                                    navigateLayer=new FeatureLayer("navigate");//绘制路线
                                    mapView.addLayer(navigateLayer);
                                    mapView.setLayerOffset(navigateLayer);
                                }

                                navigateLayer.addFeatures(featureCollection);

                                // startDynamicNavigate is called only after the new route features
                                // are on the layer.
                                startDynamicNavigate();

                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(SearchCarActivity.this, "无导航数据", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            isNavigating = false;
                        }

                    }
                });
    }

    /**
     * 获取当前车的车牌号
     */
    private void getNumberPlate() {
        // With no user or member info, nothing is requested and the car list stays empty.
        if (Session.getInstance().getUser() == null ||
                Session.getInstance().getUser().getMemberInfo() == null) {
            return;
        }
        ParkDao.getInstance().findCar(this, Session.getInstance().getUser().getMemberInfo().getNumberPlate(), new HttpAuthCallBack<List<CarParkItem>>() {
            @Override
            public void onSucceeded(final List<CarParkItem> successObj) {
                if (successObj != null && successObj.size() >= 1) {

                    mListParkingInfo.clear();
                    // The old list is cleared before the reference switches to the server's list.
                    mListParkingInfo = successObj;
                    Log.i(TAG, "getNumberPlate mListParkingInfo:" + mListParkingInfo);
                    // 将车牌转为大写
                    for (int i = 0; i < mListParkingInfo.size(); i++) {
                        String numPlate = mListParkingInfo.get(i).getNumPlate();
                        if (!TextUtils.isEmpty(numPlate)) {
                            mListParkingInfo.get(i).setNumPlate(numPlate.toUpperCase());
                        }
                    }
                    runOnUiThread(new Thread() {
                        @Override
                        public void run() {
                            // With one car, its plate, space and the find-car button are shown.
                            // With several, only the chooser row is shown, and a car must be
                            // picked in the dialog.
                            if (successObj.size() == 1) {
                                upRL.setVisibility(View.GONE);
                                mBtnStartFindCar.setVisibility(View.VISIBLE);
                                mParkingInfo.setVisibility(View.VISIBLE);
                                mParkingNum.setText(mListParkingInfo.get(0).getNumPlate());
                                mParkingSpace.setText(mListParkingInfo.get(0).getName());
                            } else {
                                upRL.setVisibility(View.VISIBLE);
                                mBtnStartFindCar.setVisibility(View.GONE);
                                mParkingInfo.setVisibility(View.GONE);
                            }
                            // The map may already be drawn, and then updateMap has run with no car.
                            if (!mapView.checkInitializing()) {
                                updateMap();
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailed(ResultModel failObj) {
                Log.e(TAG, " onFailed failObj=" + failObj.getMessage());
            }
        });
    }

    @Override
    protected void updateMap() {
        // 更新地图标记
        if (mListParkingInfo == null || mListParkingInfo.size() < 1) {
            closeProgress();
            return;
        }
        // 获取车牌要显示的地图位置
        for (int i = 0; i < mListParkingInfo.size(); i++) {
            searParkInfoByKey(mListParkingInfo.get(i).getName(), i);
        }
    }

    private void initEndMark() {
        // Zooms in before the mark is placed on the first car.
        mapView.zoom(12);
        if (mMarkEnd == null) {
            mMarkEnd = new Mark(this, floorId);
        }
        mMarkEnd.setFloorId(floorId);
        mMarkEnd.setChildVisivible();
        // The mark is removed first so that it is never added twice. It is added back only when
        // car 0 has coordinates.
        mapView.removeOverlay(mMarkEnd);
        mMarkEnd.setMark(mListParkingInfo.get(0).getNumPlate() + "");
        if (mListParkingInfo.get(0).getPositionX() != null && mListParkingInfo.get(0).getPositionY() != null) {
            mMarkEnd.init(new double[]
                    {mListParkingInfo.get(0).getPositionX(), mListParkingInfo.get(0).getPositionY()});// 标记
            mapView.addOverlay(mMarkEnd);
            mapView.moveToPoint(new Coordinate(mListParkingInfo.get(0).getPositionX(), mListParkingInfo.get(0).getPositionY()));
            mapView.getOverlayController().refresh();
        }
    }

    /**
     * 根据车位信息，来获取对应车位信息的真实地图位置
     */
    private void searParkInfoByKey(String key, final int index) {
        // With an empty space name or no data source, the progress is closed and that car keeps no
        // coordinates, so routing skips it.
        if (TextUtils.isEmpty(key) || dataSource == null) {
            closeProgress();
            return;
        }
        // Searches page 1 with 10 results on the current floor only; only the first hit is used.
        dataSource.search(key, 1, 10, new long[]{mCurrentFloorId}, new long[]{},
                new DataSource.OnRequestDataEventListener<LocationPagingList>() {

                    @Override
                    public void onRequestDataEvent(
                            DataSource.ResourceState resourceState,
                            LocationPagingList locationPagingList) {
                        // Progress closes on every reply, whatever its state.
                        closeProgress();
                        if (resourceState == DataSource.ResourceState.OK) {
                            if (locationPagingList.getSize() != 0) {
                                LocationModel model = locationPagingList.getPOI(0);
                                // 获取点的ID
                                mListParkingInfo.get(index).setPoId(LocationModel.id.get(model));
                                // The POI id found by the search is turned into a map point, whose
                                // x, y and z are stored on the car.
                                Types.Point newPoint = fromPoidToPoint(LocationModel.id.get(model));
                                // 获取点的x坐标
                                mListParkingInfo.get(index).setPositionX(newPoint.x);
                                // 获取点的y坐标
                                mListParkingInfo.get(index).setPositionY(newPoint.y);
                                // 获取平面图中Z轴坐标
                                mListParkingInfo.get(index).setPositionZ(newPoint.z);
                                // 设置车位颜色
                                mapView.setRenderableColor("Area", mListParkingInfo.get(index).getPoId(), getResources().getColor(R.color.color_fc9b98));
                                // Only the first car gets the end mark and sets endCoordinate,
                                // which is the target for the find-car intent and the polling
                                // runnable.
                                if (index == 0) {
                                    initEndMark();
                                    if (endCoordinate != null) {
                                        endCoordinate.setX(newPoint.x);
                                        endCoordinate.setY(newPoint.y);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling runnable so that it cannot route after the screen is gone.
        handler.removeCallbacks(runnable);
        if (navigateManager != null) {
            // 销毁 detroy
            navigateManager.drop();
        }

        // The Atlas manager is stopped, closed and then dropped.
        if (mAtLocationManager != null) {
            mAtLocationManager.stop();// 停止定位
            mAtLocationManager.close();// 关闭定位
            mAtLocationManager.drop();// 释放定位所使用的资源
        }
        curCarParkItem = null;
        // Clears the inherited dynamic-navigation flag along with the chosen car.
        isInDynamicnavigate = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 201, which OutNavigationActivity returns on arrival, resumes
        // routing; result 1 or a cancel does nothing.
        if (resultCode == RESULT_OK && requestCode == 201) {
            // 等待定位成功后开始导航
            handler.postDelayed(runnable, 100);
        }
    }
}
