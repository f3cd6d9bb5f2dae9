/*
 * Carries one alarm switch setting for a car (car id, on/off flag, type and value) and flattens it
 * into an Android Parcel, on its own or nested in DealerDeviceByImei's typed array. writeToParcel
 * and the Parcel constructor must touch the fields in the same order, because a Parcel stores
 * values by position and records no field names.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class CarAlarmSwitches implements Parcelable {

    public int carId;
    public boolean isOpen;
    public int type;
    public String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.carId);
        // The boolean travels as an int: true is written as 1 and the reader compares with 1, so a
        // stored 0, or any value other than 1, comes back as false.
        dest.writeInt(this.isOpen ? 1 : 0);
        dest.writeInt(this.type);
        dest.writeString(this.value);
    }

    public CarAlarmSwitches() {
    }

    protected CarAlarmSwitches(Parcel in) {
        this.carId = in.readInt();
        this.isOpen = in.readInt() == 1;
        this.type = in.readInt();
        this.value = in.readString();
    }

    public static final Creator<CarAlarmSwitches> CREATOR = new Creator<CarAlarmSwitches>() {
        @Override
        public CarAlarmSwitches createFromParcel(Parcel source) {
            return new CarAlarmSwitches(source);
        }

        @Override
        public CarAlarmSwitches[] newArray(int size) {
            return new CarAlarmSwitches[size];
        }
    };
}
