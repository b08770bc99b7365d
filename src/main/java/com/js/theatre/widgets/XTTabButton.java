package com.js.theatre.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab indicator of the main screen: an icon above a label. The tab widget marks the current tab
 * selected; the selected state reaches the icon (a selector drawable shows its selected image) and
 * the label (drawn in the highlight colour).
 */
public class XTTabButton extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFE4393C;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final ImageView iconView;
    private final TextView labelView;

    public XTTabButton(Context context) {
        this(context, null);
    }

    public XTTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tab widget marks this layout selected, and the layout passes that state on to the
        // icon and label.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(0, pad, 0, pad);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon box is 24 dp square. CENTER_INSIDE shrinks larger images to fit without
        // cropping.
        addView(iconView, new LayoutParams(dp(24), dp(24)));

        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        labelView.setGravity(Gravity.CENTER);
        // The first matching state set wins, so the selected entry must come before the empty set,
        // which matches every state.
        labelView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(2);
        addView(labelView, lp);
    }

    public void setLabelText(CharSequence text) {
        labelView.setText(text);
    }

    public void setTabIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
