/*
 * Parcelable result of a control or parameter command for one car, holding the parameter name and
 * value and a result code; the sample shows the JSON it maps from.
 */
package com.valrevan.immediateposition.data.entity.command;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlRes implements Parcelable {
    /**
     * {"carId":444441,"paramValue":"0","resCode":1,"paramName":" 密码"}
     */

    public int carId;
    public String paramValue;
    /**
     * Raw result code, stored without interpretation.
     */
    public int resCode;
    public String paramName;


    public ControlRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and strings alternately; the Parcel constructor must read them back in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.carId);
        dest.writeString(this.paramValue);
        dest.writeInt(this.resCode);
        dest.writeString(this.paramName);
    }

    protected ControlRes(Parcel in) {
        this.carId = in.readInt();
        this.paramValue = in.readString();
        this.resCode = in.readInt();
        this.paramName = in.readString();
    }

    public static final Parcelable.Creator<ControlRes> CREATOR = new Parcelable.Creator<ControlRes>() {
        @Override
        public ControlRes createFromParcel(Parcel source) {
            return new ControlRes(source);
        }

        @Override
        public ControlRes[] newArray(int size) {
            return new ControlRes[size];
        }
    };
}
