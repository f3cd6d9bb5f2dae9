/*
 * Two constants, and UserInfoEvent defaults its type field to TYPE_RUN_OVERVIEW.
 */
package com.valrevan.immediateposition.event

enum class OverviewType {
    TYPE_RUN_OVERVIEW, TYPE_ALARM_OVERVIEW,
}
