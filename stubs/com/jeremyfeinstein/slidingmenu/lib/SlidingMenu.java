// Stand-in for jfeinstein10 SlidingMenu: a side menu. attachToActivity wraps the activity's
// content in this FrameLayout, which also holds the menu view over the content's left part; the
// menu is shown (VISIBLE) or hidden (GONE) without sliding.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int LEFT = 0;

    /** Told when the menu opens (position 0, offset = menu width) or closes (position 1, offset 0). */
    public interface OnScrollListener {
        void onScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    private final FrameLayout contentHolder;
    private final FrameLayout menuHolder;
    private OnScrollListener onScrollListener;
    private int behindOffset;

    public SlidingMenu(Context context) {
        this(context, (AttributeSet) null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentHolder = new FrameLayout(context);
        addView(contentHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuHolder = new FrameLayout(context);
        menuHolder.setClickable(true);
        menuHolder.setVisibility(GONE);
        addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * Puts this view where the activity's content frame (SLIDING_CONTENT) was, and moves that view
     * inside. setContentView before or after still works, as android.R.id.content stays in the tree.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is not read: the content frame is always wrapped, as the library does for
        // SLIDING_CONTENT; for SLIDING_WINDOW the library wraps the whole window decor, title bar
        // included.
        View wrapped = activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) wrapped.getParent();
        int index = parent.indexOfChild(wrapped);
        ViewGroup.LayoutParams lp = wrapped.getLayoutParams();
        parent.removeView(wrapped);
        contentHolder.addView(wrapped, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, index, lp);
    }

    public void setMenu(int layoutId) {
        menuHolder.removeAllViews();
        menuHolder.addView(LayoutInflater.from(getContext()).inflate(layoutId, menuHolder, false),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu always sits on the left (LEFT), the only side used. */
    public void setMode(int mode) {
    }

    /** Touches are handled as described at onInterceptTouchEvent whatever the mode. */
    public void setTouchModeAbove(int touchModeAbove) {
    }

    /** No shadow is drawn: the menu is shown or hidden without sliding. */
    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
    }

    /** The part of the content that stays visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams lp = (LayoutParams) menuHolder.getLayoutParams();
        lp.rightMargin = behindOffset;
        menuHolder.setLayoutParams(lp);
    }

    /** The menu is shown without sliding or fading, so these change nothing. */
    public void setFadeDegree(float fadeDegree) {
    }

    public void setBehindScrollScale(float behindScrollScale) {
    }

    public void setOnScrollerListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public boolean isMenuShowing() {
        return menuHolder.getVisibility() == VISIBLE;
    }

    private void showMenu() {
        menuHolder.setVisibility(VISIBLE);
        menuHolder.bringToFront();
        if (onScrollListener != null) {
            onScrollListener.onScrolled(0, 1f, menuWidth());
        }
    }

    public void showContent() {
        menuHolder.setVisibility(GONE);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(1, 0f, 0);
        }
    }

    /**
     * The menu opens only through toggle(); the library also opens it when the user drags from the
     * screen edge (TOUCHMODE_MARGIN).
     */
    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width - behindOffset);
    }

    /** While the menu is open, a touch on the uncovered content closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isMenuShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            if (x > menuHolder.getRight()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isMenuShowing() && ev.getAction() == MotionEvent.ACTION_UP) {
            showContent();
            return true;
        }
        return isMenuShowing() || super.onTouchEvent(ev);
    }
}
