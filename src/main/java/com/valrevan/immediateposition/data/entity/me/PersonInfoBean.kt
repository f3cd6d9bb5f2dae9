/*
 * Holds editable profile text fields that default to empty strings; only userType must be supplied
 * at construction.
 */
package com.valrevan.immediateposition.data.entity.me

data class PersonInfoBean(
    var name: String = "",
    var userName: String = "",
    var linkMan: String = "",
    var linkPhone: String = "",
    var email: String = "",
    var address: String = "",
    var imageURL: String = "",
    val userType: Int,
)
