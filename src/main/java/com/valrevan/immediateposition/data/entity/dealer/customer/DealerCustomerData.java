/*
 * Holds a dealer's customer details (name, phone, contact, mail, address and a transfer point with
 * its id) in public String fields. A single static instance returned by instance() lets callers
 * share these values without passing them, and it keeps whatever was last written until
 * overwritten. The class is also Parcelable, and there CREATOR builds a new, separate object from
 * a Parcel.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerCustomerData implements Parcelable {

    private static final DealerCustomerData mInstance = new DealerCustomerData();

    /**
     * Always returns the same object, so a write made by one caller is seen by every other caller.
     */
    public static final DealerCustomerData instance() {
        return mInstance;
    }

    public String dealerCustomerName;
    public String dealerCustomerPhone;
    public String dealerCustomerContact;
    public String dealerCustomerMail;
    public String dealerCustomerAddress;
    public String dealerCustomerTransferPoint;
    public String dealerCustomerTransferPointId;

    /**
     * Field order matches writeToParcel exactly. The result is a fresh object, not the shared
     * instance.
     */
    protected DealerCustomerData(Parcel in) {

        dealerCustomerName = in.readString();
        dealerCustomerPhone = in.readString();
        dealerCustomerContact = in.readString();
        dealerCustomerMail = in.readString();
        dealerCustomerAddress = in.readString();
        dealerCustomerTransferPoint = in.readString();
        dealerCustomerTransferPointId = in.readString();
    }

    public static final Creator<DealerCustomerData> CREATOR = new Creator<DealerCustomerData>() {
        @Override
        public DealerCustomerData createFromParcel(Parcel in) {
            return new DealerCustomerData(in);
        }

        @Override
        public DealerCustomerData[] newArray(int size) {
            return new DealerCustomerData[size];
        }
    };

    public DealerCustomerData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.dealerCustomerName);
        parcel.writeString(this.dealerCustomerPhone);
        parcel.writeString(this.dealerCustomerContact);
        parcel.writeString(this.dealerCustomerMail);
        parcel.writeString(this.dealerCustomerAddress);
        parcel.writeString(this.dealerCustomerTransferPoint);
        parcel.writeString(this.dealerCustomerTransferPointId);
    }
}
