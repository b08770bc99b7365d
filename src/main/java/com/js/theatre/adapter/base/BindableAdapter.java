package com.js.theatre.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * BaseAdapter that splits row creation (newView) from row binding (bindView): a row view is made
 * once and then reused for any item.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;

    public BindableAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public abstract T getItem(int position);

    /**
     * Final, so every row goes through newView then bindView.
     */
    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // newView runs only when there is no view to recycle. A recycled view goes straight to
        // bindView, which must reset everything it shows.
        if (view == null) {
            view = newView(inflater, position, container);
            if (view == null) {
                // Fails here rather than later inside bindView.
                throw new IllegalStateException("newView result must not be null.");
            }
        }
        bindView(getItem(position), position, view);
        return view;
    }

    /**
     * Creates a new row view; its sub views are usually kept in a holder set as the view's tag.
     */
    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    /**
     * Shows the item in a row view made by newView.
     */
    public abstract void bindView(T item, int position, View view);
}
