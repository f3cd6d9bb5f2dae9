/*
 * Sets up an osmdroid MapView. configure first loads osmdroid's Configuration from the default
 * shared preferences. It then applies the zoom range and tile source chosen by
 * MapTypeResolver.getMapType(), and finally the gesture settings and a scroll limit.
 * configureTileSource is private and called only from configure, so the Configuration load always
 * runs before any tile source is touched.
 */
package com.valrevan.immediateposition.map2.impl

import android.content.Context
import android.preference.PreferenceManager
import com.valrevan.immediateposition.app.map.tiles.TileSources
import com.valrevan.immediateposition.map.MapTypeResolver
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource
import org.osmdroid.util.BoundingBox
import org.osmdroid.views.MapView

object MapViewConfigurator {

    /**
     * Takes one of three branches on the map type. Type 2 gives zoom 4 to 20 with
     * TileSources.GOOGLE, type 3 gives zoom 4 to 19 and registers a Bing source, and any other
     * value gives zoom 2 to 22 with TileSources.DEFAULT. In every branch the starting zoom equals
     * the minimum zoom.
     */
    private fun configureTileSource(context: Context, mapView: MapView) {
        val mapController = mapView.controller
        when {
            MapTypeResolver.getMapType() == 2 -> {
                //设置缩放级别
                mapController.setZoom(4.0)
                //设置最大缩放级别
                mapView.maxZoomLevel = 20.0
                //设置最小缩放级别
                mapView.minZoomLevel = 4.0
                //设置瓦片地图
                mapView.setTileSource(TileSources.GOOGLE)
            }
            MapTypeResolver.getMapType() == 3 -> {
                //设置缩放级别
                mapController.setZoom(4.0)
                //设置最大缩放级别
                mapView.maxZoomLevel = 19.0
                //设置最小缩放级别
                mapView.minZoomLevel = 4.0
                // The Bing key is read from the context before the source is built. The metadata
                // fetch runs on a new thread so it does not block the caller, and the source is
                // registered with TileSourceFactory without waiting for that thread.
                BingMapTileSource.retrieveBingKey(context)
                val bingMap = BingMapTileSource(null)
                Thread { bingMap.initMetaData() }.start()
                TileSourceFactory.addTileSource(bingMap)
            }
            else -> {
                //设置缩放级别
                mapController.setZoom(2.0)
                //设置最大缩放级别
                mapView.maxZoomLevel = 22.0
                //设置最小缩放级别
                mapView.minZoomLevel = 2.0
                //设置瓦片地图
                mapView.setTileSource(TileSources.DEFAULT)
            }
        }
    }

    fun configure(ctx: Context, mapView: MapView) {
        //加载地图配置
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx))
        // Runs after the preference load so the loaded osmdroid settings are already in place.
        configureTileSource(ctx, mapView)
        //隐藏内置缩放按钮
        mapView.setBuiltInZoomControls(false)
        //支持多点触控缩放
        mapView.setMultiTouchControls(true)
        //限制可拖动的区域
        mapView.setScrollableAreaLimitDouble(
            BoundingBox(
                MapView.getTileSystem().maxLatitude,
                MapView.getTileSystem().maxLongitude,
                MapView.getTileSystem().minLatitude,
                MapView.getTileSystem().minLongitude
            )
        )
    }
}
