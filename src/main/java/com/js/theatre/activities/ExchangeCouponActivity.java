/*
 * Shows the outcome of a coupon exchange by showing either a success panel or a failure panel,
 * plus a link to MyTicketActivity. setUpView shows the success panel by default, and setUpData
 * switches to the failure panel when extras exist but "result" is not "success".
 */
package com.js.theatre.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;

public class ExchangeCouponActivity extends BaseTheatreActivity
{


    private LinearLayout layout_fail;

    private LinearLayout layout_success;

    private TextView tx_toMyTicket;

    @Override
    protected int setLayoutResourceID()
    {


        return R.layout.activity_exchange_coupon;
    }

    @Override
    protected void setUpView()
    {

        setTitle("兑换电子券");
        layout_fail=$(R.id.result_fail);
        layout_success=$(R.id.result_success);
        tx_toMyTicket=$(R.id.exchange_result_toMyticket);
        layout_success.setVisibility(View.VISIBLE);
        layout_fail.setVisibility(View.GONE);
    }

    @Override
    protected void setUpData()
    {
        super.setUpData();

        Bundle get=getIntent().getExtras();
        // With no extras at all, the default success panel set in setUpView stays visible.
        if(get!=null){
            // Calling equals on the literal also handles a missing "result" key, which then shows
            // the failure panel.
            if("success".equals(get.getString("result"))){
                layout_success.setVisibility(View.VISIBLE);
                layout_fail.setVisibility(View.GONE);
            }else{
                layout_success.setVisibility(View.GONE);
                layout_fail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener()
    {
        super.initListener();

        tx_toMyTicket.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the ticket list without passing any extras.
                startActivityWithoutExtras(MyTicketActivity.class);


            }
        });
    }
}
