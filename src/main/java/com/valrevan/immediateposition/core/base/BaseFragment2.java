/*
 * Fragment base that owns a MapController, built in onViewCreated and tied to the fragment
 * lifecycle. Map readiness is forwarded to onMapReady along with the view and saved state captured
 * at creation. While the fragment is resumed, it is registered as both the marker-click and
 * map-click listener. Both listeners are cleared on pause, so onMarkerClick and onMapClick receive
 * events only between onResume and onPause. Helper methods add markers and zoom through the same
 * controller.
 */
package com.valrevan.immediateposition.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.map3.HolderFactory;
import com.valrevan.immediateposition.map3.ItemHolder;
import com.valrevan.immediateposition.map3.MapController;
import com.valrevan.immediateposition.map.listener.GroupListCallback;
import com.valrevan.immediateposition.map.listener.MapClickListener;
import com.valrevan.immediateposition.map2.overlay.MapMarker;
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder;

/**
 * <p>描述：Fragment基类</p>
 */
public abstract class BaseFragment2 extends BaseFragment implements GroupListCallback, MapClickListener {

    protected MapController mapController;

    private void dispatchMapReady(View view, Bundle savedInstanceState) {
        onMapReady(mapController, view, savedInstanceState);
    }

    public void onMapReady(MapController controller, View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated ever ran, when no
        // controller exists.
        if (mapController != null) {
            mapController.destroy();
        }
    }

    /**
     * Uses a fixed anchor of 0.5, 1; addMarkerWithAnchor takes other values. A null holder just
     * leaves the icon adapter unset. mapController is used without a null check, so this needs
     * onViewCreated to have run first.
     */
    protected MapMarker addMarker(LatLng latLng, ItemHolder holder) {
        MarkerOptionsBuilder builder = mapController.getOverlayManager().createMarkerOptions();
        if (holder != null) {
            builder.setIconAdapter(holder);
        }
        builder.setPosition(latLng);
        builder.setAnchor(0.5f, 1f);
        return mapController.addMarker(builder);
    }

    /**
     * Unlike addMarker, holder is always passed to setIconAdapter, even when it is null.
     */
    protected MapMarker addMarkerWithAnchor(LatLng latLng, ItemHolder holder, float x, float y) {
        MarkerOptionsBuilder builder = mapController.getOverlayManager().createMarkerOptions();
        builder.setIconAdapter(holder);
        builder.setPosition(latLng);
        builder.setAnchor(x, y);
        return mapController.addMarker(builder);
    }

    /**
     * Returns false by default; subclasses override this to react to marker clicks delivered while
     * the fragment is resumed.
     */
    @Override
    public boolean onMarkerClick(@org.jetbrains.annotations.Nullable MapMarker marker) {
        return false;
    }


    /**
     * 处理地图点击事件
     *
     * @param latLng 点击的经纬度
     */
    @Override
    public void onMapClick(@org.jetbrains.annotations.Nullable LatLng latLng) {
    }

    /**
     * zoomInMap and zoomOutMap also use mapController without a check, so they are valid only
     * after onViewCreated.
     */
    protected void zoomInMap() {
        mapController.zoomIn();
    }

    protected void zoomOutMap() {
        mapController.zoomOut();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapController != null) {
            mapController.pause();
            // Clearing both listeners stops a paused fragment from receiving clicks and releases
            // the controller's references to it.
            mapController.getMapConfig().setOnMarkerClickListener(null);
            mapController.getMapConfig().setOnMapClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapController != null) {
            // initialize runs on every resume, not just the first. The listeners are registered
            // again to undo the clearing done in onPause.
            mapController.initialize();
            mapController.getMapConfig().setOnMarkerClickListener(this);
            mapController.getMapConfig().setOnMapClickListener(this);
        }
    }

    protected abstract int getLayoutId();

    /**
     * Final so that no subclass can skip creating the controller. View work that needs the map
     * belongs in onMapReady, which receives this same view and savedInstanceState.
     */
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapController = HolderFactory.Companion.createMapController(getChildFragmentManager(), view, getLayoutId());
        // The lambda captures view and savedInstanceState, so onMapReady later receives the values
        // from this call.
        mapController.getMapConfig().setLoadedListener(() -> dispatchMapReady(view, savedInstanceState));
    }

}
