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

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** Told when the menu opens (position 0, offset = menu width) or closes (position 1, offset 0). */
    public interface OnScrollListener {
        void onScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    private final FrameLayout contentHolder;
    private final FrameLayout menuHolder;
    private OnScrollListener onScrollListener;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private int behindOffset;
    private float fadeDegree;
    private float behindScrollScale;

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

    /** Makes the menu and attaches it to the activity at once. */
    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
        attachToActivity(activity, slideStyle);
    }

    /**
     * Puts this view where the activity's window content (SLIDING_WINDOW) or its content frame
     * (SLIDING_CONTENT) was, and moves that view inside. setContentView before or after still works,
     * as android.R.id.content stays in the tree.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View wrapped = slideStyle == SLIDING_WINDOW ? decor.getChildAt(0) : activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) wrapped.getParent();
        int index = parent.indexOfChild(wrapped);
        ViewGroup.LayoutParams lp = wrapped.getLayoutParams();
        parent.removeView(wrapped);
        setContent(wrapped);
        parent.addView(this, index, lp);
    }

    public void setContent(View view) {
        contentHolder.removeAllViews();
        contentHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return contentHolder.getChildAt(0);
    }

    public void setMenu(int layoutId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutId, menuHolder, false));
    }

    public void setMenu(View view) {
        menuHolder.removeAllViews();
        menuHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return menuHolder.getChildAt(0);
    }

    public void setMode(int mode) {
        this.mode = mode;
        LayoutParams lp = (LayoutParams) menuHolder.getLayoutParams();
        lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        applyOffset();
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    /** The part of the content that stays visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        applyOffset();
    }

    private void applyOffset() {
        LayoutParams lp = (LayoutParams) menuHolder.getLayoutParams();
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        menuHolder.setLayoutParams(lp);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setBehindScrollScale(float behindScrollScale) {
        this.behindScrollScale = behindScrollScale;
    }

    public void setOnScrollerListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public boolean isMenuShowing() {
        return menuHolder.getVisibility() == VISIBLE;
    }

    public void showMenu() {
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
            boolean onContent = mode == RIGHT ? x < menuHolder.getLeft() : x > menuHolder.getRight();
            if (onContent) {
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
