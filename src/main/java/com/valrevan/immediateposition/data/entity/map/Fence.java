/*
 * Carries one electronic fence record (points text, car id, radius, type code and name) and makes
 * it Parcelable so it can travel between Android components in an Intent or Bundle.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子围栏
 */
public class Fence implements Parcelable {
    public String points;
    public String carId;
    public int radius;
    public int type; //区域类型 1标注围栏 2拉点 3 拉线 4 移动围栏 5 行政区域
    public String name;

    public Fence() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order carId, points, radius, type, name must match the read order in
        // Fence(Parcel). Parcel stores no field names, so swapping two lines would put the car id
        // into points.
        dest.writeString(this.carId);
        dest.writeString(this.points);
        dest.writeInt(this.radius);
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    protected Fence(Parcel in) {
        this.carId = in.readString();
        this.points = in.readString();
        this.radius = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Fence> CREATOR = new Parcelable.Creator<Fence>() {
        @Override
        public Fence createFromParcel(Parcel source) {
            return new Fence(source);
        }

        @Override
        public Fence[] newArray(int size) {
            return new Fence[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
