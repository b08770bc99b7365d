// Stand-in for the Palmap Nagrand SDK: list adapter over a DataList; each row shows the named fields of
// its element in the first TextView of the row layout.
package com.palmaplus.nagrand.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.palmaplus.nagrand.data.DataList;
import com.palmaplus.nagrand.data.MapElement;
import com.palmaplus.nagrand.data.Param;

public class DataListAdapter<T extends MapElement> extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mResource;
    private int mDropDownResource;
    private final DataList<T> mData;
    private final String[] mFields;

    public DataListAdapter(Context context, int resource, DataList<T> data, String... fields) {
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mDropDownResource = resource;
        mData = data;
        mFields = fields;
    }

    public void setDropDownViewResource(int resource) {
        mDropDownResource = resource;
    }

    @Override
    public int getCount() {
        return mData.getSize();
    }

    @Override
    public T getItem(int position) {
        return mData.getPOI(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, mResource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, mDropDownResource);
    }

    private View bind(int position, View convertView, ViewGroup parent, int resource) {
        View view = convertView != null ? convertView : mInflater.inflate(resource, parent, false);
        TextView text = findText(view);
        if (text != null) {
            StringBuilder sb = new StringBuilder();
            for (String field : mFields) {
                Object value = new Param<Object>(field).get(getItem(position));
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(value);
                }
            }
            text.setText(sb.toString());
        }
        return view;
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
