/*
 * Holds one node of a user tree, a name and a user id, and carries the pair through an Android
 * Parcel.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerTreeByParentId implements Parcelable {

    /**
     * name :
     * userId : 82
     */

    public String name;

    /**
     * userId is a boxed Long so it can be null. writeValue stores a type tag in front of the
     * value, which lets readValue return either null or a Long that the constructor casts back.
     */
    public Long userId;

    public DealerTreeByParentId() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.userId);
    }


    protected DealerTreeByParentId(Parcel in) {
        this.name = in.readString();
        // The class loader is passed because readValue takes one, and the cast holds as long as
        // writeToParcel keeps writing a Long or null at this position.
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<DealerTreeByParentId> CREATOR = new Creator<DealerTreeByParentId>() {
        @Override
        public DealerTreeByParentId createFromParcel(Parcel source) {
            return new DealerTreeByParentId(source);
        }

        @Override
        public DealerTreeByParentId[] newArray(int size) {
            return new DealerTreeByParentId[size];
        }
    };
}
