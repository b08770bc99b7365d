package com.js.theatre.activities;

import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.utils.StringUtil;

/**
 * About us: the app's name and installed version, opened from the settings screen.
 */
public class AboutAcitivity extends BaseTheatreActivity {

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_about;
    }

    @Override
    protected void setUpView() {
        // The version line is the installed versionName with a "V" in front, e.g. versionName
        // 1.2.0 shows "V1.2.0".
        setTitle("关于我们");
        ((TextView) $(R.id.about_version_txt)).setText("V" + StringUtil.getVersionName(this));
    }
}
