package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.entities.ServiceGridEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of service entries: an icon (an image address such as "drawable://id") above a title.
 */
public class ServiceGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ServiceGridEntity> dataList;

    public ServiceGridAdapter(Context context, List<ServiceGridEntity> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ServiceGridEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service_grid, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.service_grid_icon);
            holder.title = (TextView) convertView.findViewById(R.id.service_grid_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceGridEntity entity = dataList.get(position);
        holder.title.setText(entity.getTitle());
        ImageLoader.getInstance().displayImage(entity.getImage(), holder.icon);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
