/*
 * Compound row view that inflates a layout holding a car number label, a parking space label and a
 * check box, and reports each change of the box to one registered listener along with the space
 * text. The box state is mirrored in the checked field through setChoose, which both the box's own
 * change callback and outside callers go through.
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

public class CarNumSpaceView extends RelativeLayout {
    private TextView carNum;
    private TextView carSpace;
    private CheckBox chooseBtn;
    /**
     * Mirror of the box state; starts false to match an unchecked box and is what getBtnChoose
     * returns.
     */
    private Boolean checked = false;

    private LayoutInflater layoutInflater;
    private CheckBoxClickListener checkBoxClickListener;

    public void setCheckBoxClickListener(CheckBoxClickListener listener) {
        this.checkBoxClickListener = listener;
    }

    public interface CheckBoxClickListener {
        void isChecked(Boolean checked, String space);
    }

    private void init(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this view and the lookups search its children.
        View view = layoutInflater.inflate(R.layout.view_car_num_space, this);
        carNum = view.findViewById(R.id.car_num);
        chooseBtn = view.findViewById(R.id.choose_btn);
        carSpace = view.findViewById(R.id.car_space);
        // Runs last because it needs chooseBtn already found.
        initListener();
    }

    public CarNumSpaceView(Context context) {
        super(context);
        init(context);
    }

    public CarNumSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarNumSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initListener() {
        chooseBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box already holds isChecked here, so setChecked inside setChoose sees no
                // change and does not fire this callback again; it only syncs the field.
                setChoose(isChecked);
                // Reached on every change, from a tap or from setChoose with a new value, so a
                // listener has to be set before either happens.
                checkBoxClickListener.isChecked(isChecked,getCarSpace());
            }
        });
    }


    public void setCarNum(String num) {
        carNum.setText(num);
    }

    public String getCarNum() {
        return carNum.getText().toString();
    }

    public void setCarSpace(String space) {
        carSpace.setText(space);
    }

    public String getCarSpace() {
        return carSpace.getText().toString();
    }

    public void setChoose(Boolean b) {
        // A value different from the current one fires the change callback above, which then
        // notifies the listener.
        chooseBtn.setChecked(b);
        checked = b;
    }

    public boolean getBtnChoose() {
        return checked;
    }


}
