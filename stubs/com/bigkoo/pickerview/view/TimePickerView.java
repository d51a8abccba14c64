// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served by Maven Central: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for the fields chosen by setType (year, month, day, hour, minute, second), limited to
 * the range date; returnData reports the chosen date.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] wanted = new int[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        start = options.startDate != null ? options.startDate : rangeEnd(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? options.endDate : rangeEnd(2100, 11, 31, 23, 59, 59);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int k = 0; k < 6; k++) {
            if (k >= options.type.length || !options.type[k]) {
                continue;
            }
            final int field = k;
            NumberPicker wheel = new NumberPicker(context);
            styleWheel(wheel);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                wanted[field] = newVal;
                refresh();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                }
            });
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (options.isCenterLabel && !options.labels[k].isEmpty()) {
                TextView label = new TextView(context);
                label.setText(options.labels[k]);
                label.setTextColor(options.textColorCenter);
                row.addView(label);
            }
            wheels[k] = wheel;
        }
        initPanel(row);
        setDate(current);
    }

    private Calendar rangeEnd(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = (Calendar) current.clone();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    public void setDate(Calendar date) {
        Calendar source = date != null ? date : Calendar.getInstance();
        for (int k = 0; k < 6; k++) {
            wanted[k] = source.get(FIELDS[k]);
        }
        refresh();
    }

    /** Rebuilds the calendar from the wanted values, field by field, clamped to the range. */
    private void refresh() {
        current.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int k = 0; k < 6; k++) {
            int field = FIELDS[k];
            int lo = k == 0 ? start.get(field) : current.getActualMinimum(field);
            int hi = k == 0 ? end.get(field) : current.getActualMaximum(field);
            if (atStart) {
                lo = Math.max(lo, start.get(field));
            }
            if (atEnd) {
                hi = Math.min(hi, end.get(field));
            }
            int value = Math.max(lo, Math.min(hi, wanted[k]));
            current.set(field, value);
            atStart &= value == start.get(field);
            atEnd &= value == end.get(field);
            if (wheels[k] != null) {
                fill(wheels[k], k, lo, hi, value);
            }
        }
    }

    /** The wheel holds the field's values themselves, written by a formatter (months from 1). */
    private void fill(NumberPicker wheel, int k, int lo, int hi, int value) {
        String label = mPickerOptions.isCenterLabel ? "" : mPickerOptions.labels[k];
        wheel.setFormatter(v -> (k == 0 ? String.valueOf(v) : String.format("%02d", k == 1 ? v + 1 : v)) + label);
        wheel.setMinValue(lo);
        wheel.setMaxValue(hi);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
