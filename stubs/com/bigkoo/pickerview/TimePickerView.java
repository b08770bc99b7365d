// Stand-in for com.bigkoo:pickerview: pick a date (year/month/day) or a month, day and time slot
// in a dialog; the listener gets the pick as a Date or as text.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public enum Type {
        /** year, month, day */
        YEAR_MONTH_DAY,
        /** month, day, then the time: one column of given slots ("HH:mm-HH:mm"), or hour and minute */
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);

        /** Called instead of the Date form after setFormatToString(true), e.g. "3月5日 08:00-10:00". */
        void onTimeSelect(String date);
    }

    private final List<String> slots;
    private NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private NumberPicker slot;
    private NumberPicker hour;
    private NumberPicker minute;
    private final Calendar calendar = Calendar.getInstance();
    private boolean formatToString;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this(context, type, null);
    }

    public TimePickerView(Context context, Type type, ArrayList<String> slots) {
        super(context);
        this.slots = slots;
        int thisYear = calendar.get(Calendar.YEAR);
        if (type == Type.YEAR_MONTH_DAY) {
            // The default year span is centred on the current year, unlike the library's fixed
            // default span; setRange replaces it as in the library.
            year = column(thisYear - 100, thisYear + 100);
        }
        month = column(1, 12);
        day = column(1, 31);
        if (type == Type.MONTH_DAY_HOUR_MIN) {
            if (slots != null && !slots.isEmpty()) {
                slot = column(0, slots.size() - 1);
                slot.setDisplayedValues(slots.toArray(new String[0]));
            } else {
                hour = column(0, 23);
                minute = column(0, 59);
            }
        }
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fixDayRange();
            }
        };
        month.setOnValueChangedListener(fixDays);
        if (year != null) {
            year.setOnValueChangedListener(fixDays);
        }
        setTime(new Date());
    }

    private NumberPicker column(int min, int max) {
        NumberPicker picker = addColumn();
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    /** Years offered in the year column. */
    public void setRange(int startYear, int endYear) {
        if (year != null) {
            year.setMinValue(startYear);
            year.setMaxValue(endYear);
            fixDayRange();
        }
    }

    /** Shows date as the initial pick. */
    public void setTime(Date date) {
        calendar.setTime(date != null ? date : new Date());
        if (year != null) {
            year.setValue(calendar.get(Calendar.YEAR));
        }
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        fixDayRange();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        if (slot != null) {
            // the slot holding the current hour, for slots written "HH:mm-HH:mm"
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            for (int i = 0; i < slots.size(); i++) {
                int[] range = slotHours(slots.get(i));
                if (range != null && h >= range[0] && h < range[1]) {
                    slot.setValue(i);
                }
            }
        }
        if (hour != null) {
            hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            minute.setValue(calendar.get(Calendar.MINUTE));
        }
    }

    public void setCyclic(boolean cyclic) {
        for (int i = 0; i < columns.getChildCount(); i++) {
            ((NumberPicker) columns.getChildAt(i)).setWrapSelectorWheel(cyclic);
        }
    }

    /** true: the listener gets the pick as text instead of a Date. */
    public void setFormatToString(boolean formatToString) {
        this.formatToString = formatToString;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private void fixDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year != null ? year.getValue() : calendar.get(Calendar.YEAR), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** [startHour, endHour] of a "HH:mm-HH:mm" slot, or null. */
    private static int[] slotHours(String text) {
        try {
            String[] parts = text.split("-");
            return new int[]{Integer.parseInt(parts[0].split(":")[0].trim()), Integer.parseInt(parts[1].split(":")[0].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onSubmit() {
        if (listener == null) {
            return;
        }
        if (formatToString) {
            StringBuilder sb = new StringBuilder();
            if (year != null) {
                sb.append(year.getValue()).append('年');
            }
            sb.append(month.getValue()).append('月').append(day.getValue()).append('日');
            if (slot != null) {
                sb.append(' ').append(slots.get(slot.getValue()));
            } else if (hour != null) {
                sb.append(' ').append(String.format("%02d:%02d", hour.getValue(), minute.getValue()));
            }
            listener.onTimeSelect(sb.toString());
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        int h = 0;
        int min = 0;
        if (slot != null) {
            int[] range = slotHours(slots.get(slot.getValue()));
            h = range != null ? range[0] : 0;
        } else if (hour != null) {
            h = hour.getValue();
            min = minute.getValue();
        }
        c.set(year != null ? year.getValue() : calendar.get(Calendar.YEAR), month.getValue() - 1, day.getValue(), h, min);
        listener.onTimeSelect(c.getTime());
    }
}
