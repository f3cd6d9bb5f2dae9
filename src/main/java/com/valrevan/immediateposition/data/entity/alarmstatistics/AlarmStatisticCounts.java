/*
 * Parcelable pair of a string count and an int alarm type. It has the same fields and Parcel order
 * as AlarmCounts and is used as the element of AlarmStatistic's array.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmStatisticCounts implements Parcelable {
    public String alarmCount;
    public int    alarmType;



    public AlarmStatisticCounts() {
    }




    /**
     * Writes the string and then the int. The Parcel constructor must read them in that order, or
     * the count and type are swapped or misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarmCount);
        dest.writeInt(this.alarmType);
    }

    protected AlarmStatisticCounts(Parcel in) {
        this.alarmCount = in.readString();
        this.alarmType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * AlarmStatistic relies on this field when it reads back its alarmCounts array.
     */
    public static final Creator<AlarmStatisticCounts> CREATOR = new Creator<AlarmStatisticCounts>() {
        @Override
        public AlarmStatisticCounts createFromParcel(Parcel source) {
            return new AlarmStatisticCounts(source);
        }

        @Override
        public AlarmStatisticCounts[] newArray(int size) {
            return new AlarmStatisticCounts[size];
        }
    };
}
