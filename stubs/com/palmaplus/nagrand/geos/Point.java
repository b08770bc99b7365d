// Stand-in for the Palmap Nagrand SDK (geos): a point geometry wrapping one coordinate.
package com.palmaplus.nagrand.geos;

public class Point {
    private final Coordinate mCoordinate;

    public Point(Coordinate coordinate) {
        mCoordinate = coordinate;
    }

    public Coordinate getCoordinate() {
        return mCoordinate;
    }
}
