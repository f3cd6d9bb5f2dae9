/*
 * Wraps an array of GeoKey with an int ret and passes both through a Parcel, data first and ret
 * second, the same order the constructor reads them.
 */
package com.valrevan.immediateposition.data.entity.config;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoKeyList implements Parcelable {

    public GeoKey[] data;
    public int ret;

    public GeoKeyList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written by GeoKey.writeToParcel; a null array is read back as null by
        // createTypedArray.
        dest.writeTypedArray(this.data, flags);
        dest.writeInt(this.ret);
    }

    protected GeoKeyList(Parcel in) {
        this.data = in.createTypedArray(GeoKey.CREATOR);
        this.ret = in.readInt();
    }

    public static final Parcelable.Creator<GeoKeyList> CREATOR = new Parcelable.Creator<GeoKeyList>() {
        @Override
        public GeoKeyList createFromParcel(Parcel source) {
            return new GeoKeyList(source);
        }

        @Override
        public GeoKeyList[] newArray(int size) {
            return new GeoKeyList[size];
        }
    };
}
