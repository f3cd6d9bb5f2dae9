/*
 * Carries one day's mileage statistics for one machine between Android components through a
 * Parcel. writeToParcel writes the fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.valrevan.immediateposition.data.entity.statistics

import android.os.Parcel
import android.os.Parcelable

data class MileageDayData(
    var day: String,
    val fuelConsumptionSum: String,//每天的油耗
    val imei: String,
    val machineName: String,
    val mileage: Double,
    val overSpeedCount: String,//超速次数
    val overSpeedValue: String,//超速值
    val stopCount: String,//停止次数
) : Parcelable {
    /**
     * The reads must match the order in writeToParcel, with mileage as the only double; reading a
     * null string makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(day)
        parcel.writeString(fuelConsumptionSum)
        parcel.writeString(imei)
        parcel.writeString(machineName)
        parcel.writeDouble(mileage)
        parcel.writeString(overSpeedCount)
        parcel.writeString(overSpeedValue)
        parcel.writeString(stopCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR, so the companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<MileageDayData> {
        override fun createFromParcel(parcel: Parcel): MileageDayData {
            return MileageDayData(parcel)
        }

        override fun newArray(size: Int): Array<MileageDayData?> {
            return arrayOfNulls(size)
        }
    }
}
