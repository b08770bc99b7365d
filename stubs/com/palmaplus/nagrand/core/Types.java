// Stand-in for the Palmap Nagrand SDK: basic value types.
package com.palmaplus.nagrand.core;

public class Types {

    /** A point in map (world) coordinates. */
    public static class Point {
        public double x;
        public double y;
        public double z;

        public Point() {
        }

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
