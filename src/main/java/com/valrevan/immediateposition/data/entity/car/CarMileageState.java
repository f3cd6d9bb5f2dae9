/*
 * One row of mileage statistics for a device: day, fuel use, mileage, speeding and stop counts,
 * all held as strings. It is Parcelable so CarMileage can carry an array of rows, and
 * writeToParcel and the protected constructor used by CREATOR move the eight strings in one shared
 * order.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

public class CarMileageState implements Parcelable {
    public String day; // 日期
    public String fuelConsumptionSum; // 油耗
    public String imei;  //imei
    public String machineName;  //设备名称
    public String mileage; // 里程数
    public String overSpeedCount; // 超速次数
    public String overSpeedValue; // 超速值
    public String stopCount; // 停车次数

    /**
     * Leaves all eight fields null.
     */
    public CarMileageState(){
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(fuelConsumptionSum);
        dest.writeString(imei);
        dest.writeString(machineName);
        dest.writeString(mileage);
        dest.writeString(overSpeedCount);
        dest.writeString(overSpeedValue);
        dest.writeString(stopCount);
    }

    /**
     * Same order as writeToParcel; because every field is a string, a swapped pair would not fail,
     * and the values would silently land in the wrong fields.
     */
    protected CarMileageState(Parcel in) {
        day = in.readString();
        fuelConsumptionSum = in.readString();
        imei = in.readString();
        machineName = in.readString();
        mileage = in.readString();
        overSpeedCount = in.readString();
        overSpeedValue = in.readString();
        stopCount = in.readString();
    }

    public static final Creator<CarMileageState> CREATOR = new Creator<CarMileageState>() {
        @Override
        public CarMileageState createFromParcel(Parcel in) {
            return new CarMileageState(in);
        }

        @Override
        public CarMileageState[] newArray(int size) {
            return new CarMileageState[size];
        }
    };
}
