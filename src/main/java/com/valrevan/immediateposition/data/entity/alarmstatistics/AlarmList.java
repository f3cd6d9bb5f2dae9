/*
 * Parcelable record of one alarm event: alarm time and type, vehicle id, dir, two coordinate
 * pairs, point time and type, remark, speed and number. All thirteen fields go through a Parcel in
 * declaration order, and the Parcel constructor reads them back in that same order.
 */
package com.valrevan.immediateposition.data.entity.alarmstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmList implements Parcelable {
    public String alarmTime;
    public int    alarmType;
    public String carId;
    public String dir;
    public double lat;
    public double lon;
    /**
     * latc and lonc are a second pair of doubles beside lat and lon, and both pairs are parcelled.
     */
    public double latc;
    public double lonc;
    public String pointTime;
    public String pointType;
    public String remark;
    public String speed;
    public int    number;


    public AlarmList() {
    }


    /**
     * Writes strings, ints and doubles in a fixed order. A new field must be added at the same
     * position here and in the Parcel constructor. If it is not, every later field is read from
     * the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarmTime);
        dest.writeInt(this.alarmType);
        dest.writeString(this.carId);
        dest.writeString(this.dir);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.latc);
        dest.writeDouble(this.lonc);
        dest.writeString(this.pointTime);
        dest.writeString(this.pointType);
        dest.writeString(this.remark);
        dest.writeString(this.speed);
        dest.writeInt(this.number);
    }

    /**
     * Mirrors writeToParcel call by call. A string written as null reads back as null, and a
     * double such as 39.9 reads back unchanged.
     */
    protected AlarmList(Parcel in) {
        this.alarmTime = in.readString();
        this.alarmType = in.readInt();
        this.carId = in.readString();
        this.dir = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.latc = in.readDouble();
        this.lonc = in.readDouble();
        this.pointTime = in.readString();
        this.pointType = in.readString();
        this.remark = in.readString();
        this.speed = in.readString();
        this.number = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used as the element creator when an AlarmList array is read back inside AlarmListStatics.
     */
    public static final Creator<AlarmList> CREATOR = new Creator<AlarmList>() {
        @Override
        public AlarmList createFromParcel(Parcel source) {
            return new AlarmList(source);
        }

        @Override
        public AlarmList[] newArray(int size) {
            return new AlarmList[size];
        }
    };
}
