/*
 * Shows the theatre's traffic guide with two tappable rows. setUpView binds the views, and
 * setUpData fills the contact row from a string resource. initListener attaches this activity as
 * click handler, so the rows must already be bound. Tapping the location row opens RouteActivity.
 * Tapping the contact row shows a call dialog for the displayed number, and confirming it places
 * the call through CommonUtils.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.utils.CommonUtils;
import com.js.theatre.utils.DialogUtil;

import ui.cdm.com.maplibrary.route.RouteActivity;

public class TrafficGuidanceActivity extends BaseTheatreActivity implements View.OnClickListener {
    private RelativeLayout mReLocation;
    private RelativeLayout mReContacts;
    private TextView mContacts;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_traffic_guidance;
    }

    @Override
    protected void setUpView() {
        setTitle("交通指南");
        mReLocation = $(R.id.traffic_guidance_location);
        mReContacts = $(R.id.traffic_guidance_contact);
        mContacts = $(R.id.traffic_guidance_contact_content);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // This text is later read back and used as the phone number.
        mContacts.setText(getResources().getString(R.string.theatre_contact));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mReLocation.setOnClickListener(this);
        mReContacts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class toClass;
        Intent toRoute;
        switch (v.getId()) {
            case R.id.traffic_guidance_location:
                toClass = RouteActivity.class;
                // The route screen is opened with an empty Intent that carries no extras.
                toRoute = new Intent();
                startActivityWithIntent(toClass, toRoute);
                break;
            case R.id.traffic_guidance_contact:
                // The trimmed contact text is the number offered in the dialog, and the callback
                // passes the chosen number on to makeCall.
                DialogUtil.getInstence().showDialog(DialogUtil.makeCallDialog(this, mContacts.getText().toString().trim(), new DialogUtil.MakeCallDiaLogListener() {
                    @Override
                    public void makeCall(String phone) {
                        CommonUtils.makeCall( TrafficGuidanceActivity.this, phone);
                    }
                }), TrafficGuidanceActivity.this);
                break;
        }

    }
}
