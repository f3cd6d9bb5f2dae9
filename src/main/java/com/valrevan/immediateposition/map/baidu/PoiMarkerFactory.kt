/*
 * Builds map markers for saved places and stop points. createPoiIcon fills a layout with a place's
 * name and a picture chosen by its type and snapshots the view as an icon holder, which
 * createPoiMarker then places through any MapController, anchored at the icon's bottom center.
 * createStopMarkerOptions fills a separate layout with stop times and an address and returns
 * native Baidu MarkerOptions, so it bypasses MapController and works only with a Baidu map.
 */
package com.valrevan.immediateposition.map.baidu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.map3.HolderFactory
import com.valrevan.immediateposition.map3.ItemHolder
import com.valrevan.immediateposition.map3.MapController
import com.valrevan.immediateposition.map2.overlay.MapMarker
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import kotlin.jvm.JvmStatic

object PoiMarkerFactory {

    /**
     * JvmStatic lets Java callers reach this as a static method on PoiMarkerFactory.
     */
    @JvmStatic
    fun createPoiIcon(cxt: Context, places: PointPlaces): ItemHolder {
        val view = LayoutInflater.from(cxt).inflate(R.layout.layout_map_marker_detail, null)
        view.findViewById<TextView>(R.id.tv_name).setText(places.name)
        // iconType 1 to 4 picks company, home, school or other; any other value, including 0 or a
        // negative, falls back to the home picture, the same as 2.
        when (places.iconType) {
            1 -> view.findViewById<ImageView>(R.id.iv_place).setImageResource(R.mipmap.icon_place_company)

            2 -> view.findViewById<ImageView>(R.id.iv_place).setImageResource(R.mipmap.icon_place_home)

            3 -> view.findViewById<ImageView>(R.id.iv_place).setImageResource(R.mipmap.icon_place_school)

            4 -> view.findViewById<ImageView>(R.id.iv_place).setImageResource(R.mipmap.icon_place_other)

            else -> view.findViewById<ImageView>(R.id.iv_place).setImageResource(R.mipmap.icon_place_home)
        }
        return HolderFactory.createSnapshot(view)
    }

    /**
     * Anchor (0.5, 1.0) puts the icon's bottom center on latLng. The result is whatever addMarker
     * returns, which in BaiduMapWrapper is null when the builder is not Baidu-backed.
     */
    fun createPoiMarker(mapWrapper: MapController, latLng: LatLng, descriptor: ItemHolder): MapMarker? {
        val options = mapWrapper.getOverlayManager().createMarkerOptions()
        options.setIconAdapter(descriptor)
        options.setPosition(latLng)
        options.setAnchor(0.5f, 1.0f)
        return mapWrapper.addMarker(options)
    }


    fun createStopMarkerOptions(ctx: Context, address: String, history: History): OverlayOptions {
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_marker_stop, null, false)

        val stayTimeTv: TextView = view.findViewById(R.id.tv_des_1)
        val startTv: TextView = view.findViewById(R.id.tv_des_2)
        val endTv: TextView = view.findViewById(R.id.tv_des_3)
        val addressTv: TextView = view.findViewById(R.id.tv_des_4)

        // Each line is a resource label joined to a formatted value; only the stop line puts a
        // colon between them.
        stayTimeTv.text = ctx.resources.getString(R.string.stop) + ":" + DateTimeUtils.formatDurationSeconds(ctx, history.stopTime)
        startTv.text = ctx.resources.getString(R.string.duration) + DateTimeUtils.formatMinusSeconds(history.pointDt, history.stopTime)
        endTv.text = ctx.resources.getString(R.string.come) + DateTimeUtils.utcToLocalString(history.pointDt)

        addressTv.text = address

        // Tags the marker's extras with a fixed stop_mark_info entry.
        val bundle = Bundle()
        bundle.putString("stop_mark_info", "stopMarkerInfo")
        // The view is rendered to a bitmap once here, so later changes to it do not reach the
        // marker. latc and lonc go straight into a Baidu LatLng without LatLngUtils, and zIndex 9
        // orders this marker against overlays with other indexes.
        return MarkerOptions()
                .zIndex(9)
                .position(com.baidu.mapapi.model.LatLng(history.latc, history.lonc))
                .yOffset(-20)
                .extraInfo(bundle)
                .icon(BitmapDescriptorFactory.fromView(view))
    }
}
