/*
 * Parcelable holder of a string list and an int ret. Each value is written to a Parcel and read
 * back in a fixed order.
 */
package com.valrevan.immediateposition.data.entity.user.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserPermission implements Parcelable {

    private List<String> data;
    private int ret;

    public UserPermission() {
    }
    public List<String> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the Parcel constructor: the list first, then ret. Any
        // other order misaligns the reads.
        parcel.writeStringList(data);
        parcel.writeInt(ret);
    }

    protected UserPermission(Parcel parcel) {
        data = parcel.createStringArrayList();
        ret = parcel.readInt();
    }

    /**
     * Android's Parcel unmarshalling looks up this static CREATOR field. It delegates to the
     * protected Parcel constructor and sizes arrays for typed reads.
     */
    public static final Parcelable.Creator<UserPermission> CREATOR = new Parcelable.Creator<UserPermission>() {
        @Override
        public UserPermission createFromParcel(Parcel in) {
            return new UserPermission(in);
        }

        @Override
        public UserPermission[] newArray(int size) {
            return new UserPermission[size];
        }
    };
}
