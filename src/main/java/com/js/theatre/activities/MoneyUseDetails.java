/*
 * Shows the details of one small-change transaction passed in the intent as a SmallMoneyUseEntity.
 * setUpView binds the text views, then setUpData reads the entity and updateView fills them,
 * labelling the amounts as a top-up or a purchase according to chargeFlag.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.entities.SmallMoneyUseEntity;

import java.math.BigDecimal;

public class MoneyUseDetails extends BaseTheatreActivity {

    private TextView mTxtitem_order_actual_account;
    private TextView mTxtitem_order_pay;
    private TextView mTxtitem_order_vouchers;
    private TextView mTxtitem_order_pay_type;
    private TextView mTxtitem_order_id;
    private TextView mTxtitem_order_vouchers_name;
    private TextView mTxtitemOrderPayName;

    private SmallMoneyUseEntity entity;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_money_user_detail;
    }

    @Override
    protected void setUpView() {
        setTitle("零钱明细");
        mTxtitem_order_actual_account = $(R.id.item_order_actual_account);
        mTxtitem_order_pay = $(R.id.item_order_pay);
        mTxtitem_order_vouchers = $(R.id.item_order_vouchers);
        mTxtitem_order_pay_type = $(R.id.item_order_pay_type);
        mTxtitem_order_id = $(R.id.item_order_id);
        mTxtitem_order_vouchers_name = $(R.id.item_order_vouchers_name);
        mTxtitemOrderPayName = $(R.id.item_order_pay_name);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        Intent intent = getIntent();
        if (intent != null) {
            // Without this extra, entity stays null and updateView leaves every text view as laid
            // out.
            if (intent.getSerializableExtra("SmallMoneyUseEntity") != null) {
                entity = (SmallMoneyUseEntity) intent.getSerializableExtra("SmallMoneyUseEntity");
            }
        }
        updateView();
    }

    private void updateView(){
        if (entity != null) {
            // The full amount is shown as is, with no rounding and no 元 suffix, unlike the two
            // fields below.
            mTxtitem_order_actual_account.setText(entity.getAmount() + "");
            double payAmount = entity.getAmount() - entity.getcouponFee();
            // The difference is rounded half-up to two decimals to hide floating-point noise. For
            // example, amount 0.3 minus couponFee 0.1 gives 0.19999999999999998, shown as 0.2 元.
            payAmount = new BigDecimal(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            mTxtitem_order_pay.setText(payAmount + " 元");
            mTxtitem_order_vouchers.setText(entity.getcouponFee() + " 元");
            mTxtitem_order_pay_type.setText(entity.getchargeType());
            mTxtitem_order_id.setText(entity.getorderId());

            // chargeFlag 0 selects the top-up labels. Any other value selects the consumption
            // labels.
            if (entity.getChargeFlag() == 0) {
                mTxtitem_order_vouchers_name.setText("充值券:");
                mTxtitemOrderPayName.setText("充值金额:");
            } else {

                mTxtitem_order_vouchers_name.setText("消费券:");
                mTxtitemOrderPayName.setText("消费金额:");
            }

        }

    }
}
