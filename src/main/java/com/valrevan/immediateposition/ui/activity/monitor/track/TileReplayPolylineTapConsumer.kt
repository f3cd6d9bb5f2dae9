/*
 * Another polyline click listener that reports every tap as handled and does nothing else, so the
 * tap goes no further.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline

internal object TileReplayPolylineTapConsumer : Polyline.OnClickListener {
    override fun onClick(polyline: Polyline?, mapView: MapView?, point: GeoPoint?): Boolean = true
}
