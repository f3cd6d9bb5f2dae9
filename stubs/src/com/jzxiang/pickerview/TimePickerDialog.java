/*
 * Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview.TimePickerDialog), which the registry
 * does not serve, with only the members this app calls: the Builder setters, build(), and what it inherits
 * from androidx DialogFragment (show, isAdded, dismiss). It is a plain working picker: a bar with the cancel
 * text, the title and the sure text over one android.widget.NumberPicker per field of the chosen Type, each
 * followed by its unit text. The sure text reports the picked time, in epoch milliseconds, to the
 * OnDateSetListener and closes the dialog. It needs no resources of its own: the views are built in code.
 *
 * The wheels carry the tags "year", "month", "day", "hour", "minute" and the bar texts "cancel", "title",
 * "sure", so a test finds them with findViewWithTag.
 *
 * Colours: the app passes either a colour value (ContextCompat.getColor(...)) or a colour resource id
 * (R.color.x) to setThemeColor and setWheelItemText*Color; a value in the app's resource range (0x7f......)
 * that resolves as a colour resource is read as one, anything else is used as the colour itself.
 */
package com.jzxiang.pickerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final int NO_COLOR = 0;
    private static final int YEARS_AROUND = 10;

    private OnDateSetListener callBack;
    private String cancelString;
    private String sureString;
    private String titleString;
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private String hourText = "";
    private String minuteText = "";
    private boolean cyclic = true;
    private long maxMillseconds;          // 0: no upper bound
    private long currentMillseconds;      // 0: now
    private int themeColor = NO_COLOR;
    private Type type = Type.ALL;
    private int wheelItemTextNormalColor = NO_COLOR;
    private int wheelItemTextSelectorColor = NO_COLOR;
    private int wheelItemTextSize = 12;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public TimePickerDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Calendar shown = Calendar.getInstance();
        long start = currentMillseconds != 0 ? currentMillseconds : System.currentTimeMillis();
        if (maxMillseconds != 0 && start > maxMillseconds) {
            start = maxMillseconds;
        }
        shown.setTimeInMillis(start);

        int normal = color(context, wheelItemTextNormalColor, Color.DKGRAY);
        int selected = color(context, wheelItemTextSelectorColor, Color.BLACK);
        int bar = color(context, themeColor, Color.LTGRAY);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(bar);
        int pad = dp(context, 12);
        toolbar.setPadding(pad, pad, pad, pad);
        TextView cancel = barText(context, cancelString != null ? cancelString : "Cancel", "cancel", selected);
        TextView title = barText(context, titleString != null ? titleString : "", "title", normal);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(context, sureString != null ? sureString : "OK", "sure", selected);
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = monthPicker = dayPicker = hourPicker = minutePicker = null;
        if (type != Type.HOURS_MINS) {
            int year = shown.get(Calendar.YEAR);
            int minYear = Math.min(year, Calendar.getInstance().get(Calendar.YEAR)) - YEARS_AROUND;
            int maxYear = maxMillseconds != 0 ? yearOf(maxMillseconds) : year + YEARS_AROUND;
            yearPicker = wheel(context, wheels, "year", minYear, Math.max(maxYear, year), year, yearText, normal, selected);
            monthPicker = wheel(context, wheels, "month", 1, 12, shown.get(Calendar.MONTH) + 1, monthText, normal, selected);
            dayPicker = wheel(context, wheels, "day", 1, shown.getActualMaximum(Calendar.DAY_OF_MONTH),
                    shown.get(Calendar.DAY_OF_MONTH), dayText, normal, selected);
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
            yearPicker.setOnValueChangedListener(fitDays);
            monthPicker.setOnValueChangedListener(fitDays);
        }
        if (type != Type.YEAR_MONTH_DAY) {
            hourPicker = wheel(context, wheels, "hour", 0, 23, shown.get(Calendar.HOUR_OF_DAY), hourText, normal, selected);
            minutePicker = wheel(context, wheels, "minute", 0, 59, shown.get(Calendar.MINUTE), minuteText, normal, selected);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            long millis = getPickedMillseconds();
            if (callBack != null) {
                callBack.onDateSet(this, millis);
            }
            dismiss();
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** The time the wheels show: the start time with the shown fields replaced, seconds zeroed, capped at max. */
    private long getPickedMillseconds() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentMillseconds != 0 ? currentMillseconds : System.currentTimeMillis());
        if (yearPicker != null) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, yearPicker.getValue());
            c.set(Calendar.MONTH, monthPicker.getValue() - 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (hourPicker != null) {
            c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            c.set(Calendar.MINUTE, minutePicker.getValue());
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long millis = c.getTimeInMillis();
        if (maxMillseconds != 0 && millis > maxMillseconds) {
            millis = maxMillseconds;
        }
        return millis;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayPicker.getValue() > days) {
            dayPicker.setValue(days);
        }
        dayPicker.setMaxValue(days);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    private NumberPicker wheel(Context context, LinearLayout parent, String tag, int min, int max, int value,
                               String unit, int normal, int selected) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setTextColor(selected);
        picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize,
                context.getResources().getDisplayMetrics()));
        parent.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView unitView = new TextView(context);
        unitView.setText(unit);
        unitView.setTextColor(normal);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize);
        unitView.setPadding(dp(context, 2), 0, dp(context, 8), 0);
        parent.addView(unitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private static TextView barText(Context context, String text, String tag, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTag(tag);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private static int color(Context context, int value, int fallback) {
        if (value == NO_COLOR) {
            return fallback;
        }
        if ((value >>> 24) == 0x7f) {
            try {
                return ContextCompat.getColor(context, value);
            } catch (Resources.NotFoundException notAResource) {
                return value;
            }
        }
        return value;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static int yearOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    /** Collects the settings; each build() makes a new dialog with the settings made so far. */
    public static class Builder {
        private final TimePickerDialog settings = new TimePickerDialog();

        public Builder() {
        }

        public Builder setCallBack(OnDateSetListener listener) {
            settings.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            settings.cancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            settings.sureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            settings.titleString = text;
            return this;
        }

        public Builder setYearText(String text) {
            settings.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            settings.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            settings.dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            settings.hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            settings.minuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            settings.cyclic = cyclic;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            settings.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            settings.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            settings.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            settings.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            settings.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            settings.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            settings.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.callBack = settings.callBack;
            dialog.cancelString = settings.cancelString;
            dialog.sureString = settings.sureString;
            dialog.titleString = settings.titleString;
            dialog.yearText = settings.yearText;
            dialog.monthText = settings.monthText;
            dialog.dayText = settings.dayText;
            dialog.hourText = settings.hourText;
            dialog.minuteText = settings.minuteText;
            dialog.cyclic = settings.cyclic;
            dialog.maxMillseconds = settings.maxMillseconds;
            dialog.currentMillseconds = settings.currentMillseconds;
            dialog.themeColor = settings.themeColor;
            dialog.type = settings.type;
            dialog.wheelItemTextNormalColor = settings.wheelItemTextNormalColor;
            dialog.wheelItemTextSelectorColor = settings.wheelItemTextSelectorColor;
            dialog.wheelItemTextSize = settings.wheelItemTextSize;
            return dialog;
        }
    }
}
