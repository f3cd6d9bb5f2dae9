/*
 * Implements the app's MapController on a Baidu TextureMapView. The constructor configures the
 * view and map and registers itself as the map's click, marker-click, status-change and loaded
 * listener. Option builders from BaiduOptionsFactory are unwrapped to native Baidu options and
 * added as overlays, and circles and markers come back wrapped as BaiduCircleOverlay or
 * BaiduMarkerOverlay. Map events are forwarded to whatever listeners are set in the shared
 * MapHandlers at that moment. The host relays lifecycle: initialize resumes the view, pause pauses
 * it, and destroy destroys it and drops all listeners.
 */
package com.valrevan.immediateposition.map.baidu

import android.content.Context
import android.os.Bundle
import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.valrevan.immediateposition.util.DensityUtil
import com.valrevan.immediateposition.map3.InfoWindowAdapter
import com.valrevan.immediateposition.map3.MapController
import com.valrevan.immediateposition.map.core.MapStatusInfo
import com.valrevan.immediateposition.map2.overlay.MapMarker
import com.valrevan.immediateposition.map2.overlay.ShapeOverlay
import com.valrevan.immediateposition.map2.overlay.options.CircleOptionsDelegate
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder
import com.valrevan.immediateposition.map2.overlay.options.OptionsFactory
import com.valrevan.immediateposition.map2.overlay.options.PolygonOptionsDelegate
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.map.LatLngUtils
import com.valrevan.immediateposition.map2.MapHandlers

