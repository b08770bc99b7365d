/*
 * Builds a simple dialog in code through chained calls. builder() creates the dialog and its
 * views, the setters fill them in, each button click runs the caller's listener and then dismisses
 * the dialog, and show() displays it.
 */
package ren.ryt.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、取消与确定按钮，链式设置后 show
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private LinearLayout buttons;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called first, because every setter and show() uses the dialog and views created here
     * and would hit null fields without it.
     */
    public AlertDialog builder() {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp in pixels, for example 32 at density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        // The single-argument setTextSize uses sp units.
        titleView.setTextSize(18);
        msgView = new TextView(context);
        msgView.setTextColor(Color.DKGRAY);
        buttons = new LinearLayout(context);
        root.addView(titleView);
        root.addView(msgView);
        root.addView(buttons);
        dialog.setContentView(root);
        return this;
    }

    public AlertDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * @param gravity 内容的对齐方式
     */
    public AlertDialog setMsg(String msg, int gravity) {
        msgView.setText(msg);
        msgView.setGravity(gravity);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Negative and positive buttons are built the same way. Only the order of the calls decides
     * their left-to-right position.
     */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return addButton(text, listener);
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Each call adds another button, so calling it twice gives two buttons.
        return addButton(text, listener);
    }

    private AlertDialog addButton(String text, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, and with a null listener the click only
                // dismisses.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // Zero width with weight 1 gives every button an equal share of the row.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
