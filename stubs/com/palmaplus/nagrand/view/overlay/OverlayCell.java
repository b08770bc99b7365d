// Stand-in for the Palmap Nagrand SDK: a view placed over the map at a world coordinate.
package com.palmaplus.nagrand.view.overlay;

public interface OverlayCell {
    /** Sets the world coordinate of the cell. */
    void init(double[] coordinates);

    double[] getGeoCoordinate();

    /** Moves the cell to the given view coordinates. */
    void position(double[] coordinates);

    /** The floor the cell belongs to; 0 shows it on every floor. */
    long getFloorId();
}
