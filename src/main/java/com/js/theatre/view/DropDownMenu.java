/*
 * Stacks a tab row, a 1px divider and a content frame vertically. setDropDownMenu fills the row
 * with one TextView per tab and puts the content, the mask and a frame holding every popup into
 * the content frame. Tab i is tied to popup i through the tabs list and the order of the frame's
 * children. currentTabPosition is the shared state, and switchMenu and closeMenu keep it in step
 * with colours, selection and visibilities.
 */
package com.js.theatre.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab headers above a content view. Tapping a tab opens its popup view (for example a
 * list of filters) over the content, with a dimmed mask below it; tapping the same tab or the
 * mask closes it again.
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFE4393C;
    private static final int COLOR_UNSELECTED = 0xFF333333;
    /**
     * The 0x88 alpha makes the grey mask half transparent, so the content stays visible under an
     * open popup.
     */
    private static final int COLOR_MASK = 0x88888888;
    private static final int COLOR_DIVIDER = 0xFFE5E5E5;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    /**
     * Holds tab views only, without the dividers, so a tab's index here matches its popup's index
     * even though tabMenuView interleaves dividers.
     */
    private final List<TextView> tabs = new ArrayList<TextView>();

    /** Index of the open tab, -1 when the menu is closed. */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));

        View underLine = new View(context);
        underLine.setBackgroundColor(COLOR_DIVIDER);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundColor(COLOR_MASK);
        // The mask and the popup frame start hidden and are attached to the container only by
        // setDropDownMenu.
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setVisibility(GONE);
    }

    /**
     * Builds the menu: one tab per text, each opening the popup view at the same index, above the
     * content view.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Call this once per menu. A second call would add maskView and popupMenuViews again while
        // they already have a parent, and addView would throw.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            // Every tab except the last is followed by a divider, so three tabs get two dividers.
            addTab(tabTexts.get(i), i < tabTexts.size() - 1);
        }
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FrameLayout draws later children on top, so the popups at index 2 cover the mask at 1,
        // which covers the content at 0.
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, boolean withDivider) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(COLOR_UNSELECTED);
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the row.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        tabs.add(tab);
        if (withDivider) {
            View divider = new View(getContext());
            divider.setBackgroundColor(COLOR_DIVIDER);
            LayoutParams lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            lp.topMargin = lp.bottomMargin = dp(10);
            tabMenuView.addView(divider, lp);
        }
    }

    /**
     * Sets the text of the open tab (or of the tab that was open last).
     */
    public void setTabText(String text) {
        // Has an effect only while a tab is open. closeMenu resets the position to -1, so after
        // closing the tab text stays unchanged.
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setTextColor(COLOR_UNSELECTED);
            tabs.get(currentTabPosition).setSelected(false);
            // Hides the whole popup frame but leaves the open popup visible inside it; switchMenu
            // sets every child's visibility again before showing the frame.
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    /**
     * True while a tab's popup is open.
     */
    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    private void switchMenu(TextView target) {
        int index = tabs.indexOf(target);
        // Tapping the tab that is already open closes the menu.
        if (index == currentTabPosition) {
            closeMenu();
            return;
        }
        // Switching tabs needs no close first: with tab 0 open, tapping tab 2 colours it red,
        // shows popup 2, hides the others and sets the position to 2.
        for (int i = 0; i < tabs.size(); i++) {
            boolean open = i == index;
            tabs.get(i).setTextColor(open ? COLOR_SELECTED : COLOR_UNSELECTED);
            tabs.get(i).setSelected(open);
            popupMenuViews.getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = index;
    }

    private int dp(float value) {
        // Converts dp to pixels for the screen density and truncates the result; 45dp at density 2
        // gives 90 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
