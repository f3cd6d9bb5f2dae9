/*
 * Wraps an array of SpeedingStatics records, together with ret and total strings, into one
 * Parcelable response object.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationSpeedingStatics implements Parcelable {

    public String total;
    public String ret;
    public SpeedingStatics[] data;

    public static final Creator<OperationSpeedingStatics> CREATOR = new Creator<OperationSpeedingStatics>() {
        @Override
        public OperationSpeedingStatics createFromParcel(Parcel in) {
            return new OperationSpeedingStatics(in);
        }

        @Override
        public OperationSpeedingStatics[] newArray(int size) {
            return new OperationSpeedingStatics[size];
        }
    };

    public OperationSpeedingStatics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The typed array goes first, then ret, then total, and the Parcel constructor reads them
        // back in exactly this order. createTypedArray rebuilds each element through
        // SpeedingStatics.CREATOR. A null array is written as a marker and read back as null.
        parcel.writeTypedArray(this.data, i);
        parcel.writeString(this.ret);
        parcel.writeString(this.total);
    }

    protected OperationSpeedingStatics(Parcel in) {
        this.data = in.createTypedArray(SpeedingStatics.CREATOR);
        this.ret = in.readString();
        this.total = in.readString();
    }
}
