// Stand-in for the Palmap Nagrand SDK: a named layer of extra features (e.g. a route) drawn over the plan.
package com.palmaplus.nagrand.view.layer;

import android.view.View;

import com.palmaplus.nagrand.data.Feature;
import com.palmaplus.nagrand.data.FeatureCollection;

import java.util.ArrayList;
import java.util.List;

public class FeatureLayer {
    private final List<Feature> mFeatures = new ArrayList<Feature>();
    private View mOwner;

    public FeatureLayer(String name) {
    }

    public void addFeatures(FeatureCollection collection) {
        if (collection != null) {
            mFeatures.addAll(collection.getFeatures());
        }
        redraw();
    }

    public void clearFeatures() {
        mFeatures.clear();
        redraw();
    }

    public List<Feature> getFeatures() {
        return mFeatures;
    }

    /** Called by the map view the layer is added to. */
    public void attach(View owner) {
        mOwner = owner;
    }

    private void redraw() {
        if (mOwner != null) {
            mOwner.postInvalidate();
        }
    }
}
