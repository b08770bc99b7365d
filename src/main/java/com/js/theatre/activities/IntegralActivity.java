/*
 * Shows the logged-in user's points. setUpView binds the labels, and setUpData requests the point
 * summary for the session user's id. On the UI thread the reply fills the total, available, frozen
 * and used counts, plus a money value for the available points. The available count and the
 * exchange rate from that reply are kept in fields so the convert-to-money button can pass them to
 * ChangMoneyActivity. Other taps open the detail list, a coupon list with type 2, or the rules
 * page. The views must be bound in setUpView before the request's callback writes to them.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.Integral;
import com.js.theatre.session.Session;
import com.js.theatre.utils.TextUtil;

import java.text.DecimalFormat;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * <p>
 * Description:
 * 我的积分页面
 * </p>
 */
@MustLogin(true)
public class IntegralActivity extends BaseTheatreActivity implements View.OnClickListener {

    private static final String Tag = IntegralActivity.class.getSimpleName();
    private TextView tx_change;//以货币显示当前可用积分
    private TextView tx_sumIntegral;//总积分
    private TextView tx_useIntegeral;//可用积分
    private TextView tx_frozenIntegeral;//冻结积分
    private TextView tx_usedIntegral;//已消费积分
    private TextView tx_detail;//明细
    /**
     * Exchange rate from the last successful load; it stays 0.0 until one arrives and is sent as
     * the rate extra.
     */
    private double rate;
    /**
     * Available points from the last successful load, sent as the integral extra; 0 until data
     * arrives.
     */
    private int integral = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_integral;
    }

    @Override
    protected void setUpView() {
        setTitle("我的积分");
        showRightBtn("积分规则", true);
        tx_change = $(R.id.money_num_label);
        tx_sumIntegral = $(R.id.text_num);
        tx_useIntegeral = $(R.id.current_integral);
        tx_frozenIntegeral = $(R.id.freeze_text_num);
        tx_usedIntegral = $(R.id.have_use_integral_text_num);
        tx_detail = $(R.id.show_detail_integral);
        tx_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // With no session user no request is made, so the labels keep their layout text and rate
        // and integral stay at zero.
        if (Session.getInstance().getUser() != null) {
            showLoadingView();
            UserInfoDao.getInstance().GetMyPoint(IntegralActivity.this, Session.getInstance().getUser().getId() + "",
                    new HttpAuthCallBack<Integral>() {
                        @Override
                        public void onSucceeded(final Integral successObj) {
                            // View updates are posted with runOnUiThread because views may only be
                            // touched on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoadingView();
                                    if (successObj != null) {
                                        tx_usedIntegral.setText(successObj.getUsedAmount() + "");
                                        tx_sumIntegral.setText(successObj.getSumAmount() + "");
                                        tx_useIntegeral.setText(successObj.getNormalAmount() + "");
                                        // Kept alongside rate so onClick can pass the same figures
                                        // that are shown on screen.
                                        integral = successObj.getNormalAmount();
                                        tx_frozenIntegeral.setText(successObj.getFreezeAmount() + "");
                                        rate = successObj.getExchangeRate();
                                        // Money label: if the available points' string form is
                                        // empty or "0", the label shows 0元; any other value is
                                        // multiplied by the exchange rate.
                                        if ("".equals(TextUtil.getStr(successObj.getNormalAmount()))) {
                                            tx_change.setText("0元");
                                        } else if (!"0".equals(TextUtil.getStr(successObj.getNormalAmount()))) {
                                            // Example: 150 points at rate 0.01 give 1.5, which the
                                            // pattern below prints as 1.50元; the product is
                                            // narrowed to float before formatting.
                                            float value = (float) (Float.valueOf(TextUtil.getStr(successObj.getNormalAmount())) * successObj.getExchangeRate());
                                            // The pattern keeps at least one integer digit and
                                            // exactly two decimals, so 0.5 becomes 0.50 and 12.345
                                            // is rounded to two places.
                                            DecimalFormat df = new DecimalFormat("######0.00");
                                            tx_change.setText(df.format(value) + "元");
                                        } else {
                                            tx_change.setText("0元");
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailed(ResultModel failObj) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure only the loading view is closed; the labels, rate
                                    // and integral keep their earlier values.
                                    closeLoadingView();
                                }
                            });
                            Log.e(Tag, failObj.getMessage());
                        }
                    });
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.integral_change_money).setOnClickListener(this);
        findViewById(R.id.integral_change_card).setOnClickListener(this);
        findViewById(R.id.show_detail_integral).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_detail_integral:
                startActivityWithoutExtras(IntegralUseDetailActivity.class);
                break;
            case R.id.integral_change_money:
                // Sends the rate and available points from the last load; before any successful
                // load both are zero.
                Bundle bun = new Bundle();
                bun.putDouble("rate", rate);
                bun.putInt("integral", integral);
                startActivityWithExtras(ChangMoneyActivity.class, bun);
                break;
            case R.id.integral_change_card:
                Intent to = new Intent();
                // The coupon list is opened with type 2 in the intent extras.
                to.putExtra("type", 2);
                startActivityWithIntent(CouponListActivity.class, to);
                break;
        }
    }

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);
        // After the base handling, opens the rules page.
        startActivityWithoutExtras(IntegralRuleActivity.class);
    }
}
