// Stand-in for the Palmap Nagrand SDK: a list of locations (e.g. the floors of a building).
package com.palmaplus.nagrand.data;

import java.util.List;

public class LocationList extends DataList<LocationModel> {
    public LocationList(List<LocationModel> items) {
        super(items);
    }
}
