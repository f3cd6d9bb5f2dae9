/*
 * Hands out the option builders for markers, polylines and circles through one interface.
 */
package com.valrevan.immediateposition.map2.overlay.options

interface OptionsFactory {
    fun createMarkerOptions(): MarkerOptionsBuilder
    fun createPolygonOptions(): PolygonOptionsDelegate
    fun createCircleOptions(): CircleOptionsDelegate
}
