/*
 * Holds the device number chosen before moving to the map, shared through one static instance
 * returned by instance(), so any caller reading it sees the last number set there.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：点击设备跳转地图后，在地图页查看相同名字的设备
 */
public class DeviceTree implements Parcelable {

    private String DeviceNumber;
    /**
     * Not written to the parcel, so a copy rebuilt from a parcel always starts with true.
     */
    public boolean isShowName = true;

    private static DeviceTree mInstance = new DeviceTree();

    public static DeviceTree instance() {
        return mInstance;
    }

    public DeviceTree() {

    }

    public String getDeviceNumber() {
        return DeviceNumber;
    }

    /**
     * Setting a number always turns isShowName back on, even if the same number is set again.
     */
    public void setDeviceNumber(String deviceNumber) {
        isShowName = true;
        DeviceNumber = deviceNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DeviceNumber);
    }

    public static final Creator<DeviceTree> CREATOR = new Creator<DeviceTree>() {
        @Override
        public DeviceTree createFromParcel(Parcel source) {
            return new DeviceTree(source);
        }

        @Override
        public DeviceTree[] newArray(int size) {
            return new DeviceTree[size];
        }
    };

    protected DeviceTree(Parcel in) {
        this.DeviceNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
