/*
 * Holds a text message, two int counters and a string type, and can move through a Parcel. A
 * single shared instance is also exposed by instance(); its public fields are mutable, so a value
 * set by one caller is seen by every other caller of instance().
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class EventBusMessage implements Parcelable {

    private static final EventBusMessage mInstance = new EventBusMessage();

    public static final EventBusMessage instance() {
        return mInstance;
    }

    public EventBusMessage() {
    }

    public int FencePlus;
    public int FenceReduce;
    public String FenceType;

    public String message;

    /**
     * Sets only message, so the int fields stay 0 and FenceType stays null.
     */
    public EventBusMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order puts message first, which differs from the field declaration order; the
        // Parcel constructor follows this write order.
        dest.writeString(this.message);
        dest.writeInt(this.FencePlus);
        dest.writeInt(this.FenceReduce);
        dest.writeString(this.FenceType);
    }

    protected EventBusMessage(Parcel in) {
        this.message = in.readString();
        this.FencePlus = in.readInt();
        this.FenceReduce = in.readInt();
        this.FenceType = in.readString();
    }

    public static final Parcelable.Creator<EventBusMessage> CREATOR = new Parcelable.Creator<EventBusMessage>() {
        @Override
        public EventBusMessage createFromParcel(Parcel source) {
            return new EventBusMessage(source);
        }

        @Override
        public EventBusMessage[] newArray(int size) {
            return new EventBusMessage[size];
        }
    };
}
