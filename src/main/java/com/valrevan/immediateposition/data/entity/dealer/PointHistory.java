/*
 * Records one log entry for a point or card operation: who acted and on whom, the card type, two
 * card counts, two expiry times and an IMEI. It carries the entry through an Android Parcel as
 * fifteen values in a fixed order, with writeToParcel and the Parcel constructor mirroring each
 * other line for line.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class PointHistory implements Parcelable {

    public String cardType;
    public int newCardCount;
    public int oldCardCount;
    public String operaTime;
    public String operaType;
    public String operaUserId;
    public String operaUserName;
    public String remark;
    /**
     * The user ids are strings here, while DealerSearchCustomer keeps userId as an int, so
     * comparing ids across these classes needs a conversion.
     */
    public String targetUserId;
    public String targetUserName;
    public String type;
    public String userPointLogId;
    public String newExpireTime;
    public String oldExpireTime;
    public String imei;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        // The two card counts are the only int values in the layout and are written second and
        // third. The other thirteen values are all strings, so reordering the strings on one side
        // only would go unnoticed when the code runs and would place text in the wrong fields.
        dest.writeInt(this.newCardCount);
        dest.writeInt(this.oldCardCount);
        dest.writeString(this.operaTime);
        dest.writeString(this.operaType);
        dest.writeString(this.operaUserId);
        dest.writeString(this.operaUserName);
        dest.writeString(this.remark);
        dest.writeString(this.targetUserId);
        dest.writeString(this.targetUserName);
        dest.writeString(this.type);
        dest.writeString(this.userPointLogId);
        dest.writeString(this.newExpireTime);
        dest.writeString(this.oldExpireTime);
        dest.writeString(this.imei);
    }

    public PointHistory() {
    }

    /**
     * Mirrors writeToParcel exactly: cardType first, then the two ints, then the thirteen strings
     * ending with imei. Reading the ints anywhere else would make every later read start at the
     * wrong position.
     */
    protected PointHistory(Parcel in) {
        this.cardType = in.readString();
        this.newCardCount = in.readInt();
        this.oldCardCount = in.readInt();
        this.operaTime = in.readString();
        this.operaType = in.readString();
        this.operaUserId = in.readString();
        this.operaUserName = in.readString();
        this.remark = in.readString();
        this.targetUserId = in.readString();
        this.targetUserName = in.readString();
        this.type = in.readString();
        this.userPointLogId = in.readString();
        this.newExpireTime = in.readString();
        this.oldExpireTime = in.readString();
        this.imei = in.readString();
    }

    public static final Creator<PointHistory> CREATOR = new Creator<PointHistory>() {
        @Override
        public PointHistory createFromParcel(Parcel source) {
            return new PointHistory(source);
        }

        @Override
        public PointHistory[] newArray(int size) {
            return new PointHistory[size];
        }
    };
}
