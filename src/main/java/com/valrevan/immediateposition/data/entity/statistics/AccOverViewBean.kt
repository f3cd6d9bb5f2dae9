/*
 * Holds accOnCount, a mutable OperationAccStatics list, total and a nullable ret, and lets Android
 * pass them through a Parcel. CREATOR rebuilds each instance through the Parcel constructor.
 */
package com.valrevan.immediateposition.data.entity.statistics

import android.os.Parcel
import android.os.Parcelable
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics

data class AccOverViewBean(
    val accOnCount: Int,
    var data: ArrayList<OperationAccStatics>,
    val total: Int,
    val ret: String?
) : Parcelable {
    /**
     * Reads an int, a list, an int and a string in exactly writeToParcel's order; reordering one
     * side alone corrupts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readArrayList(OperationAccStatics::class.java.classLoader) as ArrayList<OperationAccStatics>,
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accOnCount)
        parcel.writeList(data)
        parcel.writeInt(total)
        parcel.writeString(ret)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccOverViewBean> {
        override fun createFromParcel(parcel: Parcel): AccOverViewBean {
            return AccOverViewBean(parcel)
        }

        /**
         * Returns an all-null array of the given size for the framework to fill.
         */
        override fun newArray(size: Int): Array<AccOverViewBean?> {
            return arrayOfNulls(size)
        }
    }
}
