/*
 * Bundles oil and temperature statistics arrays with two flags, a name and a count string. It is
 * both a shared instance built at class load and a Parcelable that can be rebuilt from a Parcel.
 * The arrays go through writeArray and readArray, and the reader copies each untyped result into
 * the declared array type.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevan.immediateposition.data.entity.car.CarTemperature;

import java.util.Arrays;

/**
 * 描述说明：传递专业版油耗的数据对象
 */
public class ProfessionalAllStatics implements Parcelable {

    public boolean isProfessionalOilStatistics;
    public boolean isProfessionalTempertureStatistics;
    public ProfessionalStatics[] listOil;
    public CarTemperature[] temperature;  // 温度
    public String currentName;
    public String underCount;

    public ProfessionalAllStatics() {
    }

    /**
     * The public no-argument constructor stays usable, so instance() returns one shared object,
     * but not the only possible one.
     */
    private static final ProfessionalAllStatics mInstance = new ProfessionalAllStatics();

    public static final ProfessionalAllStatics instance() {
        return mInstance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isProfessionalOilStatistics ? 1 : 0);
        dest.writeInt(this.isProfessionalTempertureStatistics ? 1 : 0);
        // writeArray writes -1 for a null array. Otherwise it writes the length and then each
        // element through writeValue, so every element must be a type Parcel can write.
        dest.writeArray(this.listOil);
        dest.writeArray(this.temperature);
        dest.writeString(this.currentName);
        dest.writeString(this.underCount);
    }

    protected ProfessionalAllStatics(Parcel in) {
        this.isProfessionalOilStatistics = in.readInt() == 1;
        this.isProfessionalTempertureStatistics = in.readInt() == 1;
        // readArray returns Object[], so copy into the typed array
        Object[] oilArray = in.readArray(ProfessionalStatics.class.getClassLoader());
        // Arrays.copyOf with a target class builds a typed array of the same length. For example,
        // three Object elements become a ProfessionalStatics[3]. An element of another type throws
        // ArrayStoreException, and a null read stays null.
        this.listOil = oilArray == null ? null : Arrays.copyOf(oilArray, oilArray.length, ProfessionalStatics[].class);
        Object[] temperatureArray = in.readArray(CarTemperature.class.getClassLoader());
        this.temperature = temperatureArray == null ? null : Arrays.copyOf(temperatureArray, temperatureArray.length, CarTemperature[].class);
        this.currentName = in.readString();
        this.underCount = in.readString();
    }

    public static final Parcelable.Creator<ProfessionalAllStatics> CREATOR = new Parcelable.Creator<ProfessionalAllStatics>() {
        @Override
        public ProfessionalAllStatics createFromParcel(Parcel source) {
            return new ProfessionalAllStatics(source);
        }

        @Override
        public ProfessionalAllStatics[] newArray(int size) {
            return new ProfessionalAllStatics[size];
        }
    };
}
