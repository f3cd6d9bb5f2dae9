/*
 * Holds one summary row as a Parcelable for passing between components. Device name, car id,
 * mileage, stop count and over-speed count are strings, and the fuel total is an int.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportStatistics implements Parcelable {

    public String machineName;   //设备名称
    public String carId;         //车辆编号
    public String mileage;       //公里
    public String stopCount;     //停车次数
    public String overSpeedCount;//超速次数
    public int fuelConsumptionSum;//油耗合计

    public static final Creator<ReportStatistics> CREATOR = new Creator<ReportStatistics>() {
        @Override
        public ReportStatistics createFromParcel(Parcel in) {
            return new ReportStatistics(in);
        }

        @Override
        public ReportStatistics[] newArray(int size) {
            return new ReportStatistics[size];
        }
    };

    public ReportStatistics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written alphabetically rather than in declaration order: carId,
        // fuelConsumptionSum, machineName, mileage, overSpeedCount, stopCount. The Parcel
        // constructor reads them in this same order. If the int fuelConsumptionSum moved on only
        // one side, every value read after it would be misread.
        parcel.writeString(this.carId);
        parcel.writeInt(this.fuelConsumptionSum);
        parcel.writeString(this.machineName);
        parcel.writeString(this.mileage);
        parcel.writeString(this.overSpeedCount);
        parcel.writeString(this.stopCount);
    }

    protected ReportStatistics(Parcel in) {
        this.carId = in.readString();
        this.fuelConsumptionSum = in.readInt();
        this.machineName = in.readString();
        this.mileage = in.readString();
        this.overSpeedCount = in.readString();
        this.stopCount = in.readString();
    }
}
