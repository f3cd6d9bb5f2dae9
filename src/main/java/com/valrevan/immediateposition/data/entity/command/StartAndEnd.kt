/*
 * Mutable start and end time strings that travel through a Parcel. toString joins the two with a
 * hyphen. The parcel constructor reads the strings back in the same order that writeToParcel
 * writes them.
 */
package com.valrevan.immediateposition.data.entity.command

import android.os.Parcel
import android.os.Parcelable

data class StartAndEnd(
    var startTime: String,
    var endTime: String
) : Parcelable {
    /**
     * The `!!` throws a NullPointerException if either string read from the parcel is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * For example, startTime "08:00" and endTime "18:00" give "08:00-18:00".
     */
    override fun toString(): String {
        return "$startTime-$endTime"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartAndEnd> {
        override fun createFromParcel(parcel: Parcel): StartAndEnd {
            return StartAndEnd(parcel)
        }

        override fun newArray(size: Int): Array<StartAndEnd?> {
            return arrayOfNulls(size)
        }
    }
}
