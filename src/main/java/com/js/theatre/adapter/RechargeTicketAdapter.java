/*
 * Lists coupon tickets in a ListView adapter, each row drawn on a rounded background in the
 * ticket's own color and carrying a checkbox. Selection lives in isSelected, keyed by position;
 * checking a box clears every entry and re-marks its own only if the ticket's spending threshold
 * is within money, then redraws the list. init() builds the map from the current list and
 * removeChoose() clears it. selectTicketListener is told each time a box becomes checked.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.model.CouponTicket;

import java.util.HashMap;
import java.util.List;

public class RechargeTicketAdapter extends BaseAdapter {
    private List<CouponTicket> dataList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps position to checked state, with one entry for each index present when init() last ran;
     * getView unboxes the entry for each position it draws once the map is non-empty.
     */
    public HashMap<Integer, Boolean> isSelected;
    private CheckBox[] checkBox;
    /**
     * Amount compared with each ticket's moneyConditon when its box is checked; it must be set
     * before selection for eligible tickets to stay checked.
     */
    private float money;
    private SelectTicketListener selectTicketListener;

    public List<CouponTicket> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list without rebuilding isSelected; init() is what rebuilds it.
     */
    public void setDataList(List<CouponTicket> dataList) {
        this.dataList = dataList;
    }


    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public interface SelectTicketListener {
        void click(Boolean isChecked);
    }

    public SelectTicketListener getSelectTicketListener() {
        return selectTicketListener;
    }

    public void setSelectTicketListener(SelectTicketListener selectTicketListener) {
        this.selectTicketListener = selectTicketListener;
    }

    /**
     * Eight radii, an x and y pair for each corner, giving all four corners a radius of 5 pixels.
     */
    float[] outerR = new float[]{5, 5, 5, 5, 5, 5, 5, 5};

    public RechargeTicketAdapter(Context context, List<CouponTicket> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < dataList.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout and caches its views in a tag; a recycled row reuses that
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recharge_ticket, null);
            holder = new ViewHolder();
            holder.money = convertView.findViewById(R.id.money);
            holder.profile = convertView.findViewById(R.id.profile);
            holder.time = convertView.findViewById(R.id.end_time);
            holder.profile2 = convertView.findViewById(R.id.profile2);
            holder.type = convertView.findViewById(R.id.coupon_type);
            holder.ll = convertView.findViewById(R.id.ll);
            holder.checkBox = convertView.findViewById(R.id.sigle_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CouponTicket couponTicket = (CouponTicket) getItem(position);
        // Built per row because the color varies; with no color string, or one that does not
        // parse, the paint keeps its default color.
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        if (!TextUtils.isEmpty(couponTicket.getBackgroundColor())) {
            try {
                drawable.getPaint().setColor(Color.parseColor(couponTicket.getBackgroundColor()));//设置矩形的颜色
            } catch (IllegalArgumentException e) {
                Log.e("RechargeTicketAdapter", e.getMessage());
            }
        }
        drawable.getPaint().setStyle(Paint.Style.FILL);//设置矩形内部填充
        holder.ll.setBackgroundDrawable(drawable);
        // Concatenating with an empty string turns the amount into display text.
        holder.money.setText(couponTicket.getMoney()+"");
        holder.profile.setText(couponTicket.getCouponName());
        holder.time.setText(couponTicket.getEndTime());
        holder.profile2.setText("满"+couponTicket.getMoneyConditon()+"可用");
        // Ticket flag 2 selects the voucher label and flag 3 the recharge label.
        if (couponTicket.getTicketFlag() == 2)
            holder.type.setText("代金券");
        else if (couponTicket.getTicketFlag() == 3)
            holder.type.setText("充值券");

        // Clearing the listener first keeps setChecked on a recycled row from firing the previous
        // row's listener with a stale position.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Skipped while the map is empty, for example when the list was empty at init().
        if(isSelected.size() > 0)
            holder.checkBox.setChecked(isSelected.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Requires selectTicketListener to be set. With money 100, a threshold of 150
                // leaves every entry false, so the refresh unchecks the box; a threshold of 80
                // keeps it checked and unchecks all others.
                if (isChecked) {
                    selectTicketListener.click(isChecked);
                    for (int i = 0; i < dataList.size(); i++) {
                        isSelected.put(i, false);
                    }
                    if (couponTicket.getMoneyConditon() <= money)
                        isSelected.put(position, true);
                    Log.d("RechargeTicketAdapter", "isSelected:" + isSelected);
                    notifyDataSetChanged();
                } else {
                    // Unchecking clears only this position, with no listener call and no refresh.
                    isSelected.put(position, false);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView money;
        private TextView profile;
        private TextView profile2;
        private TextView time;
        private TextView type;
        private CheckBox checkBox;
        private RelativeLayout ll;
    }

    /**
     * Clears every selection and redraws, which unchecks each visible box.
     */
    public void removeChoose() {
        for (int i = 0; i < dataList.size(); i++) {
            isSelected.put(i, false);
        }
        Log.d("RechargeTicketAdapter", "isSelected:" + isSelected);
        notifyDataSetChanged();
    }

}
