/*
 * Stand-in for jzxiang TimePickerDialog's com.jzxiang.pickerview.listener.OnDateSetListener, which the
 * registry does not serve, with only the member this app implements: the picked time in epoch milliseconds.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
