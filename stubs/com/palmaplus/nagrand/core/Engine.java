// Stand-in for the Palmap Nagrand SDK: map engine start-up. Checks no licence key and contacts nothing.
package com.palmaplus.nagrand.core;

import android.content.Context;
import android.util.Log;

public class Engine {
    private static Engine sInstance;

    public static synchronized Engine getInstance() {
        if (sInstance == null) {
            sInstance = new Engine();
        }
        return sInstance;
    }

    public void startWithLicense(String license, Context context) {
        Log.i("Engine", "map engine started (local stand-in)");
    }
}
