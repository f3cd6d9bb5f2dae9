/*
 * Base for info windows: it holds one fixed view, returned by getView, while subclasses build the
 * content for each marker in createView.
 */
package com.valrevan.immediateposition.map3

import android.view.View
import com.valrevan.immediateposition.map2.overlay.MapMarker

abstract class InfoWindowAdapter(private val infoWindowView: View) {

    abstract fun createView(marker: MapMarker): View

    fun getView(): View {
        return infoWindowView
    }

}
