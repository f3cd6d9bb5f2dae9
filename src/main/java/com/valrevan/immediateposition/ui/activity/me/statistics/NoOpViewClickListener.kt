/*
 * Empty click listener that leaves any tapped view with no action.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.view.View

internal object NoOpViewClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
