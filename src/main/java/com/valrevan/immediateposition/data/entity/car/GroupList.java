/*
 * Wraps an array of Group records so the whole list can cross a Parcel as one object.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 *    描述：分组列表
 */
public class GroupList implements Parcelable {
    public Group[] data;

    public GroupList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray tags every element with its type, so reading needs Group's class loader, and
        // a null array comes back as null.
        dest.writeArray(this.data);
    }

    protected GroupList(Parcel in) {
        // readArray returns Object[], so copy the elements into a Group[]
        Object[] array = in.readArray(Group.class.getClassLoader());
        // Any element that is not a Group makes the copy throw ArrayStoreException.
        this.data = array == null ? null : Arrays.copyOf(array, array.length, Group[].class);
    }

    public static final Creator<GroupList> CREATOR = new Creator<GroupList>() {
        @Override
        public GroupList createFromParcel(Parcel source) {
            return new GroupList(source);
        }

        @Override
        public GroupList[] newArray(int size) {
            return new GroupList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
