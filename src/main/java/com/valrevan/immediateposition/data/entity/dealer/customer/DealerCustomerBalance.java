/*
 * Carries one customer's balance record as public String fields and lets Android pass it between
 * components in a Parcel. writeToParcel writes the nine fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. All counts are kept as
 * text, so any arithmetic needs parsing by the caller.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerCustomerBalance implements Parcelable {
    public String commonImportCount;
    public String lifeCardCount;
    public String lifeImportCount;
    public String remark;
    public String updateTime;
    public String userId;
    public String yearCardCount;
    public String userName;
    public String name;

    /**
     * Reads strings by position. A new field must be inserted at the same position here and in
     * writeToParcel, or every later field shifts by one.
     */
    protected DealerCustomerBalance(Parcel in) {
        commonImportCount = in.readString();
        lifeCardCount = in.readString();
        lifeImportCount = in.readString();
        remark = in.readString();
        updateTime = in.readString();
        userId = in.readString();
        yearCardCount = in.readString();
        userName=in.readString();
        name=in.readString();
    }
    public static final Creator<DealerCustomerBalance> CREATOR = new Creator<DealerCustomerBalance>() {
        @Override
        public DealerCustomerBalance createFromParcel(Parcel in) {
            return new DealerCustomerBalance(in);
        }

        @Override
        public DealerCustomerBalance[] newArray(int size) {
            return new DealerCustomerBalance[size];
        }
    };

    /**
     * Leaves every field null for callers to fill.
     */
    public DealerCustomerBalance() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.commonImportCount);
        parcel.writeString(this.lifeCardCount);
        parcel.writeString(this.lifeImportCount);
        parcel.writeString(this.remark);
        parcel.writeString(this.updateTime);
        parcel.writeString(this.userId);
        parcel.writeString(this.yearCardCount);
        parcel.writeString(this.userName);
        parcel.writeString(this.name);
    }
}
