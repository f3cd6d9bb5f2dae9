/*
 * Extends UResponse with a display_name of type T, mapped by Gson and read through
 * getdisplay_name.
 */
package com.valrevan.immediateposition.data.entity.map;

import com.google.gson.annotations.SerializedName;
import com.valrevan.immediateposition.data.entity.UResponse;

/**
 * pickPoint地址返回实体类
 */
public class PickPointResponse<T> extends UResponse<T> {

    @SerializedName("display_name")
    private T display_name;

    public T getdisplay_name() {
        return display_name;
    }
}
