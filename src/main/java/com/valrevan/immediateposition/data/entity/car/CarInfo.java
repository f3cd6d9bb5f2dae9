/*
 * Plain Gson target for a vehicle's registration and service data; each @SerializedName key equals
 * its field name, so a renamed field keeps its JSON key only while the annotation stays. Keys
 * absent from the JSON leave the strings null and the two ints at 0.
 */
package com.valrevan.immediateposition.data.entity.car;

import com.google.gson.annotations.SerializedName;

public class CarInfo {
    @SerializedName("activeTime")
    public String activeTime;
    @SerializedName("carId")
    public String carId;
    @SerializedName("carNO")
    public String carNO;
    @SerializedName("carType")
    public String carType;
    @SerializedName("driverName")
    public String driverName;
    @SerializedName("driverTel")
    public String driverTel;
    @SerializedName("imei")
    public String imei;
    @SerializedName("joinTime")
    public String joinTime;
    @SerializedName("machineName")
    public String machineName;
    /**
     * machineType and serviceState are ints here, while CarAndStatus keeps them as strings.
     */
    @SerializedName("machineType")
    public int machineType;
    @SerializedName("platformTime")
    public String platformTime;
    @SerializedName("remark")
    public String remark;
    @SerializedName("serviceState")
    public int serviceState;
    @SerializedName("serviceTime")
    public String serviceTime;
    @SerializedName("serviceTimeOrigin")
    public String serviceTimeOrigin;
    @SerializedName("simNO")
    public String simNO;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("userId")
    public String userId;

}
