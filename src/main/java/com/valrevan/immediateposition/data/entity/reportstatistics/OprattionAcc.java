/*
 * Groups an accOnCount value, an array of OperationAccStatics records, an integer total and a ret
 * string into one Parcelable result.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class OprattionAcc implements Parcelable {

    public int accOnCount;
    public OperationAccStatics[] data;
    public int total;
    public String ret;

    public static final Creator<OprattionAcc> CREATOR = new Creator<OprattionAcc>() {
        @Override
        public OprattionAcc createFromParcel(Parcel in) {
            return new OprattionAcc(in);
        }

        @Override
        public OprattionAcc[] newArray(int size) {
            return new OprattionAcc[size];
        }
    };

    public OprattionAcc() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is accOnCount, data, total, ret, and the Parcel constructor reads the same
        // sequence. A mismatch on either side would shift every later value. The array elements
        // are rebuilt through OperationAccStatics.CREATOR.
        parcel.writeInt(this.accOnCount);
        parcel.writeTypedArray(this.data, i);
        parcel.writeInt(this.total);
        parcel.writeString(this.ret);
    }

    protected OprattionAcc(Parcel in) {
        this.accOnCount = in.readInt();
        this.data = in.createTypedArray(OperationAccStatics.CREATOR);
        this.total = in.readInt();
        this.ret = in.readString();
    }
}
