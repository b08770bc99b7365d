// Stand-in for the Palmap Nagrand SDK: the drawable plan of one floor (outline and features).
package com.palmaplus.nagrand.data;

import java.util.List;

public class PlanarGraph {
    private final long mFloorId;
    private final double[] mBounds;
    private final List<Feature> mFeatures;

    public PlanarGraph(long floorId, double[] bounds, List<Feature> features) {
        mFloorId = floorId;
        mBounds = bounds;
        mFeatures = features;
    }

    /**
     * Keeps the graph for a later redraw. The native SDK counts references here; in this stand-in the
     * graph is a plain Java object that lives as long as it is referenced, so there is nothing to do.
     */
    public void obtain() {
    }

    public long getFloorId() {
        return mFloorId;
    }

    /** minX, minY, maxX, maxY in world coordinates. */
    public double[] getBounds() {
        return mBounds;
    }

    public List<Feature> getFeatures() {
        return mFeatures;
    }
}
