// Stand-in for the Palmap Nagrand SDK: single tap on the map view, in view (screen) coordinates.
package com.palmaplus.nagrand.view.gestures;

import com.palmaplus.nagrand.view.MapView;

public interface OnSingleTapListener {
    void onSingleTap(MapView mapView, float x, float y);
}
