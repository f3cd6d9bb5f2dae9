/*
 * Carries the data for adding a customer (credentials, contact details, a token and two boolean
 * flags) as public fields that can be passed in a Parcel. Unlike DealerAddCustomerInfo, parentId
 * and userType are strings here, so moving values between the two needs parsing. writeToParcel and
 * the Parcel constructor share one field order, and each boolean is stored as an int.
 */
package com.valrevan.immediateposition.data.entity.dealer.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerDeviceAddCustomer implements Parcelable {

    public String address;
    public String email;
    public String linkMan;
    public String linkPhone;
    public boolean major;
    public String mobileNumbers;
    public String name;
    public String parentId;
    public String password;
    public String postcode;
    public String rechargeURL;
    public String remark;
    public boolean subAlarm;
    public String token;
    public String userId;
    public String userName;
    public String userType;

    protected DealerDeviceAddCustomer(Parcel in) {
        address = in.readString();
        email = in.readString();
        linkMan = in.readString();
        linkPhone = in.readString();
        // The flag is read back from an int: 1 means true and any other value false. writeToParcel
        // writes it as 1 or 0.
        major = in.readInt() == 1;
        mobileNumbers = in.readString();
        name = in.readString();
        parentId = in.readString();
        password = in.readString();
        postcode = in.readString();
        rechargeURL = in.readString();
        remark = in.readString();
        subAlarm = in.readInt() == 1;
        token = in.readString();
        userId = in.readString();
        userName = in.readString();
        userType = in.readString();
    }

    public static final Creator<DealerDeviceAddCustomer> CREATOR = new Creator<DealerDeviceAddCustomer>() {
        @Override
        public DealerDeviceAddCustomer createFromParcel(Parcel in) {
            return new DealerDeviceAddCustomer(in);
        }

        @Override
        public DealerDeviceAddCustomer[] newArray(int size) {
            return new DealerDeviceAddCustomer[size];
        }
    };

    public DealerDeviceAddCustomer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen values in the same order the constructor reads them. Both major and
     * subAlarm become 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.address);
        parcel.writeString(this.email);
        parcel.writeString(this.linkMan);
        parcel.writeString(this.linkPhone);
        parcel.writeInt(this.major ? 1 : 0);
        parcel.writeString(this.mobileNumbers);
        parcel.writeString(this.name);
        parcel.writeString(this.parentId);
        parcel.writeString(this.password);
        parcel.writeString(this.postcode);
        parcel.writeString(this.rechargeURL);
        parcel.writeString(this.remark);
        parcel.writeInt(this.subAlarm ? 1 : 0);
        parcel.writeString(this.token);
        parcel.writeString(this.userId);
        parcel.writeString(this.userName);
        parcel.writeString(this.userType);
    }
}
