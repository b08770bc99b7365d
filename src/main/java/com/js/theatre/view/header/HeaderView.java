/*
 * PtrFrameLayout calls the PtrUIHandler methods as a refresh goes through reset, prepare, begin
 * and complete, and each call sets the spinner's visibility and the status text. While the pull is
 * in the prepare state, onUIPositionChange compares the header's last and current positions with
 * the refresh offset. It uses that comparison to switch between the pull hint and the release
 * hint.
 */
package com.js.theatre.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header for PtrFrameLayout: a spinner and a status line that follows the pull
 * ("pull down", "release", "refreshing", "done"). Attach it with setHeaderView and addPtrUIHandler.
 */
public class HeaderView extends LinearLayout implements PtrUIHandler {

    private final ProgressBar progressBar;
    private final TextView titleView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // 20dp sets the spinner's size, and half of it sets the gap between the spinner and the
        // text.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // INVISIBLE, unlike GONE, keeps the spinner's space, so the centered text does not move
        // when the spinner appears.
        progressBar.setVisibility(INVISIBLE);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = size / 2;
        addView(progressBar, lp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(0xFF999999);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        resetView();
    }

    private void resetView() {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        titleView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        // Only the pull before a refresh updates the hint; during and after the refresh, the texts
        // set by the callbacks stay.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // Example with an offset of 100: moving from 105 to 95 restores the pull hint, and moving
        // from 95 to 105 shows the release hint. Moves that do not cross 100 change nothing.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            // Moved back above the refresh line.
            if (isUnderTouch) {
                titleView.setText("下拉刷新");
            }
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            // Crossed the refresh line while pulling.
            if (isUnderTouch && !frame.isPullToRefresh()) {
                // In pull-to-refresh mode the refresh starts as soon as the line is crossed, so no
                // release hint is shown.
                titleView.setText("松开刷新");
            }
        }
    }
}
