/*
 * Text view with a pressed flag that picks between two background shapes and text colours; the
 * flag takes effect only when setBackGroundFromStatus runs, which each constructor does once while
 * the flag is still false.
 */
package com.js.theatre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.js.theatre.R;

public class UserInterestTextView extends TextView {
    /**
     * Field initialisers run before the constructor body, so this is false when the constructors
     * apply the styling.
     */
    private boolean isPressed = false;

    public UserInterestTextView(Context context) {
        super(context);
        setBackGroundFromStatus();
    }

    public UserInterestTextView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        setBackGroundFromStatus();
    }

    public UserInterestTextView(Context context,
                               AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackGroundFromStatus();
    }

    public boolean getIsPressedStatus(){
        return isPressed;
    }

    public void setIsPressedStatus(boolean status){
        // Only stores the flag; call setBackGroundFromStatus afterwards to show it.
        isPressed = status;
    }

    public void setCurText(String str){
        this.setText(str);
    }

    public String getCurText(){
        return this.getText().toString().trim();
    }

    public void setBackGroundFromStatus(){
        // True gives the pressed shape with white text, false the normal shape with the left text
        // colour.
        this.setBackgroundResource(isPressed?R.drawable.user_interest_text_pressed_shape:R.drawable.user_interest_text_normal_shape);
        this.setTextColor(isPressed?this.getResources().getColor(R.color.white):this.getResources().getColor(R.color.user_text_left_color));
    }

}
