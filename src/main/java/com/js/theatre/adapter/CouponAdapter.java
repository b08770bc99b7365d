/*
 * Shows coupon rows with amount, name, end time, spending condition, a coupon-type label, a
 * rounded coloured background and an optional cover image. As in the other list adapters here,
 * newView keeps a ViewHolder in the row's tag and bindView hands each CouponTicket to it.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.utils.OptionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CouponAdapter extends  ListBindableAdapter<CouponTicket>{
	
	/**
	 * RoundRectShape takes an x and a y radius for each corner, hence eight values of 5.
	 */
	float[] outerR = new float[] { 5, 5, 5, 5,5,5,5,5 };//四个圆角
	private DisplayImageOptions options = OptionUtil.getInstance().BulidDisOption();
	
	private Context context;
	
	public CouponAdapter(Context context) {
		super(context);
		this.context=context;
	}

	class ViewHolder{
		private TextView money;
		private TextView profile;
		private TextView time;
		private TextView profile2;
		private TextView type;
		private ImageView icon;
		private RelativeLayout layout_back;
		private RelativeLayout layout_ll;
		
		public ViewHolder(View view){
			money =  view.findViewById(R.id.money);
			profile =view.findViewById(R.id.profile);
			time =view.findViewById(R.id.end_time);
			profile2=view.findViewById(R.id.profile2);
			type=view.findViewById(R.id.coupon_type);
			icon=view.findViewById(R.id.ticket_icon);
			layout_back=view.findViewById(R.id.img_back);
			layout_ll=view.findViewById(R.id.ll);
		}
		
		public void bindTo(CouponTicket item){
			// Appending an empty string makes a String, so setText takes the text overload rather
			// than one that reads an int as a resource id.
			money.setText(item.getMoney()+"");
			profile.setText(item.getCouponName());
			time.setText(item.getEndTime());
			profile2.setText("满"+item.getMoneyConditon()+"可用");
			// For any other flag the label is not set, so a reused row keeps the text it showed
			// before.
			if(item.getTicketFlag() == 2){
				type.setText("代金券");
			}else if(item.getTicketFlag() == 3){
				type.setText("充值券");
			}
			// A new shape and drawable is built on every bind, so each row gets its own Paint
			// colour.
			RoundRectShape rr = new RoundRectShape(outerR, null, null);
			ShapeDrawable drawable = new ShapeDrawable(rr);
			// With no color, an empty one or a color string that does not parse, the fill keeps
			// the Paint default and the error is only logged.
			if(item.getBackgroundColor()!=null&&!item.getBackgroundColor().isEmpty()){
				try{
				  int color = Color.parseColor(item.getBackgroundColor());
				  drawable.getPaint().setColor(color);
				}catch(IllegalArgumentException error){
					Log.e("ViewHolder", error.getMessage());
				}
			}
			drawable.getPaint().setStyle(Paint.Style.FILL);
			layout_ll.setBackgroundDrawable(drawable);
			// INVISIBLE rather than GONE keeps the cover area's space, so rows with and without a
			// cover keep the same layout.
			if(item.getCoverPic()!= null && !"".equals(item.getCoverPic())){
				layout_back.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.getCoverPic(), icon,options);
			}else{
				layout_back.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		// With no parent passed, the root layout attributes of the row are not resolved against
		// the list.
		View view = inflater.inflate(R.layout.item_coupon_list,null);
		ViewHolder hold = new ViewHolder(view);
		view.setTag(hold);
		return view;
	}

	@Override
	public void bindView(CouponTicket item, int position, View view) {
		ViewHolder hold = (ViewHolder) view.getTag();
		hold.bindTo(item);
	}
}
