/*
 * Shares the values for a device transfer (a transfer id, a target name and an imeis string)
 * through one static instance. It can be parcelled as three strings in a fixed order.
 */
package com.valrevan.immediateposition.data.entity.dealer.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerDeviceTransfer implements Parcelable {

    private static final DealerDeviceTransfer mInstance = new DealerDeviceTransfer();

    public static final DealerDeviceTransfer instance() {
        return mInstance;
    }

    /**
     * All three are strings, so an id or an IMEI list is passed as text and stays null if unset.
     */
    public String dealerTransferId;
    public String targetName;
    public String imeis;

    /**
     * Builds a separate object and does not update the object returned by instance().
     */
    protected DealerDeviceTransfer(Parcel in) {

        dealerTransferId = in.readString();
        targetName = in.readString();
        imeis = in.readString();
    }

    public static final Creator<DealerDeviceTransfer> CREATOR = new Creator<DealerDeviceTransfer>() {
        @Override
        public DealerDeviceTransfer createFromParcel(Parcel in) {
            return new DealerDeviceTransfer(in);
        }

        @Override
        public DealerDeviceTransfer[] newArray(int size) {
            return new DealerDeviceTransfer[size];
        }
    };

    public DealerDeviceTransfer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.dealerTransferId);
        parcel.writeString(this.targetName);
        parcel.writeString(this.imeis);
    }
}
