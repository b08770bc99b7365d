package com.js.theatre.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewGroup laying out its children (the search words) left to right in rows that wrap at the
 * view's width. The row layout is the one of ViewProvieneWrap.
 */
public class ViewGroupLineWrap extends ViewProvieneWrap {

    /**
     * Adds no behaviour; both constructors pass straight through to ViewProvieneWrap.
     */
    public ViewGroupLineWrap(Context context) {
        super(context);
    }

    public ViewGroupLineWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
