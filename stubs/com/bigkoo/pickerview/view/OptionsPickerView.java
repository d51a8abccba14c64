// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served by Maven Central: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** One wheel of options; returnData reports the selected index. */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();
    private int option1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = new NumberPicker(context);
        styleWheel(wheel);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> option1 = newVal);
        initPanel(wheel);
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
        String[] names = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < names.length; i++) {
            names[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(false);
        setSelectOptions(option1);
    }

    public void setSelectOptions(int option1) {
        if (option1 < 0) {
            return;
        }
        this.option1 = items.isEmpty() ? option1 : Math.min(option1, items.size() - 1);
        if (!items.isEmpty()) {
            wheel.setValue(this.option1);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, 0, 0, clickView);
        }
    }
}
