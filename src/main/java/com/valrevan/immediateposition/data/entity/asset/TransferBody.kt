/*
 * Request body carrying a target user id, a remark and the cards to send.
 */
package com.valrevan.immediateposition.data.entity.asset

import java.util.ArrayList

data class TransferBody(
    val targetUserId: Long,
    val remark: String,
    val cards: ArrayList<CardElement>
)
