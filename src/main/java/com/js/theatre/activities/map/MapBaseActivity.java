/*
 * Shows an indoor map with a floor picker, the user's own position and the positions of the
 * children whose wristband MAC addresses are bound to the signed-in user. setUpView builds the
 * data source, map view and navigation layer, then initMap loads the floors into the spinner and
 * selects index 1. Each spinner selection draws that floor's planar graph, restarts location
 * updates and marks the children on that floor. setUpData fetches the bound MACs: one MAC goes to
 * the single-child query, several go to the group query. Both store their answer in
 * mListChildLostInfo, which the spinner listener reads, and tenSecondFind with handler and
 * runnable keeps re-querying until a floor change or onPause stops it.
 */
package com.js.theatre.activities.map;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.js.theatre.Dao.AppServiceDao;
import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.activities.WalletRuleActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.ChildrenLostInfo;
import com.js.theatre.model.MapFloorItem;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.CommonUtils;
import com.js.theatre.utils.DateUtil;
import com.js.theatre.utils.DialogUtil;
import com.js.theatre.utils.StringUtil;
import com.palmaplus.nagrand.data.DataList;
import com.palmaplus.nagrand.data.DataSource;
import com.palmaplus.nagrand.data.FeatureCollection;
import com.palmaplus.nagrand.data.LocationList;
import com.palmaplus.nagrand.data.LocationModel;
import com.palmaplus.nagrand.data.LocationPagingList;
import com.palmaplus.nagrand.data.MapModel;
import com.palmaplus.nagrand.data.PlanarGraph;
import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.io.CacheAsyncHttpClient;
import com.palmaplus.nagrand.io.FileCacheMethod;
import com.palmaplus.nagrand.navigate.NavigateManager;
import com.palmaplus.nagrand.position.Location;
import com.palmaplus.nagrand.position.PositioningManager;
import com.palmaplus.nagrand.position.atlas.AtlasLoaction;
import com.palmaplus.nagrand.position.atlas.AtlasLocationManager;
import com.palmaplus.nagrand.view.MapOptions;
import com.palmaplus.nagrand.view.MapView;
import com.palmaplus.nagrand.view.adapter.DataListAdapter;
import com.palmaplus.nagrand.view.layer.FeatureLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.ToastUtils;

import ui.cdm.com.maplibrary.NewLocationMark;
import ui.cdm.com.maplibrary.util.Constant;
import ui.cdm.com.maplibrary.util.Mark;

/**
 * Handles clicks for the locate-myself button and the emergency-call view; the help view in the
 * navigation bar has its own listener.
 */
public class MapBaseActivity extends BaseTheatreActivity implements View.OnClickListener {
    public static final String TAG = "MapBaseActivity";
    protected DataSource dataSource;
    protected MapOptions mMapOptions;
    public MapView mapView;
    /**
     * The id of the floor now selected or drawn. It is set by the spinner listener and by the
     * planar-graph change callback, and it is compared with each child's floor id to decide which
     * marks to draw.
     */
    public long floorId;
    public double startX;
    protected Spinner spinnerFloor;
    protected RelativeLayout mOverlayContainer;
    /**
     * Created once in setUpView. Each call to getCurLocation starts it, and onDestroy stops,
     * closes and drops it.
     */
    private AtlasLocationManager mAtLocationManager;
    /**
     * Holds the planar graph only for Constant.F1, so that floor can be redrawn without a new
     * request; obtain() is called on it before each draw.
     */
    private PlanarGraph mPlannarGraph;
    /**
     * Replaced by a new layer on every planar-graph change, and the navigation callback writes its
     * route features into whichever layer is current.
     */
    private FeatureLayer navigateLayer;
    private NavigateManager navigateManager;
    /**
     * Decides whether a failed navigation shows the no-data toast; it is reset to false after
     * every navigation result.
     */
    private boolean isNavigating;
    /**
     * The floor list from the map request. It is assigned on the UI thread just before the spinner
     * adapter is built over it.
     */
    protected LocationList mLocationList = null;
    /**
     * Filled with one empty MapFloorItem per floor each time the floors load.
     */
    private List<MapFloorItem> mFloorItemList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ImageView locateMyself;
    private View mEmergencyCall;
    private View mHelpView;
    private TextView childLostLoaction;
    private TextView childLostTime;
    /**
     * Bound to the main looper; showProgress posts the dialog's show() through it.
     */
    protected Handler mHandler;
    private String mTitle = "";
    private ProgressDialog mProgessDialog;

    private NewLocationMark mLocationMark;
    /**
     * The floor id of the last MOVE location update. locateMyselfPosition switches to it, and it
     * decides whether a newly drawn floor centres on the user.
     */
    private long moveFloorid;
    private long currFloorid;
    /**
     * The last non-null coordinate from location updates; it stays null until a first MOVE fix
     * arrives, and locateMyselfPosition refuses to move while it is null.
     */
    protected  Coordinate coordinate;

