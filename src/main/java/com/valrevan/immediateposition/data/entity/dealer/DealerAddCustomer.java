/*
 * Holds a result made of a code, a ret status and a message text, and implements Parcelable so the
 * result can be put in a Parcel and rebuilt through CREATOR.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerAddCustomer implements Parcelable {

    /**
     * code : 0
     * ret : 1
     * msg : 用户名已经存在
     */

    public int code;
    public int ret;
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.ret);
        dest.writeString(this.msg);
    }

    public DealerAddCustomer() {
    }

    /**
     * Reads code, ret and msg in exactly the order writeToParcel wrote them; swapping the two int
     * reads would silently exchange code and ret, since both have the same type.
     */
    protected DealerAddCustomer(Parcel in) {
        this.code = in.readInt();
        this.ret = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<DealerAddCustomer> CREATOR = new Creator<DealerAddCustomer>() {
        @Override
        public DealerAddCustomer createFromParcel(Parcel source) {
            return new DealerAddCustomer(source);
        }

        @Override
        public DealerAddCustomer[] newArray(int size) {
            return new DealerAddCustomer[size];
        }
    };
}
