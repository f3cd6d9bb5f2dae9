/*
 * Gson target for one row of the command send record query, with every field mapped to the JSON
 * key of the same name through @SerializedName. It carries the same fields as CarOrderLog plus
 * remark and minus paramKeyValue, but it is Serializable rather than Parcelable and exposes public
 * fields.
 */
package com.valrevan.immediateposition.data.entity.command;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *    描述：查询指令发送记录的返回结果
 */
public class Record implements Serializable {

    @SerializedName("carId")
    public int carId;
    @SerializedName("carNO")
    public String carNO;
    @SerializedName("imei")
    public String imei;
    @SerializedName("machineName")
    public String machineName;
    @SerializedName("orderName")
    public String orderName;
    @SerializedName("orderType")
    public String orderType;
    @SerializedName("orderValue")
    public String orderValue;
    @SerializedName("remark")
    public String remark;
    @SerializedName("respTime")
    public String respTime;
    @SerializedName("response")
    public String response;
    @SerializedName("sendTime")
    public String sendTime;
    @SerializedName("sendType")
    public int sendType;//6:网络 22:短信 26:蓝牙
    @SerializedName("serNO")
    public String serNO;
    /**
     * Raw state code, stored as received.
     */
    @SerializedName("state")
    public int state;
    @SerializedName("userId")
    public int userId;
    @SerializedName("userType")
    public int userType;
}
