/*
 * Holds one point record with position, speed, mileage, status strings and a float temperature,
 * and moves it through a Parcel. writeToParcel and the Parcel constructor form a pair. Their field
 * sequence defines the parcel layout, not the declaration order above. CREATOR links that pair to
 * Android.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述说明：专业版温度数据
 */
public class ProfessionTemperature implements Parcelable {

    /**
     * pointDt and signalMile are declared first, but in the parcel pointDt sits after remark and
     * signalMile sits after pointType.
     */
    public String pointDt;
    public int signalMile;

    public String alarm;
    public String altitude;
    public String dir;
    public String exData;
    public String imei;
    public boolean isStop;
    public double lat;
    public double lon;
    public int mileage;
    public String remark;
    public int pointType;
    public int speed;
    public String status;
    public String stopTime;
    public float temperature;
    public String voltage;

    public ProfessionTemperature() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarm);
        dest.writeString(this.altitude);
        dest.writeString(this.dir);
        dest.writeString(this.exData);
        dest.writeString(this.imei);
        dest.writeInt(this.isStop ? 1 : 0);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeInt(this.mileage);
        dest.writeString(this.remark);
        dest.writeString(this.pointDt);
        dest.writeInt(this.pointType);
        dest.writeInt(this.signalMile);
        dest.writeInt(this.speed);
        dest.writeString(this.status);
        dest.writeString(this.stopTime);
        dest.writeFloat(this.temperature);
        dest.writeString(this.voltage);
    }

    /**
     * Each read takes the next value in the parcel, so one misplaced read shifts every field after
     * it.
     */
    protected ProfessionTemperature(Parcel in) {
        this.alarm = in.readString();
        this.altitude = in.readString();
        this.dir = in.readString();
        this.exData = in.readString();
        this.imei = in.readString();
        // A true isStop was written as 1, and 1 == 1 gives true; any other int reads back as
        // false.
        this.isStop = in.readInt() == 1;
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.mileage = in.readInt();
        this.remark = in.readString();
        this.pointDt = in.readString();
        this.pointType = in.readInt();
        this.signalMile = in.readInt();
        this.speed = in.readInt();
        this.status = in.readString();
        this.stopTime = in.readString();
        this.temperature = in.readFloat();
        this.voltage = in.readString();
    }

    public static final Creator<ProfessionTemperature> CREATOR = new Creator<ProfessionTemperature>() {
        @Override
        public ProfessionTemperature createFromParcel(Parcel source) {
            return new ProfessionTemperature(source);
        }

        @Override
        public ProfessionTemperature[] newArray(int size) {
            return new ProfessionTemperature[size];
        }
    };
}
