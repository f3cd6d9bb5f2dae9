/*
 * Holds one client's push settings, ids, language and several int notify values. It sends them
 * through a Parcel as thirteen values in a fixed order, and the Parcel constructor reads them back
 * the same way.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class PushInfo implements Parcelable {
    public int type;
    public String id;
    public int clientType;
    public String clientId;
    public boolean isOpen;
    public String lang;
    public String onCount;
    public int ring; //正在使用的铃声id
    public boolean disturb; //免打扰是否启用
    public int alarmNotify;
    public int orderNotify;
    public int voiceNotify;
    public int offLineNotify;

    public PushInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeInt(this.clientType);
        dest.writeString(this.clientId);
        // Booleans here are written as single bytes, not as ints like in the other classes, and
        // the reader treats any non-zero byte as true.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeString(this.lang);
        // onCount is a String, not a number, so it is written with writeString and may be null.
        dest.writeString(this.onCount);
        dest.writeInt(this.ring);
        dest.writeByte(this.disturb ? (byte) 1 : (byte) 0);
        // The four notify values close the Parcel as ints in this order: alarm, order, voice,
        // offline. The constructor must read them the same way.
        dest.writeInt(this.alarmNotify);
        dest.writeInt(this.orderNotify);
        dest.writeInt(this.voiceNotify);
        dest.writeInt(this.offLineNotify);
    }

    protected PushInfo(Parcel in) {
        this.type = in.readInt();
        this.id = in.readString();
        this.clientType = in.readInt();
        this.clientId = in.readString();
        this.isOpen = in.readByte() != 0;
        this.lang = in.readString();
        this.onCount = in.readString();
        this.ring = in.readInt();
        this.disturb = in.readByte() != 0;
        this.alarmNotify = in.readInt();
        this.orderNotify = in.readInt();
        this.voiceNotify = in.readInt();
        this.offLineNotify = in.readInt();
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };
}
