/*
 * Immutable pair of card type and card count that can be passed through a Parcel. The companion
 * CREATOR rebuilds an instance with the secondary constructor.
 */
package com.valrevan.immediateposition.data.entity.asset

import android.os.Parcel
import android.os.Parcelable

data class CardElement(
    val cardType: Int,
    val cardCount: Int
): Parcelable {
    /**
     * Reads the two ints in the order writeToParcel writes them; swapping either side would swap
     * type and count.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cardType)
        parcel.writeInt(cardCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardElement> {
        override fun createFromParcel(parcel: Parcel): CardElement {
            return CardElement(parcel)
        }

        override fun newArray(size: Int): Array<CardElement?> {
            return arrayOfNulls(size)
        }
    }
}
