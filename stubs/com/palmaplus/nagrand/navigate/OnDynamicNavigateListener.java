// Stand-in for the Palmap Nagrand SDK: receives dynamic navigation steps.
package com.palmaplus.nagrand.navigate;

public interface OnDynamicNavigateListener {
    void onNavigate(DynamicNavigateWrapper dynamicNavigateWrapper);
}
