/*
 * Static factories that build and configure pickers from a third-party picker library with shared
 * button colours: a single-column options picker, a year-month-day date picker, a
 * month-day-hour-minute picker given a list of two-hour slots, and a three-level linked region
 * picker. Each returns the picker with the caller's selection listener attached and does not show
 * it.
 */
package com.js.theatre.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.js.theatre.R;
import com.js.theatre.model.ProvinceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 列表选择器的简单封装
 *
 */

public class PickerHelper {
    /**
     * Shared across calls: initDatePickerFromParking clears and refills it each time and hands
     * this same list object to each picker it builds.
     */
    private static ArrayList<String> mList = new ArrayList<>();

    /**
     * 初始化列表选性别
     *
     * @param context 上下文
     */
    public static OptionsPickerView initPicker(Context context, ArrayList<String> options,
                                               OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setSubmitTextColor(context.getResources().getColor(R.color.btn_submit_text_color));
        pvOptions.setCancelTextColor(context.getResources().getColor(R.color.btn_cancel_text_color));
        pvOptions.setTextSize(18);
        // Only the first column gets data; the nulls leave the second and third columns empty.
        pvOptions.setPicker(options, null, null, true);
        pvOptions.setTitle("选择性别");
        pvOptions.setCyclic(false, false, false);
        // Preselects index 1 of the first column, so with two options the second one starts
        // selected.
        pvOptions.setSelectOptions(1, 0, 0);
        pvOptions.setOnoptionsSelectListener(listener);
        return pvOptions;
    }

    /**
     * 初始化时间选择
     *
     * @param context 上下文
     */

    public static TimePickerView initDatePicker(Context context,
                                                                      TimePickerView.OnTimeSelectListener listener) {
        TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setSubmitTextColor(context.getResources().getColor(R.color.btn_submit_text_color));
        pvTime.setCancelTextColor(context.getResources().getColor(R.color.btn_cancel_text_color));
        Calendar calendar = Calendar.getInstance();
        // Years run from 80 before the current year up to the current year; a current year of N
        // gives N-80 through N.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 80, calendar.get(Calendar.YEAR));// 年范围
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(listener);
        return pvTime;
    }

    /**
     * 初始化时间选择
     *
     * @param context 上下文
     */

    public static TimePickerView initDatePickerFromParking(Context context,
                                                           TimePickerView.OnTimeSelectListener listener) {
        // Clearing first keeps the list at exactly twelve two-hour slots however often this is
        // called.
        mList.clear();
        mList.add("00:00-02:00");
        mList.add("02:00-04:00");
        mList.add("04:00-06:00");
        mList.add("06:00-08:00");
        mList.add("08:00-10:00");
        mList.add("10:00-12:00");
        mList.add("12:00-14:00");
        mList.add("14:00-16:00");
        mList.add("16:00-18:00");
        mList.add("18:00-20:00");
        mList.add("20:00-22:00");
        mList.add("22:00-24:00");

        // The slot strings go to the picker together with the month, day, hour and minute columns.
        TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.MONTH_DAY_HOUR_MIN, mList);
        pvTime.setFormatToString(true);
        pvTime.setSubmitTextColor(context.getResources().getColor(R.color.btn_submit_text_color));
        pvTime.setCancelTextColor(context.getResources().getColor(R.color.btn_cancel_text_color));
        Calendar calendar = Calendar.getInstance();
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(listener);
        return pvTime;
    }

    public static OptionsPickerView initRegionPicker(Context context, ArrayList<ProvinceBean> options1, ArrayList<ArrayList<String>> options2, ArrayList<ArrayList<ArrayList<String>>> options3,
                                                     OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        pvOptions.setSubmitTextColor(context.getResources().getColor(R.color.btn_submit_text_color));
        pvOptions.setCancelTextColor(context.getResources().getColor(R.color.btn_cancel_text_color));
        pvOptions.setTextSize(14);
        pvOptions.setPicker(options1, options2, options3, true);
        // The first column does not wrap around, while the second and third do.
        pvOptions.setCyclic(false, true, true);
        // Starts at the first entry of each level.
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(listener);
        return pvOptions;
    }

}
