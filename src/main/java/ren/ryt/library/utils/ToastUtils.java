/*
 * Shows short toasts from any thread by posting them to the main looper. The context comes from
 * init or, if init was never called, from the application instance.
 */
package ren.ryt.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ren.ryt.library.RYTApplication;

/**
 * 提示信息，可在任意线程调用
 */
public class ToastUtils {

    private static ToastUtils instance;
    private Context context;
    /**
     * Bound to the main looper, so toasts are always created on the UI thread whatever thread
     * showToast is called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
            // Falls back to the application instance, which is null if this runs before the
            // application's onCreate.
            instance.context = RYTApplication.getInstance();
        }
        return instance;
    }

    public void showToast(final String msg) {
        // The context field is read when the runnable runs, so an init call made after posting
        // still applies.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
