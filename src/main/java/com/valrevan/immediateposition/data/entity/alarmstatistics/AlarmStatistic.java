/*
 * Parcelable entry pairing a day string with an array of AlarmStatisticCounts and a number. It is
 * the element type of AlarmStatisticAll's array, and the same Parcel order holds: array, string,
 * int.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 按天统计报警
 */

public class AlarmStatistic implements Parcelable {
    public AlarmStatisticCounts[] alarmCounts;
    public String                 day;
    public int                    number;


    public AlarmStatistic() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray stores the length and each AlarmStatisticCounts through its own
        // writeToParcel, so an empty array differs from a null one.
        dest.writeArray(this.alarmCounts);
        dest.writeString(this.day);
        dest.writeInt(this.number);
    }

    protected AlarmStatistic(Parcel in) {
        // readArray yields an Object[], so copy it into a typed array
        Object[] items = in.readArray(AlarmStatisticCounts.class.getClassLoader());
        // Arrays.copyOf with AlarmStatisticCounts[].class turns the Object[] into the field's type
        // without changing its length.
        this.alarmCounts = items == null ? null : Arrays.copyOf(items, items.length, AlarmStatisticCounts[].class);
        this.day = in.readString();
        this.number = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmStatistic> CREATOR = new Creator<AlarmStatistic>() {
        @Override
        public AlarmStatistic createFromParcel(Parcel source) {
            return new AlarmStatistic(source);
        }

        @Override
        public AlarmStatistic[] newArray(int size) {
            return new AlarmStatistic[size];
        }
    };
}
