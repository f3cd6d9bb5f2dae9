/*
 * Parcelable record for one GPS model returned by the model query, which can also be sorted by the
 * first letter of its name.
 */
package com.valrevan.immediateposition.data.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *    描述：查询所有的GPS型号返回的数据
 */
public class DeviceModel implements Parcelable, Comparable<DeviceModel> {

    /**
     * machineTypeId : 3800
     * machineTypeName : BM-920AL
     * remark :
     */

    public String machineTypeId;
    public String machineTypeName;
    public String remark;
    public String wireless;

    public DeviceModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.machineTypeId);
        dest.writeString(this.machineTypeName);
        dest.writeString(this.remark);
        dest.writeString(this.wireless);
    }

    protected DeviceModel(Parcel in) {
        this.machineTypeId = in.readString();
        this.machineTypeName = in.readString();
        this.remark = in.readString();
        this.wireless = in.readString();
    }

    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel source) {
            return new DeviceModel(source);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders models by the first character of machineTypeName only, so names sharing a first
     * letter compare equal; both names must be non-null because they are dereferenced without a
     * check.
     */
    @Override
    public int compareTo(DeviceModel o) {
        if (!machineTypeName.isEmpty() && !o.machineTypeName.isEmpty()) {
            Character currentC = machineTypeName.charAt(0);
            Character nextC = o.machineTypeName.charAt(0);
            // Character.compareTo returns the code difference, so 'BM-920AL' against 'AT-1' gives
            // 'B' - 'A' = 1.
            return currentC.compareTo(nextC);
        } else {
            // If either name is empty, the pair is treated as equal rather than ordered.
            return 0;
        }
    }
}
