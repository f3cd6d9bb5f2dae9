/*
 * Groups alarms under one named entry with an icon resource, counts, a time, a new flag and a list
 * of UserAlarm items, and sends the whole group through a Parcel.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Type implements Parcelable {
    public int iconRes;
    public String name;
    public int count = 0;
    public String time;
    public boolean isNew = false;
    public String alarmId;
    public int newCount = 0;
    
    public ArrayList<UserAlarm> userAlarmArray = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconRes);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeString(this.time);
        // writeTypedList writes the list size and then each item through UserAlarm's own
        // writeToParcel; the list sits between time and isNew in the Parcel.
        dest.writeTypedList(this.userAlarmArray);
        dest.writeByte((byte) (this.isNew ? 1 : 0));
        dest.writeString(this.alarmId);
        dest.writeInt(this.newCount);
    }

    public Type() {
    }

    private Type(Parcel in) {
        this.iconRes = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
        this.time = in.readString();
        // readTypedList fills the existing list, so userAlarmArray must be non-null here; its
        // field initializer runs before this constructor body and supplies an empty ArrayList.
        in.readTypedList(this.userAlarmArray, UserAlarm.CREATOR);
        this.isNew = in.readByte() == 1;
        this.alarmId = in.readString();
        this.newCount = in.readInt();
    
    }

    public static final Creator<Type> CREATOR = new Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel source) {
            return new Type(source);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
