// Stand-in for the Palmap Nagrand SDK: which gestures the map view accepts.
package com.palmaplus.nagrand.view;

public class MapOptions {
    boolean singleTapEnabled = true;
    boolean moveEnabled = true;

    public void setSigleTapEnabled(boolean enabled) {
        singleTapEnabled = enabled;
    }

    /** The plan is drawn flat and north-up, so rotating and skewing are never possible. */
    public void setRotateEnabled(boolean enabled) {
    }

    public void setMoveEnabled(boolean enabled) {
        moveEnabled = enabled;
    }

    public void setSkewEnabled(boolean enabled) {
    }
}
