/*
 * Carries four mileage and oil volume values, all as strings, and makes them Parcelable.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述说明：油耗中包含的里程油耗
 */
public class ProfessionalMileage implements Parcelable {

    /**
     * The values are kept as strings, so any number parsing or formatting happens outside this
     * class.
     */
    public String dayMileage;
    public String hundredKmOilVol;
    public String monthMileage;
    public String threeDayOilVol;

    public ProfessionalMileage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dayMileage);
        dest.writeString(this.hundredKmOilVol);
        dest.writeString(this.monthMileage);
        dest.writeString(this.threeDayOilVol);
    }

    protected ProfessionalMileage(Parcel in) {
        this.dayMileage = in.readString();
        this.hundredKmOilVol = in.readString();
        this.monthMileage = in.readString();
        this.threeDayOilVol = in.readString();
    }

    public static final Parcelable.Creator<ProfessionalMileage> CREATOR = new Parcelable.Creator<ProfessionalMileage>() {
        @Override
        public ProfessionalMileage createFromParcel(Parcel source) {
            return new ProfessionalMileage(source);
        }

        @Override
        public ProfessionalMileage[] newArray(int size) {
            return new ProfessionalMileage[size];
        }
    };
}
