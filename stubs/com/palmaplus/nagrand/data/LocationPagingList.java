// Stand-in for the Palmap Nagrand SDK: one page of search results.
package com.palmaplus.nagrand.data;

import java.util.List;

public class LocationPagingList extends DataList<LocationModel> {
    public LocationPagingList(List<LocationModel> items) {
        super(items);
    }
}
