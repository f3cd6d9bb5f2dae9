/*
 * Holds a ret status, a code and an array of strings and moves them through an Android Parcel,
 * with writeToParcel and the Parcel constructor sharing one field order.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerBatch implements Parcelable {

    /**
     * ret : 1
     * code : 0
     * data : ["111","222"]
     */

    public int ret;
    public int code;
    public String[] data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeInt(this.code);
        // The string array is written last with its length first, so createStringArray in the
        // constructor rebuilds the same strings; a null array comes back null and an empty one
        // comes back empty.
        dest.writeStringArray(this.data);
    }

    public DealerBatch() {
    }

    protected DealerBatch(Parcel in) {
        this.ret = in.readInt();
        this.code = in.readInt();
        this.data = in.createStringArray();
    }

    public static final Creator<DealerBatch> CREATOR = new Creator<DealerBatch>() {
        @Override
        public DealerBatch createFromParcel(Parcel source) {
            return new DealerBatch(source);
        }

        @Override
        public DealerBatch[] newArray(int size) {
            return new DealerBatch[size];
        }
    };
}
