/*
 * Shares sale details (a target name, an imeis string and a Long sales value) through one static
 * instance. It can also travel in a Parcel as a new object.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerCustomerSales implements Parcelable {
    private static final DealerCustomerSales mInstance = new DealerCustomerSales();

    public static final DealerCustomerSales instance() {
        return mInstance;
    }

    public String targetName;
    public String imeis;
    public Long dealerSales;

    protected DealerCustomerSales(Parcel in) {

        // The Long is read first, matching writeToParcel, and it always comes back non-null.
        dealerSales = in.readLong();
        targetName = in.readString();
        imeis = in.readString();
    }

    public static final Creator<DealerCustomerSales> CREATOR = new Creator<DealerCustomerSales>() {
        @Override
        public DealerCustomerSales createFromParcel(Parcel in) {
            return new DealerCustomerSales(in);
        }

        @Override
        public DealerCustomerSales[] newArray(int size) {
            return new DealerCustomerSales[size];
        }
    };

    public DealerCustomerSales() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null dealerSales is written as 0L, so after a round trip null and zero look the same.
        // For example, null goes out as 0 and comes back as Long 0.
        parcel.writeLong(this.dealerSales != null ? this.dealerSales : 0L);
        parcel.writeString(this.targetName);
        parcel.writeString(this.imeis);
    }
}
