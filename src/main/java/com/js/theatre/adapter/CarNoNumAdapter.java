/*
 * Lists car pictures with one checkbox per row and keeps the checked row in the states map, keyed
 * by position as a string. Checking a box clears every key, marks its own position, hands the item
 * to the CarChoose listener and refreshes the list, so each row rebinds its box from the map.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.utils.OptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class CarNoNumAdapter extends ListBindableAdapter<CarNoNumItem> {
	
	/**
	 * Called with no null check whenever a box is checked, so it must be set before the list is
	 * shown.
	 */
	private CarChoose carChooseListener;
	
	//记录选择的第几项
	HashMap<String,Boolean> states=new HashMap<String,Boolean>();
	
	private Context context;

	public void setCarChooseListener(CarChoose carChooseListener) {
		this.carChooseListener = carChooseListener;
	}

	public CarNoNumAdapter(Context context) {
		super(context);
	}

	public class ViewHolder {
		public ImageView imageView;
		public CheckBox checkBox;
		
		public ViewHolder(View view){
			imageView = view.findViewById(R.id.car_pic);
			checkBox = view.findViewById(R.id.car_check);
		}
		
		public void bindTo(final CarNoNumItem item,final int pos){
			ImageLoader.getInstance().displayImage(item.getPicUrl(), imageView,OptionUtil.getInstance().RoundImageOptions);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){
						// Only keys already present are cleared, which is why bindTo stores false
						// for each newly bound position. Example: keys 0, 1 and 2 with 1 true;
						// checking row 2 leaves only 2 true.
						for (String key : states.keySet()) {
					         states.put(key,false);
					         }
						// Unchecking a box changes nothing here; only a check moves the mark.
						states.put(String.valueOf(pos),isChecked);
						carChooseListener.carInfo(item);
						notifyDataSetChanged();
					}	
				}
			});
			
			boolean res=false;
			if(states.get(String.valueOf(pos))== null || states.get(String.valueOf(pos))== false){
				res=false;
				states.put(String.valueOf(pos), false);
			}else {
				res=true;
			}
			checkBox.setChecked(res);
		}
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		View view = inflater.inflate(R.layout.item_car_no_num, container, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(CarNoNumItem item, int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.bindTo(item,position);
	}
	
	public interface CarChoose{
		public void carInfo(CarNoNumItem item);
	}
}
