/*
 * Describes one customer account: its contact details, parent and user ids, user type and two
 * flags. It carries the account through an Android Parcel. The Parcel constructor is declared
 * above the fields but reads the same eighteen values in the same order that writeToParcel writes
 * them.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerSearchCustomer implements Parcelable {

    protected DealerSearchCustomer(Parcel in) {
        this.address = in.readString();
        this.email = in.readString();
        this.joinTime = in.readString();
        this.linkMan = in.readString();
        this.linkPhone = in.readString();
        // The booleans here use one byte each, read with readByte and written with writeByte,
        // unlike the int form used in CarAlarmSwitches; both sides of this class must keep the
        // byte form.
        this.major = in.readByte() == 1;
        this.mobileNumbers = in.readString();
        this.name = in.readString();
        this.parentId = in.readInt();
        this.password = in.readString();
        this.postcode = in.readString();
        this.rechargeURL = in.readString();
        this.remark = in.readString();
        this.subAlarm = in.readByte() == 1;
        this.updateTime = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.userType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.email);
        dest.writeString(this.joinTime);
        dest.writeString(this.linkMan);
        dest.writeString(this.linkPhone);
        // major is written as 1 for true and 0 for false; when read back, only 1 gives true, and
        // subAlarm follows the same rule.
        dest.writeByte((byte) (this.major ? 1 : 0));
        dest.writeString(this.mobileNumbers);
        dest.writeString(this.name);
        dest.writeInt(this.parentId);
        dest.writeString(this.password);
        dest.writeString(this.postcode);
        dest.writeString(this.rechargeURL);
        dest.writeString(this.remark);
        dest.writeByte((byte) (this.subAlarm ? 1 : 0));
        dest.writeString(this.updateTime);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.userType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DealerSearchCustomer> CREATOR = new Creator<DealerSearchCustomer>() {
        @Override
        public DealerSearchCustomer createFromParcel(Parcel in) {
            return new DealerSearchCustomer(in);
        }

        @Override
        public DealerSearchCustomer[] newArray(int size) {
            return new DealerSearchCustomer[size];
        }
    };

    /**
     * The no-argument constructor leaves the ints at 0, the booleans false and the strings null
     * until the caller sets them.
     */
    public DealerSearchCustomer() {
    }

    /**
     * The order of the field declarations has no effect on the parcel layout; only the order of
     * the calls in writeToParcel and the Parcel constructor does.
     */
    public String address;
    public String email;
    public String joinTime;
    public String linkMan;
    public String linkPhone;
    public boolean major;
    public String mobileNumbers;
    public String name;
    public int parentId;
    public String password;
    public String postcode;
    public String rechargeURL;
    public String remark;
    public boolean subAlarm;
    public String updateTime;
    public int userId;
    public String userName;
    public int userType;

}
