/*
 * Shows wallet records through ListBindableAdapter, with a ViewHolder kept in each row's tag. Each
 * row's title comes from typeName, which maps the trimmed charge type code to a fixed label and
 * otherwise uses the channel name. The time is shown as given, and left blank when it is null.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.entities.SmallMoneyUseEntity;

/**
 * Wallet balance records: what the money was for, when, and the signed amount (recharges +,
 * spending -).
 */
public class SmallMoneyUseAdapter extends ListBindableAdapter<SmallMoneyUseEntity> {

    public SmallMoneyUseAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_small_money_use, container, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(SmallMoneyUseEntity item, int position, View view) {
        ((ViewHolder) view.getTag()).bindTo(item);
    }

    /**
     * Name of a charge type code; unknown codes fall back to the channel name.
     */
    private static String typeName(SmallMoneyUseEntity item) {
        // Trimming means " 10 " still matches "10". A null type becomes "" and falls through to
        // the default branch.
        String type = item.getchargeType() == null ? "" : item.getchargeType().trim();
        switch (type) {
            case "0":
                return "充值券";
            case "1":
                return "粉丝折";
            case "10":
                return "购火赚免费赠送";
            case "12":
                return "爱心捐款";
            case "14":
                return "车位充值";
            case "100":
                return "支付充值";
            case "101":
                return "支付代金券";
            // Example: type "5" with a null channel name gives an empty title.
            default:
                return item.getChannelName() == null ? "" : item.getChannelName();
        }
    }

    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView money;

        ViewHolder(View view) {
            title = view.findViewById(R.id.small_money_title);
            time = view.findViewById(R.id.small_money_time);
            money = view.findViewById(R.id.small_money_amount);
        }

        /**
         * The amount is appended as getAmount returns it. For example, flag 0 with amount 50 shows
         * "+50", and flag 2 with the same amount shows "-50".
         */
        void bindTo(SmallMoneyUseEntity item) {
            title.setText(typeName(item));
            time.setText(item.getChargeTime() == null ? "" : item.getChargeTime());
            // chargeFlag 0 is a recharge, anything else is spending (as in MoneyUseDetails).
            money.setText((item.getChargeFlag() == 0 ? "+" : "-") + item.getAmount());
        }
    }
}
