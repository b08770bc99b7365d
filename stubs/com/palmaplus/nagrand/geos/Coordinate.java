// Stand-in for the Palmap Nagrand SDK (geos): a world coordinate; Serializable so screens can pass it in extras.
package com.palmaplus.nagrand.geos;

import java.io.Serializable;

public class Coordinate implements Serializable {
    public double x;
    public double y;

    public Coordinate() {
    }

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /** Straight-line distance in map units (metres for the projected map data). */
    public double distance(Coordinate other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
