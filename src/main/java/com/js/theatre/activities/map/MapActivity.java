/*
 * Base screen for the indoor map: it licenses the Nagrand engine, builds the map view, data source
 * and navigator, and runs AMap outdoor location, kept in mNaviLatLng, alongside Atlas indoor
 * positioning that moves a location mark. Map data loads through chained callbacks: initMap
 * requests the map list on a new thread, then the first map's POI children, then the planar graph
 * of the first child, which is drawn before the subclass's updateMap. startDynamicNavigate sets a
 * flag that makes each later indoor position also drive guidance through navigateManager.
 * Subclasses give the layout, updateMap, and updateUIFrom, which runs when a destination pick
 * returns.
 */
package com.js.theatre.activities.map;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.NaviLatLng;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.palmaplus.nagrand.core.Engine;
import com.palmaplus.nagrand.core.Types;
import com.palmaplus.nagrand.data.DataList;
import com.palmaplus.nagrand.data.DataSource;
import com.palmaplus.nagrand.data.Feature;
import com.palmaplus.nagrand.data.LocationList;
import com.palmaplus.nagrand.data.LocationModel;
import com.palmaplus.nagrand.data.MapModel;
import com.palmaplus.nagrand.data.PlanarGraph;
import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.io.CacheAsyncHttpClient;
import com.palmaplus.nagrand.io.FileCacheMethod;
import com.palmaplus.nagrand.navigate.DynamicNavigateParams;
import com.palmaplus.nagrand.navigate.DynamicNavigateWrapper;
import com.palmaplus.nagrand.navigate.NavigateManager;
import com.palmaplus.nagrand.navigate.OnDynamicNavigateListener;
import com.palmaplus.nagrand.position.Location;
import com.palmaplus.nagrand.position.PositioningManager;
import com.palmaplus.nagrand.position.atlas.AtlasLoaction;
import com.palmaplus.nagrand.position.atlas.AtlasLocationManager;
import com.palmaplus.nagrand.view.MapOptions;
import com.palmaplus.nagrand.view.MapView;

import java.io.File;

import ren.ryt.library.utils.ToastUtils;

import ui.cdm.com.maplibrary.NewLocationMark;
import ui.cdm.com.maplibrary.util.Constant;
import ui.cdm.com.maplibrary.util.Mark;

public abstract class MapActivity extends BaseTheatreActivity {
    public static final String TAG="MapActivity";
    protected MapView mapView;
    protected DataSource dataSource;
    protected MapOptions mMapOptions;
    //声明 RelativeLayout
    protected RelativeLayout mOverlayContainer;
    //获取到标注底标定位数据，Coordinate保存了x和y
    protected Coordinate coordinate;
    protected Coordinate endCoordinate;
    protected Mark mMarkEnd;
    /**
     * Bound to the main looper in setUpView; showProgress posts through it, so showProgress needs
     * setUpView to have run first.
     */
    protected Handler mHandler;
    private ProgressDialog mProgessDialog;


