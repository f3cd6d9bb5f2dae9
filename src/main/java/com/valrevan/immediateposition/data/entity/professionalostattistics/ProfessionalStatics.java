/*
 * Holds one record with position as two coordinate pairs, oil level and percentage, status and
 * time strings, and added-oil fields, all Parcelable. writeToParcel and the Parcel constructor
 * list the twenty-five fields in the same order. ProfessionalStatistics and ProfessionalAllStatics
 * carry arrays of these objects.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述说明：油耗对象
 */
public class ProfessionalStatics implements Parcelable {

    public String accStatus;
    public String alarm;
    public String altitude;
    public String dir;
    public String imei;
    public boolean isStop;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    /**
     * oil and addOil are floats while oilPercent and defOil are strings, and each keeps its type
     * in the parcel.
     */
    public float oil;
    public String oilPercent;
    public String pointDt;
    public String pointType;
    public String remark;
    public String signalMile;
    public int speed;
    public String status;
    public String statusTime;
    public String stopTime;
    public String voltage;
    public int number;
    /**
     * Nothing in this class derives isAddOil from addOil or oil; callers set each one separately.
     */
    public boolean isAddOil;
    public String defOil;
    public float addOil;


    public ProfessionalStatics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accStatus);
        dest.writeString(this.alarm);
        dest.writeString(this.altitude);
        dest.writeString(this.dir);
        dest.writeString(this.imei);
        dest.writeInt(this.isStop ? 1 : 0);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.latc);
        dest.writeDouble(this.lonc);
        dest.writeFloat(this.oil);
        dest.writeString(this.oilPercent);
        dest.writeString(this.pointDt);
        dest.writeString(this.pointType);
        dest.writeString(this.remark);
        dest.writeString(this.signalMile);
        dest.writeInt(this.speed);
        dest.writeString(this.status);
        dest.writeString(this.statusTime);
        dest.writeString(this.stopTime);
        dest.writeString(this.voltage);
        dest.writeInt(this.number);
        dest.writeInt(this.isAddOil ? 1 : 0);
        dest.writeString(this.defOil);
        dest.writeFloat(this.addOil);
    }

    /**
     * Reads the twenty-five values in the write order; one read out of place would shift every
     * field after it.
     */
    protected ProfessionalStatics(Parcel in) {
        this.accStatus = in.readString();
        this.alarm = in.readString();
        this.altitude = in.readString();
        this.dir = in.readString();
        this.imei = in.readString();
        this.isStop = in.readInt() == 1;
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.latc = in.readDouble();
        this.lonc = in.readDouble();
        this.oil = in.readFloat();
        this.oilPercent = in.readString();
        this.pointDt = in.readString();
        this.pointType = in.readString();
        this.remark = in.readString();
        this.signalMile = in.readString();
        this.speed = in.readInt();
        this.status = in.readString();
        this.statusTime = in.readString();
        this.stopTime = in.readString();
        this.voltage = in.readString();
        this.number = in.readInt();
        // A true isAddOil was written as 1, and 1 == 1 gives true; any other value gives false.
        this.isAddOil = in.readInt() == 1;
        this.defOil = in.readString();
        this.addOil = in.readFloat();
    }

    public static final Parcelable.Creator<ProfessionalStatics> CREATOR = new Parcelable.Creator<ProfessionalStatics>() {
        @Override
        public ProfessionalStatics createFromParcel(Parcel source) {
            return new ProfessionalStatics(source);
        }

        @Override
        public ProfessionalStatics[] newArray(int size) {
            return new ProfessionalStatics[size];
        }
    };
}
