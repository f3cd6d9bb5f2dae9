/*
 * Carries one record as a Parcelable so it can pass between Android components. Each record holds
 * an identifier string, two latitude/longitude pairs, a pointDt timestamp, a remark, a state, a
 * number and an address. Records order by their pointDt time, so sorting a list puts earlier
 * points first. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back strictly in sequence.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OperationAccStatics implements Parcelable,Comparable<OperationAccStatics> {

    public String imei;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public String pointDt;
    public String remark;
    public int state;
    public String time;
    public int number;
    public String address;


    /**
     * Parses both pointDt strings with the pattern yyyy-MM-dd HH:mm:ss in the US locale and
     * compares the millisecond values. A null pointDt is turned into an empty string. parse
     * rejects that string, and it also rejects any other malformed text. In each of these cases
     * the catch leaves that side at the Date created just before, which is the time of the call.
     * As a result, such a record sorts after every record whose parsed time is earlier.
     */
    @Override
    public int compareTo(OperationAccStatics o) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dateThis = new Date();
        Date dateOthers = new Date();
        try {
            dateThis = format.parse(this.pointDt == null ? "" : this.pointDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            dateOthers = format.parse(o.pointDt == null ? "" : o.pointDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long result = dateThis.getTime() - dateOthers.getTime();
        // Reduces the long difference to -1, 0 or 1. Casting it to int instead could flip the sign
        // once the two times are more than about 24.8 days apart.
        return result == 0 ? 0 : (result > 0 ? 1 : -1);
    }

    public static final Creator<OperationAccStatics> CREATOR = new Creator<OperationAccStatics>() {
        @Override
        public OperationAccStatics createFromParcel(Parcel in) {
            return new OperationAccStatics(in);
        }

        @Override
        public OperationAccStatics[] newArray(int size) {
            return new OperationAccStatics[size];
        }
    };

    public OperationAccStatics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.imei);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lon);
        parcel.writeDouble(this.latc);
        parcel.writeDouble(this.lonc);
        parcel.writeString(this.pointDt);
        parcel.writeString(this.remark);
        parcel.writeInt(this.state);
        parcel.writeString(this.time);
        parcel.writeInt(this.number);
        parcel.writeString(this.address);
    }

    protected OperationAccStatics(Parcel in) {
        this.imei = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.latc = in.readDouble();
        this.lonc = in.readDouble();
        this.pointDt = in.readString();
        this.remark = in.readString();
        this.state = in.readInt();
        this.time = in.readString();
        this.number = in.readInt();
        this.address = in.readString();
    }
}
