/*
 * Shows either the success or the failure panel for a points-to-change exchange, based on the
 * boolean "result" extra, and offers a link to the wallet.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;

public class ChangeMoneyResultActivity extends BaseTheatreActivity {

    private LinearLayout layout_success;
    private LinearLayout lauyout_fail;
    private TextView tx_toWallet;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_changemoney_result;
    }

    @Override
    protected void setUpView() {
        setTitle("兑换零钱");
        layout_success = $(R.id.changemoney_result_success);
        lauyout_fail = $(R.id.changemoney_result_fail);

        tx_toWallet = $(R.id.to_check_mywallet);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        Intent get = getIntent();
        if(get!=null){
           // A missing "result" extra reads as false, so the failure panel is shown.
           if(get.getBooleanExtra("result",false)){
               lauyout_fail.setVisibility(View.GONE);
               layout_success.setVisibility(View.VISIBLE);
           }else{
               layout_success.setVisibility(View.GONE);
               lauyout_fail.setVisibility(View.VISIBLE);
           }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        tx_toWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithoutExtras(WallectActivity.class);
                // Result code 2 is the value ChangMoneyActivity treats as a signal to close
                // itself. The activity that started this screen receives it as this screen
                // finishes.
                setResult(2);
                finish();
            }
        });
    }
}
