/*
 * Shows coupon tickets in a list through ListBindableAdapter. newView inflates a row and stores a
 * ViewHolder in its tag, and bindView takes that holder back and has it fill the row from one
 * CouponTicket. Each row gets the amount, name, end date, spending condition and type label, a
 * rounded background in the ticket's colour, and an optional cover image. One set of image display
 * options is built with the adapter and used for every row.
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

public class TicketAdapter extends ListBindableAdapter<CouponTicket>  {

	/**
	 * Eight radii, an x and y pair for each of the four corners, all set to 5, for the rounded row
	 * background.
	 */
	float[] outerR = new float[] { 5,5,5,5,5,5,5,5};
	private Context context;
	private DisplayImageOptions options=OptionUtil.getInstance().BulidDisOption();
	public TicketAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View newView(LayoutInflater inflater, int position,
                           ViewGroup container) {
		View view = inflater.inflate(R.layout.item_coupon_list, null);
		ViewHolder viewHolder = new ViewHolder(view);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(CouponTicket item, int position, View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.bindTo(item);
		
	}


	class ViewHolder {
		private TextView money;
		private TextView profile;
		private TextView time;
		private TextView profile2;
		private TextView type;
		private ImageView icon;
		private RelativeLayout layout_ll;
		private RelativeLayout layout_back;
		public ViewHolder(View view) {
			money = view.findViewById(R.id.money);
			profile = view.findViewById(R.id.profile);
			time = view.findViewById(R.id.end_time);
			profile2 = view.findViewById(R.id.profile2);
			type = view.findViewById(R.id.coupon_type);
			icon = view.findViewById(R.id.ticket_icon);
			layout_ll = view.findViewById(R.id.ll);
			layout_back=view.findViewById(R.id.img_back);
		}

		public void bindTo(CouponTicket item) {
			// Appending an empty string makes setText receive a String, whatever type getMoney
			// returns.
			money.setText(item.getMoney() + "");
			profile.setText(item.getCouponName());
			time.setText(item.getEndTime());
			profile2.setText("满" + item.getMoneyConditon() + "可用");
			// Only flags 2 and 3 set a label. Any other flag leaves the text as it was, which on a
			// recycled row is the previous ticket's text.
			if (item.getTicketFlag() == 2) {
				type.setText("代金券");
			} else if (item.getTicketFlag() == 3) {
				type.setText("充值券");
			}

			// A new drawable is made on every bind, so one row's colour is not carried over to a
			// recycled row. With no inner rectangle, the shape is a solid rounded rectangle.
			RoundRectShape contourShape = new RoundRectShape(outerR, null, null);
			ShapeDrawable drawable = new ShapeDrawable(contourShape);
			// Color.parseColor throws IllegalArgumentException for a string it cannot read. The
			// exception is logged, and the row keeps the default paint colour.
			try{
				if (item.getBackgroundColor() != null && !item.getBackgroundColor().isEmpty()) {
					int color = Color.parseColor(item.getBackgroundColor());
					drawable.getPaint().setColor(color);
				}
			}catch (IllegalArgumentException iae){
				Log.e("ViewHolder",iae.getMessage());
			}



			// FILL paints the whole rounded shape rather than only its outline.
			drawable.getPaint().setStyle(Paint.Style.FILL);

			layout_ll.setBackgroundDrawable(drawable);
			// The cover area is made visible and the image loaded only when a cover URL is
			// present. Otherwise both are left as they were.
			if (item.getCoverPic() != null && !"".equals(item.getCoverPic())) {

				layout_back.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.getCoverPic(), icon,options);

			}

		}

	}


}
