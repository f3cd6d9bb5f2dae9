/*
 * Wraps an array of ProfessionalIdleSpeedStatics with an int ret and a string total, and passes
 * them through a Parcel with the array first.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 描述说明：专业版怠速信息对象
 */
public class ProfessionalIdleSpeed implements Parcelable {

    public ProfessionalIdleSpeedStatics[] data;
    public int ret;
    public String total;

    public ProfessionalIdleSpeed() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data array is written as length -1. readArray then returns null, and the
        // constructor keeps it as null.
        dest.writeArray(this.data);
        dest.writeInt(this.ret);
        dest.writeString(this.total);
    }

    protected ProfessionalIdleSpeed(Parcel in) {
        // readArray returns Object[], so copy into the typed array
        Object[] dataArray = in.readArray(ProfessionalIdleSpeedStatics.class.getClassLoader());
        // The copy turns the Object[] into a ProfessionalIdleSpeedStatics[] of the same length. An
        // empty array stays empty, and a wrong element type throws ArrayStoreException.
        this.data = dataArray == null ? null : Arrays.copyOf(dataArray, dataArray.length, ProfessionalIdleSpeedStatics[].class);
        this.ret = in.readInt();
        this.total = in.readString();
    }

    public static final Parcelable.Creator<ProfessionalIdleSpeed> CREATOR = new Parcelable.Creator<ProfessionalIdleSpeed>() {
        @Override
        public ProfessionalIdleSpeed createFromParcel(Parcel source) {
            return new ProfessionalIdleSpeed(source);
        }

        @Override
        public ProfessionalIdleSpeed[] newArray(int size) {
            return new ProfessionalIdleSpeed[size];
        }
    };
}
