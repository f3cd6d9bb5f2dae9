/*
 * Wraps a ret status, a code and an array of DealerImportUser entries and carries them through an
 * Android Parcel. Each entry is handed to DealerImportUser's own parcel layout.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerImport implements Parcelable {

    public int ret;

    public int code;

    public DealerImportUser[] data;

    public DealerImport() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeInt(code);
        // The typed array records its length before the elements, and the constructor rebuilds
        // each element with DealerImportUser.CREATOR, so that class must stay Parcelable; a null
        // array comes back as null.
        dest.writeTypedArray(data, flags);
    }

    protected DealerImport(Parcel in) {
        this.ret = in.readInt();
        this.code = in.readInt();
        this.data = in.createTypedArray(DealerImportUser.CREATOR);
    }

    public static final Creator<DealerImport> CREATOR = new Creator<DealerImport>() {
        @Override
        public DealerImport createFromParcel(Parcel source) {
            return new DealerImport(source);
        }

        @Override
        public DealerImport[] newArray(int size) {
            return new DealerImport[size];
        }
    };
}
