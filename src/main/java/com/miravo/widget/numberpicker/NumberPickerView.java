package com.miravo.widget.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A number picker that shows a list of strings; its value is the index of the shown string.
 */
public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown strings. The displayed values are cleared first, since the picker checks
     * their count against the range on each change.
     */
    public void updateContentAndIndex(List<String> content) {
        setDisplayedValues(null);
        setMinValue(0);
        if (content.isEmpty()) {
            setMaxValue(0);
            return;
        }
        setMaxValue(content.size() - 1);
        setDisplayedValues(content.toArray(new String[0]));
    }
}
