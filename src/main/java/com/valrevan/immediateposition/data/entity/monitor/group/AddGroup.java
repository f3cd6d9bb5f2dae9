/*
 * Carries a string data and an int ret through an Android Parcel: writeToParcel writes data and
 * then ret, and the Parcel constructor reads them back in that same order.
 */
package com.valrevan.immediateposition.data.entity.monitor.group;

import android.os.Parcel;
import android.os.Parcelable;

public class AddGroup implements Parcelable {
    public String data;
    public int ret;

    public AddGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        dest.writeInt(this.ret);
    }

    /**
     * The reads must follow the write order in writeToParcel, or each field would get the other's
     * value.
     */
    protected AddGroup(Parcel in) {
        this.data = in.readString();
        this.ret = in.readInt();
    }

    public static final Creator<AddGroup> CREATOR = new Creator<AddGroup>() {
        @Override
        public AddGroup createFromParcel(Parcel source) {
            return new AddGroup(source);
        }

        @Override
        public AddGroup[] newArray(int size) {
            return new AddGroup[size];
        }
    };
}
