/*
 * Plain device record that an Android Parcel can carry between components: writeToParcel flattens
 * every field into the parcel, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in exactly the same order. The nested carStatus is written as its own
 * Parcelable, so Status must also keep its write and read order in step. Adding or moving a field
 * means changing both methods together, or every later field is read from the wrong slot.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *    描述：设备实体
 */
public class Device implements Parcelable {

    //终端是否无线 0-否，1-是
    public boolean wireless;
    //为true时表示已绑电子围栏
    public boolean boundFence;

    public String imei;
    public String activeTime;
    public String carId;
    public String carNO;
    public Status carStatus;
    public int carType;
    public boolean focus;
    public String machineName;
    public int machineType;

    public int serviceState;
    public String serviceTime;
    public long userId;
    public String platformTime;

    /**
     * Defaults to false for records built with the no-argument constructor, and is still written
     * to and restored from the parcel.
     */
    public boolean isHistory = false;
    public int carGroupId;

    public Device() {
    }

    /**
     * Booleans go out as one byte each, 1 for true and 0 for false; wireless and boundFence are
     * written after userId, not where they are declared.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activeTime);
        dest.writeString(this.carId);
        dest.writeString(this.carNO);
        dest.writeParcelable(this.carStatus, flags);
        dest.writeInt(this.carType);
        dest.writeByte(this.focus ? (byte) 1 : (byte) 0);
        dest.writeString(this.machineName);
        dest.writeInt(this.machineType);
        dest.writeInt(this.serviceState);
        dest.writeString(this.serviceTime);
        dest.writeLong(this.userId);
        dest.writeByte(this.wireless ? (byte) 1 : (byte) 0);
        dest.writeByte(this.boundFence ? (byte) 1 : (byte) 0);
        dest.writeString(this.imei);
        dest.writeString(this.platformTime);
        dest.writeByte(this.isHistory ? (byte) 1 : (byte) 0);
        dest.writeInt(this.carGroupId);
    }

    protected Device(Parcel in) {
        this.activeTime = in.readString();
        this.carId = in.readString();
        this.carNO = in.readString();
        this.carStatus = in.readParcelable(Status.class.getClassLoader());
        this.carType = in.readInt();
        // Any non-zero byte reads back as true.
        this.focus = in.readByte() != 0;
        this.machineName = in.readString();
        this.machineType = in.readInt();
        this.serviceState = in.readInt();
        this.serviceTime = in.readString();
        this.userId = in.readLong();
        this.wireless = in.readByte() != 0;
        this.boundFence = in.readByte() != 0;
        this.imei = in.readString();
        this.platformTime = in.readString();
        this.isHistory = in.readByte() != 0;
        this.carGroupId = in.readInt();
    }

    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
