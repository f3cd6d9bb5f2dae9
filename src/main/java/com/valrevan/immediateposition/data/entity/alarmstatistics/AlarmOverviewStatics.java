/*
 * Parcelable entry holding an array of AlarmCounts plus carId, machineName and number. It is
 * parcelled as an element of AlarmOverViewStaticsAll's array. Its own order is the array first,
 * then the two strings, then the int.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class AlarmOverviewStatics implements Parcelable {
    public AlarmCounts[] alarmCounts;
    public String        carId;
    public String        machineName;
    public int           number;


    public AlarmOverviewStatics() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array must stay first, because the Parcel constructor reads it before the strings.
        dest.writeArray(this.alarmCounts);
        dest.writeString(this.carId);
        dest.writeString(this.machineName);
        dest.writeInt(this.number);
    }

    protected AlarmOverviewStatics(Parcel in) {
        // readArray yields an Object[], so copy it into a typed array
        Object[] items = in.readArray(AlarmCounts.class.getClassLoader());
        // A null array is kept as null. Otherwise each element must be an AlarmCounts, or
        // Arrays.copyOf throws ArrayStoreException.
        this.alarmCounts = items == null ? null : Arrays.copyOf(items, items.length, AlarmCounts[].class);
        this.carId = in.readString();
        this.machineName = in.readString();
        this.number = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmOverviewStatics> CREATOR = new Creator<AlarmOverviewStatics>() {
        @Override
        public AlarmOverviewStatics createFromParcel(Parcel source) {
            return new AlarmOverviewStatics(source);
        }

        @Override
        public AlarmOverviewStatics[] newArray(int size) {
            return new AlarmOverviewStatics[size];
        }
    };
}
