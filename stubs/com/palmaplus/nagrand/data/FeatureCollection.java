// Stand-in for the Palmap Nagrand SDK: a set of features (here: the lines of a computed route).
package com.palmaplus.nagrand.data;

import java.util.ArrayList;
import java.util.List;

public class FeatureCollection {
    private final List<Feature> mFeatures;

    public FeatureCollection(List<Feature> features) {
        mFeatures = features != null ? features : new ArrayList<Feature>();
    }

    public List<Feature> getFeatures() {
        return mFeatures;
    }
}
