// Stand-in for com.bigkoo:pickerview: pick from one to three linked option lists in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        /** Indices picked in the first, second and third list (0 where a list is absent). */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker[] pickers = new NumberPicker[3];
    private final boolean[] cyclic = new boolean[3];
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            pickers[i] = addColumn();
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill(column + 1);
                }
            });
        }
    }

    /**
     * Sets the lists. The second list holds one list per first-list item and the third one list
     * per second-list item, so each column shows the items under the choice on its left; null
     * hides that column. The lists are always linked this way.
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items, boolean linkage) {
        // The linkage argument is not read, so the columns are always linked; in the library,
        // false shows the lists as separate columns that do not follow each other.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refill(0);
    }

    /** Text size of the items, in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
        for (NumberPicker picker : pickers) {
            picker.setTextSize(px);
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        for (int i = 0; i < 3; i++) {
            pickers[i].setWrapSelectorWheel(cyclic[i]);
        }
    }

    /** Initial selection of the three columns. */
    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            if (pickers[i].getVisibility() == View.VISIBLE && options[i] <= pickers[i].getMaxValue()) {
                pickers[i].setValue(options[i]);
            }
            refill(i + 1);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Fills columns from index column on with the items under the choices on their left. */
    private void refill(int column) {
        for (int i = column; i < 3; i++) {
            List<?> items = itemsOf(i);
            NumberPicker picker = pickers[i];
            if (items == null || items.isEmpty()) {
                // A level with no lists at all takes no room; an empty list under this choice
                // keeps its place.
                picker.setVisibility(levelAbsent(i) ? View.GONE : View.INVISIBLE);
                picker.setDisplayedValues(null);
                picker.setMinValue(0);
                picker.setMaxValue(0);
                continue;
            }
            String[] texts = new String[items.size()];
            for (int k = 0; k < texts.length; k++) {
                texts[k] = textOf(items.get(k));
            }
            int old = picker.getValue();
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(texts.length - 1);
            picker.setDisplayedValues(texts);
            picker.setValue(old < texts.length ? old : 0);
            picker.setWrapSelectorWheel(cyclic[i]);
            picker.setVisibility(View.VISIBLE);
        }
    }

    private boolean levelAbsent(int column) {
        return column == 0 ? options1Items == null : column == 1 ? options2Items == null : options3Items == null;
    }

    private List<?> itemsOf(int column) {
        int i1 = pickers[0].getValue();
        int i2 = pickers[1].getValue();
        if (column == 0) {
            return options1Items;
        } else if (column == 1) {
            return options2Items == null || i1 >= options2Items.size() ? null : options2Items.get(i1);
        } else {
            if (options3Items == null || i1 >= options3Items.size() || options3Items.get(i1) == null
                    || i2 >= options3Items.get(i1).size()) {
                return null;
            }
            return options3Items.get(i1).get(i2);
        }
    }

    /** An item shows its getPickerViewText() when it has one, else its toString(). */
    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(valueOf(0), valueOf(1), valueOf(2));
        }
    }

    private int valueOf(int column) {
        return pickers[column].getVisibility() == View.VISIBLE ? pickers[column].getValue() : 0;
    }
}
