/*
 * Holds the fuel, overspeed, stop and mileage totals, all as strings, and sends them through a
 * Parcel. It writes the four strings in declaration order and reads them back in that same order
 * through CREATOR.
 */
package com.valrevan.immediateposition.data.entity.statistics

import android.os.Parcel
import android.os.Parcelable

data class MileageStatisticsTotalData(
    val fuelConsumptionSum: String,
    val overSpeeds: String,
    val stops: String,
    val totalMileage: String
): Parcelable {
    /**
     * All four fields are Strings, so reading them in the wrong order would swap values without
     * any error; a null string makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fuelConsumptionSum)
        parcel.writeString(overSpeeds)
        parcel.writeString(stops)
        parcel.writeString(totalMileage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MileageStatisticsTotalData> {
        override fun createFromParcel(parcel: Parcel): MileageStatisticsTotalData {
            return MileageStatisticsTotalData(parcel)
        }

        override fun newArray(size: Int): Array<MileageStatisticsTotalData?> {
            return arrayOfNulls(size)
        }
    }
}
