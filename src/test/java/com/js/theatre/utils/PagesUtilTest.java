/*
 * Checks how PagesUtil.buildIntent turns a page code and an optional URL into an Intent, using
 * Robolectric so that real Intents and an application context exist. The first test pins the
 * activity and extras for each known code. The second pins the null result for an unknown code,
 * and for a code that needs a URL but gets none.
 */
package com.js.theatre.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.js.theatre.activities.CarStopServiceActivity;
import com.js.theatre.activities.MyOrderActivity;
import com.js.theatre.activities.MyTicketActivity;
import com.js.theatre.activities.PerformanceSSOActivity;
import com.js.theatre.activities.map.MapBaseActivity;
import com.js.theatre.base.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachKnownCodeOpensItsScreen() {
        // In the four-argument form, the first string becomes the title extra and the URL becomes
        // the URL extra, with an empty string passed between them.
        Intent web = PagesUtil.buildIntent(context, "活动", "", "http://x/a");
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://x/a", web.getStringExtra(BaseWebActivity.KEY_URL));
        assertEquals("活动", web.getStringExtra(BaseWebActivity.KEY_TITLE));
        assertEquals(BaseWebActivity.class.getName(),
                PagesUtil.buildIntent(context, "web", "http://x/b").getComponent().getClassName());

        // Code 1000 opens the performance screen and passes the URL under the extra key "dev".
        Intent buy = PagesUtil.buildIntent(context, "1000", "http://x/show/7");
        assertEquals(PerformanceSSOActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("http://x/show/7", buy.getStringExtra("dev"));

        assertEquals(MyTicketActivity.class.getName(), screen("coupon"));
        assertEquals(MyOrderActivity.class.getName(), screen("order"));
        // Surrounding spaces are expected to be ignored, so " park " still maps to
        // CarStopServiceActivity.
        assertEquals(CarStopServiceActivity.class.getName(), screen(" park "));
        assertEquals(MapBaseActivity.class.getName(), screen("children"));
        assertEquals("儿童防走失", PagesUtil.buildIntent(context, "children", null).getStringExtra("KEY_MAP_TITLE"));
    }

    @Test
    public void unknownCodeOrMissingUrlGivesNull() {
        assertNull(PagesUtil.buildIntent(context, "9999", "http://x"));
        assertNull(PagesUtil.buildIntent(context, null, null));
        // For the web code an empty URL counts as missing, just as null does for 1000.
        assertNull(PagesUtil.buildIntent(context, "web", ""));
        assertNull(PagesUtil.buildIntent(context, "1000", null));
    }

    /**
     * Passes a null URL, so this helper only suits codes that need none; for any other code
     * buildIntent returns null and getComponent throws.
     */
    private String screen(String code) {
        return PagesUtil.buildIntent(context, code, null).getComponent().getClassName();
    }
}
