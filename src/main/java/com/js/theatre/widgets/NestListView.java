package com.js.theatre.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView nested in a row of the home list: it shows its items in one horizontally scrolling
 * strip and leaves vertical scrolling to the outer list.
 */
public class NestListView extends RecyclerView {

    public NestListView(Context context) {
        this(context, null);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items run in one horizontal strip, left to right.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // This list does not take part in nested scrolling with its parent, so the outer list does
        // the vertical scrolling.
        setNestedScrollingEnabled(false);
        setHasFixedSize(false);
    }
}
