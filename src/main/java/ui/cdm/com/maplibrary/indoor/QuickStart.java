package ui.cdm.com.maplibrary.indoor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.palmaplus.nagrand.core.Engine;
import com.palmaplus.nagrand.data.DataList;
import com.palmaplus.nagrand.data.DataSource;
import com.palmaplus.nagrand.data.LocationList;
import com.palmaplus.nagrand.data.LocationModel;
import com.palmaplus.nagrand.data.MapModel;
import com.palmaplus.nagrand.data.PlanarGraph;
import com.palmaplus.nagrand.view.MapOptions;
import com.palmaplus.nagrand.view.MapView;

import ui.cdm.com.maplibrary.util.Constant;

/**
 * Indoor map screen: a row of floor buttons above the map of the theatre. It loads the first map,
 * lists its floors and draws the first one; a floor button draws that floor. floorId is the floor
 * shown. Subclasses add their layers in initMap (after super.initMap()) and their gestures in
 * initMapListener.
 */
public class QuickStart extends Activity {
    protected MapView mapView;
    protected DataSource dataSource;
    protected double startX;
    protected double startY;
    protected long floorId;

    private LinearLayout mFloorBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Engine.getInstance().startWithLicense(Constant.APP_KEY, this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView floorScroll = new HorizontalScrollView(this);
        mFloorBar = new LinearLayout(this);
        mFloorBar.setOrientation(LinearLayout.HORIZONTAL);
        floorScroll.addView(mFloorBar);
        root.addView(floorScroll);

        FrameLayout mapFrame = new FrameLayout(this);
        mapView = new MapView(this);
        mapFrame.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout overlayContainer = new RelativeLayout(this);
        mapFrame.addView(overlayContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mapFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        dataSource = new DataSource(Constant.SERVER_URL);
        mapView.start();
        MapOptions options = new MapOptions();
        options.setSigleTapEnabled(true);
        options.setMoveEnabled(true);
        options.setRotateEnabled(false);
        options.setSkewEnabled(false);
        mapView.setMapOptions(options);
        mapView.setOverlayContainer(overlayContainer);

        initMap();
        initMapListener();
    }

    /** Loads the first map's floors into the floor bar and draws the first floor. */
    protected void initMap() {
        dataSource.requestMaps(new DataSource.OnRequestDataEventListener<DataList<MapModel>>() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState state, DataList<MapModel> maps) {
                if (state != DataSource.ResourceState.OK || maps.getSize() == 0) {
                    Toast.makeText(QuickStart.this, "地图加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                dataSource.requestPOIChildren(MapModel.POI.get(maps.getPOI(0)), new DataSource.OnRequestDataEventListener<LocationList>() {
                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState state, LocationList floors) {
                        if (state != DataSource.ResourceState.OK || floors.getSize() == 0) {
                            return;
                        }
                        mFloorBar.removeAllViews();
                        for (int i = 0; i < floors.getSize(); i++) {
                            final LocationModel floor = floors.getPOI(i);
                            Button button = new Button(QuickStart.this);
                            button.setText(LocationModel.address.get(floor));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showFloor(LocationModel.id.get(floor));
                                }
                            });
                            mFloorBar.addView(button);
                        }
                        showFloor(LocationModel.id.get(floors.getPOI(0)));
                    }
                });
            }
        });
    }

    /** Draws the given floor and makes it the current one. */
    protected void showFloor(final long id) {
        dataSource.requestPlanarGraph(id, new DataSource.OnRequestDataEventListener<PlanarGraph>() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState state, PlanarGraph planarGraph) {
                if (state == DataSource.ResourceState.OK) {
                    floorId = id;
                    mapView.drawPlanarGraph(planarGraph);
                }
            }
        });
    }

    /** Subclasses set their map gestures here. */
    protected void initMapListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.drop();
        dataSource.drop();
    }
}
