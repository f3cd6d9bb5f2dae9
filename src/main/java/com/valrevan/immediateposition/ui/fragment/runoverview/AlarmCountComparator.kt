/*
 * Orders AlarmOverviewAlarmTypeBean items by alarmCount in ascending order, using compareValues so
 * that equal counts compare as zero.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean

class AlarmCountComparator : Comparator<AlarmOverviewAlarmTypeBean> {
    override fun compare(o1: AlarmOverviewAlarmTypeBean, o2: AlarmOverviewAlarmTypeBean): Int {
        return compareValues(o1.alarmCount, o2.alarmCount)
    }
}
