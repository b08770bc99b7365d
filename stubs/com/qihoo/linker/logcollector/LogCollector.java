// Stand-in for the qihoo LogCollector log-upload library: nothing is uploaded; the request is
// logged locally.
package com.qihoo.linker.logcollector;

import android.util.Log;

public class LogCollector {

    private static final String TAG = "LogCollector";

    /** @param isWifiOnly upload only over Wi-Fi */
    public static void upload(boolean isWifiOnly) {
        Log.i(TAG, "log upload requested (wifiOnly=" + isWifiOnly + "); nothing is sent");
    }
}
