/*
 * Carries a carId, an on/off flag, an int type and a string value through a Parcel, in the order
 * carId, isOpen, type, value.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmNotification implements Parcelable {

    public String carId;
    public boolean isOpen;
    public int type;
    public String value;

    public AlarmNotification() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carId);
        // isOpen is stored as an int, 1 or 0, and is read back as true only when it equals 1; the
        // constructor reads the four values in this same order.
        dest.writeInt(this.isOpen ? 1 : 0);
        dest.writeInt(this.type);
        dest.writeString(this.value);
    }

    protected AlarmNotification(Parcel in) {
        this.carId = in.readString();
        this.isOpen = in.readInt() == 1;
        this.type = in.readInt();
        this.value = in.readString();
    }

    public static final Creator<AlarmNotification> CREATOR = new Creator<AlarmNotification>() {
        @Override
        public AlarmNotification createFromParcel(Parcel source) {
            return new AlarmNotification(source);
        }

        @Override
        public AlarmNotification[] newArray(int size) {
            return new AlarmNotification[size];
        }
    };
}
