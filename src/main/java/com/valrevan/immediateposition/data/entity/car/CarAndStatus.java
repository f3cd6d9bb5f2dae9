/*
 * Carries a vehicle record together with its nested Status object and moves it between Android
 * components as a Parcelable. writeToParcel writes every field in declaration order, embedding
 * carStatus through writeParcelable. CREATOR hands the Parcel to the protected constructor, which
 * reads the fields back in that same order. Unlike Car, carId, userId, carType, machineType and
 * serviceState are strings here, and speeding, sale and wireless fields are added.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

//车辆及其状态
public class CarAndStatus implements Parcelable {
    public String activeTime;      /*String    激活时间*/
    public String carId;           /*String    车id*/
    public String carNO;           /*String    车牌*/
    public Status carStatus;       /*Status    车辆状态*/
    public String carType;         /*String    车辆类型*/
    public String driverName;      /*String    司机姓名*/
    public String driverTel;       /*String    司机电话*/
    public String imei;            /*String    imei*/
    public String joinTime;        /*String    录入时间*/
    public String machineName;     /*String    机器名*/
    public String machineType;     /*String    设备类型*/
    public String overSpeedSwitch; /*String    超速设置开关*/
    public String overSpeedValue;  /*String    超速设置值*/
    public String password;        /*String    密码*/
    public String platformTime;    /*String    平台有效期*/
    public String remark;          /*String    备注*/
    public String saleTime;        /*String    销售时间*/
    public String serviceState;    /*String    服务状态*/
    public String serviceTime;     /*String    有效期*/
    public String serviceTimeOrigin; /*String    历史有效期*/
    public String simNO;           /*String    电话号码*/
    public String updateTime;      /*String    更新时间*/
    public String userId;          /*String    用户id*/
    public String wireless;        /*String    是否WIFI*/

    /**
     * Must mirror writeToParcel field for field, with the nested Status in fourth place; reading
     * it anywhere else misaligns all later strings.
     */
    protected CarAndStatus(Parcel in) {
        activeTime = in.readString();
        carId = in.readString();
        carNO = in.readString();
        // Passing Status's class loader lets the Parcel locate Status's CREATOR; if null was
        // written, null is returned here.
        carStatus = in.readParcelable(Status.class.getClassLoader());
        carType = in.readString();
        driverName = in.readString();
        driverTel = in.readString();
        imei = in.readString();
        joinTime = in.readString();
        machineName = in.readString();
        machineType = in.readString();
        overSpeedSwitch = in.readString();
        overSpeedValue = in.readString();
        password = in.readString();
        platformTime = in.readString();
        remark = in.readString();
        saleTime = in.readString();
        serviceState = in.readString();
        serviceTime = in.readString();
        serviceTimeOrigin = in.readString();
        simNO = in.readString();
        updateTime = in.readString();
        userId = in.readString();
        wireless = in.readString();
    }

    /**
     * Looked up by name when a CarAndStatus is unparcelled; newArray returns an array of the given
     * size with null slots.
     */
    public static final Creator<CarAndStatus> CREATOR = new Creator<CarAndStatus>() {
        @Override
        public CarAndStatus createFromParcel(Parcel in) {
            return new CarAndStatus(in);
        }

        @Override
        public CarAndStatus[] newArray(int size) {
            return new CarAndStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since this class writes no file descriptors itself.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activeTime);
        dest.writeString(carId);
        dest.writeString(carNO);
        // Writes the nested object's class name and then its own fields; -1 is passed through
        // unchanged as the flags argument of Status's writeToParcel, and a null carStatus is
        // written as a null marker.
        dest.writeParcelable(carStatus, -1);
        dest.writeString(carType);
        dest.writeString(driverName);
        dest.writeString(driverTel);
        dest.writeString(imei);
        dest.writeString(joinTime);
        dest.writeString(machineName);
        dest.writeString(machineType);
        dest.writeString(overSpeedSwitch);
        dest.writeString(overSpeedValue);
        dest.writeString(password);
        dest.writeString(platformTime);
        dest.writeString(remark);
        dest.writeString(saleTime);
        dest.writeString(serviceState);
        dest.writeString(serviceTime);
        dest.writeString(serviceTimeOrigin);
        dest.writeString(simNO);
        dest.writeString(updateTime);
        dest.writeString(userId);
        dest.writeString(wireless);
    }

}
