/*
 * Feeds a RecyclerView home list of image-text articles in four row kinds chosen from each item's
 * article mode and layout: a nested scrolling list, a large card, and small cards with the picture
 * on the left or right. getItemViewType picks the kind, onCreateViewHolder inflates its layout,
 * and onBindViewHolder casts to the matching holder, whose bindTo reads the item from the shared
 * list by position. Card rows report collect and uncollect taps to a PostCollectListener and open
 * the article through jumpTo when the row itself is tapped.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.utils.OptionUtil;
import com.js.theatre.utils.TextUtil;
import com.js.theatre.widgets.NestListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
    private LayoutInflater inflater;
    /**
     * Type codes returned by getItemViewType; their values only need to differ from each other and
     * from the default type, which is 0.
     */
    public static final int TYPE_SCROLL   = 3;
    public static final int TYPE_SMALL_LEFT  = 4;
    public static final int TYPE_SMALL_RIGHT  = 5;
    public static final int TYPE_Big    = 6;
    
    private DisplayImageOptions options;
    
    private Context context;
    
    /**
     * The caller's list itself, not a copy, so both add and the caller change what the adapter
     * shows.
     */
    private List<ImageTextItem> mDataAll;
    /**
     * Used by the card rows' collect buttons with no null check, so it must be set before those
     * buttons are tapped.
     */
    private PostCollectListener listener;
      
    /**
     * Replaced on each bind of a scroll row, so it holds only the controller of the last scroll
     * row bound.
     */
    private NestAdapterController mNestAdapterController;

	public HomeNewAdapter(Context context,List<ImageTextItem> datas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		options = OptionUtil.getInstance().BulidDisOption();
		mDataAll = datas;
	}
    
    /**
     * Appends to the end and redraws the whole list rather than signalling the inserted range.
     */
    public void add(List<ImageTextItem> items){
    	mDataAll.addAll(items);
		notifyDataSetChanged();
    }
    
	public interface PostCollectListener{
		public void CollectImageText(int id,View view);
		
		/**
		 * side is left, right or big, naming the kind of card that sent the tap.
		 */
		public void DeleteCollect(int id,View view,String side);
	}  
    
    public void setOnPostCollectListener(PostCollectListener listener){
    	this.listener = listener;
    }
    
	@Override  
    public int getItemViewType(int position) {  
        // Example: mode 0 with layout 1 gives TYPE_SMALL_LEFT, mode 0 with layout 0 gives
        // TYPE_SMALL_RIGHT, mode 1 gives TYPE_Big and mode 2 gives TYPE_SCROLL.
        if(mDataAll.get(position).getArticlemode() == 2){
        	return TYPE_SCROLL;
        }
        if(mDataAll.get(position).getArticlemode() == 1){
        	return TYPE_Big;
        }
        if(mDataAll.get(position).getArticlemode() == 0){
        	if(mDataAll.get(position).getLayout() == 0){
        		return TYPE_SMALL_RIGHT;
        	}
        	if(mDataAll.get(position).getLayout() == 1){
        		return TYPE_SMALL_LEFT;
        	}
        }
        // Any other mode or layout falls through to the default type, which gets an empty row.
        return super.getItemViewType(position);  
    }

    /**
     * The four declared types get their layouts; any other type gets an empty row.
     */
    @Override  
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside the four known codes.
        RecyclerView.ViewHolder holder = null;  
        View view;
        if(viewType == TYPE_SCROLL){
        	view = inflater.inflate(R.layout.main_fragment_scroll, parent, false);
        	holder = new MainScrollViewHolder(view);
        }
        if(viewType == TYPE_SMALL_LEFT){
        	view = inflater.inflate(R.layout.main_fragment_small_left, parent, false);
        	holder = new MainSmallLeftViewHolder(view);
        }
        if(viewType == TYPE_SMALL_RIGHT){
        	view = inflater.inflate(R.layout.main_fragment_small_right, parent, false);
        	holder = new MainSmallRightViewHolder(view);
        }
        if(viewType == TYPE_Big){
        	view = inflater.inflate(R.layout.main_fragment_big, parent, false);
        	holder = new MainBigViewHolder(view);
        }
        if(holder == null){
        	// ViewHolder is abstract, so an empty anonymous subclass wraps a bare View, which lets
        	// the default type still get a holder.
        	holder = new RecyclerView.ViewHolder(new View(context)) {};
        }
        return holder;  
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is computed again from the data, so each cast matches the holder made for that
		// type; a row of the default type binds nothing.
		if(getItemViewType(position) == TYPE_SCROLL){
			((MainScrollViewHolder)holder).bindTo(position);
		}
		if(getItemViewType(position) == TYPE_SMALL_LEFT){
			((MainSmallLeftViewHolder)holder).bindTo(position);
		}
		if(getItemViewType(position) == TYPE_SMALL_RIGHT){
			((MainSmallRightViewHolder)holder).bindTo(position);
		}
		if(getItemViewType(position) == TYPE_Big){
			((MainBigViewHolder)holder).bindTo(position);
		}
	}

	@Override
	public int getItemCount() {
		// Counts every item, including those whose mode or layout gets an empty row.
		return mDataAll.size();
	}
	
	class MainScrollViewHolder extends RecyclerView.ViewHolder {  
		public NestListView nestListView;
        public MainScrollViewHolder(View itemView) {  
            super(itemView);  
            nestListView = itemView.findViewById(R.id.nestlistview);
        }
        
        public void bindTo(int pos){
            // With no scroll items no adapter is set, so a reused row keeps the nested list of the
            // row it last showed.
            if(mDataAll.get(pos).getScrollItems().size() > 0){  
                mNestAdapterController = new NestAdapterController(mDataAll.get(pos).getScrollItems(), context);  
                nestListView.setAdapter(mNestAdapterController.getAdapter());
            }  
        }
    }  
	
	class MainSmallLeftViewHolder extends RecyclerView.ViewHolder {  
		public TextView title;
		public TextView type;
		public ImageView imageView;
		public ImageView collect;
		public TextView collectTxt;
		public LinearLayout collectLL;
		public View view;
        public MainSmallLeftViewHolder(View itemView) {  
            super(itemView);  
            view = itemView;
            title = itemView.findViewById(R.id.main_title);
            type = itemView.findViewById(R.id.type);
            imageView = itemView.findViewById(R.id.image);
            collect = itemView.findViewById(R.id.collect);
            collectTxt = itemView.findViewById(R.id.collect_txt);
            collectLL = itemView.findViewById(R.id.collect_ll);
        }
        
        public void bindTo(int pos){
        	// Final so the click listeners below keep this item; they read its collect flag when
        	// tapped, not when bound.
        	final ImageTextItem item = mDataAll.get(pos);
        	title.setText(TextUtil.getStr(item.getTitle()));
        	type.setText(TextUtil.getStr(item.getLabelName()));
        	ImageLoader.getInstance().displayImage(item.getPicPath(), imageView,options);
        	// A collect value of 1 shows the collected icon and text; any other value shows the
        	// uncollected pair.
        	if(item.getCollect() == 1){
        		collect.setImageResource(R.mipmap.collect_s);
        		collectTxt.setText(R.string.imagetext_collect);
        	}else{
        		collect.setImageResource(R.mipmap.collect_n);
        		collectTxt.setText(R.string.imagetext_collect_n);
        	}
        	collectLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the same test as the icon: a value other than 1 asks to collect, and 1
					// asks to remove with side left.
					if(item.getCollect() != 1){
        				listener.CollectImageText(item.getId(),v);
        			}else{
        				listener.DeleteCollect(item.getId(),v,"left");
        			}
				}
			});
        	// A tap on the row outside the collect area opens the article.
        	view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpTo(item);
				}
			});
        }
    }  
	
	class MainSmallRightViewHolder extends RecyclerView.ViewHolder {  
		public TextView title;
		public TextView subTitle;
		public TextView type;
		public ImageView imageView;
		public ImageView collect;
		public TextView collectTxt;
		public LinearLayout collectLL;
		public View view;
        public MainSmallRightViewHolder(View itemView) {  
            super(itemView);  
            view = itemView;
            title = itemView.findViewById(R.id.main_title);
            subTitle = itemView.findViewById(R.id.sub_title);
            type = itemView.findViewById(R.id.type);
            imageView = itemView.findViewById(R.id.image);
            collect = itemView.findViewById(R.id.collect);
            collectTxt = itemView.findViewById(R.id.collect_txt);
            collectLL = itemView.findViewById(R.id.collect_ll);
        }
        /**
         * Same binding as the left card, except that a delete sends side right.
         */
        public void bindTo(int pos){
        	final ImageTextItem item = mDataAll.get(pos);
        	title.setText(TextUtil.getStr(item.getTitle()));
        	type.setText(TextUtil.getStr(item.getLabelName()));
        	ImageLoader.getInstance().displayImage(item.getPicPath(), imageView,options);
        	if(item.getCollect() == 1){
        		collect.setImageResource(R.mipmap.collect_s);
        		collectTxt.setText(R.string.imagetext_collect);
        	}else{
        		collect.setImageResource(R.mipmap.collect_n);
        		collectTxt.setText(R.string.imagetext_collect_n);
        	}
        	collectLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.getCollect() != 1){
        				listener.CollectImageText(item.getId(),v);
        			}else{
        				listener.DeleteCollect(item.getId(),v,"right");
        			}
				}
			});
        	view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpTo(item);
				}
			});
        }
    }  
	
	class MainBigViewHolder extends RecyclerView.ViewHolder {  
		public TextView title;
		public TextView subTitle;
		public TextView type;
		public ImageView imageView;
		public ImageView collect;
		public TextView collectTxt;
		public LinearLayout collectLL;
		public View view;
        public MainBigViewHolder(View itemView) {  
            super(itemView);  
            view = itemView;
            title = itemView.findViewById(R.id.main_title);
            subTitle = itemView.findViewById(R.id.sub_title);
            type = itemView.findViewById(R.id.type);
            imageView = itemView.findViewById(R.id.image);
            collect = itemView.findViewById(R.id.collect);
            collectTxt = itemView.findViewById(R.id.collect_txt);
            collectLL = itemView.findViewById(R.id.collect_ll);
        }
        public void bindTo(int pos){
        	final ImageTextItem item = mDataAll.get(pos);
        	title.setText(TextUtil.getStr(item.getTitle()));
        	type.setText(TextUtil.getStr(item.getLabelName()));
        	// Only the big card fills its subtitle, taken from the item description.
        	subTitle.setText(TextUtil.getStr(item.getDescription()));
        	ImageLoader.getInstance().displayImage(item.getPicPath(), imageView,options);
        	if(item.getCollect() == 1){
        		collect.setImageResource(R.mipmap.collect_s);
        	}else{
        		// The big card uses its own uncollected icon and does not change its collect text.
        		collect.setImageResource(R.mipmap.hpcollege_list_collect_n);
        	}
        	collectLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.getCollect() != 1){
        				listener.CollectImageText(item.getId(),v);
        			}else{
        				listener.DeleteCollect(item.getId(),v,"big");
        			}
				}
			});
        	view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpTo(item);
				}
			});
        }
    } 
	
	/**
	 * Opens BaseWebActivity for the item with an explicit intent, passing the item, its id, its
	 * collect flag and a url made by appending the id to Constants.ImageUrl; for id 42 the url is
	 * that prefix followed by 42.
	 */
	public void jumpTo(ImageTextItem item){
		Intent to = new Intent();
		to.setClass(context, BaseWebActivity.class);
		// The item goes in as an extra, so ImageTextItem must be Serializable or Parcelable for
		// this call to compile.
		to.putExtra("imageText", item);
		to.putExtra("id", item.getId());
		to.putExtra("collect", item.getCollect());
 		to.putExtra("url", Constants.ImageUrl+item.getId());
 		Log.e("error", Constants.ImageUrl);
		context.startActivity(to);
	}
}
