// Stand-in for the Palmap Nagrand SDK: settings for turn-by-turn (dynamic) indoor navigation.
package com.palmaplus.nagrand.navigate;

public class DynamicNavigateParams {
    public int mDynamicNavigationMode;
    public long mFloorId;
    public int mLineMode;
}
