/*
 * Base class for screens without a title bar. onCreate registers the activity with
 * ActivityStackManager and then runs the subclass hooks in a fixed order, and onDestroy
 * unregisters it.
 */
package ren.ryt.library.activity.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ren.ryt.library.ActivityStackManager;

/**
 * 无标题栏的 Activity 基类：依次调用 init、setContentView(setLayoutResourceID())、setUpView、
 * setUpData、initListener
 */
public abstract class BaseNoBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before the finishing check so that onDestroy's pop always has a matching push,
        // even for a screen that finishes itself.
        ActivityStackManager.getInstance().pushActivity(this);
        // a screen may finish itself in onCreate (e.g. one that needs a login)
        if (isFinishing()) {
            return;
        }
        init();
        // init runs before the layout is set, so views cannot be looked up there. Lookups belong
        // in setUpView or later hooks.
        setContentView(setLayoutResourceID());
        setUpView();
        setUpData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popActivity(this);
    }

    /**
     * 返回界面的布局
     */
    protected abstract int setLayoutResourceID();

    protected void init() {
    }

    protected void setUpView() {
    }

    protected void setUpData() {
    }

    protected void initListener() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