    protected AMapLocationClient mLocationClient = null;
    protected AMapLocationClientOption mLocationOption =null;
    /**
     * Latest successful AMap fix; null until the first good fix arrives, and reset to null in
     * onDestroy.
     */
    protected NaviLatLng mNaviLatLng;
    /**
     * 获取终点的ID
     */
    public final static int REQUEST_CODE = 101;
    /**
     * 终点的ID
     */
    public final static int RESULT_CODE =  1;
    /**
     * 地图当前楼层ID
     */
    protected Long mCurrentFloorId = 0L;
    /**
     * Error code 0 is a successful fix. The NaviLatLng is created once and afterwards only its
     * coordinates change. Failed fixes are only logged, so mNaviLatLng keeps the last good
     * position.
     */
    protected AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    if (null == mNaviLatLng )
                    mNaviLatLng = new NaviLatLng();
                    mNaviLatLng.setLatitude(amapLocation.getLatitude());
                    mNaviLatLng.setLongitude(amapLocation.getLongitude());

                } else {

                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e(TAG,"location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }

    };
    /**
     * When true, each indoor MOVE update in getCurLocation snaps the mark toward the route and
     * calls dynamicNavigate; set by startDynamicNavigate and cleared in onDestroy.
     */
    protected boolean isInDynamicnavigate = false;
    private DynamicNavigateParams mDynamicNavigateParams;
    private AtlasLocationManager mAtLocationManager;

    /**
     * Created on the first indoor MOVE update and added as a map overlay; later updates move this
     * same mark.
     */
    private NewLocationMark mLocationMark;
    protected PositioningManager mPosition;
    protected NavigateManager navigateManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 加载 APP KEY
         */
        Engine engine = Engine.getInstance();
        // Starts the engine with the app key before super.onCreate, so it is running before the
        // map objects in setUpView are built.
        engine.startWithLicense(Constant.APP_KEY, (Context) this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpView() {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter means the device has no Bluetooth; only a toast is shown and map setup
        // continues without it.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this,"本机没有蓝牙相关功能无法使用！",Toast.LENGTH_SHORT).show();
        }else{
            // A present but disabled adapter gets a prompt. Declining does nothing. Accepting asks
            // the system to enable Bluetooth under request code 111, which onActivityResult
            // answers.
            if (!mBluetoothAdapter.isEnabled()){
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(this);
                normalDialog.setTitle("提示");
                normalDialog.setMessage("开启蓝牙将会提升您的室内定位精度，是否允许开启？");
                normalDialog.setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent  mIntent= new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                                MapActivity.this.startActivityForResult(mIntent,111);
                            }
                        });
                normalDialog.setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                normalDialog.show();
            }

        }
        ToastUtils.init(this);
        mHandler = new Handler(getMainLooper());
        /**
         * 初始化 Mapdataservice
         */

        dataSource = new DataSource(Constant.SERVER_URL);

        mapView = $(R.id.mapview);
        mapView.start();

        mMapOptions = new MapOptions();
        // 设置允许单击手势
        mMapOptions.setSigleTapEnabled(true);
        // 设置允许旋转手势
        mMapOptions.setRotateEnabled(true);
        // 设置允许平移手势
        mMapOptions.setMoveEnabled(true);
        // 设置禁止倾斜手势
        mMapOptions.setSkewEnabled(false);

        mapView.setMapOptions(mMapOptions);

        mOverlayContainer = $(R.id.map_overlay_container);
        mapView.setOverlayContainer(mOverlayContainer);



        // Indoor positioning manager; it is started only in getCurLocation, after that method sets
        // its listener.
        mAtLocationManager = new AtlasLocationManager(this, Constant.APIKEY,Constant.API_SECRET_KEY ,Constant.FLOORIDMAP);


        mLocationClient = new AMapLocationClient(this.getApplicationContext());

        mLocationClient.setLocationListener(mLocationListener);
        navigateManager = new NavigateManager(Constant.SERVER_URL);
        //动态导航监听接口
        navigateManager.setOnDynamicNavigateListener(new OnDynamicNavigateListener() {
            @Override
            public void onNavigate(DynamicNavigateWrapper dynamicNavigateWrapper) {
                // The map operation for this step is applied first, whether or not the step turns
                // out to be arrival.
                mapView.navigateOperate(dynamicNavigateWrapper.mNavigateMapOperate);


                // Arrival is declared only when the remaining length is under 5. With an
                // explanation containing 到达 and 3.2 remaining, a 到达 toast shows and navigation is
                // cleared and stopped; with 7 remaining nothing is shown. Any other explanation is
                // always toasted first, then the same under-5 check applies.
                if(dynamicNavigateWrapper.mDynamicNavigateOutput.mDynamicNaviExplain.contains("到达")){
                    if(dynamicNavigateWrapper.mDynamicNavigateOutput.mRemainingLength<5){
                        ToastUtils.getInstance().showToast("到达");
                        navigateManager.clear();
                        navigateManager.stop();
                    }
                }else {
                    ToastUtils.getInstance().showToast(dynamicNavigateWrapper.mDynamicNavigateOutput.mDynamicNaviExplain);
                    if(dynamicNavigateWrapper.mDynamicNavigateOutput.mRemainingLength<5){
                        ToastUtils.getInstance().showToast("到达");
                        navigateManager.clear();
                        navigateManager.stop();
                    }
                }
                //延时100ms刷新
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mapView.getOverlayController().refresh();
                    }
                }, 100);
            }
        });

        endCoordinate =  new Coordinate();

        // setUpMap uses mLocationClient, created above, and starts AMap location right away.
        setUpMap();
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // initMap returns as soon as its thread starts. The callback chain closes the progress
        // dialog itself on failure or empty data, and getCurLocation starts indoor positioning
        // alongside the load.
        showProgress("提示","地图加载中...");
        initMap();
        closeProgress();
        getCurLocation();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Subclasses give the layout, redraw their content once a floor's planar graph is drawn
     * (updateMap), and refresh their UI when a destination is returned (updateUIFrom).
     */
    protected abstract int setLayoutResourceID();
    protected abstract void updateMap();
    protected abstract void updateUIFrom();


    protected void initMap() {
        // requestMaps runs on a new thread so setUpData does not wait on it; its result arrives in
        // mMapListener.
        new  Thread    ()
        {
            @Override
            public void run    ()
            {
                dataSource  .requestMaps(mMapListener);
            }
        }    .start();

    }
    /**
     * 请求 maps 事件
     */
    private DataSource.OnRequestDataEventListener<DataList<MapModel>> mMapListener = new DataSource.OnRequestDataEventListener<DataList<MapModel>>()
    {
        @Override
        public void onRequestDataEvent(final DataSource.ResourceState state,
                                       final DataList<MapModel> data) {
            // A failed or empty result ends the chain here after closing the progress dialog.
            // Otherwise only the first map in the list is used, and its POI children are sent to
            // mPOIListener.
            if(state != DataSource.ResourceState.OK){
                closeProgress();
                return ;
            }

            if (data	.getSize() == 0)
            {
                closeProgress();
                return;
            }
            // 发起 poi 请求
            dataSource.requestPOIChildren(MapModel.POI.get(data.getPOI(0)), mPOIListener);
        }
    };
    /**
     * 第二步， 根据 mapid 请求 poi 事件
     */
    private DataSource.OnRequestDataEventListener<LocationList> mPOIListener = new DataSource.OnRequestDataEventListener<LocationList>()
    {
        @Override
        public void onRequestDataEvent(final DataSource.ResourceState state, final LocationList data)
        {
            if(state != DataSource.ResourceState.OK){
                closeProgress();
                return ;
            }

            if (data	.getSize() == 0)
            {
                closeProgress();
                return;
            }
            // 清除所有已添加的 overlay
            mapView.removeAllOverlay();
            mCurrentFloorId=LocationModel.id.get(data.getPOI(0));
            /**
             * 发起 planargraph 请求
             */
            dataSource.requestPlanarGraph(LocationModel.id.get(data.getPOI(0)), mPlanarListener);
        
        }
    };
    /**
     * 第三步， 请求 planar graph 事件
     */
    private DataSource.OnRequestDataEventListener<PlanarGraph> mPlanarListener = new DataSource.OnRequestDataEventListener<PlanarGraph>()
    {

        @Override
        public void onRequestDataEvent(final DataSource.ResourceState state,
                                       final PlanarGraph planarGraph)
        {
            // The graph is drawn before updateMap so subclasses work on the loaded floor; this
            // success path leaves the progress dialog as it is.
            if(state == DataSource.ResourceState.OK)
            {
                mapView.drawPlanarGraph(planarGraph);


                updateMap();
            }
            else
            {
                closeProgress();
            }
        }
    };
    /**
     * 处理终点选择和开启蓝牙的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // REQUEST_CODE with RESULT_CODE is the destination pick handled by the subclass; 111 is
         // the Bluetooth-enable request from setUpView. For 111, result codes other than OK and
         // CANCELED show nothing.
         if(requestCode==REQUEST_CODE&&resultCode==RESULT_CODE){
            updateUIFrom();
        }
        if(requestCode==111){
            if (resultCode == RESULT_OK) {
               Toast.makeText(this,"蓝牙已经开启",Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {

                Toast.makeText(this,"请手动开启蓝牙，否则相关功能无法使用",Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void showProgress(String title, String msg)
    {
        // The dialog is built once and reused, and each call only replaces the title and message.
        // It can be dismissed with back but not by touching outside it.
        if (mProgessDialog == null)
        {
            mProgessDialog = new ProgressDialog(this);
            mProgessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgessDialog.setCanceledOnTouchOutside(false);
            mProgessDialog.setIndeterminate(false);
            mProgessDialog.setCancelable(true);

        }

        mProgessDialog.setTitle(title);
        mProgessDialog.setMessage(msg);
        // Posts only when the dialog is not already showing; show then runs on the main looper,
        // whichever thread called this.
        if(!mProgessDialog.isShowing())
        mHandler.	post(new Runnable()
        {

            @Override
            public void run()
            {
                mProgessDialog.show();
            }
        });
    }

    protected void closeProgress()		{
        // Does nothing when the dialog was never created or is not showing.
        if(mProgessDialog!=null && mProgessDialog.isShowing())
        mProgessDialog.dismiss();

    }


    /**
     * Offers the wireless settings screen, and cancel just closes the alert. The alert is attached
     * to this activity, while the settings screen is started from the given context.
     */
    protected void showBindDialog( final Context context) {
        new AlertView("提示", "使用停车场室内导航,请先打开wifi!", "取消", null, new String[]{"去设置"}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position==AlertView.CANCELPOSITION){
                }else {
                    Intent intent ;
                    // Above API level 10 the standard ACTION_WIRELESS_SETTINGS action is used;
                    // older versions name the settings component directly.
                    if( Build.VERSION.SDK_INT > 10 ) {
                        intent =     new Intent( Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName( "com.android.settings", "com.android.settings.SubSettings");
                        intent.setComponent(component);
                        intent.setAction( "android.intent.action.VIEW");
                    }
                    context.startActivity(intent);
                }
            }
        }).setCancelable(true).show();

    }

    protected void setUpMap(){
        // Configures the client created in setUpView, so it must run after that; each fix then
        // arrives in mLocationListener.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    /**
     * 根据 poi id 获取其中心点坐标
     * @param poid
     * @return
     */
    protected Types.Point fromPoidToPoint(long poid) {
        // If no feature has this id, the returned Point keeps the values a new Types.Point starts
        // with; otherwise it holds the feature's centroid.
        Feature feature = mapView.selectFeature(poid);

        Types.Point point = new Types.Point();

        if(feature!=null){

            point.x=feature.getCentroid().getX();

            point.y=feature.getCentroid().getY();
            Log.i(TAG,"point.x:" + point.x +",point.y:" +point.y);
        }

        return  point;
    }

    protected void getCurLocation() {
        mAtLocationManager.setLocationChangeListener(new AtlasLocationManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(PositioningManager.LocationStatus locationStatus, AtlasLoaction atlasLoaction, AtlasLoaction currentLocation, float accuracy) {
                        // Updates are dropped until the map view exists and has finished
                        // initializing, and only MOVE status is acted on. Each MOVE sets the
                        // current floor, and only a non-null position replaces coordinate, so
                        // coordinate keeps the last known point.
                        if (mapView != null && !mapView.checkInitializing()) {
                            long floorId = Location.floorId.get(currentLocation.getProperties()).longValue();
                            if (locationStatus == PositioningManager.LocationStatus.MOVE ) {

                                mCurrentFloorId = floorId;
                                Coordinate newCoordinate = currentLocation.getPoint().getCoordinate();
                                if(newCoordinate!=null){
                                    coordinate=newCoordinate;
                                }

                                // The first MOVE creates the mark, sets its position and accuracy
                                // only if a position came with it, and adds it as an overlay;
                                // later MOVEs update the existing mark and refresh the overlays.
                                if (mLocationMark == null ) {
                                    mLocationMark =  new NewLocationMark(MapActivity.this, floorId);
                                    if(newCoordinate!=null){
                                        mLocationMark.init(new double[]{newCoordinate.getX(), newCoordinate.getY()});
                                        mLocationMark.setAccuracy((int) accuracy);
                                    }
                                    mapView.addOverlay(mLocationMark);
                                } else {
                                    if(newCoordinate!=null){
                                        mLocationMark.setFloorId(floorId);
                                        if(isInDynamicnavigate){
                                            // While navigating, a position within 8 of the route
                                            // is drawn at its intersection with the route: at
                                            // distance 6 the mark sits on the line, at distance 10
                                            // it shows the raw position. The raw position, not the
                                            // snapped one, is always sent to dynamicNavigate.
                                            Coordinate pointOfIntersectioanByPoint = navigateManager.getPointOfIntersectioanByPoint(new Coordinate(newCoordinate.x, newCoordinate.y));
                                            if(navigateManager.getMinDistanceByPoint(newCoordinate)<8){
                                                mLocationMark.init(new double[]{pointOfIntersectioanByPoint.getX(), pointOfIntersectioanByPoint.getY()});

                                            }else {
                                                mLocationMark.init(new double[]{newCoordinate.getX(), newCoordinate.getY()});
                                            }
                                            navigateManager.dynamicNavigate(newCoordinate, mCurrentFloorId, 0.0f);

                                        }else {
                                            mLocationMark.init(new double[]{newCoordinate.getX(), newCoordinate.getY()});
                                        }

                                    }
                                    // The accuracy radius is a real distance and is turned into
                                    // pixels here. The mark's first creation passes accuracy without this
                                    // conversion.
                                    mLocationMark.setAccuracy((int) mapView.getPixelLengthFromRealDistance(accuracy));
                                    mapView.getOverlayController().refresh();
                                }

                            }


                    }

            }
        });
        mAtLocationManager.start();
    }



    protected void startDynamicNavigate() {
        // The flag makes later MOVE updates feed dynamicNavigate. Navigation starts from the last
        // indoor coordinate on mCurrentFloorId, so a position should have been received before
        // this is called.
        isInDynamicnavigate = true;
        //构建导航参数
        mDynamicNavigateParams = new DynamicNavigateParams();
        mDynamicNavigateParams.mDynamicNavigationMode = 0;
        mDynamicNavigateParams.mFloorId=mCurrentFloorId;
        mDynamicNavigateParams.mLineMode = 1;
        navigateManager.initParams(mDynamicNavigateParams);

        //开启动态导航
        navigateManager.start(coordinate, mCurrentFloorId, 0);

    }

    protected CacheAsyncHttpClient getCacheClient() {
        CacheAsyncHttpClient client = new CacheAsyncHttpClient("http://api.ipalmap.com/");
        // Responses are cached as files under Nagrand/cache1 in external storage, so that storage
        // must be writable.
        FileCacheMethod fileCacheMethod = new FileCacheMethod(Environment.getExternalStorageDirectory() + File.separator + "Nagrand/cache1/");
        client.reset(fileCacheMethod);
        return client;
    }
    @Override
    protected void onDestroy() {

        // Releases the map view, data source, AMap client and Atlas manager, then clears location
        // and navigation state. The Atlas manager is stopped before it is closed.
        super.onDestroy();
        mapView.drop();
        dataSource.drop();
        mLocationClient.stopLocation();
        if (mPosition!=null){
        }
        if(mAtLocationManager!=null){
            //请停止定位服务
            mAtLocationManager.stop();
            //关闭定位服务
            mAtLocationManager.close();
        }
        mNaviLatLng = null;
        isInDynamicnavigate = false;
        coordinate = null;
        endCoordinate = null;
    }
}
