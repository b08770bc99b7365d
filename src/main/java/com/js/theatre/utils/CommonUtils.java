/*
 * Static helpers with no shared state: converting dp to pixels by screen density, opening the
 * dialer, and checking which of the app's activities is on top.
 */
package com.js.theatre.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ren.ryt.library.RYTApplication;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call there.
     */
    public static void makeCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 本应用最后打开、尚未关闭的界面是否为给定类名
     */
    public static boolean isTopActivity(Context context, String className) {
        Activity top = RYTApplication.getInstance().getActivityStackManager().currentActivity();
        return top != null && top.getClass().getName().equals(className);
    }
}
