/*
 * Holds one switch entry (an open flag, an int type, two long user fields and a string value) and
 * passes it through a Parcel; AlarmType keeps a shared list of these entries.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmSwitchState implements Parcelable {
    public boolean isOpen;
    public int type;
    public long userId;
    public long userType;
    public String value;


    public AlarmSwitchState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isOpen ? 1 : 0);
        dest.writeInt(this.type);
        // userId and userType are longs here, so they use writeLong and readLong; using the int
        // methods on one side would misalign every value after them.
        dest.writeLong(this.userId);
        dest.writeLong(this.userType);
        dest.writeString(this.value);
    }

    protected AlarmSwitchState(Parcel in) {
        this.isOpen = in.readInt() == 1;
        this.type = in.readInt();
        this.userId = in.readLong();
        this.userType = in.readLong();
        this.value = in.readString();
    }

    public static final Creator<AlarmSwitchState> CREATOR = new Creator<AlarmSwitchState>() {
        @Override
        public AlarmSwitchState createFromParcel(Parcel source) {
            return new AlarmSwitchState(source);
        }

        @Override
        public AlarmSwitchState[] newArray(int size) {
            return new AlarmSwitchState[size];
        }
    };
}
