// Stand-in for the Palmap Nagrand SDK: a drawable map feature. Areas (shops, parking spaces, gates) are
// rectangles around their centroid; lines (navigation routes) are point lists.
package com.palmaplus.nagrand.data;

import com.palmaplus.nagrand.geos.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Feature extends LocationModel {
    public static final Param<Long> category = new Param<Long>("category");

    private final long mFloorId;
    private final List<Coordinate> mCoordinates;
    private final double mWidth;
    private final double mHeight;

    private Feature(Map<String, Object> values, long floorId, List<Coordinate> coordinates, double width, double height) {
        super(values);
        mFloorId = floorId;
        mCoordinates = coordinates;
        mWidth = width;
        mHeight = height;
    }

    /** An area feature of the given size centred on (x, y). */
    public static Feature area(Map<String, Object> values, long floorId, double x, double y, double width, double height) {
        List<Coordinate> points = new ArrayList<Coordinate>();
        points.add(new Coordinate(x, y));
        return new Feature(values, floorId, points, width, height);
    }

    /** A line feature (e.g. a route) on one floor. */
    public static Feature line(long floorId, List<Coordinate> points) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("floor_id", floorId);
        return new Feature(values, floorId, new ArrayList<Coordinate>(points), 0, 0);
    }

    public boolean isLine() {
        return mCoordinates.size() > 1;
    }

    public Coordinate getCentroid() {
        double x = 0;
        double y = 0;
        for (Coordinate c : mCoordinates) {
            x += c.x;
            y += c.y;
        }
        int n = Math.max(1, mCoordinates.size());
        return new Coordinate(x / n, y / n);
    }

    public long getFloorId() {
        return mFloorId;
    }

    public List<Coordinate> getCoordinates() {
        return mCoordinates;
    }

    public double getWidth() {
        return mWidth;
    }

    public double getHeight() {
        return mHeight;
    }

    /** True when the world point lies inside this area feature. */
    public boolean contains(double x, double y) {
        if (isLine()) {
            return false;
        }
        Coordinate c = mCoordinates.get(0);
        return Math.abs(x - c.x) <= mWidth / 2 && Math.abs(y - c.y) <= mHeight / 2;
    }
}
