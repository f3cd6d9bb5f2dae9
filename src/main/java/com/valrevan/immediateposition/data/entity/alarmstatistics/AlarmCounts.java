/*
 * Parcelable pair of an alarm type code and its count, with the count kept as a string.
 * writeToParcel writes the string and then the int, and the Parcel constructor must read them back
 * in that same order.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmCounts implements Parcelable {
    public String alarmCount;
    public int    alarmType;

    public AlarmCounts() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarmCount);
        dest.writeInt(this.alarmType);
    }

    protected AlarmCounts(Parcel in) {
        this.alarmCount = in.readString();
        this.alarmType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, so it
     * must keep this name and must not be null.
     */
    public static final Creator<AlarmCounts> CREATOR = new Creator<AlarmCounts>() {
        @Override
        public AlarmCounts createFromParcel(Parcel source) {
            return new AlarmCounts(source);
        }

        @Override
        public AlarmCounts[] newArray(int size) {
            return new AlarmCounts[size];
        }
    };
}
