/*
 * Mutable reminder record; every field, times included, is a reassignable String.
 */
package com.valrevan.immediateposition.data.entity.message

data class CustomRemindDetailBean(
    var createTime: String,
    var itemName: String,
    var machineName: String,
    var remark: String,
    var remindTime: String
)
