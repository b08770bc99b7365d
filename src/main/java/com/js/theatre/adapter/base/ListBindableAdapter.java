/*
 * Keeps an ArrayList of items behind a BindableAdapter. Every add, insert, remove, replace and
 * clear changes that list and then calls notifyDataSetChanged so the attached view redraws.
 * getCount, getItem and getItemId read straight from the list, and an item's position also serves
 * as its id.
 */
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

    public void removeItem(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    // When the argument is an int, this overload is chosen over removeItem(T), even when T is
    // Integer. An out-of-range position throws IndexOutOfBoundsException before any refresh
    // happens.
    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void replaceItem(T item, int position) {
        mDatas.set(position, item);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    // Because ids are positions, an item's id shifts whenever something before it is inserted or
    // removed.
    public long getItemId(int position) {
        return position;
    }

}