    /**
     * Replaced by the server's list on each successful MAC query; its size picks the single or
     * group child query.
     */
    private List<String> mListMac = new ArrayList<>();
    /**
     * The latest child features from either query. The spinner listener and the query callbacks
     * read floor_id and coordinates from it, with x at index 0 and y at index 1.
     */
    private List<ChildrenLostInfo.Features> mListChildLostInfo = new ArrayList<>();

    /**
     * Filled by initData with a fixed one-feature collection.
     */
    ChildrenLostInfo childrenLostInfo;

    /**
     * Every child Mark now on the map, so clearChildrenMarks can take them all off before new ones
     * are drawn.
     */
    private List<Mark> childrenMarks = new ArrayList<>();

    protected boolean isInDynamicnavigate = false;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_children_lost;
    }

    /**
     * The order matters: mapView, spinnerFloor and navigateManager must exist before initMap's
     * callbacks and before initListener uses them. initData runs last.
     */
    @Override
    protected void setUpView() {

        //获取默认的蓝牙适配器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //校验设备是否支持蓝牙功能
        if(bluetoothAdapter==null){
            // Without a Bluetooth adapter only this toast is shown; the map and positioning are
            // still set up.
            Toast.makeText(this, "本机没有蓝牙相关功能无法使用！", Toast.LENGTH_SHORT).show();
        }else{
            //校验设备是否开启了蓝牙功能
            if(!bluetoothAdapter.isEnabled()){
                // Shown only when Bluetooth is off. Its single button asks the system to turn it
                // on, and the answer comes back in onActivityResult.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setTitle("提示");
                normalDialog.setMessage("开启蓝牙将会提升您的室内定位精度，是否允许开启？！");
                normalDialog.setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent mIntent = new  Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // Request code 111 is the one onActivityResult checks for.
                                startActivityForResult(mIntent, 111);
                            }
                        });

                normalDialog.show();
            }
        }

        ToastUtils.init(this);
        // Used by showProgress, so dialog show() calls always run on the main thread.
        mHandler = new Handler(this.getMainLooper());

        mHelpView = LayoutInflater.from(this).inflate(R.layout.view_single_imageview,null);
        // The help view gets its click listener in initListener, where it opens the rule page with
        // rule type 4.
        navigationBar.addRightView(mHelpView);
        navigationBar.showSubmitBtn(true);

        Intent intent = getIntent();
        if(intent != null){
            // The title changes only when the caller passed KEY_MAP_TITLE; otherwise mTitle stays
            // the empty string.
            if(intent.getStringExtra("KEY_MAP_TITLE") != null){
                mTitle = intent.getStringExtra("KEY_MAP_TITLE");
                setTitle(mTitle);
            }
        }

        // The data source and the navigate manager use the same server URL.
        dataSource = new DataSource(Constant.SERVER_URL);
        mapView = $(R.id.mapview);
        mapView.start();
                mMapOptions = new MapOptions();
        // Single tap, rotation and panning are on; skew is off.
        mMapOptions.setSigleTapEnabled(true);
        mMapOptions.setRotateEnabled(true);
        mMapOptions.setMoveEnabled(true);
        mMapOptions.setSkewEnabled(false);
        mapView.setMapOptions(mMapOptions);

        spinnerFloor = $(R.id.spinner);
        mOverlayContainer = $(R.id.map_overlay_container);
        // Marks added with addOverlay, both the user's and the children's, are placed in this
        // container.
        mapView.setOverlayContainer(mOverlayContainer);

        navigateManager = new NavigateManager(Constant.SERVER_URL);
        // This first navigate layer only lasts until the first planar-graph change, which swaps in
        // a fresh one.
        navigateLayer = new FeatureLayer("navigate");
        mapView.addLayer(navigateLayer);
        mapView.setLayerOffset(navigateLayer);

        // initMap is asynchronous, so the spinner is filled later, on the UI thread.
        initMap();

        mEmergencyCall = $(R.id.emergency_call);
        mLayoutInflater = LayoutInflater.from(this);

        // The null check keeps a second setUpView call from creating a second location manager.
        if(mAtLocationManager == null){
            mAtLocationManager = new AtlasLocationManager(this, Constant.APIKEY, Constant.API_SECRET_KEY, Constant.LOCATION_ID,Constant.FLOORIDMAP);
        }

        locateMyself = $(R.id.locate_myself);
        locateMyself.setOnClickListener(this);

        childLostLoaction = $(R.id.children_lost_location_content);
        childLostTime = $(R.id.children_lost_time_content);
        // The lost time starts as the present time, and a child's timestamp replaces it once a
        // position arrives.
        childLostTime.setText(DateUtil.getPresentDate("yyyy-MM-dd HH:mm:ss"));

        initData();
    }

    /**
     * 构建一条固定的儿童位置数据
     */
    private void initData(){
        childrenLostInfo = new ChildrenLostInfo();

        ChildrenLostInfo.Geometry geometry = childrenLostInfo.new Geometry();
        List<Double> d_li = new ArrayList<>();
        ChildrenLostInfo.Properties properties = childrenLostInfo.new Properties();
        ChildrenLostInfo.Features features = childrenLostInfo.new Features();

        d_li.add(1.3215150176964063E7);
        d_li.add(3.7647901192689454E6);
        geometry.setType("Point");
        geometry.setCoordinates(d_li);

        properties.setId_data("4C:FA:CA:A6:91:2F");
        properties.setScene_id("11876");
        properties.setId_type("MAC");
        properties.setFloor_id("1161159");
        properties.setExpires_in("300000");
        properties.setTimestamp("1490088599213");
        properties.setStatus("MOVE");
        features.setType("Feature");
        features.setGeometry(geometry);
        features.setProperties(properties);

        List<ChildrenLostInfo.Features> f_li = new ArrayList<>();
        f_li.add(features);

        childrenLostInfo.setType("FeatureCollection");
        childrenLostInfo.setFeatures(f_li);
    }

    @Override
    protected void initListener() {
        super.initListener();
        initMapListener();
        initSpinListener();
        initNaviListener();
        mEmergencyCall.setOnClickListener(this);

        mHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ruletype", 4);
                startActivityWithIntent(WalletRuleActivity.class, intent);
            }
        });
    }

    /**
     * Called on every floor draw. Each call sets a new listener on the same manager and calls
     * start() again.
     */
    protected void getCurLocation() {
        mAtLocationManager.setLocationChangeListener(new AtlasLocationManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(PositioningManager.LocationStatus status, AtlasLoaction atLocation, AtlasLoaction currentAtLocation, float accuracy) {
                // Updates are dropped while the map view is missing or still initializing.
                if (mapView == null || mapView.checkInitializing()) {
                    return;
                }
                // This local floor id is read from the update's properties and leaves the floorId
                // field untouched.
                long floorId = Location.floorId.get(currentAtLocation.getProperties());
                // Only MOVE updates move the user's mark; other statuses are ignored.
                if (status == PositioningManager.LocationStatus.MOVE) {
                    moveFloorid = floorId;
                    Coordinate newCoordinate = currentAtLocation.getPoint().getCoordinate();
                    if(newCoordinate!=null){
                        coordinate = newCoordinate;
                    }

                    if(mLocationMark == null){
                        // The mark is created once, with the floor of the first MOVE update; later
                        // updates only move it.
                        mLocationMark = new NewLocationMark(MapBaseActivity.this,moveFloorid);
                    }
                    if(newCoordinate!=null){
                        // The accuracy is cut to an int, so 3.8 becomes 3.
                        mLocationMark.init(new double[]{newCoordinate.getX(),newCoordinate.getY()});
                        mLocationMark.setAccuracy((int) accuracy);
                    }
                    // The mark is added again on each update, which puts it back after the
                    // spinner's removeAllOverlay has cleared the map.
                    mapView.addOverlay(mLocationMark);
                    mapView.getOverlayController().refresh();
                }
            }
        });
        mAtLocationManager.start();
    }

    /**
     * Searches page 1, up to 10 results, for entrance POIs on the seven listed floors, then starts
     * the child polling through getChildMac.
     */
    @Override
    protected void setUpData() {
        super.setUpData();
        dataSource.search("出入口", 1, 10, new long[]{Constant.F1, Constant.F2, Constant.F3, Constant.F4, Constant.F5, Constant.F6, Constant.B1}, new long[0], new DataSource.OnRequestDataEventListener<LocationPagingList>() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, LocationPagingList locationList) {
                if (resourceState == DataSource.ResourceState.OK && locationList.getSize() != 0) {
                    for (int index = 0; index < locationList.getSize(); index++) {
                        if ("检票区".contains(LocationModel.name.get(locationList.getPOI(index)))) {

                        }
                    }
                    LocationModel poi = locationList.getPOI(0);

                    //释放资源
                    locationList.drop();
                }
            }
        });

        getChildMac();
    }

    /**
     * Does nothing without a signed-in user, so polling never starts. A null or empty answer
     * leaves the old MAC list and child data as they were.
     */
    private void getChildMac(){
        User user = null;
        user = Session.getInstance().getUser();
        if(user != null){
            ParkDao.getInstance().findChildBindMac(this,user.getId()+"",new HttpAuthCallBack<List<String>>() {
                @Override
                public void onSucceeded(List<String> successObj) {
                    if(successObj != null && successObj.size()>=1){
                        mListMac.clear();
                        // The list is replaced by the server's list, so the clear() above only
                        // empties the old one.
                        mListMac = successObj;
                        Log.i(TAG, "successObj:"+successObj.toString());
                        // With exactly one MAC the single-child query runs; with more, every MAC
                        // goes to the group query.
                        if(mListMac != null && mListMac.size() == 1){ //单个查询
                            getSingleChildLostInfo();
                        } else if(mListMac != null && mListMac.size() > 1) { //群查询
                            getChildLostInfo();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MapBaseActivity.this, "请绑定手环", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                }

                @Override
                public void onFailed(ResultModel failObj) {
                    // A failure is only logged; the ten-second runnable, if already posted, still
                    // reposts itself and tries again.
                    Log.e(TAG, "onFailed="+failObj.getMessage());
                }
            });
        }
    }

    /**
     * 查询儿童丢失信息
     */
    private void getSingleChildLostInfo() {
        User user = null;
        user = Session.getInstance().getUser();
        final String mac = mListMac.get(0);
        if(user != null && !TextUtils.isEmpty(mac)){
            AppServiceDao.getInstance().getSingleChildLostInfo(this, mac, new HttpAuthCallBack<ChildrenLostInfo.Features>() {
                @Override
                public void onSucceeded(final ChildrenLostInfo.Features successObj) {
                    mListChildLostInfo.clear();
                    // A feature missing its type, properties, floor id or geometry counts as no
                    // data. In that case the cleared list stays empty and the location text is
                    // reset.
                    if(successObj != null && successObj.getType() != null && successObj.getProperties() != null && !TextUtils.isEmpty(successObj.getProperties().getFloor_id()) && successObj.getGeometry() != null){
                        mListChildLostInfo.add(successObj);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearChildrenMarks();
                                if(!TextUtils.isEmpty(mListChildLostInfo.get(0).getProperties().getFloor_id())){
                                    // The label is the floor label followed by the MAC in
                                    // brackets; an unknown floor id gives an empty floor label, so
                                    // only "[mac]" shows.
                                    childLostLoaction.setText(getFloorName(Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()))+"["+mac+"]");
                                }

                                // On a first find, a child on Constant.F1 is marked at once and
                                // polling starts. Any other floor is selected in the spinner after
                                // one second, and its listener draws and marks the child there.
                                if(!tenSecondFind ) {
                                    if (Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()) == Constant.F1) {
                                        setChildrenMark(mListChildLostInfo.get(0).getGeometry().getCoordinates().get(0), mListChildLostInfo.get(0).getGeometry().getCoordinates().get(1), Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()));
                                        setChildrenLostTime(mListChildLostInfo.get(0).getProperties().getTimestamp());

                                        tenSecondFind = true;
                                        handler.postDelayed(runnable, 10000);
                                    } else {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ChangeFloor(Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()));
                                            }
                                        }, 1000);
                                    }
                                }else{
                                    // While polling, the child is marked with the floor id from
                                    // the answer, whichever floor is shown.
                                    setChildrenMark(mListChildLostInfo.get(0).getGeometry().getCoordinates().get(0), mListChildLostInfo.get(0).getGeometry().getCoordinates().get(1), Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()));
                                    setChildrenLostTime(mListChildLostInfo.get(0).getProperties().getTimestamp());
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                childLostLoaction.setText("暂无儿童位置信息");
                            }
                        });
                    }
                }

                @Override
                public void onFailed(ResultModel failObj) {
                    Log.e(TAG, "getChildLostInfo onFailed=" + failObj.getMessage());
                }
            });
        }
    }

    /**
     * 查询儿童丢失信息
     */
    private void getChildLostInfo() {
        User user = null;
        user = Session.getInstance().getUser();
        final String  mac = StringUtil.getStringFromList(mListMac);
        if(user != null && !TextUtils.isEmpty(mac)){
            AppServiceDao.getInstance().getChildLostInfo(this, mac, new HttpAuthCallBack<ChildrenLostInfo>() {
                @Override
                public void onSucceeded(final ChildrenLostInfo successObj) {
                    mListChildLostInfo.clear();
                    if(successObj != null && successObj.getFeatures() != null && successObj.getFeatures().size()>=1){
                        // The list now refers to the server's features, so later clears act on
                        // that list.
                        mListChildLostInfo = successObj.getFeatures();
                        Log.i(TAG, "getChildLostInfo successObj:" + successObj.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearChildrenMarks();
                                if(mListChildLostInfo.size()>0){
                                    // Floor labels are joined with no separator and the MACs
                                    // follow in brackets. Two children on Constant.F2 and
                                    // Constant.F3 give the F2 label, then the F3 label, then
                                    // "[macs]".
                                    StringBuilder floorStr = new StringBuilder();
                                    for(int i=0; i<mListChildLostInfo.size(); i++){
                                        floorStr.append(getFloorName(Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id())));
                                    }
                                    floorStr.append("["+mac+"]");
                                    if(floorStr != null && floorStr.length()>0){
                                        childLostLoaction.setText(floorStr);
                                    }
                                }

                                if(!tenSecondFind ) {
                                    if(mListChildLostInfo.size() >=1){
                                        if(mListChildLostInfo.size() == 1){
                                            if(Constant.F1 == Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id())){
                                                setChildrenMark(mListChildLostInfo.get(0).getGeometry().getCoordinates().get(0), mListChildLostInfo.get(0).getGeometry().getCoordinates().get(1), Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()));
                                                setChildrenLostTime(mListChildLostInfo.get(0).getProperties().getTimestamp());
                                                tenSecondFind = true;
                                                handler.postDelayed(runnable, 10000);
                                            }else{
                                                // This also removes the user's mark; the next MOVE
                                                // location update adds it back.
                                                mapView.removeAllOverlay();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ChangeFloor(Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()));
                                                    }
                                                }, 1000);
                                            }
                                        }else{//丢失儿童信息大于一个时
                                            // This collects every child on the one floor that is
                                            // shown directly, and each of them gets its own mark.
                                            List<ChildrenLostInfo.Features> F1List = new ArrayList<>();
                                                //查找F1楼是否存在丢失儿童
                                            for(int i=0; i<mListChildLostInfo.size(); i++){
                                                if(Constant.F1 == Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id())){
                                                    F1List.add(mListChildLostInfo.get(i));
                                                }
                                            }
                                            if(F1List.size()>0 ){//一楼存在丢失儿童
                                                for(int i=0; i<F1List.size(); i++){
                                                    setChildrenMark(F1List.get(i).getGeometry().getCoordinates().get(0), F1List.get(i).getGeometry().getCoordinates().get(1), Long.parseLong(F1List.get(i).getProperties().getFloor_id()));
                                                }
                                                setChildrenLostTime(F1List.get(0).getProperties().getTimestamp());
                                                tenSecondFind = true;
                                                // With several children on Constant.F1 the first
                                                // re-query comes after two seconds, and after that
                                                // the runnable repeats every ten seconds.
                                                handler.postDelayed(runnable, 2000);
                                            }else{//一楼不存在，则切换到第一个丢失的儿童所在楼层
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ChangeFloor(Long.parseLong(mListChildLostInfo.get(0).getProperties().getFloor_id()));
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    }

                                }else{

                                    // While polling, only the children whose floor equals the
                                    // floor shown get marks, and the lost time is the last of them
                                    // in list order.
                                    if(mListChildLostInfo == null || mListChildLostInfo.size()<=0){
                                        return;
                                    }
                                    for(int i=0; i<mListChildLostInfo.size(); i++){
                                        long f_id = Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id());
                                        if(floorId == f_id){
                                            setChildrenMark(mListChildLostInfo.get(i).getGeometry().getCoordinates().get(0), mListChildLostInfo.get(i).getGeometry().getCoordinates().get(1), Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id()));
                                            setChildrenLostTime(mListChildLostInfo.get(i).getProperties().getTimestamp());
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                childLostLoaction.setText("暂无儿童位置信息");
                            }
                        });
                    }
                }

                @Override
                public void onFailed(ResultModel failObj) {
                    Log.e(TAG, "getChildLostInfo onFailed=" + failObj.getMessage());
                }
            });
        }
    }

    // 每10秒重新查询一次儿童位置
    Handler handler = new Handler();
    /**
     * Re-queries the MACs and reposts itself every ten seconds; it runs until the spinner listener
     * or onPause calls removeCallbacks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getChildMac();
            handler.postDelayed(this,10000);
        }
    };

    /**
     * 设置儿童位置点
     */
    public void setChildrenMark(double x,double y,long floorid){
        // Each call makes a new Mark, one per child; clearChildrenMarks takes them off again.
        Mark childrenMark = new Mark(this,floorid);
        childrenMarks.add(childrenMark);
        Log.i(TAG, "floorid:"+floorid);
        mapView.addOverlay(childrenMark);
        childrenMark.setFloorId(floorid);
        childrenMark.setImgVisivible();
        childrenMark.setMark(R.drawable.child_mark);
        childrenMark.init(new double[]{x,y});
        mapView.getOverlayController().refresh();
    }

    /**
     * Takes the children's marks off the map before new marks are set for an answer or a drawn floor.
     */
    private void clearChildrenMarks(){
        // Removes each tracked mark from the map. Marks already cleared by removeAllOverlay are
        // still in the list until this runs.
        for(Mark mark : childrenMarks){
            mapView.removeOverlay(mark);
        }
        childrenMarks.clear();
    }

    /**
     * False until a child mark is placed after a floor change. It is reset by each spinner
     * selection and decides both whether the query callbacks may switch floors and whether polling
     * is restarted.
     */
    private boolean tenSecondFind = false;

    /**
     * Converts the timestamp string through DateUtil into the year-month-day hour:minute:second
     * form, so a millisecond timestamp becomes a date such as 2017-03-21 17:29:59 in that layout.
     */
    public void setChildrenLostTime(String time){
        childLostTime.setText(DateUtil.timestamp2Date(time,"yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Maps each of the seven known floor ids to its display label. Any other id gives the empty
     * string.
     */
    public String getFloorName(long floorid){
         if(floorid==Constant.B1){
             return "大剧院B1";
        }else if(floorid==Constant.F1){
            return "大剧院F1";
        }else if(floorid==Constant.F2){
            return "大剧院F2";
        }else if(floorid==Constant.F3){
            return "大剧院F3";
        }else if(floorid==Constant.F4){
            return "大剧院F4";
        }else if(floorid==Constant.F5){
            return "大剧院F5";
        }else if(floorid==Constant.F6){
            return "大剧院F6";
        }
        return  "";
    }

    /**
     * Loads the first map model, asks for its child locations, which are its floors, and builds
     * the floor spinner from them on the UI thread. Nothing happens when either request fails or
     * returns no items.
     */
    protected void initMap() {
        dataSource.requestMaps(new DataSource.OnRequestDataEventListener<DataList<MapModel>>() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, DataList<MapModel> mapModels) {
                if (resourceState == DataSource.ResourceState.OK && mapModels.getSize() != 0) {
                    final long mapId = MapModel.POI.get(mapModels.getPOI(0));
                    dataSource.requestPOIChildren(mapId, new DataSource.OnRequestDataEventListener<LocationList>() {
                        @Override
                        public void onRequestDataEvent(DataSource.ResourceState resourceState, final LocationList locationList) {
                            if (resourceState == DataSource.ResourceState.OK && locationList.getSize() != 0) {
                                if (mFloorItemList != null) {
                                    mFloorItemList.clear();
                                }
                                //初始化
                                for (int index = 0; index < locationList.getSize(); index++ ) {
                                    // One empty MapFloorItem is added per floor, so the two lists
                                    // have the same length.
                                    mFloorItemList.add(new MapFloorItem());
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLocationList = locationList;
                                        DataListAdapter<LocationModel> floorAdp = new DataListAdapter<LocationModel>(MapBaseActivity.this, R.layout.view_map_floor_title, locationList, Constant.FLOOR_SHOW_FIELD) {

                                            @Override
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                if (convertView == null) {
                                                    convertView = mLayoutInflater.inflate(R.layout.item_spinner_adapter, null);
                                                }
                                                final TextView title = convertView.findViewById(R.id.spinner_item_title);
                                                LocationModel item = locationList.getPOI(position);
                                                // The row matching the current spinner selection
                                                // gets the selected background with white text, and
                                                // every other row gets the normal background with
                                                // black text; the row text is the floor's address
                                                // field.
                                                if (spinnerFloor.getSelectedItemPosition() == position) {
                                                    title.setBackgroundResource(R.drawable.map_floor_bg_select);
                                                    title.setTextColor(Color.WHITE);
                                                } else {
                                                    title.setBackgroundResource(R.drawable.map_floor_bg_normal);
                                                    title.setTextColor(Color.BLACK);
                                                }
                                                title.setText(LocationModel.address.get(item));
                                                return convertView;
                                            }
                                        };
                                        floorAdp.setDropDownViewResource(R.layout.item_spinner_adapter);
                                        spinnerFloor.setAdapter(floorAdp);

                                        // Selecting index 1 fires onItemSelected, which draws that
                                        // floor. ChangeFloor treats index 1 as Constant.F1, so the
                                        // loaded floor order must match the order used there.
                                        spinnerFloor.setSelection(1, true);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * On every planar-graph change the floor id is stored, a fresh navigate layer is added, and
     * the navigate manager is switched to the new floor.
     */
    protected void initMapListener(){
        mapView.setOnChangePlanarGraph(new MapView.OnChangePlanarGraph() {
            @Override
            public void onChangePlanarGraph(PlanarGraph oldPlarnarGraph, PlanarGraph currentPlarnarGraph, long oldFloorId, long nowFloorId) {
                floorId = nowFloorId;

                //导航操作
                navigateLayer = new FeatureLayer("navigate");
                mapView.addLayer(navigateLayer);
                mapView.setLayerOffset(navigateLayer);

                if (navigateManager != null){
                    navigateManager.switchPlanarGraph(nowFloorId);
                }
            }
        });
    }

    /**
     * A result in the OK state replaces the layer's features with the route. Any other state shows
     * a toast only while isNavigating is true. Either way isNavigating is then cleared.
     */
    private void initNaviListener() {
        navigateManager.setOnNavigateComplete(new NavigateManager.OnNavigateComplete() {
            @Override
            public void onNavigateComplete(NavigateManager.NavigateState navigateState, FeatureCollection featureCollection) {
                Log.w(TAG, "navigateManager.getSize()=" + navigateManager.getSize()+" ,navigateState="+navigateState.name());
                if (navigateLayer != null && navigateState == NavigateManager.NavigateState.OK) {
                    navigateLayer.clearFeatures();
                    navigateLayer.addFeatures(featureCollection);
                }else{
                    if(isNavigating){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MapBaseActivity.this, "无导航数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                isNavigating = false;
            }
        });
    }


    /**
     * Each selection stops polling, clears every overlay, and either redraws the cached
     * Constant.F1 graph or requests the chosen floor's graph, then marks the children on that
     * floor.
     */
    protected void initSpinListener(){
        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Closes any dialog already showing before a new one is posted, so only one is
                // open.
                closeProgress();
                showProgress("切换中","请稍等...");

                //切换楼层,停止Runnable方法
                handler.removeCallbacks(runnable);
                tenSecondFind = false;

                // The floor id comes from the selected location model, not from the position.
                LocationModel item = (LocationModel) (parent.getAdapter().getItem(position));
                floorId = LocationModel.id.get(item);
                // This clears the user's mark and the children's marks together; getCurLocation
                // and the loops below add them back.
                mapView.removeAllOverlay();
                startX = 0f;

                // F1的平面图已缓存时直接重绘
                if(floorId ==  Constant.F1 && mPlannarGraph != null){
                    mPlannarGraph.obtain();
                    mapView.drawPlanarGraph(mPlannarGraph);
                    // Restarts location updates for the redrawn floor.
                    getCurLocation();

                    clearChildrenMarks();
                    if(mListChildLostInfo != null && mListChildLostInfo.size()>0){
                        for(int i=0; i<mListChildLostInfo.size(); i++){
                            long f_id = Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id());
                            // Only children whose floor matches the selected floor are marked. The
                            // lost time ends up as the last such child's timestamp.
                            if(floorId == f_id){
                                setChildrenMark(mListChildLostInfo.get(i).getGeometry().getCoordinates().get(0), mListChildLostInfo.get(i).getGeometry().getCoordinates().get(1), Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id()));
                                setChildrenLostTime(mListChildLostInfo.get(i).getProperties().getTimestamp());

                                tenSecondFind = true;
                            }
                        }
                    }
                    // Polling restarts only when at least one child is on this floor, with its
                    // first run after ten seconds.
                    if(tenSecondFind){
                        handler.postDelayed(runnable, 10000);
                    }

                    // show() is still pending on mHandler, so the dialog is closed after it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgress();
                        }
                    });
                }else {
                    // The callback reads the floorId field, so a newer selection made before the
                    // answer arrives changes which floor the answer is treated as.
                    dataSource.requestPlanarGraph(floorId, new DataSource.OnRequestDataEventListener<PlanarGraph>() {
                        @Override
                        public void onRequestDataEvent(DataSource.ResourceState resourceState, final PlanarGraph planarGraph) {
                            if (resourceState == DataSource.ResourceState.OK) {
                                // Only the Constant.F1 graph is kept, with obtain() called so the
                                // cached graph can be drawn again later.
                                if(floorId == Constant.F1){
                                    planarGraph.obtain();
                                    mPlannarGraph = planarGraph;
                                }
                                mapView.drawPlanarGraph(planarGraph);
                                getCurLocation();

                                // The map centres on the user only when the drawn floor is the one
                                // where the last MOVE fix was reported.
                                if(coordinate != null && floorId == moveFloorid){
                                    mapView.moveToPoint(coordinate);
                                }
                                clearChildrenMarks();
                                if(mListChildLostInfo != null && mListChildLostInfo.size()>0){
                                    for(int i=0; i<mListChildLostInfo.size(); i++){
                                        long f_id = Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id());
                                        if(floorId == f_id){
                                            setChildrenMark(mListChildLostInfo.get(i).getGeometry().getCoordinates().get(0), mListChildLostInfo.get(i).getGeometry().getCoordinates().get(1), Long.parseLong(mListChildLostInfo.get(i).getProperties().getFloor_id()));
                                            setChildrenLostTime(mListChildLostInfo.get(i).getProperties().getTimestamp());

                                            tenSecondFind = true;
                                        }
                                    }
                                }

                                if(tenSecondFind){
                                    handler.postDelayed(runnable, 10000);
                                }


                                closeProgress();
                            } else {
                                closeProgress();
                            }
                        }
                    });

                    // Runs as soon as the request is sent, before its answer; the callback closes
                    // the dialog again on success or failure.
                    closeProgress();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                closeProgress();
            }
        });
    }


    /**
     * Builds an HTTP client whose responses are cached as files under Nagrand/cache1/ in external
     * storage.
     */
    protected CacheAsyncHttpClient getCacheClient() {
        CacheAsyncHttpClient asyncHttpClient = new CacheAsyncHttpClient("http://api.ipalmap.com/");

        FileCacheMethod fileCacheMethod = new FileCacheMethod(Environment
                .getExternalStorageDirectory()
                + File.separator + "Nagrand/cache1/");
        asyncHttpClient.reset(fileCacheMethod);
        return asyncHttpClient;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.drop();
        dataSource.drop();
        if (navigateManager != null) {
            navigateManager.drop();
        }
        if (mAtLocationManager != null) {
            mAtLocationManager.stop();
            mAtLocationManager.close();
            mAtLocationManager.drop();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.locate_myself:
                locateMyselfPosition();
                break;
            case R.id.emergency_call:
                DialogUtil.getInstence();
                // Shows a call dialog with the emergency number from resources; the chosen number
                // is dialled through CommonUtils.makeCall.
                DialogUtil.showDialog(DialogUtil.makeCallDialog(this, getResources().getString(R.string.theatre_emergency_call), new DialogUtil.MakeCallDiaLogListener() {
                    @Override
                    public void makeCall(String phone) {
                        CommonUtils.makeCall(MapBaseActivity.this, phone);
                    }
                }), this);
                break;
            default:
                break;
        }
    }


    /**
     * Without a location fix only a toast shows. Otherwise the spinner switches to the fix's
     * floor, and the floor draw moves the map to the coordinate.
     */
    private void locateMyselfPosition() {
        if(coordinate==null){
            Toast.makeText(this,"您在大剧院的位置定位失败",Toast.LENGTH_SHORT).show();
        }else{
            Log.d(TAG,"当前楼层"+moveFloorid);
            // If that floor is already selected, the Spinner does not call onItemSelected again,
            // so the map is neither redrawn nor moved.
            ChangeFloor(moveFloorid);
        }
    }

    /**
     * Maps floor ids to spinner positions 0 to 6 in the order B1, F1 to F6; an unknown id leaves
     * the selection unchanged.
     */
    private void ChangeFloor(long f_id){
        if(f_id==Constant.B1){
            spinnerFloor.setSelection(0);
        }else if(f_id==Constant.F1){
            spinnerFloor.setSelection(1);
        }else if(f_id==Constant.F2) {
            spinnerFloor.setSelection(2);
        }else if(f_id==Constant.F3) {
            spinnerFloor.setSelection(3);
        }else if(f_id==Constant.F4) {
            spinnerFloor.setSelection(4);
        }else if(f_id==Constant.F5) {
            spinnerFloor.setSelection(5);
        }else if(f_id==Constant.F6) {
            spinnerFloor.setSelection(6);
        }
    }


    /**
     * The dialog is built once; it can be cancelled with Back but not by touching outside. The
     * title and message change on each call.
     */
    protected void showProgress(String title, String msg){
        if(mProgessDialog == null){
            mProgessDialog = new ProgressDialog(this);
            mProgessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgessDialog.setCanceledOnTouchOutside(false);
            mProgessDialog.setIndeterminate(false);
            mProgessDialog.setCancelable(true);
        }
        mProgessDialog.setTitle(title);
        mProgessDialog.setMessage(msg);
        // show() is posted to mHandler, so isShowing() stays false until that post runs.
        if(!mProgessDialog.isShowing()){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgessDialog.show();
                }
            });
        }
    }

    /**
     * Dismisses the dialog only when it is already showing.
     */
    protected void closeProgress(){
        if(mProgessDialog != null && mProgessDialog.isShowing()){
            mProgessDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ten-second re-query while the activity is not in the foreground.
        handler.removeCallbacks(runnable);
    }

    /**
     * 开启蓝牙请求的结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111, from the Bluetooth dialog, is handled; it shows one toast on
        // success and another on cancel, and other result codes show nothing.
        if(requestCode==111){
            if(resultCode== RESULT_OK){
                Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
            } else if(resultCode==RESULT_CANCELED){
                Toast.makeText(this, "请手动开启蓝牙，否则相关功能无法使用", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
