/*
 * Runs an outdoor navigation screen on top of BasicNaviActivity, taking its title, type and end
 * coordinate from the launching intent and registering itself with the application's activity
 * stack manager. When navigation reports arrival, it returns RESULT_OK to the caller and closes.
 * mThread holds a routine that depends on type: for "0" it reopens TheatreMapActivity with the
 * title and end position, and for any other non-empty type it returns result 1. onDestroy removes
 * any pending post of that routine from mHandler.
 */
package com.js.theatre.activities.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.js.theatre.R;
import com.palmaplus.nagrand.geos.Coordinate;

import ren.ryt.library.ActivityStackManager;
import ren.ryt.library.RYTApplication;

import ui.cdm.com.maplibrary.BasicNaviActivity;

public class OutNavigationActivity extends BasicNaviActivity {
    private String type = "";
    private Coordinate endCoordinate;
    private Handler mHandler;

    private RYTApplication mApplication;
    private String title;
    private ActivityStackManager mActivityStackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("KEY_MAP_TITLE");
            type = intent.getStringExtra("KEY_MAP_TYPE");
            // Each extra is null when absent. TextUtils.isEmpty treats a null type like an empty
            // one, so mThread then does nothing.
            endCoordinate = (Coordinate) intent.getSerializableExtra("END_POSITION");
        }
        mHandler = new Handler();
        mApplication = RYTApplication.getInstance();
        mActivityStackManager = mApplication.getActivityStackManager();
        mActivityStackManager.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // mThread is only used as a Runnable here. removeCallbacks drops any post still queued
            // on mHandler, so it cannot run after the activity is gone.
            mHandler.removeCallbacks(mThread);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void startActivityWithIntent(Class<?> clazz, Intent to) {
        to.setClass(OutNavigationActivity.this, clazz);
        startActivity(to);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private Thread mThread = new Thread() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("0")) {
                    Intent intent = new Intent();
                    if (title != null) {
                        intent.putExtra("KEY_MAP_TITLE", title);
                    }
                    if (endCoordinate != null) {
                        intent.putExtra("END_POSITION", endCoordinate);
                    }
                    // startActivityWithIntent sets TheatreMapActivity as the target class and
                    // applies the slide-in-right transition. finish then closes this screen.
                    startActivityWithIntent(TheatreMapActivity.class, intent);
                    finish();
                } else {
                    // Result code 1 is not RESULT_OK, so a caller that waits for RESULT_OK does
                    // not start indoor routing on this path.
                    setResult(1);
                    finish();
                }
            }
        }
    };

    @Override
    public void onArriveDestination() {
        super.onArriveDestination();
        // The caller treats RESULT_OK as "arrived, start indoor navigation".
        setResult(RESULT_OK);
        finish();
    }
}
