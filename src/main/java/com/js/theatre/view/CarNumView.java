/*
 * Compound row view that inflates a layout with a car number label and a check box, keeps the box
 * state in the checked field, and tells one registered listener of each change along with the
 * trimmed number text.
 */
package com.js.theatre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;

public class CarNumView extends RelativeLayout {
    private TextView carNum;
    private CheckBox chooseBtn;
    /**
     * Starts false to match an unchecked box; setChoose keeps it in step.
     */
    private Boolean checked = false;

    private LayoutInflater layoutInflater;
    private CheckBoxClickListener checkBoxClickListener;

    public void setCheckBoxClickListener(CheckBoxClickListener listener) {
        this.checkBoxClickListener = listener;
    }

    public interface CheckBoxClickListener {
        void isChecked(Boolean checked, String num);
    }

    private void init(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // With this as root the layout is attached here, and the returned view is this view.
        View view = layoutInflater.inflate(R.layout.view_car_num, this);
        carNum = view.findViewById(R.id.car_num);
        chooseBtn = view.findViewById(R.id.choose_btn);
        initListener();
    }

    public CarNumView(Context context) {
        super(context);
        init(context);
    }

    public CarNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initListener() {
        chooseBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box already holds isChecked, so setChecked inside setChoose changes nothing
                // and does not call back again.
                setChoose(isChecked);
                // Runs for taps and for setChoose calls that change the state, so the listener
                // must be set first.
                checkBoxClickListener.isChecked(isChecked,getCarNum());
            }
        });
    }


    public void setCarNum(String str) {
        carNum.setText(str);
    }

    public String getCarNum() {
        // Surrounding spaces are dropped: " A1 " set through setCarNum reads back as "A1", also in
        // the listener call.
        return carNum.getText().toString().trim();
    }

    public void setChoose(Boolean b) {
        chooseBtn.setChecked(b);
        checked = b;
    }

    public boolean getBtnChoose() {
        return checked;
    }


}
