/*
 * Holds userName, underNum, currentName and two flags. They can be shared through the single
 * object from instance() or passed between components as a Parcelable. Parcelling writes the three
 * strings and then the two flags as ints, and reading always builds a new object.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传递一些界面数据，车辆名字
 */

public class AlarmStatisticData implements Parcelable {
    /**
     * Created when the class loads, so instance() never returns null. Its fields are public and
     * mutable, so every caller sees the same values.
     */
    private static final AlarmStatisticData mInstance = new AlarmStatisticData();

    public String userName;
    public String underNum;
    public String currentName;
    public boolean isAlarmStatostics;
    public boolean isAlarmListStatistics;


    /**
     * A public constructor lets objects other than the shared instance exist, and they do not
     * change what instance() returns.
     */
    public AlarmStatisticData() {

    }

    public static final AlarmStatisticData instance() {
        return mInstance;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.underNum);
        dest.writeString(this.currentName);
        // Each flag is stored as an int, 1 for true and 0 for false.
        dest.writeInt(this.isAlarmStatostics ? 1 : 0);
        dest.writeInt(this.isAlarmListStatistics ? 1 : 0);
    }

    protected AlarmStatisticData(Parcel in) {
        this.userName = in.readString();
        this.underNum = in.readString();
        this.currentName = in.readString();
        // Only the value 1 reads back as true. Any other int, for example 2, reads as false.
        this.isAlarmStatostics = in.readInt()==1;
        this.isAlarmListStatistics = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmStatisticData> CREATOR = new Creator<AlarmStatisticData>() {
        @Override
        public AlarmStatisticData createFromParcel(Parcel source) {
            return new AlarmStatisticData(source);
        }

        @Override
        public AlarmStatisticData[] newArray(int size) {
            return new AlarmStatisticData[size];
        }
    };
}
