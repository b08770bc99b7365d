/*
 * Lists CouponTicket rows the same way as TicketAdapter, but with the history row layout, no cover
 * image and a status mark. newView inflates the row and tags it with a ViewHolder, and bindView
 * fetches that holder and fills it. Each row shows the amount, name, end date, spending condition
 * and type label, a rounded background in the ticket's colour, and a mark image chosen by status.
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
import com.js.theatre.utils.TextUtil;

public class TicketHistoryAdapter extends ListBindableAdapter<CouponTicket>  {

	/**
	 * Corner radii as x,y pairs for the four corners, all set to 5, used for every row's
	 * background shape.
	 */
	float[] outerR = new float[] { 5,5,5,5,5,5,5,5};
	private Context context;

	public TicketHistoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View newView(LayoutInflater inflater, int position,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.item_ticket_history_list, null);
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
		private ImageView ticketMark;
		private RelativeLayout layout_ll;
		public ViewHolder(View view) {
			ticketMark = view.findViewById(R.id.ticket_mark);
			money = view.findViewById(R.id.money);
			profile = view.findViewById(R.id.profile);
			time = view.findViewById(R.id.end_time);
			profile2 = view.findViewById(R.id.profile2);
			type = view.findViewById(R.id.coupon_type);
			layout_ll = view.findViewById(R.id.ll);
		}

		public void bindTo(CouponTicket item) {
			money.setText(item.getMoney() + "");
			// The name and end date pass through TextUtil.getStr before display, unlike the amount
			// and the condition.
			profile.setText(TextUtil.getStr(item.getCouponName()));
			time.setText(TextUtil.getStr(item.getEndTime()));
			// The condition amount is joined into fixed text, so a condition of 100 shows that
			// text with 100 in the middle.
			profile2.setText("满" + item.getMoneyConditon() + "可用");
			// Flags 2 and 3 each get their own label. Other flags leave the label unchanged.
			if (item.getTicketFlag() == 2) {
				type.setText("代金券");
			} else if (item.getTicketFlag() == 3) {
				type.setText("充值券");
			}

			// A fresh drawable on every bind keeps one row's colour from carrying over to a
			// recycled row.
			RoundRectShape contourShape = new RoundRectShape(outerR, null, null);
			ShapeDrawable drawable = new ShapeDrawable(contourShape);
			// An empty or malformed colour string is logged and the row keeps the default paint
			// colour.
			if (item.getBackgroundColor() != null && !item.getBackgroundColor().isEmpty()) {
				try {
					int color = Color.parseColor(item.getBackgroundColor());
					drawable.getPaint().setColor(color);
				} catch (IllegalArgumentException e) {
					Log.e("ViewHolder", e.getMessage());
				}
			}

			// FILL paints the whole rounded shape rather than only its outline.
			drawable.getPaint().setStyle(Paint.Style.FILL);
			
			layout_ll.setBackgroundDrawable(drawable);

			// Status 2 and status 1 pick different mark images. Any other status leaves whatever
			// mark the view already had.
			if (item.getStatus() == 2) {
				ticketMark.setImageResource(R.mipmap.ticket_over);
			} else if(item.getStatus() == 1){
				ticketMark.setImageResource(R.mipmap.ticket_used);
			}
			
		}

	}


}
