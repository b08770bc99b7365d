// Stand-in for the alrirex positioning SDK (obfuscated internal class): the provider that wifi
// scan sensors report to. f is the context sensors register their receivers with; a(type, list)
// wraps a batch as a cr event, and e receives the events.
package com.alrirex.android.sdk._internal;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

public class dv {

    /** Receives each batch of sensor readings. */
    public interface Sink {
        void a(int sensorType, cr event);
    }

    /** where events go */
    public final Sink e;
    /** context used to register sensor receivers */
    public final Context f;

    public dv(Context context, Sink sink) {
        this.f = context;
        this.e = sink;
    }

    /** Wraps one batch of scan results from sensor type sensorType as an event. */
    public cr a(int sensorType, List<ScanResult> results) {
        return new cr(sensorType, results);
    }
}
