/*
 * A bottom pop-up with three NumberPickers, configured by a Builder: year range, button texts, day
 * or month mode and an initial date. The constructor parses the initial date and sets the wheels.
 * It also wires the year and month wheels to updateDays, so the day wheel always spans the chosen
 * month. Confirm closes the pop-up first and then reports the wheels as one formatted string to
 * the listener; cancel only closes it.
 */
package com.lanvalor.lib.views.pickeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

import app.R;
import app.util.DateUtil;

/**
 * Year / month (/ day) wheels in a bottom pop-up. The pick is handed on as "yyyy年MM月dd日"; in
 * month mode (pickerMode 1) the day wheel is hidden and the day is the 1st.
 */
public class DatePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        void onDatePickCompleted(String date);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "确定", textCancel = "取消", dateChose;
        /**
         * When unset, pickerMode is 0, the day mode, and years run from 1900 through 2100.
         */
        private int minYear = 1900, maxYear = 2100, pickerMode;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String text) {
            textConfirm = text;
            return this;
        }

        public Builder textCancel(String text) {
            textCancel = text;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /** 0 day, 1 month. */
        public Builder pickerMode(int mode) {
            pickerMode = mode;
            return this;
        }

        /** The date shown first, "yyyy年MM月dd日" or "yyyy年MM月". */
        public Builder dateChose(String date) {
            dateChose = date;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    private final NumberPicker yearPicker, monthPicker, dayPicker;

    private DatePickerPopWin(Builder builder) {
        // The final true makes the pop-up focusable.
        super(View.inflate(builder.context, R.layout.pop_date_picker, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        yearPicker = view.findViewById(R.id.np_year);
        monthPicker = view.findViewById(R.id.np_month);
        dayPicker = view.findViewById(R.id.np_day);
        TextView cancel = view.findViewById(R.id.btn_cancel), confirm = view.findViewById(R.id.btn_confirm);
        cancel.setText(builder.textCancel);
        confirm.setText(builder.textConfirm);

        // Starts as now, so an empty or unparsable initial date opens on the current day.
        Calendar chosen = Calendar.getInstance();
        if (!TextUtils.isEmpty(builder.dateChose)) {
            try {
                // The pattern is chosen by length. "yyyy年MM月" has 8 characters and uses the month
                // pattern; a full date has 11 and uses the day pattern.
                chosen.setTimeInMillis(DateUtil.parseDate(builder.dateChose, builder.dateChose.length() > 8 ? "yyyy年MM月dd日" : "yyyy年MM月"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        yearPicker.setMinValue(builder.minYear);
        yearPicker.setMaxValue(builder.maxYear);
        yearPicker.setValue(chosen.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months run 0 to 11 and this wheel runs 1 to 12, hence +1 here and -1 in
        // updateDays.
        monthPicker.setValue(chosen.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // The day maximum is set before the day value, so the range already fits the chosen month.
        updateDays();
        dayPicker.setValue(chosen.get(Calendar.DAY_OF_MONTH));
        // In month mode the wheel is only hidden; it still holds a value, which confirm ignores.
        dayPicker.setVisibility(builder.pickerMode == 1 ? View.GONE : View.VISIBLE);
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            dismiss();
            // Month mode always reports day 01, and %02d pads month and day, so the string always
            // has the full day pattern.
            builder.listener.onDatePickCompleted(String.format(Locale.CHINA, "%d年%02d月%02d日", yearPicker.getValue(),
                    monthPicker.getValue(), builder.pickerMode == 1 ? 1 : dayPicker.getValue()));
        });
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set next count.
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // For example, February gives 28 or 29 depending on the year; lowering the maximum pulls a
        // selected day above it down to the new last day.
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void showPopWin(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
