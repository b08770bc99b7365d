package com.js.theatre.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost, which keeps tab specs to itself and never puts the tab
 * indicators into the TabWidget: with no @Implementation here, the framework's own TabHost runs, so
 * MainActivity's tab bar is drawn and its tabs can be tapped. Use together with {@link Spec}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets the framework's own TabHost.TabSpec run as well. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
