/*
 * Holds the source and target customer names and ids for a customer transfer, shared through one
 * static instance and parcelable for passing between Android components. The parcel layout is
 * source name, source id, target name and target id, in that order on both sides.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerCustomerTransfer implements Parcelable {
    private static final DealerCustomerTransfer mInstance = new DealerCustomerTransfer();

    public static final DealerCustomerTransfer instance() {
        return mInstance;
    }

    /**
     * Two fields share this declaration. The parcel order does not follow declaration order, so
     * follow the read and write methods, not this line.
     */
    public String dealerCustomertransfer, dealerCustomerTargetTransfer;
    public String dealerCustomertransferId;
    public Long dealerCustomerTargetTransferId;

    protected DealerCustomerTransfer(Parcel in) {
        dealerCustomertransfer = in.readString();
        dealerCustomertransferId = in.readString();
        dealerCustomerTargetTransfer = in.readString();
        // readValue restores the Long, including null, because writeValue records a type marker
        // before the value. The cast matches the Long written in writeToParcel.
        dealerCustomerTargetTransferId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<DealerCustomerTransfer> CREATOR = new Creator<DealerCustomerTransfer>() {
        @Override
        public DealerCustomerTransfer createFromParcel(Parcel in) {
            return new DealerCustomerTransfer(in);
        }

        @Override
        public DealerCustomerTransfer[] newArray(int size) {
            return new DealerCustomerTransfer[size];
        }
    };

    public DealerCustomerTransfer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.dealerCustomertransfer);
        parcel.writeString(this.dealerCustomertransferId);
        parcel.writeString(this.dealerCustomerTargetTransfer);
        parcel.writeValue(this.dealerCustomerTargetTransferId);
    }
}
