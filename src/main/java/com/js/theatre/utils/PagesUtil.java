package com.js.theatre.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.js.theatre.activities.CarStopServiceActivity;
import com.js.theatre.activities.MyOrderActivity;
import com.js.theatre.activities.MyTicketActivity;
import com.js.theatre.activities.PerformanceSSOActivity;
import com.js.theatre.activities.map.MapBaseActivity;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.config.Constants;

/**
 * Turns the page code and URL that come with server data (banners, messages, beacon pushes) into
 * the Intent of the screen to open.
 * <pre>
 * code                 screen
 * "" (with a URL), web  web page at the URL (BaseWebActivity)
 * "1000"               buy ticket at the URL (PerformanceSSOActivity, Constants.PROTOCOL_BUY_TICKET)
 * coupon               my coupons (MyTicketActivity)
 * order                my orders (MyOrderActivity)
 * park                 parking service (CarStopServiceActivity)
 * children             child anti-lost map (MapBaseActivity)
 * </pre>
 * Any other code, or a web code without a URL, gives null.
 */
public class PagesUtil {

    private static final String PAGE_WEB = "web";
    private static final String PAGE_COUPON = "coupon";
    private static final String PAGE_ORDER = "order";
    private static final String PAGE_PARK = "park";
    private static final String PAGE_CHILDREN = "children";

    public static Intent buildIntent(Context context, String appCode, String appUrl) {
        return buildIntent(context, null, appCode, appUrl);
    }

    /**
     * @param title shown as the web page's title; may be null
     */
    public static Intent buildIntent(Context context, String title, String appCode, String appUrl) {
        // Null counts as empty and the code is trimmed, so " web " matches like "web".
        String code = appCode == null ? "" : appCode.trim();
        Intent intent = new Intent();
        // An empty code still opens the web page, but only when a URL comes with it.
        if (code.isEmpty() || PAGE_WEB.equals(code)) {
            if (TextUtils.isEmpty(appUrl)) {
                return null;
            }
            intent.setClass(context, BaseWebActivity.class);
            intent.putExtra(BaseWebActivity.KEY_URL, appUrl);
            intent.putExtra(BaseWebActivity.KEY_TITLE, title);
        } else if (String.valueOf(Constants.PROTOCOL_BUY_TICKET).equals(code)) {
            if (TextUtils.isEmpty(appUrl)) {
                return null;
            }
            intent.setClass(context, PerformanceSSOActivity.class);
            // The URL travels under the extra name "dev"; PerformanceSSOActivity must read it
            // under the same name.
            intent.putExtra("dev", appUrl);
        } else if (PAGE_COUPON.equals(code)) {
            intent.setClass(context, MyTicketActivity.class);
        } else if (PAGE_ORDER.equals(code)) {
            intent.setClass(context, MyOrderActivity.class);
        } else if (PAGE_PARK.equals(code)) {
            intent.setClass(context, CarStopServiceActivity.class);
        } else if (PAGE_CHILDREN.equals(code)) {
            intent.setClass(context, MapBaseActivity.class);
            // The extra name "KEY_MAP_TITLE" must match the one MapBaseActivity reads.
            intent.putExtra("KEY_MAP_TITLE", "儿童防走失");
        } else {
            // Unknown codes give null, so callers must check before starting the activity.
            return null;
        }
        return intent;
    }
}
