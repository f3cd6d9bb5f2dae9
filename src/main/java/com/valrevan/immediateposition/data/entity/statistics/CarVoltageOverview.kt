/*
 * Carries a vehicle's ACC flag, coordinates, machine name, voltage text and a count between
 * Android components through a Parcel, with the Parcel constructor reading fields in the order
 * writeToParcel writes them.
 */
package com.valrevan.immediateposition.data.entity.statistics

import android.os.Parcel
import android.os.Parcelable

data class CarVoltageOverview(
    val acc: Boolean?,
    val carId: String,
    val lat: Double?,
    val lon: Double?,
    val latC: Double?,
    val lonC: Double?,
    var machineName: String?,
    var vol: String?,
    var number:Int,
) : Parcelable {
    /**
     * readValue returns an untyped value, so the safe cast yields null when null was written; the
     * nullable Boolean and Doubles need this instead of readInt or readDouble.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString()!!,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag before each value, which lets null be written and told
        // apart on read.
        parcel.writeValue(acc)
        parcel.writeString(carId)
        parcel.writeValue(lat)
        parcel.writeValue(lon)
        parcel.writeValue(latC)
        parcel.writeValue(lonC)
        parcel.writeString(machineName)
        parcel.writeString(vol)
        parcel.writeInt(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarVoltageOverview> {
        override fun createFromParcel(parcel: Parcel): CarVoltageOverview {
            return CarVoltageOverview(parcel)
        }

        override fun newArray(size: Int): Array<CarVoltageOverview?> {
            return arrayOfNulls(size)
        }
    }
}
