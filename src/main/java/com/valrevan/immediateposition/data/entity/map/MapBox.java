/*
 * Holds one geocoding feature from a Mapbox reply (its id, type and place_name) and makes it
 * Parcelable. The underscore name follows the JSON key place_name.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

public class MapBox implements Parcelable {
    public String id;
    public String type;
    public String place_name;

    public MapBox() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in the order id, type, place_name, and MapBox(Parcel)
        // reads them in the same order.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.place_name);
    }

    protected MapBox(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.place_name = in.readString();
    }

    public static final Parcelable.Creator<MapBox> CREATOR = new Parcelable.Creator<MapBox>() {
        @Override
        public MapBox createFromParcel(Parcel source) {
            return new MapBox(source);
        }

        @Override
        public MapBox[] newArray(int size) {
            return new MapBox[size];
        }
    };
}
