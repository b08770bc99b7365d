// Stand-in for the Palmap Nagrand SDK: a location (map, floor, shop, parking space, gate ...).
package com.palmaplus.nagrand.data;

import java.util.Map;

public class LocationModel extends MapElement {
    public static final Param<Long> id = new Param<Long>("id");
    public static final Param<String> name = new Param<String>("name");
    public static final Param<String> address = new Param<String>("address");

    public LocationModel(Map<String, Object> values) {
        super(values);
    }
}
