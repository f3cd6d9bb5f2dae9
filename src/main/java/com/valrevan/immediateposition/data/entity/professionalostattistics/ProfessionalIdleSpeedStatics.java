/*
 * One entry with a car id, start, end and stop time strings, two coordinate pairs and an int
 * number, made Parcelable through a matched write and read sequence.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述说明：专业版怠速数据对象
 */
public class ProfessionalIdleSpeedStatics implements Parcelable {

    public String carId;
    public String endTime;
    public double lat;
    /**
     * latc and lonc are stored and parcelled as separate doubles next to lat and lon; nothing here
     * derives one pair from the other.
     */
    public double latc;
    public double lon;
    public double lonc;
    public String startTime;
    public String status;
    public String stopTime;
    public int number;

    public ProfessionalIdleSpeedStatics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carId);
        dest.writeString(this.endTime);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.latc);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lonc);
        dest.writeString(this.startTime);
        dest.writeString(this.status);
        dest.writeString(this.stopTime);
        dest.writeInt(this.number);
    }

    /**
     * Protected, with a public no-argument constructor beside it. The reads must stay in step with
     * writeToParcel, or every later field is misread.
     */
    protected ProfessionalIdleSpeedStatics(Parcel in) {
        this.carId = in.readString();
        this.endTime = in.readString();
        this.lat = in.readDouble();
        this.latc = in.readDouble();
        this.lon = in.readDouble();
        this.lonc = in.readDouble();
        this.startTime = in.readString();
        this.status = in.readString();
        this.stopTime = in.readString();
        this.number = in.readInt();
    }

    public static final Parcelable.Creator<ProfessionalIdleSpeedStatics> CREATOR = new Parcelable.Creator<ProfessionalIdleSpeedStatics>() {
        @Override
        public ProfessionalIdleSpeedStatics createFromParcel(Parcel source) {
            return new ProfessionalIdleSpeedStatics(source);
        }

        @Override
        public ProfessionalIdleSpeedStatics[] newArray(int size) {
            return new ProfessionalIdleSpeedStatics[size];
        }
    };
}
