// Stand-in for the AMap navigation SDK's navigation map view: a plain placeholder that shows the latest
// guidance text and an exit button (which reports onNaviCancel to the view listener). No map tiles.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AMapNaviView extends FrameLayout {
    private TextView mGuideText;
    private AMapNaviViewListener mViewListener;

    private final AMapNaviListener mGuideListener = new AMapNaviListener() {
        @Override
        public void onGetNavigationText(int type, String text) {
            mGuideText.setText(text);
        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
            mGuideText.setText("路线规划失败");
        }
    };

    public AMapNaviView(Context context) {
        super(context);
        init(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.rgb(232, 240, 232));
        mGuideText = new TextView(context);
        mGuideText.setTextSize(18);
        mGuideText.setGravity(Gravity.CENTER);
        mGuideText.setText("正在规划路线…");
        addView(mGuideText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Button exit = new Button(context);
        exit.setText("退出导航");
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewListener != null) {
                    mViewListener.onNaviCancel();
                }
            }
        });
        addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        mViewListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        AMapNavi.getInstance(getContext().getApplicationContext()).addAMapNaviListener(mGuideListener);
        post(new Runnable() {
            @Override
            public void run() {
                if (mViewListener != null) {
                    mViewListener.onNaviViewLoaded();
                }
            }
        });
    }

    /** Nothing is rendered continuously, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered continuously, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        mViewListener = null;
    }
}
