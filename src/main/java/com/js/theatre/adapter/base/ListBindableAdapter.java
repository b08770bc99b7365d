package com.js.theatre.adapter.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"ALL", "UnusedDeclaration"})
public abstract class ListBindableAdapter<T> extends BindableAdapter<T> {

    private ArrayList<T> mDatas = new ArrayList<T>();

    public ListBindableAdapter(Context context) {
        super(context);
    }

    public void addItem(T... items) {
        mDatas.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    public void addItem(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void addFirstItem(T item) {
        mDatas.add(0, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeItem(T t) {
        mDatas.remove(t);
        notifyDataSetChanged();
    }

    public void removeItem(int t) {
        mDatas.remove(t);
        notifyDataSetChanged();
    }

    public void replaceItem(T t, int position) {
        mDatas.set(position, t);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

}
