// Stand-in for the Palmap Nagrand SDK: one map (a building); POI is the id of its building location.
package com.palmaplus.nagrand.data;

import java.util.Map;

public class MapModel extends MapElement {
    public static final Param<Long> POI = new Param<Long>("poi");

    public MapModel(Map<String, Object> values) {
        super(values);
    }
}
