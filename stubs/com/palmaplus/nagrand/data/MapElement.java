// Stand-in for the Palmap Nagrand SDK: base of every map data element; its values are read through the
// typed Param keys (LocationModel.id, MapModel.POI, Location.floorId, ...).
package com.palmaplus.nagrand.data;

import java.util.HashMap;
import java.util.Map;

public class MapElement {
    final Map<String, Object> mValues;

    public MapElement(Map<String, Object> values) {
        mValues = values != null ? values : new HashMap<String, Object>();
    }
}
