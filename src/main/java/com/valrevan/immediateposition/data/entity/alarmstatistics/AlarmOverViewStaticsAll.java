/*
 * Parcelable reply wrapping an array of AlarmOverviewStatics, a return code and a total kept as a
 * string. Parcelling nests: each overview element writes its own AlarmCounts array, so one write
 * here carries three levels of objects. They are read back in the same order.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class AlarmOverViewStaticsAll implements Parcelable {
    public AlarmOverviewStatics[] data;
    public int                    ret;
    public String                 total;

    public AlarmOverViewStaticsAll() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through AlarmOverviewStatics.writeToParcel, which in turn writes
        // its AlarmCounts array.
        dest.writeArray(this.data);
        dest.writeInt(this.ret);
        dest.writeString(this.total);
    }

    protected AlarmOverViewStaticsAll(Parcel in) {
        // readArray yields an Object[], so copy it into a typed array
        Object[] items = in.readArray(AlarmOverviewStatics.class.getClassLoader());
        // Null stays null. Otherwise the elements are copied in order, for example three entries
        // give an array of length 3.
        this.data = items == null ? null : Arrays.copyOf(items, items.length, AlarmOverviewStatics[].class);
        this.ret = in.readInt();
        this.total = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmOverViewStaticsAll> CREATOR = new Creator<AlarmOverViewStaticsAll>() {
        @Override
        public AlarmOverViewStaticsAll createFromParcel(Parcel source) {
            return new AlarmOverViewStaticsAll(source);
        }

        @Override
        public AlarmOverViewStaticsAll[] newArray(int size) {
            return new AlarmOverViewStaticsAll[size];
        }
    };
}
