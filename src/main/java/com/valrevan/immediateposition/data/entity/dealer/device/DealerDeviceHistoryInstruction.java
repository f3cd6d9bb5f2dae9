/*
 * Represents one entry of a device's instruction history: car and device identifiers, the
 * instruction's name, type and value, the send time and type, a serial number, a state and the
 * sending user. It has no shared instance, so each record is its own object and can be passed in a
 * Parcel. writeToParcel and the Parcel constructor use the same thirteen-field order, with carId
 * as a long and the numeric codes as ints.
 */
package com.valrevan.immediateposition.data.entity.dealer.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerDeviceHistoryInstruction implements Parcelable {

    /**
     * A long, so it is written with writeLong and read with readLong. Changing its type means
     * changing both calls.
     */
    public long carId;
    public String carNO;
    public String imei;
    public String machineName;
    public String orderName;
    public int orderType;
    public String orderValue;
    public String sendTime;
    public int sendType;
    public String serNO;
    public int state;
    public int userId;
    public int userType;

    public DealerDeviceHistoryInstruction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.carId);
        parcel.writeString(this.carNO);
        parcel.writeString(this.imei);
        parcel.writeString(this.machineName);
        parcel.writeString(this.orderName);
        parcel.writeInt(this.orderType);
        parcel.writeString(this.orderValue);
        parcel.writeString(this.sendTime);
        parcel.writeInt(this.sendType);
        parcel.writeString(this.serNO);
        parcel.writeInt(this.state);
        parcel.writeInt(this.userId);
        parcel.writeInt(this.userType);
    }

    /**
     * Reads in the exact order of writeToParcel above. A type mismatch at one position, such as
     * readInt for carId, would misread every later field.
     */
    protected DealerDeviceHistoryInstruction(Parcel in) {
        carId = in.readLong();
        carNO = in.readString();
        imei = in.readString();
        machineName = in.readString();
        orderName = in.readString();
        orderType = in.readInt();
        orderValue = in.readString();
        sendTime = in.readString();
        sendType = in.readInt();
        serNO = in.readString();
        state = in.readInt();
        userId = in.readInt();
        userType = in.readInt();

    }

    /**
     * Android finds this through its name CREATOR and its public static modifiers. Its place after
     * the constructor does not matter.
     */
    public static final Creator<DealerDeviceHistoryInstruction> CREATOR = new Creator<DealerDeviceHistoryInstruction>() {
        @Override
        public DealerDeviceHistoryInstruction createFromParcel(Parcel in) {
            return new DealerDeviceHistoryInstruction(in);
        }

        @Override
        public DealerDeviceHistoryInstruction[] newArray(int size) {
            return new DealerDeviceHistoryInstruction[size];
        }
    };
}
