/*
 * Shows a venue's indoor map with a floor picker and draws a route to a destination passed in by
 * the caller. initMap loads the first map's floors into the spinner and selects index 1. Each
 * selection loads and draws that floor's planar graph, and then updateMap plans a route from
 * coordinate to endCoordinate. NavigateManager reports the result through its completion callback,
 * which puts the route into navigateLayer. mapView, dataSource, navigateManager, coordinate,
 * endCoordinate and mCurrentFloorId come from MapActivity, and setUpView must run before
 * initListener, because the listeners use spinnerFloor and navigateLayer.
 */
package com.js.theatre.activities.map;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.js.theatre.R;
import com.js.theatre.model.MapFloorItem;
import com.palmaplus.nagrand.data.DataList;
import com.palmaplus.nagrand.data.DataSource;
import com.palmaplus.nagrand.data.FeatureCollection;
import com.palmaplus.nagrand.data.LocationList;
import com.palmaplus.nagrand.data.LocationModel;
import com.palmaplus.nagrand.data.MapModel;
import com.palmaplus.nagrand.data.PlanarGraph;
import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.navigate.NavigateManager;
import com.palmaplus.nagrand.view.MapView;
import com.palmaplus.nagrand.view.adapter.DataListAdapter;
import com.palmaplus.nagrand.view.gestures.OnSingleTapListener;
import com.palmaplus.nagrand.view.layer.FeatureLayer;

import java.util.ArrayList;
import java.util.List;

import ui.cdm.com.maplibrary.util.Constant;
import ui.cdm.com.maplibrary.util.Mark;

public class TheatreMapActivity extends MapActivity {


    /**
     * Floors returned for the first map's POI; set on the UI thread just before the spinner
     * adapter is built from it.
     */
    protected LocationList mLocationList = null;

    //底图楼层数据
    protected Spinner spinnerFloor;

    /**
     * Inflates drop-down rows in getDropDownView.
     */
    private LayoutInflater mLayoutInflater;

    public double startX;

    /**
     * Refilled with one empty MapFloorItem per floor each time the floor list loads.
     */
    private List<MapFloorItem> mFloorItemList = new ArrayList<MapFloorItem>();
    private String mTitle = "";
    private Mark mMarkEnd;
    private View mView;

    /**
     * Feature layer that holds the drawn route; replaced by a fresh layer each time the displayed
     * planar graph changes.
     */
    private FeatureLayer navigateLayer;
    /**
     * Id of the floor last chosen in the spinner or last drawn by the map.
     */
    public long floorId;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_children_lost;
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        Intent intent = getIntent();
        // The title extra gates the destination as well: with no "KEY_MAP_TITLE", endCoordinate is
        // not read here, and updateMap will not navigate unless MapActivity supplies it.
        if (intent != null && intent.getStringExtra("KEY_MAP_TITLE") != null) {
            mTitle = intent.getStringExtra("KEY_MAP_TITLE");
            endCoordinate = (Coordinate) intent.getSerializableExtra("END_POSITION");

            setTitle(mTitle);
        }
        spinnerFloor = $(R.id.spinner);
        // The route layer is added and offset before any floor is drawn, so the first navigation
        // result has a layer to fill.
        navigateLayer = new FeatureLayer("navigate");
        mapView.addLayer(navigateLayer);
        mapView.setLayerOffset(navigateLayer);

