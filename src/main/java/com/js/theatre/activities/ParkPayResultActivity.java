/*
 * Shows the outcome of a parking payment from the "pay_result" int extra: 0 shows the success
 * layout and 1 the failure layout. Any other value, including the -1 default for a missing extra,
 * leaves both layouts as the layout file defines them. The back button opens MainActivity and
 * finishes this screen.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;

public class ParkPayResultActivity extends BaseTheatreActivity {

    private RelativeLayout layout_payFail, layout_paySuccess;

    private Button mBtnBack;
    private TextView mTextSu, mTextFail;

    /**
     * -1 stands for no result received and matches neither branch in setUpData.
     */
    private int type = -1;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_park_result;
    }

    @Override
    protected void setUpView() {
        setTitle("支付结果");

        layout_payFail = $(R.id.payResult_layout_fail);
        layout_paySuccess = $(R.id.payResult_layout_success);

        mTextSu = $(R.id.textView4);
        mTextFail = $(R.id.textView5);

        mBtnBack = $(R.id.back_main);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("pay_result", -1);
        }

        // The visibility and text of both layouts are set here, so the matching layout shows even
        // if the layout file hides it.
        if (type == 0) {
            layout_paySuccess.setVisibility(View.VISIBLE);
            layout_payFail.setVisibility(View.GONE);
            mTextSu.setText("支付成功");
        } else if (type == 1) {
            layout_paySuccess.setVisibility(View.GONE);
            layout_payFail.setVisibility(View.VISIBLE);
            mTextFail.setText("支付失败");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this result screen, so going back from MainActivity does not
                // return to it.
                startActivityWithoutExtras(MainActivity.class);
                finish();
            }
        });
    }



}
