/*
 * Wraps a single message id so it can be passed through a Parcel, for example inside an Intent or
 * Bundle.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmMessageState implements Parcelable {
    public String msgId;

    public AlarmMessageState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the Parcel constructor must read exactly one string
        // to stay in step.
        dest.writeString(this.msgId);
    }

    protected AlarmMessageState(Parcel in) {
        this.msgId = in.readString();
    }

    public static final Creator<AlarmMessageState> CREATOR = new Creator<AlarmMessageState>() {
        @Override
        public AlarmMessageState createFromParcel(Parcel source) {
            return new AlarmMessageState(source);
        }

        @Override
        public AlarmMessageState[] newArray(int size) {
            return new AlarmMessageState[size];
        }
    };
}
