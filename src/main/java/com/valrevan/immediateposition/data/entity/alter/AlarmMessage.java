/*
 * A plain holder for one alarm message's text, ids and read flag, passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must visit the nine fields
 * in the same order and with the same types, because a Parcel holds values by position and not by
 * name.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmMessage implements Parcelable {
    public boolean isRead;
    public String machineName;
    public String msgTime;
    public String content;
    public String title;
    public String userId;
    public String carId;
    public String msgType;
    public String msgId;

    public AlarmMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as an int, 1 for true and 0 for false; the reader in the Parcel
        // constructor treats only 1 as true.
        dest.writeInt(this.isRead ? 1 : 0);
        dest.writeString(this.machineName);
        dest.writeString(this.msgTime);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.userId);
        dest.writeString(this.carId);
        dest.writeString(this.msgType);
        dest.writeString(this.msgId);
    }

    /**
     * Reads the fields back in write order; a string written as null comes back as null.
     */
    protected AlarmMessage(Parcel in) {
        this.isRead = in.readInt() == 1;
        this.machineName = in.readString();
        this.msgTime = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.userId = in.readString();
        this.carId = in.readString();
        this.msgType = in.readString();
        this.msgId = in.readString();
    }

    public static final Creator<AlarmMessage> CREATOR = new Creator<AlarmMessage>() {
        @Override
        public AlarmMessage createFromParcel(Parcel source) {
            return new AlarmMessage(source);
        }

        @Override
        public AlarmMessage[] newArray(int size) {
            return new AlarmMessage[size];
        }
    };
}
