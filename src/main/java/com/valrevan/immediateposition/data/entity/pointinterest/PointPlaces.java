/*
 * Represents one place with an icon type, coordinates and text fields, and implements Parcelable
 * so it can travel in a Parcel. CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.valrevan.immediateposition.data.entity.pointinterest;

import android.os.Parcel;
import android.os.Parcelable;

public class PointPlaces  implements Parcelable {
    public int iconType;
    public double lat;
    public double lon;
    public String name;
    public String placeId;
    public String remark;
    public String sequence;
    public String userId;
    public String userType;

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconType);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeString(this.name);
        dest.writeString(this.placeId);
        dest.writeString(this.remark);
        dest.writeString(this.sequence);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
    }

    /**
     * Reads the nine fields in exactly the order writeToParcel wrote them, so a new field must go
     * in at the same position in both. The class has no no-argument constructor, so code outside
     * the package and its subclasses cannot call new PointPlaces() and gets instances through
     * CREATOR.
     */
    protected PointPlaces(Parcel in) {
        this.iconType = in.readInt();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.name = in.readString();
        this.placeId = in.readString();
        this.remark = in.readString();
        this.sequence = in.readString();
        this.userId = in.readString();
        this.userType = in.readString();
    }

    public static final Creator<PointPlaces> CREATOR = new Creator<PointPlaces>() {
        @Override
        public PointPlaces createFromParcel(Parcel source) {
            return new PointPlaces(source);
        }

        @Override
        public PointPlaces[] newArray(int size) {
            return new PointPlaces[size];
        }
    };
}
