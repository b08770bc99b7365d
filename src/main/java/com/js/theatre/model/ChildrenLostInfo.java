/*
 * Holds one child-tracking answer as a tree: the collection holds a list of Features, and each
 * Features has one Geometry (the point) and one Properties (device, scene, floor, time, status).
 * The three nested types are inner classes, so each instance belongs to an enclosing
 * ChildrenLostInfo. Code that builds the tree by hand must therefore create them through that
 * instance. toString prints the whole tree, since the list's toString calls each Features and each
 * Features calls its own Geometry and Properties.
 */
package com.js.theatre.model;

import java.util.List;

/**
 * Child tracking result in GeoJSON: a FeatureCollection with one Feature per wristband (MAC), each
 * a point.
 * <pre>
 * {"type":"FeatureCollection","features":[{"type":"Feature",
 *   "geometry":{"type":"Point","coordinates":[x,y]},
 *   "properties":{"id_data":"MAC","id_type":"MAC","scene_id":"...","floor_id":"...",
 *                 "timestamp":"...","expires_in":"...","status":"MOVE"}}]}
 * </pre>
 * The nested types are inner classes (callers create them with childrenLostInfo.new Geometry()).
 */
public class ChildrenLostInfo {
    /**
     * The collection type, for example "FeatureCollection".
     */
    private String type;
    /**
     * May be null if nothing was set; getFeatures returns it as is, without copying.
     */
    private List<Features> features;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<Features> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return "ChildrenLostInfo{" +
                "type='" + type + '\'' +
                ", features=" + features +
                '}';
    }

    /**
     * 一个定位点
     */
    public class Features {
        /**
         * The feature type, for example "Feature".
         */
        private String type;
        private Geometry geometry;
        private Properties properties;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }

        public Properties getProperties() {
            return properties;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

        @Override
        public String toString() {
            return "Features{" +
                    "type='" + type + '\'' +
                    ", geometry=" + geometry +
                    ", properties=" + properties +
                    '}';
        }
    }

    /**
     * 位置：coordinates 为地图坐标 [x, y]
     */
    public class Geometry {
        /**
         * The geometry type, for example "Point".
         */
        private String type;
        /**
         * Index 0 holds x and index 1 holds y, in the order of the coordinates array.
         */
        private List<Double> coordinates;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Double> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<Double> coordinates) {
            this.coordinates = coordinates;
        }

        @Override
        public String toString() {
            return "Geometry{" +
                    "type='" + type + '\'' +
                    ", coordinates=" + coordinates +
                    '}';
        }
    }

    /**
     * 定位点的属性：设备 MAC、场景、楼层、时间戳（毫秒）、有效期和状态
     */
    public class Properties {
        /**
         * The field names match the JSON keys in the class comment, which is why they keep their
         * underscores.
         */
        private String id_data;
        private String scene_id;
        private String id_type;
        /**
         * Readers use it with getFloor_id to tell which floor a point is on, since one child can
         * be reported on different floors over time.
         */
        private String floor_id;
        private String expires_in;
        /**
         * Kept as text; callers that compare times must parse it themselves.
         */
        private String timestamp;
        /**
         * Holds a status value such as "MOVE" from the example above.
         */
        private String status;

        public void setId_data(String id_data) {
            this.id_data = id_data;
        }

        public void setScene_id(String scene_id) {
            this.scene_id = scene_id;
        }

        public void setId_type(String id_type) {
            this.id_type = id_type;
        }

        public String getFloor_id() {
            return floor_id;
        }

        public void setFloor_id(String floor_id) {
            this.floor_id = floor_id;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "Properties{" +
                    "id_data='" + id_data + '\'' +
                    ", scene_id='" + scene_id + '\'' +
                    ", id_type='" + id_type + '\'' +
                    ", floor_id='" + floor_id + '\'' +
                    ", expires_in='" + expires_in + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
