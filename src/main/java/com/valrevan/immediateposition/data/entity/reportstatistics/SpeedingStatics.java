/*
 * Describes one position point, carried as a Parcelable. Alarm, altitude, direction, extra data,
 * identifier, point time, point type, remark, signal mileage, speed, status and stop time are
 * strings. It also holds a stop flag, two latitude/longitude pairs and a number.
 * OperationSpeedingStatics holds arrays of these records and rebuilds them through CREATOR.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeedingStatics implements Parcelable {

    public String alarm;
    public String altitude;
    public String dir;
    public String exData;
    public String imei;
    /**
     * Written as an int, 1 or 0. When reading, only 1 gives true.
     */
    public boolean isStop;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public String pointDt;
    public String pointType;
    public String remark;
    public String signalMile;
    /**
     * Kept as a string, so it passes through the Parcel unparsed, and any numeric use needs its
     * own conversion.
     */
    public String speed;
    public String status;
    public String stopTime;
    public int number;


    public static final Creator<SpeedingStatics> CREATOR = new Creator<SpeedingStatics>() {
        @Override
        public SpeedingStatics createFromParcel(Parcel in) {
            return new SpeedingStatics(in);
        }

        @Override
        public SpeedingStatics[] newArray(int size) {
            return new SpeedingStatics[size];
        }
    };

    public SpeedingStatics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the read order in the Parcel constructor. If a field is added or
        // moved on one side only, every read after it takes bytes meant for a different field.
        parcel.writeString(this.alarm);
        parcel.writeString(this.altitude);
        parcel.writeString(this.dir);
        parcel.writeString(this.exData);
        parcel.writeString(this.imei);
        parcel.writeInt(this.isStop ? 1 : 0);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lon);
        parcel.writeDouble(this.latc);
        parcel.writeDouble(this.lonc);
        parcel.writeString(this.pointDt);
        parcel.writeString(this.pointType);
        parcel.writeString(this.remark);
        parcel.writeString(this.signalMile);
        parcel.writeString(this.speed);
        parcel.writeString(this.status);
        parcel.writeString(this.stopTime);
        parcel.writeInt(this.number);
    }

    protected SpeedingStatics(Parcel in) {
        this.alarm = in.readString();
        this.altitude = in.readString();
        this.dir = in.readString();
        this.exData = in.readString();
        this.imei = in.readString();
        this.isStop = in.readInt() == 1 ? true : false;
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.latc = in.readDouble();
        this.lonc = in.readDouble();
        this.pointDt = in.readString();
        this.pointType = in.readString();
        this.remark = in.readString();
        this.signalMile = in.readString();
        this.speed = in.readString();
        this.status = in.readString();
        this.stopTime = in.readString();
        this.number = in.readInt();
    }
}
