/*
 * Places child views in left-to-right rows that wrap when the next child would pass the available
 * width, and uses the tracked UserInterestTextView children as a single-choice picker. onMeasure
 * counts rows and height and stores a centering offset in margin, which onLayout applies while
 * repeating the same wrapping. initProvinces adds one item per entry of str, and the listeners
 * from initListener leave only the tapped item pressed; getText returns its label.
 */
package com.js.theatre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class ViewProvieneWrap  extends ViewGroup{
	public static String str[] = new String[]{"\u4eac", "\u6d25", "\u6caa", "\u5180", "\u8c6b", "\u4e91", "\u8fbd", "\u9ed1",
			"\u6e58", "\u7696", "\u9c81", "\u65b0", "\u82cf", "\u6d59", "\u8d63", "\u9102", "\u6842", "\u7518",
			"\u664b", "\u8499", "\u9655", "\u5409", "\u95fd", "\u8d35", "\u7ca4", "\u5ddd", "\u9752", "\u85cf",
			"\u743c", "\u5b81", "\u6e1d"};
	private ArrayList<UserInterestTextView> mListText =  new ArrayList<UserInterestTextView>();
	/**
	 * Gap in pixels after every child in a row and above every row.
	 */
	private static  int CHIRLD_MARGIN = 60;
	/**
	 * Written by onMeasure on each wrap and added to every child's horizontal position in
	 * onLayout; it keeps its previous value, initially 0, when nothing wraps.
	 */
	private int margin = 0;
    public ViewProvieneWrap(Context context) {
        super(context);
    }

    public ViewProvieneWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewProvieneWrap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxChirldWidth = 0;//当前行累计宽度
        int maxChirldHeight = 0;//累计高度
        int rows = 1;//行数
        int actualWidth = View.MeasureSpec.getSize(widthMeasureSpec);//获得控件宽度
        int count = this.getChildCount();//获得子控件个数
        for (int index = 0; index < count; index++) {//遍历每个控件
            View child = getChildAt(index);
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);//控件宽高设置为未指定的
            int chirldWidth = child.getMeasuredWidth();//获得实测宽度
            int chirldHeight = child.getMeasuredHeight();//获得子控件实测高度
            maxChirldWidth += chirldWidth + CHIRLD_MARGIN;//加上控件间隔

            if (maxChirldWidth > actualWidth) {//如果累计超出控件宽度
                // Centers the row just closed: the sum minus this child and two gaps is that row's
                // width without its trailing gap. With width 500 and children 100 wide, the fourth
                // child brings the sum to 640 and margin becomes (500 - 420) / 2 = 40. The last
                // wrap's value serves every row.
                margin = (actualWidth - (maxChirldWidth - chirldWidth - CHIRLD_MARGIN - CHIRLD_MARGIN)) / 2;
                maxChirldWidth = chirldWidth + CHIRLD_MARGIN;
                rows++;
            }
            // Every row uses the latest child's height; with no children the height stays 0.
            maxChirldHeight = rows * (CHIRLD_MARGIN + chirldHeight);
        }
        setMeasuredDimension(actualWidth, maxChirldHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();//获得子控件数量
        int maxChirldWidth = 0;//临时子控件累计宽度
        int autualWidth = r-l;
        int rows = 1;//行数
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            int chirldWidth = child.getMeasuredWidth();//子控件实测宽度
            int chirldHeight = child.getMeasuredHeight();//子控件实测高度
            maxChirldWidth += chirldWidth + CHIRLD_MARGIN;
            if (maxChirldWidth > autualWidth) {
                maxChirldWidth = chirldWidth + CHIRLD_MARGIN;
                rows++;
            }
            int maxChirldHeight = rows * (CHIRLD_MARGIN + chirldHeight);//当前行底部位置
            // For a first child 100 by 40: left is margin, top 60, right 100 + margin, bottom 100.
            child.layout(maxChirldWidth - chirldWidth - CHIRLD_MARGIN + margin, maxChirldHeight - chirldHeight, maxChirldWidth - CHIRLD_MARGIN + margin, maxChirldHeight);
        }
    }

    @Override
    public void addView(View child) {
    	// Only this overload records the child, in insertion order, so list positions line up with
    	// str in initListener.
    	if(child instanceof UserInterestTextView){
    		mListText.add((UserInterestTextView)child);
    	}
    	super.addView(child);
    }
    public void initListener(){
    	if(mListText == null || mListText.size() < 1){
    		return ;
    	}
    	// Item i gets str[i], so there must be no more tracked items than entries in str.
    	for(int i = 0; i < mListText.size();i++){
    		final UserInterestTextView item = mListText.get(i);
    		item.setText(str[i]);
    		item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearStatus();
					item.setIsPressedStatus(true);
					item.setBackGroundFromStatus();
				}
			});
    	}
    }
    
    /**
     * Adds one tracked item per entry of str, labels them through initListener and presses the one
     * labelled selected (the first when selected is not in str).
     */
    public void initProvinces(String selected){
    	for(int i = 0; i < str.length; i++){
    		addView(new UserInterestTextView(getContext()));
    	}
    	initListener();
    	// indexOf gives -1 for a label not in str, which Math.max turns into the first item.
    	// performClick runs the listener set above.
    	mListText.get(Math.max(0, Arrays.asList(str).indexOf(selected))).performClick();
    }

    public String getText(){
    	if(mListText == null || mListText.size() < 1){
    		return "";
    	}
    	// Yields the trimmed label of the first pressed item in list order.
    	for(int i = 0; i < mListText.size();i++){
    		if(mListText.get(i).getIsPressedStatus()){
    			return mListText.get(i).getText().toString().trim();
    		}
    	}
    	
    	return "";
    }
    
    private void clearStatus(){
    	for(int i = 0; i < mListText.size();i++){
    			 mListText.get(i).setIsPressedStatus(false);
    			 mListText.get(i).setBackGroundFromStatus();
    	}
    }
    
    public void clearView(){
    	// Only forgets the tracked items; the child views stay attached.
    	mListText.clear();
    }
}
