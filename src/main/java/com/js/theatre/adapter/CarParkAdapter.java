/*
 * Shows parked cars as rows of plate number, parking place name and entry time. newView inflates a
 * row and keeps a ViewHolder in its tag, and bindView reads that holder back and fills its three
 * text views from the item, so the view lookups run once per inflated row rather than on each
 * bind.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.CarParkItem;

public class CarParkAdapter extends ListBindableAdapter<CarParkItem> {
	
	public CarParkAdapter(Context context){
		super(context);
	}
	
	class ViewHolder{
		
		public TextView carNum;
		private TextView parkSpace;
		private TextView parkTime;
		
		public ViewHolder(View view){
			carNum = view.findViewById(R.id.car_num);
			parkSpace = view.findViewById(R.id.parking_space);
			parkTime = view.findViewById(R.id.parking_time);
		}
		
		public void bindTo(CarParkItem item){
			carNum.setText(item.getNumPlate());
			parkSpace.setText(item.getName());
			parkTime.setText(item.getEnterTime());
		}
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		
		View view = inflater.inflate(R.layout.item_car_park, container, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(CarParkItem item, int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.bindTo(item);
	}
}
