/*
 * Holds a set of geo key settings as public fields and moves them between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must handle the twelve fields in the
 * same order, and CREATOR routes incoming Parcels to that constructor.
 */
package com.valrevan.immediateposition.data.entity.config;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoKey implements Parcelable {

    public String addTime;
    public String geoKey;
    public String geoKeyId;
    public String name;
    public String remark;
    public boolean stop;
    public int amount;
    public int clientType;
    public boolean custom;
    public int addressParsePlatform;
    public int periodType;
    public int platformCode;

    public GeoKey() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first in a fixed order; the Parcel constructor reads them back in that
        // same order, so any change must be made on both sides.
        dest.writeString(this.addTime);
        dest.writeString(this.geoKey);
        dest.writeString(this.geoKeyId);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        // Booleans are stored as ints, 1 for true and 0 for false; the constructor treats only 1
        // as true.
        dest.writeInt(this.stop?1:0);
        dest.writeInt(this.amount);
        dest.writeInt(this.clientType);
        dest.writeInt(this.custom?1:0);
        dest.writeInt(this.addressParsePlatform);
        dest.writeInt(this.periodType);
        dest.writeInt(this.platformCode);
    }

    protected GeoKey(Parcel in) {
        this.addTime = in.readString();
        this.geoKey = in.readString();
        this.geoKeyId = in.readString();
        this.name = in.readString();
        this.remark = in.readString();
        this.stop = in.readInt() == 1;
        this.amount = in.readInt();
        this.clientType = in.readInt();
        this.custom = in.readInt() == 1;
        this.addressParsePlatform = in.readInt();
        this.periodType = in.readInt();
        this.platformCode = in.readInt();
    }

    /**
     * Android looks up this static field to recreate GeoKey objects and arrays, including those
     * read by GeoKeyList.
     */
    public static final Parcelable.Creator<GeoKey> CREATOR = new Parcelable.Creator<GeoKey>() {
        @Override
        public GeoKey createFromParcel(Parcel source) {
            return new GeoKey(source);
        }

        @Override
        public GeoKey[] newArray(int size) {
            return new GeoKey[size];
        }
    };
}
