/*
 * Builds osmdroid Marker objects for a vehicle, a point of interest, a history stop and a vehicle
 * status. Except for the status marker, each builder inflates an Android layout, fills in its
 * views and turns the whole view into the marker icon with MarkerIconUtil.viewToDrawable. The
 * methods share no state. Each returns a new Marker bound to the given MapView and does not add it
 * to the map, so the caller must do that.
 */
package com.valrevan.immediateposition.map2.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.map.CarIconHelper
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.util.CoordinateTypeUtil
import com.valrevan.immediateposition.common.utils.map.MarkerIconUtil
import kotlin.jvm.JvmStatic
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

object TrackMarkerHelper {

    /**
     * 车辆的Marker
     */
    @JvmStatic
    fun createCarMarker(ctx: Context, mapView: MapView, position: GeoPoint, device: Device): Marker {
        val marker = Marker(mapView)
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_position_car, null)
        val carName = view.findViewById<View>(R.id.car_name) as TextView
        val carThumb = view.findViewById<View>(R.id.car_thumb) as View
        val carStatus = device.carStatus
        // Colour rule: online equal to 1 with speed above 0 gives green, online equal to 1 with
        // speed 0 or less gives white, and any other online value gives gray. For example, online
        // 1 with speed 0 gives the white text and background.
        if (carStatus.online == 1) {
            if (carStatus.speed > 0) {
                carName.setTextColor(ctx.resources.getColor(R.color.color_green))
                carThumb.background = ctx.resources.getDrawable(R.mipmap.bg_car_marker_green)
            } else {
                carName.setTextColor(ctx.resources.getColor(R.color.color_white))
                carThumb.background = ctx.resources.getDrawable(R.mipmap.bg_car_marker_white)
            }
        } else {
            carName.setTextColor(ctx.resources.getColor(R.color.color_gray))
            carThumb.background = ctx.resources.getDrawable(R.mipmap.bg_car_marker_gray)
        }
        carName.text = device.machineName
        val drawable = MarkerIconUtil.viewToDrawable(view)
        // If the conversion returns null, the marker keeps the default icon it was created with.
        if (drawable != null) marker.icon = drawable
        marker.position = position
        return marker
    }

    /**
     * POI Marker
     */
    @JvmStatic
    fun createPoiMarker(ctx: Context, mapView: MapView, data: PointPlaces): Marker {
        val marker = Marker(mapView)
        // Returning true marks the tap as handled, so osmdroid's default marker click behaviour
        // does not run.
        marker.setOnMarkerClickListener { _, _ -> true }
        marker.position = GeoPoint(data.lat, data.lon)
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_fragment_poi_icon, null)
        (view.findViewById<View>(R.id.marker_poi_name) as TextView).text = data.name
        val iconView = view.findViewById<View>(R.id.marker_poi_icon) as ImageView
        // Only iconType 1, 3 and 4 have their own images. A value of 2, 0 or anything else falls
        // back to the home icon.
        when (data.iconType) {
            1 -> iconView.setImageResource(R.mipmap.marker_poi_address_book)
            3 -> iconView.setImageResource(R.mipmap.marker_poi_location)
            4 -> iconView.setImageResource(R.mipmap.marker_poi_star)
            else -> iconView.setImageResource(R.mipmap.marker_poi_home)
        }
        val drawable = MarkerIconUtil.viewToDrawable(view)
        if (drawable != null) marker.icon = drawable
        return marker
    }

    /**
     * 创建停车点 Marker
     */
    fun createHistoryMarker(
        ctx: Context,
        mapView: MapView,
        history: History,
        marker: Marker,
        type: Int,
        address: String
    ): Marker {
        // The passed-in marker supplies only its position. It is not changed, and a new marker is
        // returned instead.
        val view = View.inflate(ctx, R.layout.view_history_stop_marker, null)
        val stayTimeTv = view.findViewById<TextView>(R.id.view_history_stop_marker_tv_stop_duration)
        val startTv = view.findViewById<TextView>(R.id.view_history_stop_marker_tv_stop_time_start)
        val endTv = view.findViewById<TextView>(R.id.view_history_stop_marker_tv_stop_time_end)
        val addressTv = view.findViewById<TextView>(R.id.view_history_stop_marker_tv_stop_location)

        stayTimeTv.text = "${ctx.getString(R.string.stop_duration_time)}:${
            DateTimeUtils.formatDurationSeconds(ctx, history.stopTime)
        } "
        // The start time is derived from pointDt minus stopTime seconds, while the end label shows
        // pointDt itself, so pointDt is taken as the moment the stop ended.
        startTv.text = "${
            ctx.getString(R.string.history_stop_start_time)
        }${
            DateTimeUtils.formatMinusSeconds(
                history.pointDt,
                history.stopTime
            )
        }"
        endTv.text = "${
            ctx.getString(R.string.history_stop_end_time)
        }${
            DateTimeUtils.utcToLocalString(history.pointDt)
        }"
        addressTv.text = address

        val m = Marker(mapView)
        m.position = marker.position
        m.icon = MarkerIconUtil.viewToDrawable(view)
        return m
    }

    /**
     * 状态标记 Marker，类型 1、2 不随方向旋转
     */
    fun createStatusMarker(ctx: Context, mapView: MapView, type: Int, status: Status): Marker {
        val marker = Marker(mapView)
        // Unlike the other builders, the icon comes straight from CarIconHelper for this type and
        // status, with no inflated layout.
        marker.icon = CarIconHelper.getStatusDrawable(ctx, type, status)
        val global = PosApp.getInstance()
        // The app-wide instance decides between the status's latc/lonc pair and its lat/lon pair.
        if (CoordinateTypeUtil.isMainlandChinaSim(global)) {
            marker.position = GeoPoint(status.latc, status.lonc)
        } else {
            marker.position = GeoPoint(status.lat, status.lon)
        }
        // Types 1 and 2 keep the marker's default rotation. Any other type turns the icon by dir
        // degrees, so type 3 with dir 90 is rotated 90.
        if (type != 1 && type != 2) marker.rotation = status.dir.toFloat()
        return marker
    }
}
