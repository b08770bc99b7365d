/*
 * Builds a row of interest choices from a string array: the first entry becomes a heading, and up
 * to five following entries fill tappable item views inflated from a shared layout. Construction
 * runs initView, registerListener and updateText in that order, because listeners and preselection
 * both need the views that initView looks up. Each tap flips one item's pressed flag, and
 * getAllSelectInterest reads those flags back into a comma-joined string. The constructor taking
 * current values also presses every item whose text equals one of them.
 */
package com.js.theatre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;

public class UserInterestVLayoutView extends RelativeLayout implements
        View.OnClickListener {
    private TextView mTxtType;
    private UserInterestTextView mTxtContent1;
    private UserInterestTextView mTxtContent2;
    private UserInterestTextView mTxtContent3;
    private UserInterestTextView mTxtContent4;
    private UserInterestTextView mTxtContent5;
    private RelativeLayout mContentLayout;
    private static final String SPLIT_LABEL = ",";
    private String[] texts;
    /**
     * Only slots 0 to 4 are filled; slot i-1 holds the view for texts[i].
     */
    private UserInterestTextView[] mArrTextView = new UserInterestTextView[6];
    private Context mContext;
    /**
     * Values to show as already pressed; it is null in the first two constructors, which makes
     * updateText do nothing.
     */
    private String[] mStrCur;

    public UserInterestVLayoutView(Context context, AttributeSet attrs,
            int defStyleAttr, String[] texts) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // texts must be set before initView, since setTextViewContent, called from it, reads it at
        // once.
        this.texts = texts;
        initView();
        registerListener();
        updateText();
    }

    public UserInterestVLayoutView(Context context, AttributeSet attrs,
            String[] texts) {
        super(context, attrs);
        this.mContext = context;
        this.texts = texts;
        initView();
        registerListener();
        updateText();
    }

    public UserInterestVLayoutView(Context context, String[] texts,
            String[] curStr) {
        super(context);
        this.mContext = context;
        this.texts = texts;
        this.mStrCur = curStr;
        initView();
        registerListener();
        updateText();
    }

    private void initView() {
        // The layout is inflated without a parent and is only attached by addView after its texts
        // are set.
        mContentLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.view_user_interest_common, null);
        mTxtType = mContentLayout.findViewById(R.id.text_type);
        mArrTextView[0] = mContentLayout
                .findViewById(R.id.text_content_1);
        mArrTextView[1] = mContentLayout
                .findViewById(R.id.text_content_2);
        mArrTextView[2] = mContentLayout
                .findViewById(R.id.text_content_3);
        mArrTextView[3] = mContentLayout
                .findViewById(R.id.text_content_4);
        mArrTextView[4] = mContentLayout
                .findViewById(R.id.text_content_5);
        setTextViewContent();
        addView(mContentLayout);
    }

    private void registerListener() {
        for (int i = 0; i < 5; i++) {
            mArrTextView[i].setOnClickListener(this);
        }
    }

    /**
     * An empty array only hides the heading; a single entry only shows it as the heading.
     * Otherwise the items fill in order: {"Genre","A","B"} puts "A" and "B" in the first two item
     * views and leaves the other three as inflated.
     */
    public void setTextViewContent() {
        if (texts.length == 0) {
            mTxtType.setVisibility(View.GONE);
            for (int i = 0; i < texts.length - 1; i++) {
                mArrTextView[i].setVisibility(View.GONE);
            }
        } else if (texts.length == 1) {
            mTxtType.setVisibility(View.VISIBLE);
            mTxtType.setText(texts[0]);
            for (int i = 0; i < texts.length - 1; i++) {
                mArrTextView[i].setVisibility(View.GONE);
            }
        } else {
            mTxtType.setText(texts[0]);
            // the first entry is the type label, at most five items follow
            for (int i = 1; i < texts.length && i != 6; i++) {
                mArrTextView[i - 1].setVisibility(View.VISIBLE);
                mArrTextView[i - 1].setText(texts[i]);
            }
        }
    }

    /**
     * Only items that received a text are checked. The getCurText value of each pressed one is
     * appended with a comma, so with A and C pressed out of A, B and C the result is "A,C,". With
     * none pressed it is the empty string.
     */
    public String getAllSelectInterest() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("");
        for (int i = 1; i < texts.length && i != 6; i++) {
            if (mArrTextView[i - 1].getIsPressedStatus()) {
                strBuffer.append(mArrTextView[i - 1].getCurText() + SPLIT_LABEL);
            }
        }
        return strBuffer.toString();
    }

    @Override
    public void onClick(View v) {
        // Each of the five ids maps to the view at the same position. The flag is inverted and the
        // background redrawn from it, so a second tap undoes the first.
        switch (v.getId()) {
            case R.id.text_content_1: {
                mArrTextView[0]
                        .setIsPressedStatus(!mArrTextView[0]
                                .getIsPressedStatus());
                mArrTextView[0].setBackGroundFromStatus();
                break;
            }
            case R.id.text_content_2: {
                mArrTextView[1]
                        .setIsPressedStatus(!mArrTextView[1]
                                .getIsPressedStatus());
                mArrTextView[1].setBackGroundFromStatus();
                break;
            }
            case R.id.text_content_3: {
                mArrTextView[2]
                        .setIsPressedStatus(!mArrTextView[2]
                                .getIsPressedStatus());
                mArrTextView[2].setBackGroundFromStatus();
                break;
            }
            case R.id.text_content_4: {
                mArrTextView[3]
                        .setIsPressedStatus(!mArrTextView[3]
                                .getIsPressedStatus());
                mArrTextView[3].setBackGroundFromStatus();
                break;
            }
            case R.id.text_content_5: {
                mArrTextView[4]
                        .setIsPressedStatus(!mArrTextView[4]
                                .getIsPressedStatus());
                mArrTextView[4].setBackGroundFromStatus();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Each shown item is compared with every non-null current value. With texts {"Genre","A","B"}
     * and current {"B"}, i = 2 matches and updateView(2) presses the second item view. A repeated
     * value presses the same item again, which leaves it pressed.
     */
    private void updateText() {
        if (mStrCur != null) {
            for (int i = 1; i < texts.length && i != 6; i++) {
                for (int curCount = 0; curCount < mStrCur.length; curCount++) {
                    Log.d("daming", " --- mStrCur[" + curCount + "]="
                            + mStrCur[curCount]);
                    if (null != mStrCur[curCount]) {
                        if (texts[i].equals(mStrCur[curCount])) {
                            updateView(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * index is a position in texts, so its item view sits one slot lower.
     */
    private void updateView(int index) {
        mArrTextView[index - 1].setIsPressedStatus(true);
        mArrTextView[index - 1].setBackGroundFromStatus();
    }
}
