/*
 * Holds one barcode record for a device, with a join time, two coordinate pairs and optional
 * names, and passes it between Android components through a Parcel. The Parcel constructor and
 * writeToParcel must treat the eleven fields in the same order, and compareTo sorts records by
 * join time.
 */
package com.valrevan.immediateposition.data.entity.statistics

import android.os.Parcel
import android.os.Parcelable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class BarCodeBean(
    val imei: String,//设备唯一 id
    var joinTime: String,
    val barCode: String,
    val state: Int,
    val lat: Double,
    val lon: Double,
    val barCodeId: String,
    val latc: Double,
    val lonc: Double,
    var deviceName: String?,//车辆名称
    var address: String?
) : Parcelable, Comparable<BarCodeBean> {
    /**
     * Reads fields in the exact order writeToParcel wrote them; the four non-null strings are
     * asserted with !!, while deviceName and address may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Any field added, removed or reordered here must change the same way in the Parcel
     * constructor, or later fields are read from the wrong positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imei)
        parcel.writeString(joinTime)
        parcel.writeString(barCode)
        parcel.writeInt(state)
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
        parcel.writeString(barCodeId)
        parcel.writeDouble(latc)
        parcel.writeDouble(lonc)
        parcel.writeString(deviceName)
        parcel.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Orders by joinTime; an unparsable time falls back to the current time
    override fun compareTo(other: BarCodeBean): Int {
        val pattern = "yyyy-MM-dd HH:mm:ss"
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
        var date1 = Date()
        var date2 = Date()
        try {
            date1 = simpleDateFormat.parse(this.joinTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        try {
            date2 = simpleDateFormat.parse(other.joinTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The difference is in epoch milliseconds, and only its sign is returned, so a gap such as
        // 5000 ms gives 1 and never overflows the Int result.
        val differenceValue = date1.time - date2.time
        if (differenceValue == 0L) return 0
        if (differenceValue < 0) return -1
        if (differenceValue > 0) return 1
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BarCodeBean> {
        override fun createFromParcel(parcel: Parcel): BarCodeBean {
            return BarCodeBean(parcel)
        }

        override fun newArray(size: Int): Array<BarCodeBean?> {
            return arrayOfNulls(size)
        }
    }
}
