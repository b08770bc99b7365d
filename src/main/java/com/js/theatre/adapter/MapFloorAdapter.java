/*
 * Feeds a floor picker: each MapFloorItem becomes a row showing its title on a background that
 * marks whether that floor is selected. The list starts empty and is swapped wholesale through
 * setmList. Selection is read from the items at bind time, so a change shows once the rows are
 * rebound.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.model.MapFloorItem;

import java.util.ArrayList;

public class MapFloorAdapter extends BaseAdapter {
    private ArrayList<MapFloorItem> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * getView needs an inflater, and only the two-argument constructor supplies one.
     */
    public MapFloorAdapter() {

    }

    public MapFloorAdapter(Context mContext, LayoutInflater mLayoutInflater) {
        this.mContext = mContext;
        this.mLayoutInflater = mLayoutInflater;
    }

    public ArrayList<MapFloorItem> getmList() {
        return mList;
    }

    public void setmList(ArrayList<MapFloorItem> mList) {
        this.mList = mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        FloorItemHandler handler;
        // A new row is inflated once and its title view cached in a FloorItemHandler tag; recycled
        // rows reuse that handler.
        if (convertView == null) {
            convertView = mLayoutInflater
                    .inflate(R.layout.item_spinner_adapter, null);

            handler = new FloorItemHandler();
            handler.title = (TextView) convertView
                    .findViewById(R.id.spinner_item_title);

            convertView.setTag(handler);

        } else {
            handler = (FloorItemHandler) convertView.getTag();
        }

        // Both branches set a background, so a recycled row never keeps the previous floor's
        // selected look.
        if (mList.get(position).isSelect()){
            handler.title.setBackgroundResource(R.drawable.map_floor_bg_select);
        }
        else {
            handler.title.setBackgroundResource(R.drawable.map_floor_bg_normal);
        }

        handler.title.setText( mList.get(position).getTitle() );

        return convertView;

    }

    private class FloorItemHandler {
        TextView title;

    }
}
