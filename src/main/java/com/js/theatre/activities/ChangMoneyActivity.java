/*
 * Converts a typed number of points into wallet change at a rate given by the caller, then passes
 * the confirmed amount to ValidatePayPwActivity. The text watcher keeps interal and change in step
 * with the field. onSubmitClick checks interal against zero and against the integral balance, then
 * shows a confirmation whose confirm button starts the password screen for a result. Result code 2
 * from any started screen closes this one as well.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ChangMoneyActivity extends BaseTheatreActivity{

    private EditText interalEdt;
    private TextView moneyTxt;

    /**
     * The trimmed raw text of the points field. It is "0" until the user types, and it feeds both
     * the preview and submission.
     */
    private String interal = "0";
    /**
     * rate and integral come from the launching bundle and default to 0 when absent. With a zero
     * balance, any positive entry is rejected as too large.
     */
    private double rate;
    private int integral;
    /**
     * The unrounded amount computed in the watcher. For 100 points at rate 0.01 it is 1.0, so the
     * confirmation text reads "1.0元" while the preview shows "1.00元".
     */
    private double change;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_change_money;
    }

    @Override
    protected void setUpView() {
        setTitle("兑换零钱");
        showRightBtn("兑换", true);

        interalEdt = $(R.id.interal_edt);
        moneyTxt = $(R.id.money_txt);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        Bundle getBun = getIntent().getExtras();
        if(getBun != null){
            rate = getBun.getDouble("rate", 0.0);
            integral = getBun.getInt("integral", 0);
        }
    }

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);
        // An empty field is read as "0", so the BigDecimal constructor gets a number and the zero
        // check below catches it.
        if(TextUtils.isEmpty(interal)){
            interal="0";
        }
        BigDecimal decmalOne = new BigDecimal(interal);
        BigDecimal decmalTwo  = new BigDecimal(0);
        // compareTo returning less than 1 means the value is at most zero. "0" and "000" both land
        // here.
        if(decmalOne.compareTo(decmalTwo) < 1){
            AlertView alertView = new AlertView("提示", "兑换积分不能为0!!", "确定", null, null, ChangMoneyActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {

                }
            });
            alertView.show();
        }else if(interal!= null&&!"".equals(interal)){
            BigDecimal interalIntege = new BigDecimal(interal);
            BigDecimal interalIntege2 = new BigDecimal(integral);
            // Rejects amounts above the balance. With 500 typed and a balance of 300, the
            // comparison gives 1 and the alert is shown.
            if(interalIntege.compareTo(interalIntege2) > 0){
                String content  = "兑换金额超出当前积分！";
                AlertView alertView = new AlertView("提示", content, "确定", null, null, ChangMoneyActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {

                    }
                });
                alertView.show();
            }else{
                String content = interal + "积分兑换" + change + "元零钱存入我的钱包";
                AlertView alertView = new AlertView("提示", content, "取消", new String[]{"确定"}, null, ChangMoneyActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only position 0, the first entry of the others array (确定), starts the
                        // next step.
                        switch (position){
                            case 0:
                                Intent to = new Intent();
                                to.putExtra("type","changeMoney");
                                // Integer.valueOf cannot overflow here, because this branch is
                                // only reached when the value is no larger than the int balance.
                                to.putExtra("interal",Integer.valueOf(interal));
                                to.setClass(ChangMoneyActivity.this,ValidatePayPwActivity.class);
                                // The request code is not checked on return. onActivityResult
                                // reacts only to the result code.
                                startActivityForResult(to, 101);
                                ChangMoneyActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                        }
                    }
                });
                alertView.show();
            }
        }
        }

    @Override
    protected void initListener() {
        super.initListener();

        interalEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                interal = interalEdt.getText().toString().trim();
                // A twelfth character or a "." makes this delete the last character. Editing s
                // runs the watcher again, which then sees the shortened text.
                if(interal.length() > 11 || interal.contains(".")){
                    s.delete(interal.length()-1,interal.length());
                }else{
                    if(interal!= null&&!"".equals(interal)){
                        DecimalFormat df = new DecimalFormat("######0.00");
                        // DecimalFormat gives at least one integer digit and exactly two decimals.
                        // For example, 250 points at rate 0.02 gives 5.0, shown as "5.00元", and
                        // 0.5 would show as "0.50元".
                        change = Double.valueOf(interal) * rate;
                        moneyTxt.setText(df.format(change)+"元");
                    }else{
                        moneyTxt.setText("0元");
                    }
                 }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 closes this screen whatever the request code was.
        if(resultCode == 2){
            finish();
        }
    }
}
