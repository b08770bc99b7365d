package ui.cdm.com.maplibrary.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.navi.AMapNaviListener;

/**
 * Speaks the navigation texts. There is no speech engine here: what would be spoken is written to
 * the log (tag "TTSController") while speaking is on.
 */
public class TTSController implements AMapNaviListener {
    private static final String TAG = "TTSController";
    private static TTSController sInstance;

    private boolean mReady;
    private boolean mSpeaking;

    public static synchronized TTSController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTSController();
        }
        return sInstance;
    }

    private TTSController() {
    }

    public void init() {
        mReady = true;
    }

    public void startSpeaking() {
        mSpeaking = true;
    }

    public void stopSpeaking() {
        mSpeaking = false;
    }

    public void destroy() {
        mReady = false;
        mSpeaking = false;
        synchronized (TTSController.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private void speak(String text) {
        if (mReady && mSpeaking && text != null && text.length() > 0) {
            Log.i(TAG, "speak: " + text);
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        speak(text);
    }
}
