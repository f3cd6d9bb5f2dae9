/*
 * Marker click listener that reports every click as handled and does nothing else, in place of
 * osmdroid's default marker click handling.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

internal object TileReplayMarkerClickConsumer : Marker.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker?, mapView: MapView?): Boolean = true
}
