/*
 * Shows the logged-in user's wallet balance, and sends users whose member info has no password to
 * OpenWalletActivity instead. initListener wires the change-detail text and the recharge button to
 * this class's onClick, which opens the detail or recharge screen. initListener relies on
 * setUpView having already bound those views. The balance is read from the session on every
 * onResume, so it is re-read each time the user comes back from those screens.
 */
package com.js.theatre.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;

import ren.ryt.library.annotation.MustLogin;

@MustLogin(true)
public class WallectActivity extends BaseTheatreActivity implements View.OnClickListener{

    private TextView tx_change,tx_account;
    private Button btn_rechange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setD()
    {

    }





    @Override
    protected void setUpData() {
        super.setUpData();
        setTitle("我的钱包");

        // Needs a logged-in user; a null pwd in the member info is treated as an unopened wallet,
        // so this screen starts the opening screen and closes itself.
        if(null!= Session.getInstance().getUser() && Session.getInstance().getUser().getMemberInfo().getPwd()==null)
        {
            startActivityWithoutExtras(OpenWalletActivity.class);
            finish();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tx_change.setOnClickListener(this);
        btn_rechange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.wallect_tx_changedetail:
                startActivityWithoutExtras(SmallMoneyUseActivity.class);
                break;
            case R.id.wallect_btn_rechange:
                startActivityWithoutExtras(RechangeActivity.class);
                break;
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_wallect;
    }

    @Override
    protected void setUpView() {
        tx_change=$(R.id.wallect_tx_changedetail);
        tx_account=$(R.id.wallect_tx_account);
        btn_rechange=$(R.id.wallect_btn_rechange);

    }

    @Override
    protected void onResume() {
        super.onResume();
        tx_account.setText(Session.getInstance().getUser().getMemberInfo().getBalance()+"");
    }


}
