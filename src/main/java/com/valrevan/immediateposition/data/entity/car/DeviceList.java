/*
 * Wraps an array of Device records so the whole array can travel in one Parcel.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 *    描述：设备
 */
public class DeviceList implements Parcelable {
    public Device[] data;

    public DeviceList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray tags each element with its type, and a null array is written so that
        // readArray gives null back.
        dest.writeArray(this.data);
    }

    protected DeviceList(Parcel in) {
        // readArray returns Object[], so copy the elements into a Device[]
        Object[] array = in.readArray(Device.class.getClassLoader());
        // Arrays.copyOf throws ArrayStoreException if any element read back is not a Device.
        this.data = array == null ? null : Arrays.copyOf(array, array.length, Device[].class);
    }

    public static final Creator<DeviceList> CREATOR = new Creator<DeviceList>() {
        @Override
        public DeviceList createFromParcel(Parcel source) {
            return new DeviceList(source);
        }

        @Override
        public DeviceList[] newArray(int size) {
            return new DeviceList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
