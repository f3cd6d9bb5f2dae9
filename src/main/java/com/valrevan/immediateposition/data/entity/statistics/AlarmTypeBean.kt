package com.valrevan.immediateposition.data.entity.statistics

/**
 * 报警类型实体类
 */
data class AlarmTypeBean(
        val id: Int,
        val name: String
)
