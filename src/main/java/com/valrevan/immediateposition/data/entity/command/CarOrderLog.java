/*
 * Parcelable log entry for one command sent to a device, recording who sent it, how, when, and the
 * device's reply. All fields are private and reached through plain getters and setters.
 * writeToParcel and the Parcel constructor move the sixteen fields in declaration order, and
 * CREATOR rebuilds an entry from a parcel.
 */
package com.valrevan.immediateposition.data.entity.command;

import android.os.Parcel;
import android.os.Parcelable;

public class CarOrderLog implements Parcelable {
    private int carId;//	车ID
    private String carNO;//	车牌号
    private String imei;//	设备IMEI
    private String machineName;//	机器型号名称
    private String orderName;//	指令中文名称
    private String orderType;//	指令类型
    private String orderValue;//	指令值
    private String paramKeyValue;//	参数
    private String respTime;//	应答时间
    private String response;//	应答结果
    private String sendTime;//	发送时间
    private int sendType;//	发送类型6:网络，22:短信，26:蓝牙
    private String serNO;//	流水号
    private int state;//	发送状态0:等待发送，1:正常发送，2:移除
    private int userId;//	所属用户ID
    private int userType;//	用户类型
    /**
     * Leaves ints at 0 and strings at null, so a fresh entry's state already equals the waiting
     * value listed on that field.
     */
    public CarOrderLog() {
    }

    /**
     * carId is an int here, while the query body carries carId as a string.
     */
    public int getCarId() {
        return carId;
    }

    public String getCarNO() {
        return carNO;
    }

    public String getImei() {
        return imei;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public String getParamKeyValue() {
        return paramKeyValue;
    }

    public String getRespTime() {
        return respTime;
    }

    public String getResponse() {
        return response;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * Returns the raw code as stored; no mapping to a name happens here.
     */
    public int getSendType() {
        return sendType;
    }

    public String getSerNO() {
        return serNO;
    }

    /**
     * Raw state code, not checked against the listed values.
     */
    public int getState() {
        return state;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public void setParamKeyValue(String paramKeyValue) {
        this.paramKeyValue = paramKeyValue;
    }

    public void setRespTime(String respTime) {
        this.respTime = respTime;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Setters store values as given with no range check, so any int is accepted for codes such as
     * sendType and state.
     */
    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setSerNO(String serNO) {
        this.serNO = serNO;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * carId, sendType, state, userId and userType are ints written with writeInt; every other
     * field is a string written with writeString, which also carries null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.carId);
        dest.writeString(this.carNO);
        dest.writeString(this.imei);
        dest.writeString(this.machineName);
        dest.writeString(this.orderName);
        dest.writeString(this.orderType);
        dest.writeString(this.orderValue);
        dest.writeString(this.paramKeyValue);
        dest.writeString(this.respTime);
        dest.writeString(this.response);
        dest.writeString(this.sendTime);
        dest.writeInt(this.sendType);
        dest.writeString(this.serNO);
        dest.writeInt(this.state);
        dest.writeInt(this.userId);
        dest.writeInt(this.userType);
    }

    /**
     * Reads each field back in the exact order it was written; inserting a field in one method but
     * not the other misaligns every later field.
     */
    protected CarOrderLog(Parcel in) {
        this.carId = in.readInt();
        this.carNO = in.readString();
        this.imei = in.readString();
        this.machineName = in.readString();
        this.orderName = in.readString();
        this.orderType = in.readString();
        this.orderValue = in.readString();
        this.paramKeyValue = in.readString();
        this.respTime = in.readString();
        this.response = in.readString();
        this.sendTime = in.readString();
        this.sendType = in.readInt();
        this.serNO = in.readString();
        this.state = in.readInt();
        this.userId = in.readInt();
        this.userType = in.readInt();
    }

    /**
     * The Parcel framework looks up this static field by name to rebuild single entries and arrays
     * of this type.
     */
    public static final Parcelable.Creator<CarOrderLog> CREATOR = new Parcelable.Creator<CarOrderLog>() {
        @Override
        public CarOrderLog createFromParcel(Parcel source) {
            return new CarOrderLog(source);
        }

        @Override
        public CarOrderLog[] newArray(int size) {
            return new CarOrderLog[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
