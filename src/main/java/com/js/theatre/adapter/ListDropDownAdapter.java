/*
 * Backs a drop-down menu with plain TextViews built in code, one per string, and remembers one
 * checked position. setCheckItem moves the mark and redraws, and getView colours the row at that
 * position differently from the rest. setList swaps the data without notifying, so the caller must
 * redraw the list afterwards.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Text list of a drop-down menu; the checked entry is highlighted.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private static final int COLOR_CHECKED = 0xFFE4393C;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final Context context;
    private List<String> list;
    /**
     * Starts at 0, so the first entry shows as checked until setCheckItem is called. A position
     * outside the list marks no row.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Marks the entry at position as the chosen one and redraws the list.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested. getItem and getView index the
        // list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // A recycled TextView is reused as it is. Otherwise a new one is built with 12dp padding,
        // centred 14sp text and a full-width layout.
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setBackgroundColor(0xFFFFFFFF);
            text.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        text.setText(list.get(position));
        // The colours are set on every bind, not only at creation, because a reused row may have
        // been the checked one before.
        boolean checked = position == checkItemPosition;
        text.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        text.setBackgroundColor(checked ? 0xFFF5F5F5 : 0xFFFFFFFF);
        return text;
    }
}
