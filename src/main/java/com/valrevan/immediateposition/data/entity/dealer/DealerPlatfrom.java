/*
 * Wraps a ret status and one DealerPlatfromInfo block of counts and carries both through an
 * Android Parcel. The nested object is written first and is also read first.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerPlatfrom implements Parcelable {

    /**
     * data : {"allCount":"5621","allSubuser":"0","commonImportCount":"3481","expireCount":"30","lifeCardCount":"5","lifeImportCount":"774","underCount":"1331","yearCardCount":"2000"}
     * ret : 1
     */

    public DealerPlatfromInfo data;
    public int ret;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its fields, so the reader passes
        // DealerPlatfromInfo's class loader to find that class again; a null data is written as
        // null and read back as null.
        dest.writeParcelable(this.data, -1);
        dest.writeInt(this.ret);
    }

    public DealerPlatfrom() {
    }

    protected DealerPlatfrom(Parcel in) {
        // The nested object must be read before ret, because that is the order in which
        // writeToParcel put the two values.
        this.data = in.readParcelable(DealerPlatfromInfo.class.getClassLoader());
        this.ret = in.readInt();
    }

    public static final Creator<DealerPlatfrom> CREATOR = new Creator<DealerPlatfrom>() {
        @Override
        public DealerPlatfrom createFromParcel(Parcel source) {
            return new DealerPlatfrom(source);
        }

        @Override
        public DealerPlatfrom[] newArray(int size) {
            return new DealerPlatfrom[size];
        }
    };
}
