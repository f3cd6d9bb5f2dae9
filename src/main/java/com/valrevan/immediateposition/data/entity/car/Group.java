/*
 * Parcelable group of devices carrying the group's id, name, per-state device counts and three UI
 * flags. Its cars array is written as a typed array of Device, so each entry reuses Device's own
 * parcel code. Field order in writeToParcel and the Parcel constructor must match one to one.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *    描述：分组
 */
public class Group implements Parcelable {

    /**
     * allCount : 3
     * carGroupId : -1
     * cars : []
     */

    public long allCount;
    public long carGroupId;
    public String name;
    public Device[] cars;
    public long userId;

    public long notActiveCount;
    public long offlineCount;
    public long onlineCount;

    /**
     * These three flags start false and are carried through the parcel as one byte each.
     */
    public boolean isShowIcon = false;
    public boolean isArrow = false;
    public boolean isChoose = false;

    public Group() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.allCount);
        dest.writeLong(this.carGroupId);
        dest.writeString(this.name);
        // writeTypedArray writes the length and then each Device without its class name; a null
        // array is written as -1, and createTypedArray turns that back into null.
        dest.writeTypedArray(this.cars, flags);
        dest.writeLong(this.userId);
        dest.writeLong(this.notActiveCount);
        dest.writeLong(this.offlineCount);
        dest.writeLong(this.onlineCount);
        dest.writeByte(this.isShowIcon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isArrow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
    }

    protected Group(Parcel in) {
        this.allCount = in.readLong();
        this.carGroupId = in.readLong();
        this.name = in.readString();
        // Must use Device.CREATOR, to match the typed write above.
        this.cars = in.createTypedArray(Device.CREATOR);
        this.userId = in.readLong();
        this.notActiveCount = in.readLong();
        this.offlineCount = in.readLong();
        this.onlineCount = in.readLong();
        this.isShowIcon = in.readByte() != 0;
        this.isArrow = in.readByte() != 0;
        this.isChoose = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
