// Stand-in for the Palmap Nagrand SDK: which gestures the map view accepts.
package com.palmaplus.nagrand.view;

public class MapOptions {
    boolean singleTapEnabled = true;
    boolean moveEnabled = true;
    boolean rotateEnabled;
    boolean skewEnabled;

    public void setSigleTapEnabled(boolean enabled) {
        singleTapEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setMoveEnabled(boolean enabled) {
        moveEnabled = enabled;
    }

    public void setSkewEnabled(boolean enabled) {
        skewEnabled = enabled;
    }
}
