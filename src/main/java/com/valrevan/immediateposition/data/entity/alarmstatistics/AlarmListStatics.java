/*
 * Parcelable list reply holding an array of AlarmList records, a return code and a total kept as a
 * string. The array is written first, and each element uses its own writeToParcel. The int and the
 * string follow, and the Parcel constructor reads them back in that same order.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class AlarmListStatics implements Parcelable {
    public AlarmList[] data;
    public int         ret;
    public String      total;


    public AlarmListStatics() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray records the length and each element together with its type, so a null array
        // is recorded as null rather than as empty.
        dest.writeArray(this.data);
        dest.writeInt(this.ret);
        dest.writeString(this.total);
    }

    protected AlarmListStatics(Parcel in) {
        // readArray yields an Object[], so copy it into a typed array
        Object[] items = in.readArray(AlarmList.class.getClassLoader());
        // The copy keeps the length and order, and a null array comes back null. An element that
        // is not an AlarmList would raise ArrayStoreException here.
        this.data = items == null ? null : Arrays.copyOf(items, items.length, AlarmList[].class);
        this.ret = in.readInt();
        this.total = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmListStatics> CREATOR = new Creator<AlarmListStatics>() {
        @Override
        public AlarmListStatics createFromParcel(Parcel source) {
            return new AlarmListStatics(source);
        }

        @Override
        public AlarmListStatics[] newArray(int size) {
            return new AlarmListStatics[size];
        }
    };
}
