/*
 * Indoor map screen, built on QuickStart, where the user taps map features to choose a start point
 * and an end point. NavigateManager is then asked for a route, which is drawn on a dedicated
 * feature layer. Taps alternate on startX: a zero value means the next tap sets the start, and any
 * other value means it sets the end and sends the route request. The completion listener resets
 * startX to 0 on success so the following tap begins a new route, and isNavigating decides whether
 * a failure shows a toast. Both listeners use navigateManager and navigateLayer, which initMap
 * creates.
 */
package com.js.theatre.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.js.theatre.R;
import com.palmaplus.nagrand.core.Types;
import com.palmaplus.nagrand.data.DataSource;
import com.palmaplus.nagrand.data.Feature;
import com.palmaplus.nagrand.data.FeatureCollection;
import com.palmaplus.nagrand.data.LocationModel;
import com.palmaplus.nagrand.data.LocationPagingList;
import com.palmaplus.nagrand.data.PlanarGraph;
import com.palmaplus.nagrand.navigate.NavigateManager;
import com.palmaplus.nagrand.view.MapView;
import com.palmaplus.nagrand.view.gestures.OnSingleTapListener;
import com.palmaplus.nagrand.view.layer.FeatureLayer;

import ui.cdm.com.maplibrary.indoor.QuickStart;
import ui.cdm.com.maplibrary.util.Constant;
import ui.cdm.com.maplibrary.util.Mark;

/**
 * 导航
 */

@SuppressWarnings("SpellCheckingInspection")
public class IndoorNavigateActivity extends QuickStart {

    private NavigateManager navigateManager;
    /**
     * Floor ids of the start and end points, copied from floorId at the moment of each tap and
     * passed to navigation with the coordinates.
     */
    private long startId, toId;
    private double toX, toY;

	private Mark mMarkStart;
	private Mark mMarkEnd;


    //室内地图图层管理器
    private FeatureLayer navigateLayer;

    /**
     * Set when a route request is sent and cleared when its result arrives. A failed result shows
     * the toast only while it is set.
     */
    private boolean isNavigating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initMap() {
		super.initMap();
        navigateManager = new NavigateManager(Constant.SERVER_URL);
        navigateLayer = new FeatureLayer("navigate");
        mapView.addLayer(navigateLayer);
        mapView.setLayerOffset(navigateLayer);
        // Registered only after navigateManager has been created two lines above.
        initNaviListener();

	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    //通过dataSource的方式进行搜索
    @Override
    protected void initMapListener() {
        //地图点击选取模版时间监听

        mapView.setOnSingleTapListener(new OnSingleTapListener() {

            @Override
            public void onSingleTap(MapView mapView, float x, float y) {
                Feature feature = mapView.selectFeature(x, y);
                // Taps that hit no feature are ignored, so neither marker moves.
                if (feature != null) {
                    // Converts the screen tap to world coordinates. setMark receives the screen x
                    // and y, while init and the route request use the world point.
                    Types.Point point = mapView.converToWorldCoordinate(x, y);

                    if(startX == 0) {
	                    startX = point.x;
	                    startY = point.y;
	                    startId = floorId;

	                    // The marker is created once and reused. Removing it before adding it back
	                    // keeps a single start overlay when the start is chosen again.
	                    if(mMarkStart == null) {
		                    mMarkStart = new Mark(IndoorNavigateActivity.this);
	                    }
	                    mapView.removeOverlay(mMarkStart);
	                    mMarkStart.setMark(0, x, y, R.drawable.start);
	                    mMarkStart.init(new double[]{point.x, point.y});
	                    mapView.addOverlay(mMarkStart);

                    } else {
	                    toX = point.x;
	                    toY = point.y;
	                    toId = floorId;
	                    isNavigating = true;

	                    // Same reuse as the start marker, so only one end overlay is ever on the
	                    // map.
	                    if(mMarkEnd == null) {
		                    mMarkEnd = new Mark(IndoorNavigateActivity.this);
	                    }
	                    mapView.removeOverlay(mMarkEnd);
	                    mMarkEnd.setMark(1, x, y, R.drawable.end);
	                    mMarkEnd.init(new double[]{point.x, point.y});
	                    mapView.addOverlay(mMarkEnd);

	                    // The request is asynchronous; its result arrives in the listener set in
	                    // initNaviListener.
	                    navigateManager.navigation(startX, startY, startId, toX, toY, toId);
                    }
	                  // Redraws the overlays after either marker changes.
	                  mapView.getOverlayController().refresh();
                }
            }
        });

        //异步搜索示例一-------------------------------------------
        dataSource.search("歌剧厅", 1, 10, new long[]{1297}, new long[]{}, new DataSource.OnRequestDataEventListener<LocationPagingList>() {

            @Override
            public void onRequestDataEvent(DataSource.ResourceState state, LocationPagingList data) {
                if (state == DataSource.ResourceState.OK) {
                    Log.d("mapdemo", "search data.getSize()=" + data.getSize());
                    if (data.getSize() != 0) {
                        for (int i = 0; i < data.getSize(); i++) {
                            Log.d("mapdemo", LocationModel.name.get(data.getPOI(i)));
                        }
                        LocationModel poi = data.getPOI(0);
                        Log.d("mapdemo", "search " + LocationModel.id.get(poi));
                        // Releases the result list after the first POI is read. An empty result is
                        // not dropped here.
                        data.drop();
                    }
                }
            }
        });
    }

    private void initNaviListener() {
        navigateManager.setOnNavigateComplete(new NavigateManager.OnNavigateComplete() {

            @Override
            public void onNavigateComplete(final NavigateManager.NavigateState navigateState, FeatureCollection featureCollection) {
                Log.w("mapdemo", "navigateManager.getSize()=" + navigateManager.getSize() + " ,navigateState=" + navigateState.name());

                // The route is drawn only when the layer exists and the state is OK; any other
                // state goes to the toast branch.
                if (navigateLayer != null && navigateState == NavigateManager.NavigateState.OK) {
                    Log.w("NavigateActivity", "onNavigateComplete->ResourceState.OK");
	                // Resetting startX makes the next tap choose a new start point. The old start
	                // marker stays until that tap replaces it.
	                startX = 0;
                    // Clears the previous route so only the latest path is shown.
                    navigateLayer.clearFeatures();
                    navigateLayer.addFeatures(featureCollection);
                } else {
	                // The toast appears only for a request started by a tap, and it is posted to
	                // the UI thread.
	                if(isNavigating)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(IndoorNavigateActivity.this, "无导航数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
	            // Cleared for both outcomes, so a later callback without a new tap shows no toast.
	            isNavigating = false;
            }
        });
    }

    /**
     * On a floor change, stores the new floorId for later taps, adds a fresh navigate layer to the
     * map and tells navigateManager to switch to the new graph.
     */
    private void updateFloor() {
        mapView.setOnChangePlanarGraph(new MapView.OnChangePlanarGraph() {
            @Override
            public void onChangePlanarGraph(PlanarGraph oldPlanarGraph, PlanarGraph newPlanarGraph, long oldPlanarGraphId, long newPlanarGraphId) {
                Log.w("NavigateActivity", "oldPlanarGraphId = " + oldPlanarGraphId + "; newPlanarGraphId = " + newPlanarGraphId);
                floorId = newPlanarGraphId;
                navigateLayer = new FeatureLayer("navigate");
                mapView.addLayer(navigateLayer);
                mapView.setLayerOffset(navigateLayer);
                if(navigateManager != null) {
                    navigateManager.switchPlanarGraph(newPlanarGraphId);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the navigation manager after the base class has torn down the map.
        navigateManager.drop();
    }


}
