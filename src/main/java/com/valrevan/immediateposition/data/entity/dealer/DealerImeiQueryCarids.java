/*
 * Pairs a car id, an IMEI and a user id with a ret status and carries them through an Android
 * Parcel. The Parcel constructor reads three strings and then one int, matching the order in
 * writeToParcel.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerImeiQueryCarids implements Parcelable {

    public String carId;
    public String imei;
    public String userId;
    public int ret;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carId);
        dest.writeString(this.imei);
        dest.writeString(this.userId);
        // ret is written last, after the three strings, and must also stay last in the
        // constructor, or the reads would no longer line up with the writes.
        dest.writeInt(this.ret);
    }

    public DealerImeiQueryCarids() {
    }

    protected DealerImeiQueryCarids(Parcel in) {
        this.carId = in.readString();
        this.imei = in.readString();
        this.userId = in.readString();
        this.ret = in.readInt();
    }

    public static final Creator<DealerImeiQueryCarids> CREATOR = new Creator<DealerImeiQueryCarids>() {
        @Override
        public DealerImeiQueryCarids createFromParcel(Parcel source) {
            return new DealerImeiQueryCarids(source);
        }

        @Override
        public DealerImeiQueryCarids[] newArray(int size) {
            return new DealerImeiQueryCarids[size];
        }
    };
}
