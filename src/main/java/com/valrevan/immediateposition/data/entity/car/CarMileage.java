/*
 * Wraps a mileage statistics reply, an array of CarMileageState rows plus the ret status code, as
 * a Parcelable.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CarMileage implements Parcelable {
    public CarMileageState[] data;// 里程统计数组
    public int ret;// 接口状态

    public CarMileage(){
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray tags each element with its type and writes a null array as a null marker; ret
        // follows it, so it must be read after.
        dest.writeArray(data);
        dest.writeInt(ret);
    }

    protected CarMileage(Parcel in) {
        // readArray returns Object[], so copy into a typed array
        Object[] array = in.readArray(CarMileageState.class.getClassLoader());
        // A null array stays null; otherwise, say, three rows come back as Object[3] and are
        // copied into a CarMileageState[3].
        data = array == null ? null : Arrays.copyOf(array, array.length, CarMileageState[].class);
        ret = in.readInt();
    }

    public static final Creator<CarMileage> CREATOR = new Creator<CarMileage>() {
        @Override
        public CarMileage createFromParcel(Parcel in) {
            return new CarMileage(in);
        }

        @Override
        public CarMileage[] newArray(int size) {
            return new CarMileage[size];
        }
    };
}
