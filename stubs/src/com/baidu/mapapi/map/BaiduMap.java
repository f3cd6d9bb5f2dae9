/*
 * A stand-in for the Baidu Map SDK (com.baidu.mapapi), which the package registry does not serve,
 * with only the members this app calls: the map model behind a MapView/TextureMapView.
 * It keeps its state and draws nothing itself (the view paints a plain sketch of it):
 * - overlays: addOverlay returns the Overlay it built (a Marker for MarkerOptions, a Circle for
 *   CircleOptions, a Polyline for PolylineOptions, a Polygon for PolygonOptions); Overlay.remove()
 *   and clear() drop them; getOverlays() lists them in the order added.
 * - camera: setMapStatus and animateMapStatus (which jumps at once; there is no animation) change the
 *   centre/zoom that getMapStatus returns, zoom clamped to [min, max] (4..21 unless
 *   setMaxAndMinZoomLevel). The start is Beijing (39.915, 116.404) at zoom 12. Each change calls the
 *   registered OnMapStatusChangeListener synchronously: onMapStatusChangeStart(old status),
 *   onMapStatusChange(new), onMapStatusChangeFinish(new); a change made from inside a callback is
 *   reported after the current one.
 * - map type, traffic and indoor flags, UiSettings, my-location switch/configuration/data, the
 *   shown InfoWindow.
 * - listeners: the perform* methods let a test (or the host) fire them as a user would. As in the SDK
 *   (3.4.0 on), setOnMarkerClickListener adds a listener (null or one already set is ignored) and a
 *   marker tap calls every one in the order added; the other set* methods replace their one listener.
 * - loaded: the host view calls performMapLoaded once it is attached to a window; a loaded callback
 *   set after that is called on the main looper.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        /** @return true when the click was handled */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final float DEFAULT_MIN_ZOOM = 4f;
    private static final float DEFAULT_MAX_ZOOM = 21f;

    private final View host;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final ArrayDeque<MapStatus[]> pendingStatusChanges = new ArrayDeque<>();
    private boolean dispatchingStatus;

    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private float minZoom = DEFAULT_MIN_ZOOM;
    private float maxZoom = DEFAULT_MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private boolean loaded;

    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMarkerDragListener markerDragListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(View host) {
        this.host = host;
    }

    // ---- overlays ----

    /** Adds the overlay the options describe and returns it; null for null options. */
    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    /** Drops every overlay and the shown info window. */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.markRemoved();
        }
        overlays.clear();
        infoWindow = null;
        changed();
    }

    void onOverlayRemoved(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    /** Stand-in accessor: the overlays on the map, in the order added. */
    public final List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    // ---- camera ----

    public final MapStatus getMapStatus() {
        return mapStatus;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    /** Applies the update at once (the stand-in does not animate). */
    public final void animateMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        if (min > max) return;
        maxZoom = max;
        minZoom = min;
        if (mapStatus.zoom > maxZoom || mapStatus.zoom < minZoom) {
            applyStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom));
        }
    }

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final float getMinZoomLevel() {
        return minZoom;
    }

    private void applyStatus(MapStatusUpdate update) {
        if (update == null) return;
        MapStatus before = mapStatus;
        mapStatus = update.applyTo(before, minZoom, maxZoom);
        changed();
        pendingStatusChanges.add(new MapStatus[]{before, mapStatus});
        if (dispatchingStatus) return;
        dispatchingStatus = true;
        try {
            MapStatus[] change;
            while ((change = pendingStatusChanges.poll()) != null) {
                OnMapStatusChangeListener listener = mapStatusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(change[0]);
                    listener.onMapStatusChange(change[1]);
                    listener.onMapStatusChangeFinish(change[1]);
                }
            }
        } finally {
            pendingStatusChanges.clear();
            dispatchingStatus = false;
        }
    }

    // ---- layers and settings ----

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
        changed();
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        changed();
    }

    public final void setIndoorEnable(boolean enabled) {
        indoorEnabled = enabled;
    }

    /** Stand-in accessor: the value given to setIndoorEnable. */
    public final boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- my location ----

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /** Stand-in accessor: the configuration last set, or null. */
    public final MyLocationConfiguration getMyLocationConfiguration() {
        return myLocationConfiguration;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    /** Stand-in accessor: the data last set, or null. */
    public final MyLocationData getMyLocationData() {
        return myLocationData;
    }

    // ---- info window ----

    /** Shows the window, replacing any window shown before. */
    public final void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        changed();
    }

    public final void hideInfoWindow() {
        infoWindow = null;
        changed();
    }

    /** Stand-in accessor: the window shown by showInfoWindow, or null. */
    public final InfoWindow getShownInfoWindow() {
        return infoWindow;
    }

    // ---- listeners ----

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) markerClickListeners.add(listener);
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedCallback == callback) callback.onMapLoaded();
                }
            });
        }
    }

    /**
     * Stand-in hook: a tap on the marker. Calls every registered OnMarkerClickListener; true when one
     * of them handled it, false when none did, none is set or the marker is not on this map.
     */
    public final boolean performMarkerClick(Marker marker) {
        if (marker == null || !overlays.contains(marker)) return false;
        boolean handled = false;
        for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) handled |= listener.onMarkerClick(marker);
        return handled;
    }

    /** Stand-in hook: a tap on the map at the point; calls OnMapClickListener.onMapClick. */
    public final void performMapClick(LatLng latLng) {
        OnMapClickListener listener = mapClickListener;
        if (listener != null) listener.onMapClick(latLng);
    }

    /** Stand-in hook: a tap on a base-map POI; calls OnMapClickListener.onMapPoiClick. */
    public final void performMapPoiClick(MapPoi poi) {
        OnMapClickListener listener = mapClickListener;
        if (listener != null) listener.onMapPoiClick(poi);
    }

    /**
     * Stand-in hook: a drag of the marker to the point. Calls onMarkerDragStart, moves the marker,
     * then onMarkerDrag and onMarkerDragEnd on the registered OnMarkerDragListener.
     */
    public final void performMarkerDrag(Marker marker, LatLng to) {
        if (marker == null || !overlays.contains(marker)) return;
        OnMarkerDragListener listener = markerDragListener;
        if (listener != null) listener.onMarkerDragStart(marker);
        marker.setPosition(to);
        if (listener != null) {
            listener.onMarkerDrag(marker);
            listener.onMarkerDragEnd(marker);
        }
    }

    /** Marks the map loaded and calls the OnMapLoadedCallback (the host view calls it on attach). */
    public final void performMapLoaded() {
        loaded = true;
        OnMapLoadedCallback callback = mapLoadedCallback;
        if (callback != null) callback.onMapLoaded();
    }

    /** Stand-in accessor: true once performMapLoaded ran. */
    public final boolean isLoaded() {
        return loaded;
    }

    void changed() {
        if (host != null) host.postInvalidate();
    }
}
