// Stand-in for the Palmap Nagrand SDK: keys of a position's properties.
package com.palmaplus.nagrand.position;

import com.palmaplus.nagrand.data.Param;

public class Location {
    public static final Param<Long> floorId = new Param<Long>("floor_id");
}
