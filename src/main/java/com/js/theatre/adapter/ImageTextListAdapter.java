/*
 * Fills a list of image-and-text cards, one per ImageTextItem, each with a title, an optional
 * coloured label, a description, a remotely loaded picture and a collect toggle. getView reuses
 * rows through a ViewHolder kept as the row's tag and rebinds every field from the item at that
 * position. It also wires the collect area to the PostCollectListener supplied by the owner. The
 * item list and the listener are replaced through setters; the list must be non-null before the
 * list view asks for a count, and the listener must be set before a collect tap arrives.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.fragment.HomeFragment;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.utils.OptionUtil;
import com.js.theatre.utils.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageTextListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private DisplayImageOptions options;
	private HomeFragment.PostCollectListener postCollectListener;
	private List<ImageTextItem> imageTextItems = null;
	/**
	 * Corner radii for the label background: RoundRectShape reads eight values as x,y pairs for
	 * the four corners, so every corner gets an 8-pixel radius.
	 */
	float [] outerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 };
	/**
	 * Leaves imageTextItems null, so setImageTextItems has to run before getCount or getItem is
	 * called.
	 */
	public ImageTextListAdapter( Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		options = OptionUtil.getInstance().BulidDisOption();
	}

	public ImageTextListAdapter( Context context,List<ImageTextItem> item) {
		mContext = context;
		this.imageTextItems =  item;
		mLayoutInflater = LayoutInflater.from(mContext);
		options = OptionUtil.getInstance().BulidDisOption();
	}

	public List<ImageTextItem> getImageTextItems() {
		return imageTextItems;
	}

	public void setImageTextItems(List<ImageTextItem> imageTextItems) {
		this.imageTextItems = imageTextItems;
	}

	public HomeFragment.PostCollectListener getPostCollectListener() {
		return postCollectListener;
	}

	public void setPostCollectListener(HomeFragment.PostCollectListener postCollectListener) {
		this.postCollectListener = postCollectListener;
	}

	@Override
	public int getCount() {
		return imageTextItems.size();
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
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its child views looked up once into a holder stored as the
		// tag; a recycled row hands back that holder, so the lookups are not repeated while
		// scrolling.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.view_image_text, null);
			viewHolder = new ViewHolder();
			viewHolder.im_content = convertView.findViewById(R.id.home_ImageText_imageview );
			viewHolder.im_collect =convertView.findViewById(R.id.item_image_text_imagecollect);
			viewHolder.tx_title=convertView.findViewById(R.id.home_ImageText_title );
			viewHolder.tx_type=convertView.findViewById(R.id.home_ImageText_type );
			viewHolder.tx_content=convertView.findViewById(R.id.home_ImageText_content );
			viewHolder.tx_collect=convertView.findViewById(R.id.item_image_text_ecollectText );


			viewHolder.collect =convertView.findViewById(R.id.layout_collect);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ImageTextItem imageTextItem = (ImageTextItem) getItem(position);
		// A collect value of 1 selects the collected icon and text; any other value, including 0,
		// selects the uncollected pair.
		if(imageTextItem.getCollect() ==1) {
			viewHolder.im_collect.setImageResource(R.mipmap.hpcollege_list_collect);
			viewHolder.tx_collect.setText(R.string.imagetext_collect);
		}else{
			viewHolder.im_collect.setImageResource(R.mipmap.hpcollege_list_collect_n);
			viewHolder.tx_collect.setText(R.string.imagetext_collect_n);
		}
		viewHolder.tx_title.setText(TextUtil.getStr(imageTextItem.getTitle()));
		// A new drawable is made per bind, so rows never share one Paint colour.
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable bg = new ShapeDrawable(rr);
		// Visibility is reset first because a recycled row may still be INVISIBLE from an earlier
		// item that had no label.
		viewHolder.tx_type.setVisibility(View.VISIBLE);
		// The label shows only when both colour and name are present; Color.parseColor accepts
		// forms such as "#RRGGBB" and throws IllegalArgumentException on a string it cannot read.
		if(imageTextItem.getLabelColor() != null && imageTextItem.getLabelName() != null){
			viewHolder.tx_type.setText(imageTextItem.getLabelName());
			bg.getPaint().setColor( Color.parseColor(imageTextItem.getLabelColor()));

			bg.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
			viewHolder.tx_type.setBackgroundDrawable(bg);
		}else{
			// INVISIBLE rather than GONE keeps the label's space, so the row layout does not
			// shift.
			viewHolder.tx_type.setVisibility(View.INVISIBLE);
		}
		viewHolder.tx_content.setText(TextUtil.getStr(imageTextItem.getDescription()));
		ImageLoader.getInstance().displayImage(imageTextItem.getPicPath(), viewHolder.im_content,options);
		// The listener is replaced on every bind and captures the final item, so a tap on a
		// recycled row acts on the item now shown; uncollected items go to CollectImageText and
		// collected ones to DeleteCollect, each with the item id and the tapped view.
		viewHolder.collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(imageTextItem.getCollect() !=1) {
					postCollectListener.CollectImageText(imageTextItem.getId(),v);
				}else{
					postCollectListener.DeleteCollect(imageTextItem.getId(),v);
				}
			}
		});
		return convertView;
	}

	public  class ViewHolder {
		public TextView    tx_title;
		public TextView    tx_type;
		public TextView    tx_collect;
		public TextView    tx_content;
		public ImageView   im_content;
		public ImageView   im_collect;

		private LinearLayout collect;

	}
}
