/*
 * Describes one device record: its car and machine identity, timestamps, service state, over-speed
 * setting and an array of CarAlarmSwitches. It flattens all of this into an Android Parcel.
 * writeToParcel writes seventeen values and the Parcel constructor reads them back one for one in
 * the same order, so a new field must be added at the same position on both sides. Each nested
 * switch is written through its own writeToParcel, which makes the CarAlarmSwitches layout part of
 * this one.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerDeviceByImei implements Parcelable {

    public CarAlarmSwitches[] carAlarmSwitches;
    /**
     * carId is a String here but an int in CarAlarmSwitches, so matching a device to its switches
     * by car id needs a conversion.
     */
    public String carId;
    public String carNO;
    public int carType;
    public String imei;
    public String joinTime;
    public String machineName;
    public int machineType;
    public boolean overSpeedSwitch;
    public int overSpeedValue;
    public String password;
    public String platformTime;
    public String remark;
    public int serviceState;
    public String serviceTime;
    public String updateTime;
    public int userId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray stores the array length and then each element through that element's
        // writeToParcel, passing flags down. The constructor must rebuild them with
        // CarAlarmSwitches.CREATOR, and a null array comes back as null.
        dest.writeTypedArray(this.carAlarmSwitches, flags);
        dest.writeString(this.carId);
        dest.writeString(this.carNO);
        dest.writeInt(this.carType);
        dest.writeString(this.imei);
        dest.writeString(this.joinTime);
        dest.writeString(this.machineName);
        dest.writeInt(this.machineType);
        // The over-speed flag is stored as 1 for true and 0 for false; when read back, only 1
        // gives true.
        dest.writeInt(this.overSpeedSwitch ? 1 : 0);
        dest.writeInt(this.overSpeedValue);
        dest.writeString(this.password);
        dest.writeString(this.platformTime);
        dest.writeString(this.remark);
        dest.writeInt(this.serviceState);
        dest.writeString(this.serviceTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.userId);
    }

    public DealerDeviceByImei() {
    }

    protected DealerDeviceByImei(Parcel in) {
        this.carAlarmSwitches = in.createTypedArray(CarAlarmSwitches.CREATOR);
        this.carId = in.readString();
        this.carNO = in.readString();
        this.carType = in.readInt();
        this.imei = in.readString();
        this.joinTime = in.readString();
        this.machineName = in.readString();
        this.machineType = in.readInt();
        this.overSpeedSwitch = in.readInt() == 1;
        this.overSpeedValue = in.readInt();
        this.password = in.readString();
        this.platformTime = in.readString();
        this.remark = in.readString();
        this.serviceState = in.readInt();
        this.serviceTime = in.readString();
        this.updateTime = in.readString();
        this.userId = in.readInt();
    }

    public static final Creator<DealerDeviceByImei> CREATOR = new Creator<DealerDeviceByImei>() {
        @Override
        public DealerDeviceByImei createFromParcel(Parcel source) {
            return new DealerDeviceByImei(source);
        }

        @Override
        public DealerDeviceByImei[] newArray(int size) {
            return new DealerDeviceByImei[size];
        }
    };
}
