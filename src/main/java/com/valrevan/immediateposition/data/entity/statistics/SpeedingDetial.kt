/*
 * Holds one speeding record for a vehicle as an Android Parcelable that can also be sorted by its
 * point time. writeToParcel and the Parcel constructor must list the fields in the same order and
 * types. CREATOR rebuilds instances through that constructor.
 */
package com.valrevan.immediateposition.data.entity.statistics

import android.os.Parcel
import android.os.Parcelable

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SpeedingDetial(
    val alarm: String?,
    /** 车辆id */
    val carId: Int,
    val dir: Int,
    val endTime: String?,
    val exData: String?,
    val imei: String,
    val isStop: Boolean,
    val lat: Double,
    val latc: Double,
    val lon: Double,
    val lonc: Double,
    var pointDt: String?,
    val pointType: Int,
    val signalMile: Int,
    val slat: Double,
    val slatc: Double,
    val slon: Double,
    val slonc: Double,
    val speed: Int,
    val startTime: String?,
    val status: String?,
    var address: String?
) : Parcelable,
    java.lang.Comparable<SpeedingDetial> {

    /**
     * Orders records by pointDt, earliest first, at one-second precision, and returns only the
     * sign of the millisecond difference; for example, a record 5000 ms earlier gives timeD =
     * -5000 and returns -1.
     */
    override fun compareTo(other: SpeedingDetial): Int {
        var sdf: SimpleDateFormat? = null
        sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        var dt1: Date? = null
        try {
            // A null pointDt is parsed as an empty string, which throws and leaves dt1 null until
            // the fallback below.
            dt1 = sdf.parse(pointDt ?: "")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Set to now beforehand, so a failed parse of other.pointDt leaves the current time in
        // place.
        var dt2: Date = Date()
        // Each date falls back to the current time when it cannot be parsed
        if (dt1 == null) {
            dt1 = Date()
        }
        try {
            dt2 = sdf.parse(other.pointDt ?: "")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The Long difference is compared with zero rather than converted to Int, so large gaps
        // still give the right sign.
        val timeD = dt1.time - dt2!!.time
        return if (timeD == 0L) {
            0
        } else if (timeD < 0) {
            -1
        } else if (timeD > 0) {
            1
        } else {
            0
        }
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Any non-zero byte gives
     * isStop = true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the wire format, so adding or moving a field needs the same change
        // in the Parcel constructor.
        parcel.writeString(alarm)
        parcel.writeInt(carId)
        parcel.writeInt(dir)
        parcel.writeString(endTime)
        parcel.writeString(exData)
        parcel.writeString(imei)
        // isStop is stored as the byte 1 or 0.
        parcel.writeByte(if (isStop) 1 else 0)
        parcel.writeDouble(lat)
        parcel.writeDouble(latc)
        parcel.writeDouble(lon)
        parcel.writeDouble(lonc)
        parcel.writeString(pointDt)
        parcel.writeInt(pointType)
        parcel.writeInt(signalMile)
        parcel.writeDouble(slat)
        parcel.writeDouble(slatc)
        parcel.writeDouble(slon)
        parcel.writeDouble(slonc)
        parcel.writeInt(speed)
        parcel.writeString(startTime)
        parcel.writeString(status)
        parcel.writeString(address)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpeedingDetial> {
        override fun createFromParcel(parcel: Parcel): SpeedingDetial {
            return SpeedingDetial(parcel)
        }

        override fun newArray(size: Int): Array<SpeedingDetial?> {
            return arrayOfNulls(size)
        }
    }


}
