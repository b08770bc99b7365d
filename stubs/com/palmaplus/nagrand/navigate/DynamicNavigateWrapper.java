// Stand-in for the Palmap Nagrand SDK: one dynamic navigation step: what the map should do and what
// to tell the user.
package com.palmaplus.nagrand.navigate;

import com.palmaplus.nagrand.geos.Coordinate;

public class DynamicNavigateWrapper {

    /** Map operation for this step: centre the map on the walker. */
    public static class NavigateMapOperate {
        public Coordinate mCenter;
    }

    /** Guidance for this step. */
    public static class DynamicNavigateOutput {
        public String mDynamicNaviExplain;
        public double mRemainingLength;
    }

    public NavigateMapOperate mNavigateMapOperate = new NavigateMapOperate();
    public DynamicNavigateOutput mDynamicNavigateOutput = new DynamicNavigateOutput();
}
