// Stand-in for the alrirex positioning SDK (obfuscated internal class): one batch of sensor
// readings, as made by dv.a(int, List) for the provider's sink.
package com.alrirex.android.sdk._internal;

import android.net.wifi.ScanResult;

import java.util.List;

public class cr {
    /** sensor type the batch came from */
    public final int sensorType;
    /** the scan results of the batch (never null) */
    public final List<ScanResult> results;

    public cr(int sensorType, List<ScanResult> results) {
        this.sensorType = sensorType;
        this.results = results;
    }
}
