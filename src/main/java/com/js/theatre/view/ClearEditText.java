/*
 * Adds a clear icon to an EditText as its right compound drawable. Focus changes and text changes
 * both call setClearIconVisible, which swaps the right drawable between the stored icon and null.
 * onTouchEvent treats a release inside the icon's area as a tap, but only while the icon is shown.
 */
package com.js.theatre.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; tapping it empties the field.
 */
public class ClearEditText extends EditText {

    /**
     * The clear icon, taken from the layout or from the system. It stays stored here while it is
     * removed from the view.
     */
    private Drawable clearDrawable;
    /**
     * Holds the latest onFocusChanged value so the text watcher knows whether it may show the
     * icon.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A drawableRight given in the layout is used as the clear icon; otherwise the system one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
            // The system icon gets a 20dp square. setCompoundDrawables draws with the bounds a
            // drawable already has, so empty bounds would leave the icon invisible.
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while the field is unfocused leaves the icon hidden; onFocusChanged
                // decides when focus arrives.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        setClearIconVisible(focused && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the icon is shown, so the area of a hidden
        // icon does not react to taps.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's touch area spans from the icon's left edge to the right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            // Example: with width 300, right padding 10 and total right padding 40 (icon plus
            // padding), a release at x between 260 and 290 clears the field.
            if (touchable) {
                // Emptying the text fires onTextChanged with length 0, which hides the icon.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        Drawable right = visible ? clearDrawable : null;
        // Skips the call when nothing changes, because setCompoundDrawables requests a new layout.
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }
}
