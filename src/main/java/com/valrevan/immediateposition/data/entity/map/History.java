/*
 * Describes one point of a stored track, with times, device and car ids, raw and converted
 * coordinates, speed, heading, mileage and stop data. The @SerializedName values repeat the field
 * names, so Gson maps JSON keys onto the public fields one to one. Serializable lets Java
 * serialization carry a whole record.
 */
package com.valrevan.immediateposition.data.entity.map;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 历史轨迹
 */
public class History implements Serializable {

    // 更新时间
    @SerializedName("dataDt")
    public String dataDt;
    // 定位时间
    @SerializedName("pointDt")
    public String pointDt;
    @SerializedName("imei")
    public String imei;
    // 车辆id
    @SerializedName("carId")
    public String carId;
    // 信号里程
    @SerializedName("signalMile")
    public int signalMile;
    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @SerializedName("exData")
    public String exData;
    // 定位类型 1 Gps轨迹点；2 Wifi轨迹点；3 基站轨迹点
    @SerializedName("pointType")
    public int pointType;
    // 经度
    @SerializedName("lon")
    public double lon;
    // 纬度
    @SerializedName("lat")
    public double lat;
    // 经度，已转换为高德/百度地图经纬度
    @SerializedName("lonc")
    public double lonc;
    // 纬度
    @SerializedName("latc")
    public double latc;
    // 速度 km/h
    @SerializedName("speed")
    public int speed;
    // 高度 m
    @SerializedName("altitude")
    public long altitude;
    // 方向 0 ~ 359 左边为 0，上方为90度，顺时针排列
    @SerializedName("dir")
    public double dir;
    // 里程/Km
    @SerializedName("mileage")
    public double mileage;
    // 报警状态
    @SerializedName("alarm")
    public String alarm;
    // 状态信息
    @SerializedName("status")
    public String status;
    // true 停车 false 行驶
    @SerializedName("isStop")
    public boolean isStop;
    // 停车时长，秒为单位
    @SerializedName("stopTime")
    public long stopTime;
    /**
     * Like alarm and status, this stays a plain String with no parsing here.
     */
    @SerializedName("remark")
    public String remark;

}
