/*
 * Holds one alarm message with its read flag, text, ids, extra alarm ids and remark, and sends it
 * through a Parcel. Unlike AlarmMessage, its msgType is an int, so the writer and reader use
 * writeInt and readInt at that position. Any change to order or type on one side must be made on
 * the other side too.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmNewMessage implements Parcelable {

    public boolean isRead;
    public String machineName;
    public String msgTime;
    public String content;
    public String title;
    public String userId;
    public String carId;
    public int msgType;
    public String msgId;
    public String alarmIds;
    public String remark;

    public AlarmNewMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isRead travels as an int, 1 or 0, and reading treats only 1 as true.
        dest.writeInt(this.isRead ? 1 : 0);
        dest.writeString(this.machineName);
        dest.writeString(this.msgTime);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.userId);
        dest.writeString(this.carId);
        dest.writeInt(this.msgType);
        dest.writeString(this.msgId);
        dest.writeString(this.alarmIds);
        dest.writeString(this.remark);
    }

    protected AlarmNewMessage(Parcel in) {
        this.isRead = in.readInt() == 1;
        this.machineName = in.readString();
        this.msgTime = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.userId = in.readString();
        this.carId = in.readString();
        // This eighth value is read as an int to match writeInt in writeToParcel; reading it as a
        // string would shift every later field.
        this.msgType = in.readInt();
        this.msgId = in.readString();
        this.alarmIds = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<AlarmNewMessage> CREATOR = new Creator<AlarmNewMessage>() {
        @Override
        public AlarmNewMessage createFromParcel(Parcel source) {
            return new AlarmNewMessage(source);
        }

        @Override
        public AlarmNewMessage[] newArray(int size) {
            return new AlarmNewMessage[size];
        }
    };
}
