/*
 * Pairs an int ret with an array of ProfessionTemperature records and passes them through a
 * Parcel, with the array first and then ret.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 描述说明：专业版温度
 */
public class ProfessionalTemperStatistics implements Parcelable {

    public int ret;
    public ProfessionTemperature[] data;

    public ProfessionalTemperStatistics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as -1 and read back as null. A non-null array is written as its
        // length and then each element through writeValue.
        dest.writeArray(this.data);
        dest.writeInt(this.ret);
    }

    protected ProfessionalTemperStatistics(Parcel in) {
        // readArray returns Object[], so copy into the typed array
        Object[] dataArray = in.readArray(ProfessionTemperature.class.getClassLoader());
        // The typed copy keeps the length, so an empty array stays empty. An element that is not a
        // ProfessionTemperature throws ArrayStoreException.
        this.data = dataArray == null ? null : Arrays.copyOf(dataArray, dataArray.length, ProfessionTemperature[].class);
        this.ret = in.readInt();
    }

    public static final Parcelable.Creator<ProfessionalTemperStatistics> CREATOR = new Parcelable.Creator<ProfessionalTemperStatistics>() {
        @Override
        public ProfessionalTemperStatistics createFromParcel(Parcel source) {
            return new ProfessionalTemperStatistics(source);
        }

        @Override
        public ProfessionalTemperStatistics[] newArray(int size) {
            return new ProfessionalTemperStatistics[size];
        }
    };
}
