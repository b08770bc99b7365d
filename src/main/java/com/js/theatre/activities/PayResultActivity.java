/*
 * Shows whether a payment succeeded or failed. onCreate makes the status bar translucent on KitKat
 * and later, sets the layout, then runs initView, initListener and initData in that order.
 * initView styles the title bar and shows exactly one of the two result panels, chosen by the
 * "pay_result" int extra. The back icon closes the screen.
 */
package com.js.theatre.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseActivity;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tx_title;
    private ImageView im_back;
    private RelativeLayout top_layout,layout_payFail,layout_paySuccess;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent-status flag exists only from API 19, so older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_pay_result);
        initView();
        // Must follow initView, because im_back is only assigned there.
        initListener();
        initData();
    }

    private void initView() {
        tx_title = findViewById(R.id.tx_title);
        im_back = findViewById(R.id.im_left);
        top_layout = findViewById(R.id.Top_layout);
        // Gives the shared title bar layout this screen's light grey background.
        top_layout.setBackgroundColor(getResources().getColor(R.color.grey_light));
        tx_title.setText("支付结果");

        layout_payFail = findViewById(R.id.payResult_layout_fail);
        layout_paySuccess = findViewById(R.id.payResult_layout_success);

        // Both panels are hidden first, then the one for the "pay_result" extra (0 paid) is shown.
        setLayoutGone();
        (getIntent().getIntExtra("pay_result", 0) == 0 ? layout_paySuccess : layout_payFail).setVisibility(View.VISIBLE);
    }

    private void initListener() {
        im_back.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_left:
                finish();
                break;
        }
    }

    /**
     * Clearing both panels first ensures only the chosen one is ever visible.
     */
    private void setLayoutGone(){
        layout_payFail.setVisibility(View.GONE);
        layout_paySuccess.setVisibility(View.GONE);
    }
}
