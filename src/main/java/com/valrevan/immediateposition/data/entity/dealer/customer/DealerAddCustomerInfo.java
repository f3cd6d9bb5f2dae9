/*
 * Holds the details for adding a customer as a mutable bean whose JSON keys are fixed by
 * @SerializedName, so renaming a Java field does not change the JSON it produces or accepts.
 * Callers fill it through setters and read it back through getters. No value is validated or
 * defaulted: unset strings stay null, numbers stay 0 and subAlarm stays false. The toJson helper
 * builds its own Gson on every call and serializes the object it is given.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class DealerAddCustomerInfo {

    /**
     * Each annotation pins the JSON key to the literal shown. Gson uses that key ahead of any
     * naming policy, so these keys survive a field rename.
     */
    @SerializedName("userName")
    private String userName;
    @SerializedName("password")
    private String password;
    /**
     * Primitive int: it reads 0 when absent from input and is always written out, since Gson omits
     * only null fields by default.
     */
    @SerializedName("userType")
    private int userType;
    @SerializedName("parentId")
    private long parentId;
    @SerializedName("name")
    private String name;
    @SerializedName("linkMan")
    private String linkMan;
    @SerializedName("address")
    private String address;
    @SerializedName("rechargeURL")
    private String rechargeURL;
    @SerializedName("postcode")
    private String postcode;
    @SerializedName("email")
    private String email;
    @SerializedName("linkPhone")
    private String linkPhone;
    @SerializedName("remark")
    private String remark;
    @SerializedName("mobileNumbers")
    private String mobileNumbers;
    /**
     * Primitive boolean, so it is always present in output and reads false when the key is missing
     * from input.
     */
    @SerializedName("subAlarm")
    private boolean subAlarm;
    @SerializedName("available")
    private int available;

    public String getRechargeURL() {
        return rechargeURL;
    }

    public void setRechargeURL(String rechargeURL) {
        this.rechargeURL = rechargeURL;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobileNumbers() {
        return mobileNumbers;
    }

    public void setMobileNumbers(String mobileNumbers) {
        this.mobileNumbers = mobileNumbers;
    }

    public boolean isSubAlarm() {
        return subAlarm;
    }

    public void setSubAlarm(boolean subAlarm) {
        this.subAlarm = subAlarm;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    /**
     * Returns the JSON for the argument obj, which may be this bean or any other object, rather
     * than reading this instance's fields. A null obj gives the text null.
     */
    public String toJson(Object obj, int prefix){
        // The dash policy renames only fields without @SerializedName. For example, an unannotated
        // field linkPhone would become link-phone, while every field of this class keeps its
        // annotated key.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).create();
        return gson.toJson(obj);
    }

}
