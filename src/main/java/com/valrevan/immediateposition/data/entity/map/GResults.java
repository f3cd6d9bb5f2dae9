/*
 * Holds one geocoding result's formatted address and makes it Parcelable. The field name matches
 * the JSON key formatted_address, so a mapper that matches on field names fills it directly.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

public class GResults implements Parcelable {
    public String formatted_address;

    public GResults() {
    }

    @Override
    public String toString() {
        return "GAddress{" +
                "formatted_address=" + formatted_address +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the parcel. GResults(Parcel) reads it back with readString,
        // and a null address survives the round trip.
        dest.writeString(this.formatted_address);
    }

    protected GResults(Parcel in) {
        this.formatted_address = in.readString();
    }

    public static final Creator<GResults> CREATOR = new Creator<GResults>() {
        @Override
        public GResults createFromParcel(Parcel source) {
            return new GResults(source);
        }

        @Override
        public GResults[] newArray(int size) {
            return new GResults[size];
        }
    };
}