        mLayoutInflater = LayoutInflater.from(this);
        // The warning overlay starts hidden; nothing in this class shows it.
        mView = $(R.id.map_overlay_warning);
        mView.setVisibility(View.GONE);
    }

    @Override
    protected void initMap() {

        // Three asynchronous steps: request all maps, then the children of map 0's POI (its
        // floors), then fill the spinner on the UI thread. A non-OK state or an empty list at
        // either step stops the chain silently.
        dataSource.requestMaps(new DataSource.OnRequestDataEventListener<DataList<MapModel>>() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, final DataList<MapModel> data) {
                if (resourceState == DataSource.ResourceState.OK && data.getSize() != 0) {
                    dataSource.requestPOIChildren(MapModel.POI.get(data.getPOI(0)), new DataSource.OnRequestDataEventListener<LocationList>() {
                        @Override
                        public void onRequestDataEvent(DataSource.ResourceState resourceState, final LocationList data) {
                            if (resourceState == DataSource.ResourceState.OK && data.getSize() != 0) {
                                if (null != mFloorItemList) {
                                    mFloorItemList.clear();
                                }

                                for (int i = 0; i < data.getSize(); i++) {
                                    mFloorItemList.add(new MapFloorItem());
                                }

                                // The adapter and spinner are touched only on the UI thread; the
                                // data callback may arrive on another thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLocationList = data;
                                        // Closed-view rows use view_map_floor_title with the field
                                        // named by Constant.FLOOR_SHOW_FIELD; open drop-down rows
                                        // are built by the override below.
                                        DataListAdapter<LocationModel> floorAdp = new DataListAdapter<LocationModel>(TheatreMapActivity.this, R.layout.view_map_floor_title, data, Constant.FLOOR_SHOW_FIELD) {

                                            @Override
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                // Reuses convertView when the spinner recycles a row
                                                // and inflates a new one only when none is given.
                                                if (convertView == null) {
                                                    convertView = mLayoutInflater.inflate(
                                                            R.layout.item_spinner_adapter, null);
                                                }

                                                TextView title = convertView.findViewById(R.id.spinner_item_title);
                                                LocationModel item = data.getPOI(position);

                                                // The selected floor is drawn white on the "select"
                                                // background and the others black on the "normal"
                                                // one; for example, with index 1 selected, row 1 is
                                                // highlighted and rows 0 and 2 are not.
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

                                        // 下拉列表样式
                                        floorAdp.setDropDownViewResource(R.layout.item_spinner_adapter);
                                        // 数据适配
                                        spinnerFloor.setAdapter(floorAdp);
                                        // Selecting index 1 with animation fires onItemSelected,
                                        // which loads and draws that floor and so starts the first
                                        // navigation; this assumes the list has at least two
                                        // floors.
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

    @Override
    protected void updateUIFrom() {

    }

    /**
     * Creates the end marker and adds it as an overlay only on the first call, reuses it
     * afterwards, and moves it to (x, y); the overlay refresh makes the move visible.
     */
    private void setEndMark(double x, double y) {

        if (mMarkEnd == null) {

            mMarkEnd = new Mark(this);
            mapView.addOverlay(mMarkEnd);
        }

        mMarkEnd.setImgVisivible();
        mMarkEnd.setMark(R.drawable.end);
        mMarkEnd.init(new double[]{x, y});
        mapView.getOverlayController().refresh();
    }


    @Override
    protected void initListener() {
        // The base listeners are set first; then this class adds map, spinner and navigation
        // listeners.
        super.initListener();
        initMapListener();
        initNaviListener();
    }

    /**
     * Marks the destination, then asks navigateManager for a route from the start point on
     * mCurrentFloorId to the destination on Constant.F1; the route arrives later in the
     * initNaviListener callback.
     */
    private void simulationNavigation(double startX, double startY, double toX, double toY) {

        setEndMark(toX, toY);

        navigateManager.navigation(startX, startY, mCurrentFloorId,
                toX, toY, Constant.F1);
    }


    protected void initMapListener() {
        mapView.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(MapView mapView, float x, float y) {

            }
        });

        // On each planar-graph change, records the new id, adds a new route layer, and points
        // navigateManager at the new graph so later routes match the floor shown.
        mapView.setOnChangePlanarGraph(new MapView.OnChangePlanarGraph() {
            @Override
            public void onChangePlanarGraph(PlanarGraph oldPlanarGraph, PlanarGraph newPlanarGraph, long oldPlanarGraphId, long newPlanarGraphId) {

                floorId = newPlanarGraphId;
                navigateLayer = new FeatureLayer("navigate");
                mapView.addLayer(navigateLayer);
                mapView.setLayerOffset(navigateLayer);
                if (navigateManager != null) {
                    navigateManager.switchPlanarGraph(newPlanarGraphId);
                }

            }
        });
        // Called from here, so the spinner listener is set inside initMapListener.
        initSpinListener();
    }

    private void initNaviListener() {
        navigateManager.setOnNavigateComplete(new NavigateManager.OnNavigateComplete() {
            @Override
            public void onNavigateComplete(NavigateManager.NavigateState navigateState, FeatureCollection featureCollection) {

                // A route replaces the layer's previous features only when the state is OK; any
                // other state shows a short "no navigation data" toast, posted to the UI thread.
                if (navigateLayer != null && navigateState == NavigateManager.NavigateState.OK) {
                    navigateLayer.clearFeatures();
                    navigateLayer.addFeatures(featureCollection);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TheatreMapActivity.this, "无导航数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    protected void initSpinListener() {

        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The floor id comes from the adapter's LocationModel at pos. Overlays are cleared
                // before the new floor is requested, so markers from the previous floor disappear.
                LocationModel item = (LocationModel) parent.getAdapter().getItem(pos);
                floorId = LocationModel.id.get(item);
                mapView.removeAllOverlay();
                startX = 0;
                dataSource.requestPlanarGraph(floorId, new DataSource.OnRequestDataEventListener<PlanarGraph>() {
                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState resourceState, PlanarGraph planarGraph) {
                        // Only an OK response draws the graph and then calls updateMap; a failed
                        // request leaves the old overlays removed and nothing new drawn.
                        if (resourceState == DataSource.ResourceState.OK) {
                            mapView.drawPlanarGraph(planarGraph);
                            updateMap();
                        }
                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    @Override
    protected void updateMap() {


        // Navigation needs both a start (coordinate) and a destination (endCoordinate); if either
        // is null nothing is planned or marked.
        if (coordinate == null || endCoordinate == null) {
            return;
        }
        simulationNavigation(coordinate.getX(), coordinate.getY(),
                endCoordinate.getX(), endCoordinate.getY());
    }

    @Override
    protected void onDestroy() {
        // navigateManager is dropped after the base teardown; it is used again if any callback
        // fires after this.
        super.onDestroy();
        navigateManager.drop();
    }

}
