package com.js.theatre.activities;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;

/**
 * SKELETON: to be written from its callers.
 */
public class AboutAcitivity extends BaseTheatreActivity {

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_about;
    }
}
