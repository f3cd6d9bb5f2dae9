/*
 * Map info window for alarms that shows the given layout on an osmdroid map and does nothing extra
 * when opened or closed.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * 报警地图信息窗口
 */
public class AlarmMapInfoWindowPop extends InfoWindow {

    public AlarmMapInfoWindowPop(int layoutResId, MapView mapView) {
        super(layoutResId, mapView);
    }

    @Override
    public void onOpen(Object item) {

    }

    @Override
    public void onClose() {

    }
}
