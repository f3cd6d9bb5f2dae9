/*
 * Supplies each LabelsView label's text as the AlarmTypeBean's name; a null item throws at the
 * non-null assertion instead of showing an empty label.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean

internal object AlarmTypeLabelFormatter : LabelsView.LabelTextProvider<AlarmTypeBean?> {
    override fun getLabelText(textView: TextView, position: Int, data: AlarmTypeBean?): CharSequence? {
        return data!!.name
    }
}
