package com.js.theatre.base;

import android.content.Intent;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.js.theatre.R;

/**
 * Base of the main screens: an activity with a side menu (SlidingMenu) around its content.
 */
public abstract class BaseMainActivity extends BaseActivity {

    private SlidingMenu slidingMenu;

    /**
     * The side menu; made and wrapped around the content on first use, so call it after
     * setContentView.
     */
    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            // SLIDING_CONTENT attaches the menu to the content view rather than the whole window.
            slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        }
        return slidingMenu;
    }

    /**
     * Sets the layout shown in the side menu.
     */
    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(layoutResID);
    }

    /**
     * Opens the intent's screen sliding in from the right; a null intent opens nothing.
     */
    protected void startActivityAnimation(Intent intent) {
        if (intent == null) {
            return;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivityAnimation(intent);
    }
}
