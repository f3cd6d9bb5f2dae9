/*
 * Holds one location fix, with radius, direction, latitude, longitude and a type code, as a
 * Parcelable.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

public class Location implements Parcelable {
    public float radius;
    public float direction;
    public double latitude;
    public double longitude;
    public int locType;

    public Location() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields are read back by position: float radius, float direction, double latitude,
        // double longitude, int locType. Location(Parcel) must use the same order and the same
        // read methods. Otherwise a float would be read where a double was written, and every
        // later value would shift.
        dest.writeFloat(this.radius);
        dest.writeFloat(this.direction);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.locType);
    }

    protected Location(Parcel in) {
        this.radius = in.readFloat();
        this.direction = in.readFloat();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.locType = in.readInt();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
