/*
 * Holds one device-equipped vehicle's registration, SIM, service-period and driver contact data,
 * and lets Android pass it between components as a Parcelable. writeToParcel flattens the fields
 * into a Parcel, and CREATOR rebuilds a Car by handing that Parcel to the protected constructor,
 * which reads them back. Both sides share one fixed order: four ints, then strings with
 * serviceState as an int among them. That order must stay identical in both.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

//设备车辆的信息
public class Car implements Parcelable {
    public int carId;      //车辆id
    public int userId;     //用户id
    public int machineType;  //设备类型
    public int carType;      //车辆类型
    public String imei;
    public String carNO; //用户输入的车牌号
    public String password;  //用户输入的车牌密码
    public String simNO;
    public String imsi;
    public String iccid;
    public String joinTime;  //入网时间
    public String activeTime;    //激活时间
    public String updateTime;    //套餐修改时间
    public String serviceTime;   //服务有效期
    public String platformTime;  //平台有效期
    public int serviceState;     //服务有效期状态
    public String driverTel; //司机联系方式
    public String driverName;        //司机姓名
    public String email; //联系邮箱
    public String address;   //地址
    public String machineName;   //设备名称
    public String shortPhone;    //短信联系方式
    public String remark;    //备注

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel keeps no field names,
     * so one misplaced read shifts every value after it.
     */
    protected Car(Parcel in) {
        carId = in.readInt();
        userId = in.readInt();
        machineType = in.readInt();
        carType = in.readInt();
        imei = in.readString();
        carNO = in.readString();
        password = in.readString();
        simNO = in.readString();
        imsi = in.readString();
        iccid = in.readString();
        joinTime = in.readString();
        activeTime = in.readString();
        updateTime = in.readString();
        serviceTime = in.readString();
        platformTime = in.readString();
        // serviceState is the only int among the strings, so it must sit between platformTime and
        // driverTel here and in writeToParcel.
        serviceState = in.readInt();
        driverTel = in.readString();
        driverName = in.readString();
        email = in.readString();
        address = in.readString();
        machineName = in.readString();
        shortPhone = in.readString();
        remark = in.readString();
    }

    /**
     * Android finds this static field by name to recreate Car objects; newArray returns an array
     * of the given size with every slot null.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(carId);
        dest.writeInt(userId);
        dest.writeInt(machineType);
        dest.writeInt(carType);
        dest.writeString(imei);
        dest.writeString(carNO);
        dest.writeString(password);
        dest.writeString(simNO);
        dest.writeString(imsi);
        dest.writeString(iccid);
        dest.writeString(joinTime);
        dest.writeString(activeTime);
        dest.writeString(updateTime);
        dest.writeString(serviceTime);
        dest.writeString(platformTime);
        dest.writeInt(serviceState);
        dest.writeString(driverTel);
        dest.writeString(driverName);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(machineName);
        dest.writeString(shortPhone);
        dest.writeString(remark);
    }
}
