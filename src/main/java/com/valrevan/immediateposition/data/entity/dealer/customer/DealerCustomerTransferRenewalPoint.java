/*
 * Holds a target customer and two integer counts for transferring renewal points, shared through
 * one static instance and parcelable. The target id goes through writeValue and readValue so that
 * null survives, while the two int counts default to 0.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerCustomerTransferRenewalPoint implements Parcelable {
    private static final DealerCustomerTransferRenewalPoint mInstance = new DealerCustomerTransferRenewalPoint();

    public static final DealerCustomerTransferRenewalPoint instance() {
        return mInstance;
    }

    public String targetCustomer;
    public Long targetCustomerId;
    /**
     * Plain ints: unset means 0. They are written after the id, year count first and then life
     * count.
     */
    public int yearNumberTv, lifeNumberTv;


    protected DealerCustomerTransferRenewalPoint(Parcel in) {
        targetCustomer = in.readString();
        // A null id written by writeValue is read back as null, unlike a primitive read.
        targetCustomerId = (Long) in.readValue(Long.class.getClassLoader());
        yearNumberTv = in.readInt();
        lifeNumberTv = in.readInt();

    }

    public static final Creator<DealerCustomerTransferRenewalPoint> CREATOR = new Creator<DealerCustomerTransferRenewalPoint>() {
        @Override
        public DealerCustomerTransferRenewalPoint createFromParcel(Parcel in) {
            return new DealerCustomerTransferRenewalPoint(in);
        }

        @Override
        public DealerCustomerTransferRenewalPoint[] newArray(int size) {
            return new DealerCustomerTransferRenewalPoint[size];
        }
    };

    public DealerCustomerTransferRenewalPoint() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.targetCustomer);
        parcel.writeValue(this.targetCustomerId);
        parcel.writeInt(this.yearNumberTv);
        parcel.writeInt(this.lifeNumberTv);
    }
}
