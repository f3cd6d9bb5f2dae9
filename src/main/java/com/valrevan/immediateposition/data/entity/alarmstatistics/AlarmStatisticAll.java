/*
 * Parcelable reply with an array of AlarmStatistic entries and a return code. Unlike the list and
 * overview replies it has no total. Each AlarmStatistic writes its own AlarmStatisticCounts array,
 * so the data nests three levels deep.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 车辆各个报警类型的总数
 */

public class AlarmStatisticAll implements Parcelable {
    public AlarmStatistic[] data;
    public int              ret;


    public AlarmStatisticAll() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array goes before ret, and the Parcel constructor relies on that order.
        dest.writeArray(this.data);
        dest.writeInt(this.ret);
    }

    protected AlarmStatisticAll(Parcel in) {
        // readArray yields an Object[], so copy it into a typed array
        Object[] items = in.readArray(AlarmStatistic.class.getClassLoader());
        // Null is kept as null. Otherwise each element is cast into an AlarmStatistic array of the
        // same length.
        this.data = items == null ? null : Arrays.copyOf(items, items.length, AlarmStatistic[].class);
        // Read last because writeToParcel writes it after the array.
        this.ret = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmStatisticAll> CREATOR = new Creator<AlarmStatisticAll>() {
        @Override
        public AlarmStatisticAll createFromParcel(Parcel source) {
            return new AlarmStatisticAll(source);
        }

        @Override
        public AlarmStatisticAll[] newArray(int size) {
            return new AlarmStatisticAll[size];
        }
    };
}
