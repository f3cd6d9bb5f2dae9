/*
 * Represents one stop record as a Parcelable so it can pass between components. Each record holds
 * an address, a car id, start and end times, two coordinate pairs, a status, a stopTime string, a
 * number and extra data. Records order by startTime. The write and read methods list the fields in
 * one matching sequence.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OperationStay implements Parcelable,Comparable<OperationStay> {

    public String address;
    public String carId;
    public String startTime;
    public String endTime;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public String status;
    public String stopTime;
    public int number;
    public String exData;

    /**
     * Parses each startTime with yyyy-MM-dd HH:mm:ss in the US locale and compares the results. A
     * null startTime is replaced by an empty string, which parse rejects. The catch then leaves
     * that side at the Date built just before, that is, the time of the call. So a record with a
     * missing or malformed startTime sorts after every record with an earlier parsed startTime.
     */
    @Override
    public int compareTo(OperationStay o) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dateThis = new Date();
        Date dateOthers = new Date();
        try {
            dateThis = format.parse(this.startTime == null ? "" : this.startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            dateOthers = format.parse(o.startTime == null ? "" : o.startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long result = dateThis.getTime() - dateOthers.getTime();
        // Reduces the millisecond difference to its sign. Casting the long to int could flip the
        // sign once two times are more than about 24.8 days apart.
        return result == 0 ? 0 : (result > 0 ? 1 : -1);
    }

    public static final Creator<OperationStay> CREATOR = new Creator<OperationStay>() {
        @Override
        public OperationStay createFromParcel(Parcel in) {
            return new OperationStay(in);
        }

        @Override
        public OperationStay[] newArray(int size) {
            return new OperationStay[size];
        }
    };

    public OperationStay() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.address);
        parcel.writeString(this.carId);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lon);
        parcel.writeDouble(this.latc);
        parcel.writeDouble(this.lonc);
        parcel.writeString(this.status);
        parcel.writeString(this.stopTime);
        parcel.writeInt(this.number);
        parcel.writeString(this.exData);
    }

    protected OperationStay(Parcel in) {
        this.address = in.readString();
        this.carId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.latc = in.readDouble();
        this.lonc = in.readDouble();
        this.status = in.readString();
        this.stopTime = in.readString();
        this.number=in.readInt();
        this.exData=in.readString();
    }
}
