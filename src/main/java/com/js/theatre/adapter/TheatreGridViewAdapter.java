/*
 * Feeds a grid of theatre items, each cell showing a title, an optional description and a picture
 * loaded with ImageLoader. The list starts empty and is replaced as a whole through the
 * constructor or setList, and getView reads it by position on every call.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.model.TheathreItem;
import com.js.theatre.session.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TheatreGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts as an empty list, so getCount returns 0 before any data is set.
     */
    private List<TheathreItem> mList = new ArrayList<TheathreItem>();

    public TheatreGridViewAdapter(Context context){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public TheatreGridViewAdapter(Context context, ArrayList<TheathreItem> list){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    /**
     * Swaps the list without notifying; the grid redraws only after notifyDataSetChanged is
     * called.
     */
    public void setList(List<TheathreItem> list) {
        mList = list;
    }

    public List<TheathreItem> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TheatreHandler handler = null;
        // A new cell inflates the layout and caches its views in a tag; a recycled cell reuses
        // that holder.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.gridview_theatre_item, null);
            handler = new TheatreHandler();
            handler.theatre_title = view.findViewById(R.id.theatre_title);
            handler.theatre_content = view.findViewById(R.id.theatre_content);
            handler.theatre_img = view.findViewById(R.id.theatre_img);
            view.setTag(handler);
        } else {
            handler = (TheatreHandler) view.getTag();
        }
        // Concatenation makes a null title display as the text null rather than throwing.
        handler.theatre_title.setText(mList.get(position).getTitle() + "");
        String content=mList.get(position).getDescription();
        // The description shows only when it has non-whitespace content; a null or blank one such
        // as three spaces sets GONE, so the view takes no space.
        if(content!=null&&content.trim().length()>0){
            handler.theatre_content.setVisibility(View.VISIBLE);
            handler.theatre_content.setText(mList.get(position).getDescription());
        }else{
            handler.theatre_content.setVisibility(View.GONE);
        }
        // Uses the session's display options when present, and otherwise ImageLoader's default
        // options.
        DisplayImageOptions options = Session.getInstance().getOptions();
        if(options != null){
            ImageLoader.getInstance().displayImage(mList.get(position).getPicPath(), handler.theatre_img, options);
        }else{
            ImageLoader.getInstance().displayImage(mList.get(position).getPicPath(), handler.theatre_img);
        }
        return view;
    }

    private class TheatreHandler {
        TextView theatre_title;
        TextView theatre_content;
        ImageView theatre_img;
    }

}
