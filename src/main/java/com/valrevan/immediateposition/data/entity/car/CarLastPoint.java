/*
 * Holds a vehicle's latest position report (coordinates, time, speed, alarm and stop state),
 * mostly as strings, and is Parcelable so it can cross Android component boundaries. The public
 * no-argument constructor makes an empty instance to fill field by field, while writeToParcel and
 * the protected constructor reached through CREATOR share one field order.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

public class CarLastPoint implements Parcelable {
    public String alarm;// 报警
    public String altitude;// 高程
    public String dir;
    public String exData;
    public String imei;
    public boolean isStop;
    public double lat;// 纬度
    public double lon; //经度
    public String pointDt;// 经纬度生成时间
    public String pointType;
    public String remark;// 备注
    public String signalMile;
    public String speed;// 速度
    public String status;// 状态
    public String stopTime;

    /**
     * Leaves strings null, lat and lon at 0.0 and isStop false.
     */
    public CarLastPoint() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarm);
        dest.writeString(altitude);
        dest.writeString(dir);
        dest.writeString(exData);
        dest.writeString(imei);
        // The Parcel gets the boolean as an int, 1 for true and 0 for false.
        dest.writeInt((isStop) ? 1 : 0);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(pointDt);
        dest.writeString(pointType);
        dest.writeString(remark);
        dest.writeString(signalMile);
        dest.writeString(speed);
        dest.writeString(status);
        dest.writeString(stopTime);
    }

    /**
     * Reads in writeToParcel's order: five strings, the stop flag, two doubles, then seven
     * strings.
     */
    protected CarLastPoint(Parcel in) {
        alarm = in.readString();
        altitude = in.readString();
        dir = in.readString();
        exData = in.readString();
        imei = in.readString();
        // Only exactly 1 reads back as true, which covers both values writeToParcel produces.
        isStop = in.readInt() == 1;
        lat = in.readDouble();
        lon = in.readDouble();
        pointDt = in.readString();
        pointType = in.readString();
        remark = in.readString();
        signalMile = in.readString();
        speed = in.readString();
        status = in.readString();
        stopTime = in.readString();
    }

    public static final Creator<CarLastPoint> CREATOR = new Creator<CarLastPoint>() {
        @Override
        public CarLastPoint createFromParcel(Parcel in) {
            return new CarLastPoint(in);
        }

        @Override
        public CarLastPoint[] newArray(int size) {
            return new CarLastPoint[size];
        }
    };
}
