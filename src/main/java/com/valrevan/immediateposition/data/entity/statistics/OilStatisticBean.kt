package com.valrevan.immediateposition.data.entity.statistics

/**
 * Plain data holder for one car's oil statistics, with a list of RefuelDayData and two lists of
 * RefuelData intervals; only stealIntervals may be null.
 */
data class OilStatisticBean(

    val carId: Long,

    val fuelAvg: Double,
    val haveAcc: Boolean,
    val imei: String,

    val mileage: Double,

    val oilConsumption: Double,

    val speedAvg: Double,

    val totalRefuel: Double,

    val totalRefuelTimes: Long,

    val oilStas: ArrayList<RefuelDayData>,

    val stealIntervals: ArrayList<RefuelData>?,
    val refuelIntervals: ArrayList<RefuelData>
)
