/*
 * Describes one device found by a search: its car and machine identity, service state, wireless
 * flag, SIM, driver details and timestamps. It carries them through an Android Parcel as nineteen
 * values in one fixed order. The constructor and writeToParcel must change together whenever a
 * field is added, removed or moved.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerSearchDevice implements Parcelable {

    public String activeTime;
    /**
     * carId is an int here but a String in DealerDeviceByImei, so matching records from the two
     * classes needs a conversion.
     */
    public int carId;
    public String carNO;
    public int carType;
    public String machineName;
    public int machineType;
    public int serviceState;
    public String serviceTime;
    public int userId;
    public boolean wireless;
    public String imei;
    public String simNO;
    public String driverName;
    public String password;
    public String remark;
    public String updateTime;
    public String driverTel;
    public String joinTime;
    public String platformTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activeTime);
        dest.writeInt(this.carId);
        dest.writeString(this.carNO);
        dest.writeInt(this.carType);
        dest.writeString(this.machineName);
        dest.writeInt(this.machineType);
        dest.writeInt(this.serviceState);
        dest.writeString(this.serviceTime);
        dest.writeInt(this.userId);
        // wireless is written as a single byte, 1 for true and 0 for false, and the constructor
        // must read it with readByte at the same position; when read back, only 1 gives true.
        dest.writeByte((byte) (this.wireless ? 1 : 0));
        dest.writeString(this.imei);
        dest.writeString(this.simNO);
        dest.writeString(this.driverName);
        dest.writeString(this.password);
        dest.writeString(this.remark);
        dest.writeString(this.updateTime);
        dest.writeString(this.driverTel);
        dest.writeString(this.joinTime);
        dest.writeString(this.platformTime);
    }

    public DealerSearchDevice() {
    }

    /**
     * Reads the fields back in writeToParcel's order. A new field means inserting its write and
     * its read at matching positions; for example, a new string added after platformTime must also
     * be read after platformTime.
     */
    protected DealerSearchDevice(Parcel in) {
        this.activeTime = in.readString();
        this.carId = in.readInt();
        this.carNO = in.readString();
        this.carType = in.readInt();
        this.machineName = in.readString();
        this.machineType = in.readInt();
        this.serviceState = in.readInt();
        this.serviceTime = in.readString();
        this.userId = in.readInt();
        this.wireless = in.readByte() == 1;
        this.imei = in.readString();
        this.simNO = in.readString();
        this.driverName = in.readString();
        this.password = in.readString();
        this.remark = in.readString();
        this.updateTime = in.readString();
        this.driverTel = in.readString();
        this.joinTime = in.readString();
        this.platformTime = in.readString();
    }

    public static final Creator<DealerSearchDevice> CREATOR = new Creator<DealerSearchDevice>() {
        @Override
        public DealerSearchDevice createFromParcel(Parcel source) {
            return new DealerSearchDevice(source);
        }

        @Override
        public DealerSearchDevice[] newArray(int size) {
            return new DealerSearchDevice[size];
        }
    };
}
