/*
 * Shows the theatre introduction layout and makes its contact field tappable. A tap builds a call
 * dialog around the emergency-call string resource, and the call is handed to CommonUtils.makeCall
 * only when that dialog reports a number through its listener.
 */
package com.js.theatre.activities;

import android.view.View;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.utils.CommonUtils;
import com.js.theatre.utils.DialogUtil;

/**
 * Theatre introduction: the theatre's introduction and its contact number; tapping the number
 * offers a call.
 */
public class TheatreIntroduceActivity extends BaseTheatreActivity {

    private TextView contactView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_theatre_introduce;
    }

    @Override
    protected void setUpView() {
        setTitle("剧院介绍");
        contactView = $(R.id.introduce_contact);
    }

    @Override
    protected void initListener() {
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialed is the one the dialog passes back in makeCall(phone), not the
                // contact view's own text.
                DialogUtil.showDialog(DialogUtil.makeCallDialog(TheatreIntroduceActivity.this,
                        getString(R.string.theatre_emergency_call), new DialogUtil.MakeCallDiaLogListener() {
                            @Override
                            public void makeCall(String phone) {
                                CommonUtils.makeCall(TheatreIntroduceActivity.this, phone);
                            }
                        }), TheatreIntroduceActivity.this);
            }
        });
    }
}
