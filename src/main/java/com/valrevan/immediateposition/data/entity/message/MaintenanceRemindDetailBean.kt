/*
 * Mutable record whose fields are all reassignable; carId is the only Int, and every mileage and
 * time field is a String.
 */
package com.valrevan.immediateposition.data.entity.message

data class MaintenanceRemindDetailBean(
    var carId: Int,
    var createTime: String,
    var machineName: String,
    var mileages: String,
    var nextMileage: String,
    var nextTime: String,
    var preMileage: String,
    var preTime: String,
    var updateTime: String
)