class BaiduMapWrapper(private val rootView: View, viewId: Int) : MapController, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Used only to convert the info-window offset from dp in showInfoWindow.
     */
    private val context: Context = rootView.context

    /**
     * Callers fetch this through getMapConfig and set its fields; every event callback below reads
     * it at call time, so listeners can be swapped at any point.
     */
    private val handlers = MapHandlers()

    private val optionsFactory = BaiduOptionsFactory()

    /**
     * viewId must name a TextureMapView inside rootView, otherwise this cast throws during
     * construction.
     */
    private val mapView: TextureMapView = rootView.findViewById<View>(viewId) as TextureMapView

    private val baiduMap: BaiduMap

    /**
     * Runs once; from here on every map click, marker click, status change and load callback of
     * baiduMap reaches this object.
     */
    init {
        configureMapView(mapView)
        baiduMap = mapView.map

        baiduMap.setOnMapClickListener(this)
        baiduMap.setOnMarkerClickListener(this)
        baiduMap.setOnMapStatusChangeListener(this)
        baiduMap.setOnMapLoadedCallback(this)

        configureMap(baiduMap)
    }

    private fun configureMap(baiduMap: BaiduMap) {
        baiduMap.setIndoorEnable(true)

        val uiSettings = baiduMap.uiSettings
        // Hides the compass and turns off the tilt (overlooking) gesture.
        uiSettings.setCompassEnabled(false)
        uiSettings.setOverlookingGesturesEnabled(false)

        // Enable my-location
        baiduMap.isMyLocationEnabled = true
        // NORMAL mode shows the location dot without moving the camera to it; true turns on the
        // direction arrow and null keeps the default icon. The dot's data comes from setLocation.
        baiduMap.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null))
    }

    private fun configureMapView(mapView: TextureMapView) {
        mapView.showScaleControl(true)
        // Built-in zoom buttons are hidden; zooming is driven through zoomIn, zoomOut and zoomTo.
        mapView.showZoomControls(false)
    }

    /**
     * Only a delegate whose native object is a Baidu CircleOptions, such as CircleOptionsWrapper,
     * is accepted; any other delegate adds nothing and yields null.
     */
    override fun addShape(circleOptionDelegate: CircleOptionsDelegate): ShapeOverlay? {
        val circleOptions = circleOptionDelegate.getNativeObject() as? CircleOptions
        if (circleOptions != null) {
            val native = baiduMap.addOverlay(circleOptions)
            return BaiduCircleOverlay(native as Circle)
        }
        return null
    }

    override fun clear() {
        baiduMap.clear()
    }


    /**
     * Same pattern as addShape: only a Baidu MarkerOptions, as built by MarkerOptionsWrapper, is
     * added, otherwise null is returned.
     */
    override fun addMarker(markerOptionDelegate: MarkerOptionsBuilder): MapMarker? {
        val markerOptions = markerOptionDelegate.getNativeObject() as? MarkerOptions
        if (markerOptions != null) {
            val native = baiduMap.addOverlay(markerOptions)
            return BaiduMarkerOverlay(native as Marker)
        }
        return null
    }

    override fun destroy() {
        mapView.onDestroy()
        handlers.clear()
    }

    override fun getOverlayManager(): OptionsFactory {
        return optionsFactory
    }

    /**
     * Moves center and zoom in one animation; moveTo below keeps the current zoom.
     */
    override fun animateTo(latLng: LatLng, zoom: Float) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(LatLngUtils.toBaiduLatLng(latLng), zoom))
    }

    override fun getMapCenter(): LatLng? {
        return LatLngUtils.fromBaiduLatLng(baiduMap.mapStatus.target)
    }

    override fun getZoomLevel(): Float {
        return baiduMap.mapStatus.zoom
    }

    override fun hideInfoWindow() {
        baiduMap.hideInfoWindow()
    }

    override fun initialize() {
        mapView.onResume()
    }

    override fun getMapConfig(): MapHandlers {
        return handlers
    }

    override fun moveTo(latLng: LatLng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLngUtils.toBaiduLatLng(latLng)))
    }

    /**
     * A polygon needs at least three points, so exactly two points are drawn as a polyline
     * carrying the polygon's stroke color and width, tagged with a polyline_temp flag in its
     * extras. Three or more points add the polygon as given, and null, zero or one point add
     * nothing. Unlike addShape and addMarker, no wrapper is returned, so the overlay can only be
     * removed by clear.
     */
    override fun addOverlay(polygonOptionsDelegate: PolygonOptionsDelegate) {
        val ploygonOptions = polygonOptionsDelegate.getNativeObject() as? PolygonOptions
        if (ploygonOptions != null) {
            val polygons = ploygonOptions.points
            if (polygons != null && polygons.size >= 2) {
                if (polygons.size == 2) {
                    val options = PolylineOptions()
                    options.color(ploygonOptions.stroke.color)
                    options.width(ploygonOptions.stroke.strokeWidth)
                    val bundle = Bundle()
                    bundle.putBoolean("polyline_temp", true)
                    options.extraInfo(bundle)
                    options.points(polygons)
                    baiduMap.addOverlay(options)
                } else if (polygons.size > 2) {
                    baiduMap.addOverlay(ploygonOptions)
                }
            }
        }
    }

    /**
     * The adapter builds the view, which is anchored at the marker's position; offset is in dp,
     * converted through DensityUtil and negated before being passed as Baidu's y offset.
     */
    override fun showInfoWindow(infoWindowAdapter: InfoWindowAdapter, marker: MapMarker, offset: Int) {
        val infoWindow = InfoWindow(infoWindowAdapter.createView(marker), LatLngUtils.toBaiduLatLng(marker.getPosition()),
                -DensityUtil.dpToPx(context, offset.toFloat()))
        baiduMap.showInfoWindow(infoWindow)
    }

    /**
     * Feeds the my-location layer enabled in configureMap; radius becomes the accuracy and
     * direction the heading of the arrow.
     */
    override fun setLocation(location: Location) {
        val builder = MyLocationData.Builder()
        builder.accuracy(location.radius)
                .direction(location.direction)
                .latitude(location.latitude)
                .longitude(location.longitude)
        baiduMap.setMyLocationData(builder.build())
    }

    override fun zoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut())
    }

    override fun zoomTo(zoom: Float) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom))
    }

    /**
     * With no listener set, the click is dropped.
     */
    override fun onMapClick(latLng: com.baidu.mapapi.model.LatLng?) {
        handlers.onMapClickListener?.onMapClick(LatLngUtils.fromBaiduLatLng(latLng))
    }

    override fun onMapPoiClick(mapPoi: MapPoi?) {
    }

    override fun onMapStatusChangeStart(mapStatus: MapStatus?) {
    }

    override fun onMapStatusChange(mapStatus: MapStatus?) {
    }

    override fun onMapStatusChangeStart(mapStatus: MapStatus?, reason: Int) {
    }

    /**
     * Reports only when a move ends, and only the center is filled in; a null mapStatus hands a
     * null target to the converter.
     */
    override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
        val mapStatusInfo = MapStatusInfo()
        mapStatusInfo.center = LatLngUtils.fromBaiduLatLng(mapStatus?.target)
        handlers.statusListener?.onMapStatusChanged(mapStatusInfo)
    }

    /**
     * The returned value tells Baidu whether the click was consumed; a null marker or no listener
     * yields false, so default handling goes on.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        return marker?.run {
            handlers.onMarkerClickListener?.onMarkerClick(LatLngUtils.wrapMarker(this)) ?: false
        } ?: false
    }

    override fun saveState(outState: Bundle) {
    }

    /**
     * Gives callers the raw BaiduMap for SDK features outside MapController; they must cast it
     * themselves.
     */
    override fun getNativeObject(): Any {
        return baiduMap
    }

    override fun pause() {
        mapView.onPause()
    }

    override fun onMapLoaded() {
        handlers.loadedListener?.onMapLoaded()
    }

}
