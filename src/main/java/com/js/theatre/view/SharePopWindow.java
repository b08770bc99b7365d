/*
 * Full-width popup, sized to its content, that offers six share targets and reports the tapped one
 * to a listener as a code from 0 to 5. The popup itself is the click listener of every target and
 * maps view ids to codes in onClick, while a touch handler on the content dismisses the popup when
 * a touch ends above the inner panel.
 */
package com.js.theatre.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.js.theatre.R;

public class SharePopWindow extends PopupWindow implements
        View.OnClickListener {

    /**
     * Root of the share layout; it holds the six targets and the inner panel whose top edge bounds
     * the dismiss area.
     */
    private View mMenuView;
    private LinearLayout layout_weinxin;
    private LinearLayout layout_pengyou;
    private LinearLayout layout_weibo;
    private LinearLayout layout_qq;
    private LinearLayout layout_kong;
    private LinearLayout layout_lianjie;
    /**
     * Must be set before any target is tapped, because onClick calls it with no null check.
     */
    private ShareOnClickListener listener;

    public ShareOnClickListener getListener() {
        return listener;
    }

    public void setListener(ShareOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 分享回调逻辑
     * 0 微信好友
     * 1 微信朋友圈
     * 2 微博
     * 3 qq
     * 4 qq空间
     * 5 复制链接
     */
    public interface ShareOnClickListener {
        void getFunction(int position);
    }

    @SuppressLint("InflateParams")
    public SharePopWindow(final Activity context) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent since the popup has none until shown; setContentView below
        // installs it.
        mMenuView = inflater.inflate(R.layout.view_share_window, null);
        layout_weinxin = mMenuView
                .findViewById(R.id.layout_share_weixin);
        layout_pengyou = mMenuView
                .findViewById(R.id.layout_share_pengy);
        layout_weibo = mMenuView
                .findViewById(R.id.layout_share_weibo);
        layout_qq = mMenuView
                .findViewById(R.id.layout_share_qq);
        layout_kong = mMenuView
                .findViewById(R.id.layout_share_qqkongjian);
        layout_lianjie = mMenuView
                .findViewById(R.id.layout_share_lianjie);
        //复制链接点击事件
        layout_lianjie.setOnClickListener(this);
        //QQ空间点击事件
        layout_kong.setOnClickListener(this);
        //微博点击事件
        layout_weibo.setOnClickListener(this);
        //微信朋友圈点击事件
        layout_pengyou.setOnClickListener(this);
        //QQ点击事件
        layout_qq.setOnClickListener(this);
        //微信好友点击事件
        layout_weinxin.setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.dialogAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.argb(176, 0, 0, 0));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // getY is measured relative to the content view, and getTop of the panel relative to
            // the panel's parent.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top is read on each touch, so it follows any change in layout.
                int height = mMenuView.findViewById(R.id.popupwindow_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: with the panel's top at 400, lifting a finger at y 250 dismisses
                    // the popup, while y 500 leaves it open.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true claims every touch that reaches the content view itself, whether
                // or not it dismisses.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids other than the six targets fall to default and report nothing.
        switch (v.getId()) {
            case R.id.layout_share_weixin:
                listener.getFunction(0);
                break;
            case R.id.layout_share_pengy:
                listener.getFunction(1);
                break;
            case R.id.layout_share_weibo:
                listener.getFunction(2);
                break;
            case R.id.layout_share_qq:
                listener.getFunction(3);
                break;
            case R.id.layout_share_qqkongjian:
                listener.getFunction(4);
                break;
            case R.id.layout_share_lianjie:
                listener.getFunction(5);
                break;
            default:
                break;
        }
    }
}
