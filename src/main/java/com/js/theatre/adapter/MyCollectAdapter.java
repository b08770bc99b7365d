/*
 * Lists the user's collected image-text items, showing title, description and the day of the last
 * update per row. getView reuses rows through a ViewHolder tag and shortens each item's update
 * time from a full date-time to its date part before display. The item list must be set, by
 * constructor or setter, before the list view asks for its count.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.utils.TextUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	private Context context;
	private List<ImageTextItem> imageTextItems;
	private DeleteItemListener deleteItemListener;
	 /**
	  * Two formats serve one conversion: dateTimeFormat reads the stored update time and
	  * dateFormat writes the shortened form.
	  */
	 DateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
	 DateFormat dateTimeFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public MyCollectAdapter(Context context) {
		this.context=context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	public MyCollectAdapter(Context context,List<ImageTextItem> item) {
		this.context=context;
		mLayoutInflater = LayoutInflater.from(context);
		this.imageTextItems = item;
	}
	public DeleteItemListener getDeleteItemListener() {
		return deleteItemListener;
	}
	public void setDeleteItemListener(DeleteItemListener deleteItemListener) {
		this.deleteItemListener = deleteItemListener;
	}
	public List<ImageTextItem> getImageTextItems() {
		return imageTextItems;
	}
	public void setImageTextItems(List<ImageTextItem> imageTextItems) {
		this.imageTextItems = imageTextItems;
	}
	
	@Override
	public Object getItem(int position) {
		return imageTextItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return imageTextItems.size();
	}
	
	/**
	 * 删除的监听接口
	 * */
	public interface DeleteItemListener{
		/**
		 * Implementations receive the adapter position of the row to remove.
		 */
		public void delete(int position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.item_collect_list, null);
			viewHolder = new ViewHolder();
			viewHolder.tx_title=convertView.findViewById(R.id.item_collect_title);
			viewHolder.tx_remark=convertView.findViewById(R.id.item_collect_content);
			viewHolder.tx_date=convertView.findViewById(R.id.item_collect_date);
			viewHolder.tx_delete = convertView.findViewById(R.id.item_collect_delete);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ImageTextItem imageTextItem = (ImageTextItem) getItem(position);
		String time="";
		// Empty or null update times are not parsed and leave time as the empty string.
		if(!"".equals(imageTextItem.getUpdTime())&&null!=imageTextItem.getUpdTime()){
			try{
				// Text in the yyyy-MM-dd HH:mm:ss pattern is parsed to a Date and printed back as
				// yyyy-MM-dd, dropping the clock part; text that does not match makes parse throw,
				// the stack trace is printed and time stays empty.
				Date date = dateTimeFormat.parse(imageTextItem.getUpdTime());
				time= dateFormat.format(date);
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		viewHolder.tx_title.setText(TextUtil.getStr(imageTextItem.getTitle()));
		viewHolder.tx_remark.setText(TextUtil.getStr(imageTextItem.getDescription()));
		viewHolder.tx_delete.setText(TextUtil.getStr(time));
		return convertView;
	}

	class ViewHolder{
		private TextView tx_title,tx_remark,tx_date,tx_delete;



	}
}
