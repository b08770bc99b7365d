/*
 * List adapter that shows search history entries as rows with a text label and a cancel icon,
 * sending a tap on the label to the search callback and a tap on the icon to the cancel callback,
 * each with the row's position. Rows are recycled through a holder kept in the row's tag, and the
 * current position travels in the tags of the two clickable views.
 */
package com.js.theatre.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.model.SearchHistoryItem;

import java.util.ArrayList;

public class SearchHistoryListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty; the list passed to the second constructor or to setList replaces it by
     * reference, so the adapter reads the caller's list directly and nothing here calls
     * notifyDataSetChanged.
     */
    private ArrayList<SearchHistoryItem> mListItem = new ArrayList<>();
    private CancelCallBack mCallBack;
    private  SearchCallBack mSearchCallBack;

    public interface CancelCallBack {
        void cancel(int postion);
    }
    public interface SearchCallBack {
        void confirm(int postion);
    }

    public SearchHistoryListAdapter(Context context,CancelCallBack callBack,SearchCallBack searchCallBack) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.mCallBack = callBack;
        this.mSearchCallBack=searchCallBack;
    }

    public SearchHistoryListAdapter(Context context, ArrayList<SearchHistoryItem> listItem,CancelCallBack callBack,SearchCallBack searchCallBack) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.mListItem = listItem;
        this.mCallBack = callBack;
        this.mSearchCallBack=searchCallBack;
    }

    public void setList(ArrayList<SearchHistoryItem> list) {
        this.mListItem = list;
    }

    public ArrayList<SearchHistoryItem> getList() {
        return this.mListItem;
    }

    public int getCount() {
        // A null list, possible through setList(null), counts as zero rows.
        return mListItem == null ? 0 : this.mListItem.size();
    }

    public Object getItem(int position) {
        return mListItem == null ? null : this.mListItem.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows above it are removed.
        return position;
    }

    private class ListPlanHandler {
        TextView listTitle;
        ImageView cancel;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ListPlanHandler listplanhandler;
        if (view == null) {
            view = this.mLayoutInflater.inflate(R.layout.search_history_layout, null);
            listplanhandler = new ListPlanHandler();
            listplanhandler.listTitle = (TextView) view
                    .findViewById(R.id.search_history_content);
            listplanhandler.cancel = (ImageView) view
                    .findViewById(R.id.search_history_cancel);
            // These listeners are made once per inflated row, so they read the position from the
            // clicked view's tag instead of capturing position.
            listplanhandler.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a row first built for position 0 and reused for position 7 carries
                    // tag 7, so its cancel icon then reports 7.
                    mCallBack.cancel((Integer) view.getTag());
                }
            });
            listplanhandler.listTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSearchCallBack.confirm((Integer) view.getTag());
                }
            });
            // Storing the holder lets a recycled row skip the view lookups.
            view.setTag(listplanhandler);
        } else {
            listplanhandler = (ListPlanHandler) view
                    .getTag();
        }
        // 复用的条目需更新当前位置
        listplanhandler.cancel.setTag(position);
        listplanhandler.listTitle.setTag(position);
        // The label shows getCintent of the entry at this position.
        listplanhandler.listTitle.setText(this.mListItem.get(position).getCintent());
        return view;
    }
}
