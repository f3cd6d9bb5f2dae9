/*
 * Carries two ints, alert and then msg, through a Parcel; the constructor reads them in the same
 * order.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertMSG implements Parcelable {
    public int alert;
    public int msg;

    public AlertMSG() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values are written with writeInt; swapping these two lines without swapping the
        // reads would exchange alert and msg on the receiving side.
        dest.writeInt(this.alert);
        dest.writeInt(this.msg);
    }

    protected AlertMSG(Parcel in) {
        this.alert = in.readInt();
        this.msg = in.readInt();
    }

    public static final Parcelable.Creator<AlertMSG> CREATOR = new Parcelable.Creator<AlertMSG>() {
        @Override
        public AlertMSG createFromParcel(Parcel source) {
            return new AlertMSG(source);
        }

        @Override
        public AlertMSG[] newArray(int size) {
            return new AlertMSG[size];
        }
    };
}
