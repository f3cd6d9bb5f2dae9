/*
 * Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library.NumberPickerView), which the
 * registry does not serve, with only the member this app adds to what android.widget.NumberPicker already
 * has: refreshByNewDisplayedValues(String[]). getDisplayedValues, getValue, setValue, getMinValue and
 * setWrapSelectorWheel are NumberPicker's own. It is a NumberPicker showing the given texts at values 0..n-1.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows these texts, at values 0 to length - 1; the current value is kept when it still fits. */
    public void refreshByNewDisplayedValues(String[] display) {
        int value = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        int max = display == null || display.length == 0 ? 0 : display.length - 1;
        setMaxValue(max);
        if (display != null && display.length > 0) {
            setDisplayedValues(display);
        }
        setValue(Math.max(0, Math.min(max, value)));
    }
}
