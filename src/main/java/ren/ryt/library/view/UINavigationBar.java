/*
 * Builds a title bar in code with a back label, a centred title that takes the spare width, and a
 * right-side slot. The slot holds a text button or a custom view and stays hidden until
 * showSubmitBtn(true). setClickListener wires the back label and the text button.
 */
package ren.ryt.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回、中间标题、右侧按钮
 */
public class UINavigationBar extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;
    private final TextView submitBtn;
    private final FrameLayout rightContainer;

    public UINavigationBar(Context context) {
        this(context, null);
    }

    public UINavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#B71C1C"));
        // Weight 0 makes the back label wrap its content.
        backView = addText("<", 0);
        // Weight 1 lets the title take all the width the side views leave.
        titleView = addText("", 1);
        titleView.setGravity(Gravity.CENTER);
        rightContainer = new FrameLayout(context);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Created through addText to get the shared styling, then moved out of the bar into the
        // right container.
        submitBtn = addText("", 0);
        removeView(submitBtn);
        rightContainer.addView(submitBtn);
        // Hidden at first. addRightView does not show it either, so showSubmitBtn(true) is needed.
        rightContainer.setVisibility(GONE);
    }

    private TextView addText(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 12dp in pixels for the current screen density.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // A weighted view gets width 0 so its size comes only from its weight share.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSubmitBtnColor(int color) {
        submitBtn.setTextColor(color);
    }

    public void setSubmitBtnText(String text) {
        submitBtn.setText(text);
    }

    public void showSubmitBtn(boolean flag) {
        rightContainer.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * 用自定义的视图替换右边按钮
     */
    public void addRightView(View view) {
        // Removing all views also detaches the submit button, so later text, colour or listener
        // changes to it no longer show.
        rightContainer.removeAllViews();
        rightContainer.addView(view);
    }

    public void showBackView(boolean flag) {
        // INVISIBLE keeps the label's width, so the title does not shift when the back label is
        // hidden.
        backView.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

    public void setClickListener(View.OnClickListener backListener, View.OnClickListener submitListener) {
        backView.setOnClickListener(backListener);
        submitBtn.setOnClickListener(submitListener);
    }
}
