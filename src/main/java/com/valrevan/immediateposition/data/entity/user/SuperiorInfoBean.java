/*
 * Keeps an account profile in private fields behind plain getters and setters, and implements
 * Android's Parcelable so an instance can be flattened into a Parcel and rebuilt elsewhere.
 * writeToParcel writes all nineteen fields in declaration order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A Parcel stores no
 * field names, so the write list and the read list must change together; any mismatch shifts every
 * later value. Booleans travel as single bytes, while ints and strings use the Parcel's own
 * writers.
 */
package com.valrevan.immediateposition.data.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SuperiorInfoBean implements Parcelable {

    private String address;
    private boolean available;
    private String email;
    private String imageURL;
    private String joinTime;
    private String linkMan;
    private String linkPhone;
    private boolean major;
    private String mobileNumbers;
    private String name;
    private int parentId;
    private String postcode;
    private String rechargeURL;
    private String remark;
    private boolean subAlarm;
    private String updateTime;
    private int userId;
    private String userName;
    private int userType;

    /**
     * Leaves every String null, every boolean false and every int 0 until the setters run; only
     * the Parcel constructor fills all fields at once.
     */
    public SuperiorInfoBean() {
    }

    public String getAddress() {
        return address;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getEmail() {
        return email;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public boolean isMajor() {
        return major;
    }

    public String getMobileNumbers() {
        return mobileNumbers;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRechargeURL() {
        return rechargeURL;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSubAlarm() {
        return subAlarm;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }

    public void setMobileNumbers(String mobileNumbers) {
        this.mobileNumbers = mobileNumbers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRechargeURL(String rechargeURL) {
        this.rechargeURL = rechargeURL;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubAlarm(boolean subAlarm) {
        this.subAlarm = subAlarm;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset strings come back
        // as null.
        dest.writeString(this.address);
        // Each boolean becomes one byte: true writes 1 and false writes 0.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeString(this.imageURL);
        dest.writeString(this.joinTime);
        dest.writeString(this.linkMan);
        dest.writeString(this.linkPhone);
        dest.writeByte(this.major ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobileNumbers);
        dest.writeString(this.name);
        dest.writeInt(this.parentId);
        dest.writeString(this.postcode);
        dest.writeString(this.rechargeURL);
        dest.writeString(this.remark);
        dest.writeByte(this.subAlarm ? (byte) 1 : (byte) 0);
        dest.writeString(this.updateTime);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.userType);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; it is protected, so other
     * code normally creates instances through CREATOR.
     */
    protected SuperiorInfoBean(Parcel in) {
        this.address = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true gives true and the 0 gives
        // false.
        this.available = in.readByte() != 0;
        this.email = in.readString();
        this.imageURL = in.readString();
        this.joinTime = in.readString();
        this.linkMan = in.readString();
        this.linkPhone = in.readString();
        this.major = in.readByte() != 0;
        this.mobileNumbers = in.readString();
        this.name = in.readString();
        this.parentId = in.readInt();
        this.postcode = in.readString();
        this.rechargeURL = in.readString();
        this.remark = in.readString();
        this.subAlarm = in.readByte() != 0;
        this.updateTime = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.userType = in.readInt();
    }

    /**
     * Parcelable requires this public static CREATOR field; createFromParcel delegates to the
     * Parcel constructor and newArray returns an array of the given size whose slots are all null.
     */
    public static final Creator<SuperiorInfoBean> CREATOR = new Creator<SuperiorInfoBean>() {
        @Override
        public SuperiorInfoBean createFromParcel(Parcel source) {
            return new SuperiorInfoBean(source);
        }

        @Override
        public SuperiorInfoBean[] newArray(int size) {
            return new SuperiorInfoBean[size];
        }
    };
}
