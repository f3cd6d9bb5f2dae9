/*
 * Holds one position and sensor report for a vehicle: two latitude and longitude pairs, speed,
 * direction, stop state, four temperature fields, voltage and resistance. Gson fills it from JSON
 * through the @SerializedName keys. Because it implements both Serializable and Parcelable, it can
 * travel either as Java-serialized data or through a Parcel. The Parcel form is written by
 * writeToParcel and read back by the protected constructor through CREATOR, in one fixed order.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization covers every non-static field; the static CREATOR is left out of that form.
 */
public class CarTemperature implements Serializable, Parcelable {
    @SerializedName("accStatus")
    public int accStatus;
    @SerializedName("alarm")
    public String alarm;
    @SerializedName("altitude")
    public int altitude;
    @SerializedName("dir")
    public int dir;
    @SerializedName("imei")
    public String imei;
    @SerializedName("isStop")
    public boolean isStop;
    @SerializedName("lat")
    public double lat;
    /**
     * latc and lonc form a second coordinate pair, parcelled interleaved as lat, latc, lon, lonc.
     */
    @SerializedName("latc")
    public double latc;
    @SerializedName("lon")
    public double lon;
    @SerializedName("lonc")
    public double lonc;
    @SerializedName("pointDt")
    public String pointDt;
    @SerializedName("pointType")
    public int pointType;
    @SerializedName("remark")
    public String remark;
    @SerializedName("resistance")
    public int resistance;
    @SerializedName("signalMile")
    public int signalMile;
    @SerializedName("speed")
    public int speed;
    @SerializedName("status")
    public String status;
    @SerializedName("stopTime")
    public int stopTime;
    /**
     * tempCount and temperature0 to temperature3 are separate ints; nothing in this class ties the
     * count to how many temperature fields are filled.
     */
    @SerializedName("tempCount")
    public int tempCount;
    @SerializedName("temperature0")
    public int temperature0;
    @SerializedName("temperature1")
    public int temperature1;
    @SerializedName("temperature2")
    public int temperature2;
    @SerializedName("temperature3")
    public int temperature3;
    @SerializedName("voltage")
    public int voltage;

    public CarTemperature(){
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.accStatus);
        dest.writeString(this.alarm);
        dest.writeInt(this.altitude);
        dest.writeInt(this.dir);
        dest.writeString(this.imei);
        // The boolean is packed into a single byte, 1 or 0.
        dest.writeByte(this.isStop ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.latc);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lonc);
        dest.writeString(this.pointDt);
        dest.writeInt(this.pointType);
        dest.writeString(this.remark);
        dest.writeInt(this.resistance);
        dest.writeInt(this.signalMile);
        dest.writeInt(this.speed);
        dest.writeString(this.status);
        dest.writeInt(this.stopTime);
        dest.writeInt(this.tempCount);
        dest.writeInt(this.temperature0);
        dest.writeInt(this.temperature1);
        dest.writeInt(this.temperature2);
        dest.writeInt(this.temperature3);
        dest.writeInt(this.voltage);
    }

    /**
     * Reads the 24 fields in writeToParcel's exact order; ints, doubles, strings and one byte are
     * mixed, so a misplaced line shifts every later value.
     */
    protected CarTemperature(Parcel in) {
        this.accStatus = in.readInt();
        this.alarm = in.readString();
        this.altitude = in.readInt();
        this.dir = in.readInt();
        this.imei = in.readString();
        // Any non-zero byte reads as true, so the 1 written above round-trips.
        this.isStop = in.readByte() != 0;
        this.lat = in.readDouble();
        this.latc = in.readDouble();
        this.lon = in.readDouble();
        this.lonc = in.readDouble();
        this.pointDt = in.readString();
        this.pointType = in.readInt();
        this.remark = in.readString();
        this.resistance = in.readInt();
        this.signalMile = in.readInt();
        this.speed = in.readInt();
        this.status = in.readString();
        this.stopTime = in.readInt();
        this.tempCount = in.readInt();
        this.temperature0 = in.readInt();
        this.temperature1 = in.readInt();
        this.temperature2 = in.readInt();
        this.temperature3 = in.readInt();
        this.voltage = in.readInt();
    }

    /**
     * newArray returns an array of the given size with null slots.
     */
    public static final Creator<CarTemperature> CREATOR = new Creator<CarTemperature>() {
        @Override
        public CarTemperature createFromParcel(Parcel in) {
            return new CarTemperature(in);
        }

        @Override
        public CarTemperature[] newArray(int size) {
            return new CarTemperature[size];
        }
    };
}
