/*
 * Wraps an array of OperationStay records, together with ret and total strings, into one
 * Parcelable result object.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationStayStatics implements Parcelable {

    public String total;
    public String ret;
    public OperationStay[] data;

    public static final Creator<OperationStayStatics> CREATOR = new Creator<OperationStayStatics>() {
        @Override
        public OperationStayStatics createFromParcel(Parcel in) {
            return new OperationStayStatics(in);
        }

        @Override
        public OperationStayStatics[] newArray(int size) {
            return new OperationStayStatics[size];
        }
    };

    public OperationStayStatics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is array, then ret, then total, and the Parcel constructor must read in this
        // same order. Each element is rebuilt through OperationStay.CREATOR, and a null array
        // comes back as null.
        parcel.writeTypedArray(this.data, i);
        parcel.writeString(this.ret);
        parcel.writeString(this.total);
    }

    protected OperationStayStatics(Parcel in) {
        // createTypedArray first reads the length that writeTypedArray stored, then rebuilds one
        // element per entry.
        this.data = in.createTypedArray(OperationStay.CREATOR);
        this.ret = in.readString();
        this.total = in.readString();
    }
}
