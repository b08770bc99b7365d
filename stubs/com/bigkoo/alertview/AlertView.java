// Stand-in for com.bigkoo:alertview: a dialog with title, message, a cancel button and further
// buttons, built in code on a plain android.app.Dialog.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlertView {

    public enum Style {
        Alert
    }

    /** Position reported for the cancel button. */
    public static final int CANCELPOSITION = -1;

    private final Dialog dialog;
    private final OnItemClickListener onItemClickListener;

    /**
     * @param cancel       cancel button text, or null for none (reported as {@link #CANCELPOSITION})
     * @param destructive  button texts reported as 0..n-1, or null
     * @param others       button texts reported after the destructive ones, or null
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(18);
            tvTitle.setGravity(Gravity.CENTER);
            root.addView(tvTitle);
        }
        if (msg != null) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            tvMsg.setTextSize(15);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(tvMsg);
        }

        List<String> buttons = new ArrayList<>();
        if (destructive != null) {
            for (String s : destructive) {
                buttons.add(s);
            }
        }
        if (others != null) {
            for (String s : others) {
                buttons.add(s);
            }
        }
        // The buttons sit side by side, cancel first.
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        if (cancel != null) {
            bar.addView(makeButton(context, cancel, CANCELPOSITION));
        }
        // All buttons stay in one row however many there are, and destructive ones get no red
        // text. The library's Alert style lists more than two buttons vertically and colours
        // destructive ones red.
        for (int i = 0; i < buttons.size(); i++) {
            bar.addView(makeButton(context, buttons.get(i), i));
        }
        root.addView(bar);

        dialog.setContentView(root, new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
    }

    private Button makeButton(Context context, String text, final int position) {
        Button button = new Button(context);
        button.setText(text);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Whether a tap outside the dialog (or back) closes it without calling the listener. */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
