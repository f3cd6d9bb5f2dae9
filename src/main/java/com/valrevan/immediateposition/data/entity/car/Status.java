/*
 * Parcelable snapshot of one device's reported state: position, heading, speed, online flag,
 * times, and the raw alarm, status and exData strings kept as text. writeToParcel and the Parcel
 * constructor move the sixteen fields in the same fixed order. Device embeds this object through
 * writeParcelable, so a mismatch here also corrupts every parcelled Device.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *    描述：设备状态
 */
public class Status implements Parcelable {

    /**
     * alarm : 1.000000
     * carId : 472217
     * dir : 170
     * exData : {"brush":14,"mil":30281457,"oil":60,"pe":1,"temp0":34,"temp1":222,"temp2":32,"temp3":29,"temp4":222,"temp5":222,"temp6":222,"temp7":222,"temp8":222,"temp9":222,"vol":120}
     * heartTime : 1556796205
     * latc : 0.000000
     * lonc : 0.000000
     * online : 1
     * pointTime : 1556745953
     * pointType : 0
     * speed : 0
     * staticTime : 82252
     * status : 20480.000000
     */

    public String alarm;
    public String carId;
    public int dir;
    /**
     * Kept as one undecoded string; the sample shows it holding a JSON object, which this class
     * never parses.
     */
    public String exData;
    public long heartTime;
    /**
     * Both lat/lon and latc/lonc are stored and parcelled, and the class does no conversion
     * between them.
     */
    public double lat;
    public double latc;
    public double lon;
    public double lonc;
    /*离线 1 在线*/
    public int online;
    public long pointTime;
    public int pointType;
    public int speed;
    public long staticTime;
    public String status;
    /**
     * Not present in the sample above, but still parcelled last.
     */
    public String pointTypeDes;

    public Status() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarm);
        dest.writeString(this.carId);
        dest.writeInt(this.dir);
        dest.writeString(this.exData);
        dest.writeLong(this.heartTime);
        // Doubles are written at full precision, so coordinates come back unchanged.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.latc);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lonc);
        dest.writeInt(this.online);
        dest.writeLong(this.pointTime);
        dest.writeInt(this.pointType);
        dest.writeInt(this.speed);
        dest.writeLong(this.staticTime);
        dest.writeString(this.status);
        dest.writeString(this.pointTypeDes);
    }

    /**
     * Reads in the same order as writeToParcel; any difference in order would shift every later
     * value.
     */
    protected Status(Parcel in) {
        this.alarm = in.readString();
        this.carId = in.readString();
        this.dir = in.readInt();
        this.exData = in.readString();
        this.heartTime = in.readLong();
        this.lat = in.readDouble();
        this.latc = in.readDouble();
        this.lon = in.readDouble();
        this.lonc = in.readDouble();
        this.online = in.readInt();
        this.pointTime = in.readLong();
        this.pointType = in.readInt();
        this.speed = in.readInt();
        this.staticTime = in.readLong();
        this.status = in.readString();
        this.pointTypeDes = in.readString();
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
