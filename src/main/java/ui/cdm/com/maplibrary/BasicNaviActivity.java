package ui.cdm.com.maplibrary;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;

/**
 * Outdoor navigation screen: shows the navigation view. BaseActivity calculates the route from the
 * intent's KEY_LOCATION (or the current GPS position) to the theatre with ROUTE_MODE once the
 * navigation service is ready, and starts GPS guidance when the route is found.
 */
public class BasicNaviActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapNaviView = new AMapNaviView(this);
        // The view has its own lifecycle and needs onCreate with the saved state before use.
        mAMapNaviView.onCreate(savedInstanceState);
        // This activity receives the view's navigation events, through BaseActivity.
        mAMapNaviView.setAMapNaviViewListener(this);
        setContentView(mAMapNaviView);
    }
}
