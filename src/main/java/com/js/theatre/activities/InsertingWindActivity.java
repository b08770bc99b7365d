/*
 * Screen that inflates its own layout and sets an empty title; it adds no data or listeners.
 */
package com.js.theatre.activities;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;

public class InsertingWindActivity extends BaseTheatreActivity{
    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_inserting_wind;
    }

    @Override
    protected void setUpView() {
        setTitle("");
    }
}
