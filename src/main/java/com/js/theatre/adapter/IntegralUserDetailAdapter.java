/*
 * Shows a user's points history: each IntegralDetail row gets its point name, the time the points
 * were obtained, a signed amount and a status label. newView inflates the row and stores a
 * ViewHoder as its tag. bindView reads that tag back and lets the holder write every field.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.IntegralDetail;

public class IntegralUserDetailAdapter extends ListBindableAdapter<IntegralDetail> {
    private Context context;
    public IntegralUserDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_interal_user_list,container,false);
        ViewHoder viewHoder = new ViewHoder(view);
        view.setTag(viewHoder);
        return view;
    }

    @Override
    public void bindView(IntegralDetail item, int position, View view) {
        ViewHoder viewHoder = (ViewHoder) view.getTag();
        viewHoder.bindTo(item);
    }

    class ViewHoder{
        private TextView title,time,money,useProf;
        public ViewHoder(View itemView) {
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            money = itemView.findViewById(R.id.money);
            useProf = itemView.findViewById(R.id.use_prof);
        }

        public void bindTo(IntegralDetail item){
            String status="";
            // The status string is trimmed and parsed as an integer; codes -1, 0, 1 and 2 each
            // pick a fixed label, any other number leaves the label empty, and a non-numeric
            // string makes Integer.valueOf throw NumberFormatException.
            switch (Integer.valueOf(item.getStatus().trim())){
                case -1:
                    status = "冻结";
                    break;
                case 0:
                    status = "正常";
                    break;
                case 1:
                    status = "过期";
                    break;
                case 2:
                    status = "已使用";
                    break;
            }
            title.setText(item.getPointName());
            // Positive amounts get an explicit plus sign, so 50 shows as "+50"; zero and negatives
            // print as they are, so -20 shows as "-20".
            if(item.getAmount() > 0){
                money.setText("+" + item.getAmount());
            }else{
                money.setText(item.getAmount()+"");
            }
            useProf.setText(status);
            money.setTextColor(Color.parseColor("#000000"));
            useProf.setTextColor(Color.parseColor("#000000"));
            time.setText(item.getGetPointTime());
        }

    }
}
