/*
 * Pairs an int ret with an array of ProfessionalStatics and makes the pair Parcelable. The array
 * is written before ret even though ret is declared first.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 描述说明：专业版油耗
 */
public class ProfessionalStatistics implements Parcelable {

    public int ret;
    public ProfessionalStatics[] data;

    public ProfessionalStatistics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data array goes out as length -1 and comes back null. Otherwise each element is
        // written through writeValue.
        dest.writeArray(this.data);
        dest.writeInt(this.ret);
    }

    protected ProfessionalStatistics(Parcel in) {
        // readArray returns Object[], so copy into the typed array
        Object[] dataArray = in.readArray(ProfessionalStatics.class.getClassLoader());
        // Turns the untyped result into a ProfessionalStatics[]; for example, two elements become
        // a ProfessionalStatics[2].
        this.data = dataArray == null ? null : Arrays.copyOf(dataArray, dataArray.length, ProfessionalStatics[].class);
        this.ret = in.readInt();
    }

    public static final Parcelable.Creator<ProfessionalStatistics> CREATOR = new Parcelable.Creator<ProfessionalStatistics>() {
        @Override
        public ProfessionalStatistics createFromParcel(Parcel source) {
            return new ProfessionalStatistics(source);
        }

        @Override
        public ProfessionalStatistics[] newArray(int size) {
            return new ProfessionalStatistics[size];
        }
    };
}
