/*
 * Defines the map operations the rest of the app uses without touching a map SDK directly: camera
 * movement and zoom, markers and shapes, info windows, and access to option builders and handlers.
 * It also inherits state saving, pause, resume and destroy, so an implementation must be driven
 * through the host's lifecycle.
 */
package com.valrevan.immediateposition.map3

import com.valrevan.immediateposition.lifecycle.BundleSaver
import com.valrevan.immediateposition.lifecycle.LifecycleDestroyable
import com.valrevan.immediateposition.lifecycle.LifecyclePausable
import com.valrevan.immediateposition.lifecycle.LifecycleResumable
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.map2.MapHandlers
import com.valrevan.immediateposition.map2.overlay.MapMarker
import com.valrevan.immediateposition.map2.overlay.ShapeOverlay
import com.valrevan.immediateposition.map2.overlay.options.CircleOptionsDelegate
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder
import com.valrevan.immediateposition.map2.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map2.overlay.options.PolygonOptionsDelegate

interface MapController :
    BundleSaver,
    LifecycleDestroyable,
    LifecyclePausable,
    LifecycleResumable,
    OverlayProvider {

    fun moveTo(position: LatLng)

    /**
     * Combines a camera move and a zoom change in one call.
     */
    fun animateTo(position: LatLng, zoomLevel: Float)

    fun zoomTo(zoomLevel: Float)

    fun zoomIn()

    fun zoomOut()

    fun setLocation(loc: Location)

    fun getZoomLevel(): Float

    /**
     * May return null, so callers must handle that case.
     */
    fun getMapCenter(): LatLng?

    fun addMarker(option: MarkerOptionsBuilder): MapMarker?

    fun addShape(option: CircleOptionsDelegate): ShapeOverlay?

    fun clear()

    /**
     * The adapter supplies the view to show, and yOffset shifts it vertically from the marker.
     */
    fun showInfoWindow(
        adapter: InfoWindowAdapter,
        marker: MapMarker,
        yOffset: Int
    )

    fun hideInfoWindow()

    fun getOverlayManager(): OptionsFactory

    fun getMapConfig(): MapHandlers

    /**
     * Draws a polygon from a delegate such as ShapeOverlayOptions, which carries its settings as
     * the SDK's own options object.
     */
    fun addOverlay(polyOptions: PolygonOptionsDelegate)

}
