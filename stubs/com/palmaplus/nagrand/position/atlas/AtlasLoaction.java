// Stand-in for the Palmap Nagrand SDK: one indoor position (floor and point).
package com.palmaplus.nagrand.position.atlas;

import com.palmaplus.nagrand.data.MapElement;
import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.geos.Point;

import java.util.HashMap;
import java.util.Map;

public class AtlasLoaction {
    private final MapElement mProperties;
    private final Point mPoint;

    public AtlasLoaction(long floorId, Coordinate coordinate) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("floor_id", floorId);
        mProperties = new MapElement(values);
        mPoint = new Point(coordinate);
    }

    public MapElement getProperties() {
        return mProperties;
    }

    public Point getPoint() {
        return mPoint;
    }
}
