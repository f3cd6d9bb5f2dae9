/*
 * Extends the shared response type with one untyped alarm value, which Gson fills from the JSON
 * key "alarm".
 */
package com.valrevan.immediateposition.data.entity.alter;

import com.google.gson.annotations.SerializedName;
import com.valrevan.immediateposition.data.entity.UResponse;

public class AlarmDot<T> extends UResponse<T> {

    @SerializedName("alarm")
    private Object alarm;

    public Object getAlarm() {
        return alarm;
    }
}
