/*
 * Shows one device's live position on a Baidu map, together with a street-level panorama, the
 * phone's own location and heading, POI markers and map-layer settings. onCreate registers with
 * TrackRefresher, reads the Device extra, asks the presenter for the car's status and builds the
 * map, location client, route buffer, initial marker and panorama. The presenter answers through
 * bindCarData, which clears the map and restarts TrackRefresher under a fresh timestamp. Later
 * refresh callbacks are accepted only if they carry that same timestamp, and each accepted one
 * moves the marker and adds one polyline segment. The orientation sensor and the LocationClient
 * both write the shared latitude, longitude, accuracy and direction fields that feed the map's
 * my-location layer.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.baidu.lbsapi.panoramaview.PanoramaView
import com.baidu.lbsapi.panoramaview.PanoramaViewListener
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.chenenyu.router.Router
import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.util.DensityUtil
import com.valrevan.immediateposition.map.CarIconHelper
import com.valrevan.immediateposition.map.FenceRouter
import com.valrevan.immediateposition.map.LatLngUtils
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.track.BaiduTrackPresenter
import com.valrevan.immediateposition.model.event.ReplayRefreshEvent
import com.valrevan.immediateposition.model.event.ReplayRefreshEventType
import com.valrevan.immediateposition.core.prefs.SharedPrefs
import com.valrevan.immediateposition.tracking.TrackRefresher
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.fragment.MonitorFragment
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView
import com.valrevan.immediateposition.ui.widget.monitor.RefreshTimeView
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView
import com.valrevan.immediateposition.ui.widget.monitor.TrackDeviceInfoView
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow
import com.umeng.analytics.MobclickAgent

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the listener for the refresher, the zoom, info, position, side-bar and operation
 * widgets, and the orientation sensor, so every callback below runs against the single map and
 * marker state held here.
 */
class BaiduTrackActivity : CustomBaseMPActivity<BaiduTrackPresenter>(),
    TrackRefresher.StatusCallback, TrackRefresher.RefreshListener, PositionItselfView.OnPositionItselfListener,
    ZoomView.ZoomListener, TrackDeviceInfoView.TrackDeviceInfoListener,
    MonitorMapSettingsSideBar.OnComponentClickListener, SingleDeviceOperationView.OperationListener,
    SensorEventListener {

    /**
     * Each view is looked up on its first access and then reused, so the same instance is returned
     * across callbacks.
     */
    private val mapView by lazy { findViewById<TextureMapView>(R.id.map_view) }
    private val backLayout by lazy { findViewById<FrameLayout>(R.id.layout_back) }
    private val mapTypeIcon by lazy { findViewById<ImageView>(R.id.iv_map_type) }
    private val refreshTimeView by lazy { findViewById<RefreshTimeView>(R.id.layout_refresh_time) }
    private val positionItselfView by lazy { findViewById<PositionItselfView>(R.id.v_position_itself) }
    private val zoomView by lazy { findViewById<ZoomView>(R.id.v_zoom) }
    private val switchDeviceView by lazy { findViewById<SwitchDeviceView>(R.id.v_switch_device) }
    private val trackDeviceInfoView by lazy { findViewById<TrackDeviceInfoView>(R.id.v_track_device_info) }
    private val groupManagerList by lazy { findViewById<MonitorGroupManagerList>(R.id.group_manager_list) }
    private val mapSettingsSideBar by lazy { findViewById<MonitorMapSettingsSideBar>(R.id.v_map_settings_side_bar) }
    private val drawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawer_layout) }
    private val menuLayout by lazy { findViewById<LinearLayout>(R.id.menu_layout) }
    private val singleDeviceOperationView by lazy { findViewById<SingleDeviceOperationView>(R.id.v_device_operation) }
    // 全景容器和图片
    private val panoramaContainer by lazy { findViewById<RelativeLayout>(R.id.layout_pano_view) }
    private val panoramaView by lazy { findViewById<PanoramaView>(R.id.panorama_view) }
    private val restoreLayout by lazy { findViewById<FrameLayout>(R.id.layout_restore) }
    private val expandIcon by lazy { findViewById<ImageView>(R.id.ic_expand) }
    private val closeIcon by lazy { findViewById<ImageView>(R.id.ic_close) }
    /**
     * Set in onCreate from the launch intent. drawCarMarker, getCarIcon, initPanorama and
     * initRoute read it, so they must run after that assignment.
     */
    private lateinit var device: Device
    /**
     * Holds the latest status from bindCarData or a refresh. It is null until the first one
     * arrives, and onNavigation depends on it.
     */
    private var currentStatus: Status? = null
    /**
     * Assigned in initMap. Every map operation, including those in onDestroy, needs initMap to
     * have run first.
     */
    private lateinit var baiduMap: BaiduMap
    /**
     * One options object is reused for every route segment, and its points are replaced before
     * each addOverlay.
     */
    private lateinit var polylineOptions: PolylineOptions
    /**
     * The marker is replaced rather than moved: updateCarMarker removes it and stores the newly
     * added one.
     */
    private lateinit var carMarker: Marker
    private lateinit var myListener: MyLocationListener
    private lateinit var locationClient: LocationClient
    private lateinit var sensorManager: SensorManager
    /**
     * Holds the previous orientation reading, so that changes of one degree or less can be
     * ignored.
     */
    private var lastSensorValue = 0.0
    /**
     * direction, latitude, longitude and accuracy are shared by the sensor callback and the
     * location listener, so each can rebuild MyLocationData with the other's latest values.
     */
    private var direction = 0
    private var latitude = 0.0
    private var longitude = 0.0
    private var accuracy = 0.0f
    private var myLocationData: MyLocationData? = null

    /**
     * Becomes true only when the panorama description loads and false on a load error.
     * onStreetView shows the panorama only while this is true.
     */
    private var panoramaReady = false
    private var machineType: Int = 0

    /**
     * Timestamp of the last applyStatus, also passed to TrackRefresher as its offset.
     * onStatusUpdated uses it to reject callbacks from an earlier refresh run.
     */
    private var refreshTime = 0L
    private val poiMarkers = mutableListOf<Marker>()
    /**
     * Tracks whether the panorama container is meant to be visible. onStreetView, the close button
     * and the load-error callback flip or reset it.
     */
    private var panoramaShown = true
    /**
     * Persists under the same key that applyMapSettings reads on resume, so the traffic layer
     * survives leaving the screen.
     */
    override fun onRoadConditionChanged(isChooseRoad: Boolean) {
        baiduMap.isTrafficEnabled = isChooseRoad
        SharedPrefs.putBoolean("road_condition_setting", isChooseRoad)
    }
    /**
     * Enabling POIs requests the car list, and the resulting groups come back through
     * showPoiGroups. Disabling removes only the POI markers and leaves the car and route.
     */
    override fun onPoiChanged(isChoosePOI: Boolean) {
        if (isChoosePOI) {
            requestCarList()
        } else {
            clearPoiMarkers()
        }
        SharedPrefs.putBoolean("my_poi_setting", isChoosePOI)
    }
    override fun onClusterChanged(isChooseCluster: Boolean) {
    }
    override fun onShowDeviceNameChanged(isChooseDeviceName: Boolean) {
    }

    /**
     * Toggles the panorama. When it is hidden and not yet ready, it stays hidden, the flag is left
     * unchanged and a toast explains why. The operation view is re-anchored either below the
     * switch-device view with 57dp or below the panorama with 10dp. Because that moves the view,
     * the zoom visibility is recomputed afterwards.
     */
    override fun onStreetView() {
        if (panoramaShown) {
            panoramaContainer.visibility = View.GONE
            panoramaShown = !panoramaShown
            setOperationLayout(R.id.v_switch_device, 57)
        } else {
            if (panoramaReady) {
                panoramaContainer.visibility = View.VISIBLE
                val status = currentStatus ?: Status()
                updatePanorama(status)
                panoramaShown = !panoramaShown
                setOperationLayout(R.id.layout_pano_view, 10)
            } else {
                panoramaContainer.visibility = View.GONE
                showCustomToast()
            }
        }
        updateZoomVisibility()
    }


    /**
     * Resets the click statistics and marks the operation statistics as coming from this screen
     * before opening the device-switch screen with the user, tab and name extras.
     */
    private fun openContactDevice() {
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isBaiduTrack = true
        startActivity(
            Intent(this, ContactDeviceActivity::class.java).apply {
                putExtra("ActivityName", "tag_baidu_track")
                putExtra("userId", PosApp.getInstance().selectedTab)
                putExtra("operation_currentName", AddressResolver.getUserName())
            }
        )
    }

    /**
     * Clears the existing markers first, so a repeated result replaces the old POIs instead of
     * duplicating them, and an empty list simply clears them. The anchor (0.5, 1.0) puts the
     * bottom centre of each icon on the place.
     */
    private fun addPoiMarkers(poiGroupList: List<PointInterestGroup>) {
        clearPoiMarkers()
        for (group in poiGroupList) {
            for (places in group.places) {
                val latLng = LatLng(places.lat, places.lon)
                val icon = createPoiIcon(places)
                val option =
                    MarkerOptions().zIndex(9).position(latLng).anchor(0.5f, 1.0f).icon(icon)
                val marker = baiduMap.addOverlay(option) as Marker
                poiMarkers.add(marker)
            }
        }
    }

    /**
     * Inflates a custom view for the toast and places it at the top, offset 70dp down so it sits
     * below the header area.
     */
    private fun showCustomToast() {
        val toastView = LayoutInflater.from(this).inflate(R.layout.custom_toast, null)
        val messageText = toastView.findViewById<TextView>(R.id.toast_message)
        messageText.text = getString(R.string.no_global_street_view)
        val toast = Toast(applicationContext).apply {
            setGravity(
                Gravity.TOP, 0, DensityUtil.dpToPx(
                    this@BaiduTrackActivity, 70f
                )
            )
            duration = Toast.LENGTH_SHORT
            view = toastView
        }
        toast.show()
    }

    /**
     * Paired with stopLocation: onResume restarts the client that onPause stopped.
     */
    private fun restartLocation() {
        locationClient.restart()
    }

    private fun stopLocation() {
        locationClient.stop()
    }

    companion object {
        @JvmStatic
        fun launch(ctx: Context, device: Device) {
            ctx.startActivity(Intent(ctx, BaiduTrackActivity::class.java).apply {
                putExtra("device", device)
            })
        }
    }

    /**
     * A null status returns before anything changes. Otherwise the map is wiped and redrawn around
     * the new position, keeping the current zoom. A new refreshTime is then taken and handed to
     * TrackRefresher with the IMEI and mode before restarting, which makes older callbacks stale.
     * The info view is bound with the field machineType, which bindCarData sets before calling
     * here.
     */
    private fun applyStatus(carId: String, status: Status?, carType: Int, machineType: Int) {
        status ?: return

        currentStatus = status
        resetMapWithCar(status)
        addRoutePoint(LatLng(status.latc, status.lonc))
        animateMapTo(LatLng(status.latc, status.lonc), baiduMap.mapStatus.zoom)
        updatePanorama(status)

        refreshTime = System.currentTimeMillis()
        TrackRefresher.getInstance().setImei(carId)
        TrackRefresher.getInstance().setOffset(refreshTime)
        TrackRefresher.getInstance().setMode(machineType)
        TrackRefresher.getInstance().restartRefresh()
        trackDeviceInfoView.bind(status, this.machineType)
    }

    /**
     * The refresher may call from another thread, so all work is posted to the UI thread. For
     * example, if applyStatus ran at time 1000 and again at 2000, a late callback still carrying
     * 1000 is dropped here.
     */
    override fun onStatusUpdated(carStatus: Status, refreshTime: Long) {
        runOnUiThread {
            if (refreshTime != this.refreshTime) return@runOnUiThread
            currentStatus = carStatus
            updateCarPosition(carStatus)
            updatePanorama(carStatus)
            trackDeviceInfoView.bind(carStatus, machineType)
        }
    }

    /**
     * Forwards the refresher's countdown in seconds to the refresh-time widget.
     */
    override fun onRefresh(seconds: Int) {
        refreshTimeView.setCountDown(seconds)
    }

    /**
     * Car types 1 and 2 keep an unrotated icon. Every other type is rotated by the direction
     * adjusted through LatLngUtils.
     */
    private fun updateCarMarker(status: Status) {
        carMarker.remove()
        val option = MarkerOptions().zIndex(9).position(LatLng(status.latc, status.lonc))
            .anchor(0.5f, 0.5f).icon(getCarIcon(status))
        carMarker = baiduMap.addOverlay(option) as Marker
        when (device.carType) {
            1, 2 -> {
            }

            else -> {
                carMarker.rotate = LatLngUtils.adjustDirection(status.dir)
            }
        }
    }

    /**
     * Draws one segment per update and keeps only the newest point. For example, with buffer [A],
     * adding B makes two points, so A–B is drawn as its own overlay and the buffer becomes [B].
     * Segments stay on the map until baiduMap.clear.
     */
    private fun addRoutePoint(latLng: LatLng) {
        routePoints.add(latLng)
        if (routePoints.size >= 2) {
            polylineOptions.points(routePoints)
            baiduMap.addOverlay(polylineOptions)
            routePoints.clear()
            routePoints.add(latLng)
        }
    }

    /**
     * Removes every overlay, including earlier route segments and POI markers, and empties the
     * route buffer. The next addRoutePoint therefore only seeds a point and draws nothing.
     */
    private fun resetMapWithCar(status: Status) {
        baiduMap.clear()
        routePoints.clear()
        val option = MarkerOptions().zIndex(9).position(LatLng(status.latc, status.lonc))
            .anchor(0.5f, 0.5f).rotate(LatLngUtils.adjustDirection(status.dir)).icon(getCarIcon(status))
        carMarker = baiduMap.addOverlay(option) as Marker
    }

    /**
     * Runs on each accepted refresh: swap the marker, extend the route by one segment, then
     * re-centre at the current zoom level.
     */
    private fun updateCarPosition(status: Status) {
        updateCarMarker(status)
        addRoutePoint(LatLng(status.latc, status.lonc))
        animateMapTo(LatLng(status.latc, status.lonc), baiduMap.mapStatus.zoom)
    }

    /**
     * Passes longitude first and latitude second, which is the reverse of the LatLng order used
     * elsewhere.
     */
    private fun updatePanorama(status: Status) {
        panoramaView.setPanorama(status.lonc, status.latc, 2)
    }

    /**
     * Builds new layout params each time, so earlier constraints are dropped. The view's top is
     * tied to the bottom of topId and its end to the end of cl_track_content, with both margins
     * converted from dp.
     */
    private fun setOperationLayout(topId: Int, topMarginDp: Int) {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToBottom = topId
            endToEnd = R.id.cl_track_content
            topMargin = DensityUtil.dpToPx(this@BaiduTrackActivity, topMarginDp.toFloat())
            marginEnd = DensityUtil.dpToPx(this@BaiduTrackActivity, 10f)
        }
        singleDeviceOperationView.layoutParams = params
    }

    /**
     * 根据操作按钮底部位置动态判断是否显示放大/缩小控件。
     * 若按钮底部已超过缩放控件顶部则隐藏缩放。
     */
    private fun updateZoomVisibility() {
        // Posting waits for layout, so the measured positions include any change made just before.
        // opBottom is the screen top plus the visible height. For example, a top of 400 and height
        // 300 give 700. A zoom top of 690 then gives -10, so zoom is hidden.
        singleDeviceOperationView.post {
            val r = Rect()
            singleDeviceOperationView.getGlobalVisibleRect(r)
            val opLocation = IntArray(2)
            singleDeviceOperationView.getLocationOnScreen(opLocation)
            val opBottom = opLocation[1] + r.height()

            // Measured in a second post so the zoom view has also been laid out before its screen
            // position is read.
            zoomView.post {
                val zoomLocation = IntArray(2)
                zoomView.getLocationOnScreen(zoomLocation)
                val zoomTop = zoomLocation[1]
                if (zoomTop - opBottom <= 0) {
                    zoomView.visibility = View.GONE
                } else {
                    zoomView.visibility = View.VISIBLE
                }
            }
        }
    }

    // 根据设备型号和刷新间隔，决定是否展示刷新时间控件
    private fun updateRefreshTimeVisibility(machineType: Int) {
        // Device types other than 85 and 60 always show the countdown. For those two, it shows
        // only when the stored duration is -1. The stored value must be an integer string, because
        // toInt throws otherwise.
        if (machineType != 85 && machineType != 60) {
            refreshTimeView.visibility = View.VISIBLE
        } else {
            val refreshDuration = SharedPrefs.getString("SP_TRACK_REFRESH_DURATION")
            if (refreshDuration.toInt() == -1) {
                refreshTimeView.visibility = View.VISIBLE
            } else {
                refreshTimeView.visibility = View.GONE
            }
        }
    }
    /**
     * Removes the markers from the map and empties the list, so a later addPoiMarkers starts from
     * nothing.
     */
    private fun clearPoiMarkers() {
        poiMarkers.forEach { it.remove() }
        poiMarkers.clear()
    }

    /**
     * Renders an inflated view into a bitmap for the marker. Icon types 1 to 4 pick distinct
     * drawables, and any other value falls back to the same drawable as type 2.
     */
    private fun createPoiIcon(places: PointPlaces): BitmapDescriptor {
        val view = LayoutInflater.from(this).inflate(R.layout.poi_pointer_layout, null)

        view.findViewById<TextView>(R.id.tv_group_name).text = places.name

        when (places.iconType) {
            1 -> view.findViewById<ImageView>(R.id.iv_pointer_icon).setImageResource(R.drawable.ic_billiard_hall)
            2 -> view.findViewById<ImageView>(R.id.iv_pointer_icon)
                .setImageResource(R.drawable.ic_poi_stop)

            3 -> view.findViewById<ImageView>(R.id.iv_pointer_icon).setImageResource(R.drawable.ic_lottery_shop)
            4 -> view.findViewById<ImageView>(R.id.iv_pointer_icon).setImageResource(R.drawable.ic_shanghai_icon)
            else -> view.findViewById<ImageView>(R.id.iv_pointer_icon).setImageResource(R.drawable.ic_poi_stop)
        }

        return BitmapDescriptorFactory.fromView(view)
    }

    /**
     * The current map type from MapTypeResolver is sent along with the car id.
     */
    private fun requestCarStatus(carId: String) {
        presenter.loadCarStatus(carId, MapTypeResolver.getMapType())
    }

    private fun requestCarList() {
        presenter.loadCarList(MapTypeResolver.getMapType())
    }

    /**
     * Reapplies the three stored toggles on every resume. Layer type 2 means satellite; any other
     * value, including an unset one, means the normal map. With POIs enabled, the list is
     * requested again on each resume.
     */
    private fun applyMapSettings() {
        val roadCondition = SharedPrefs.getBoolean("road_condition_setting")
        val myPoi = SharedPrefs.getBoolean("my_poi_setting")
        val layerType = SharedPrefs.getInt("map_layer_type")
        baiduMap.isTrafficEnabled = roadCondition

        if (myPoi) {
            requestCarList()
        } else {
            clearPoiMarkers()
        }
        if (layerType == 2) {
            baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
            mapTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_surface))
        } else {
            baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
            mapTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_normal))
        }
    }

    /**
     * The compass and built-in zoom controls are hidden because the screen has its own widgets.
     * device is already set when onCreate calls this, so the map starts centred on the intent's
     * position at defaultZoom. The orientation sensor registered here at UI rate is unregistered
     * in onDestroy.
     */
    private fun initMap() {
        mapView.showZoomControls(false)
        baiduMap = mapView.map
        baiduMap.uiSettings.isCompassEnabled = false
        if (this::device.isInitialized) {
            val status = device.carStatus
            animateMapTo(LatLng(status.latc, status.lonc), defaultZoom)
        }

        baiduMap.isMyLocationEnabled = true
        baiduMap.setMyLocationConfiguration(
            MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null
            )
        )
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager.registerListener(
            this,
            sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_UI
        )
    }

    /**
     * Builds a complete map status from the target and zoom and animates to it, rather than
     * changing only the centre.
     */
    private fun animateMapTo(latLng: LatLng, zoom: Float) {
        val builder = MapStatus.Builder()
        builder.target(latLng).zoom(zoom)
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**
     * Draws the first marker from the intent's status before server data arrives, using the same
     * rotation rule by car type as updateCarMarker.
     */
    private fun drawCarMarker() {
        val option = if (device.carType == 1 || device.carType == 2) {
            MarkerOptions().zIndex(9).position(
                LatLng(device.carStatus.latc, device.carStatus.lonc)
            ).anchor(0.5f, 0.5f).icon(getCarIcon(device.carStatus))
        } else {
            MarkerOptions().zIndex(9).position(
                LatLng(device.carStatus.latc, device.carStatus.lonc)
            ).anchor(0.5f, 0.5f).rotate(
                LatLngUtils.adjustDirection(device.carStatus.dir)
            ).icon(getCarIcon(device.carStatus))
        }
        carMarker = baiduMap.addOverlay(option) as Marker
    }

    /**
     * Online with speed above zero gives state 3, online and stationary gives 1, and anything not
     * online gives 2. The car type always comes from device, not from status.
     */
    private fun getCarIcon(status: Status): BitmapDescriptor {
        return if (status.online == 1) {
            if (status.speed > 0) {
                CarIconHelper.createMarkerBitmap(this, device.carType, 3)
            } else {
                CarIconHelper.createMarkerBitmap(this, device.carType, 1)
            }
        } else {
            CarIconHelper.createMarkerBitmap(this, device.carType, 2)
        }
    }

    /**
     * Each of the close, expand and restore handlers changes the panorama container's layout and
     * the visibility of its buttons together, so that the three stay consistent.
     */
    override fun initListener() {
        // 返回按钮
        backLayout.setOnClickListener { finish() }
        zoomView.mListener = this@BaiduTrackActivity
        trackDeviceInfoView.mListener = this@BaiduTrackActivity
        positionItselfView.mListener = this@BaiduTrackActivity
        positionItselfView.setOnClickListener { positionItselfView.toggle() }
        switchDeviceView.setOnClickListener { openContactDevice() }

        // 关闭
        closeIcon.setOnClickListener {
            // Mirrors the hiding branch of onStreetView so that the flag, the anchor and the zoom
            // check agree.
            panoramaContainer.visibility = View.GONE
            panoramaShown = false
            setOperationLayout(R.id.v_switch_device, 57)
            updateZoomVisibility()
        }

        // 展开全屏
        expandIcon.setOnClickListener {
            // Full-size params without constraints let the container fill its parent. Expand and
            // close are hidden so that only restore remains usable.
            panoramaContainer.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            expandIcon.visibility = View.GONE
            closeIcon.visibility = View.GONE
            restoreLayout.visibility = View.VISIBLE

        }

        // 收起还原
        restoreLayout.setOnClickListener {
            // 设置全景图容器属性
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 168f)
            ).apply {
                // Restores the 168dp panorama height below the switch-device view, then re-anchors
                // the operation view below the panorama.
                topToBottom = R.id.v_switch_device
                topMargin = DensityUtil.dpToPx(this@BaiduTrackActivity, 3f)
            }
            panoramaContainer.layoutParams = params

            // 设置按钮初始状态
            expandIcon.visibility = View.VISIBLE
            closeIcon.visibility = View.VISIBLE
            restoreLayout.visibility = View.GONE

            setOperationLayout(R.id.layout_pano_view, 10)
        }


    }

    /**
     * 初始化侧边抽屉布局
     */
    private fun initDrawer() {
        // 使用弃用的 defaultDisplay API
        val display = windowManager.defaultDisplay
        // The menu width is the screen width minus drawer_menu_offset, leaving a strip of map
        // visible beside the opened drawer.
        val screenWidth = display.width
        // 设置菜单宽度
        val menuParams = menuLayout.layoutParams
        menuParams.width = screenWidth - resources.getDimensionPixelSize(R.dimen.drawer_menu_offset)
        menuLayout.layoutParams = menuParams

        // 锁定抽屉，只能通过代码控制打开/关闭
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                trackDeviceInfoView.visibility = View.GONE
            }

            override fun onDrawerClosed(drawerView: View) {
                trackDeviceInfoView.visibility = View.VISIBLE
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    /**
     * Requests a location every 3000ms with GPS enabled. The client is started here, stopped in
     * onPause and restarted in onResume, and each fix goes to MyLocationListener.
     */
    private fun initLocation() {
        myListener = MyLocationListener()
        locationClient = LocationClient(this)
        val option = LocationClientOption()
        // 使用GPS定位
        option.openGps = true
        // 设置坐标类型
        option.coorType = "bd09ll"
        // 设置定位间隔（毫秒）
        option.scanSpan = 3000
        locationClient.locOption = option
        locationClient.registerLocationListener(myListener)
        locationClient.start()
    }

    /**
     * Listener callbacks are posted to the UI thread because they change views and flags. On a
     * load error, the panorama is hidden and the layout reset the same way as the close button.
     * The first panorama request uses the intent's status.
     */
    private fun initPanorama() {
        panoramaView.setShowTopoLink(true)
        panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle)
        panoramaView.setPanoramaViewListener(object : PanoramaViewListener {
            override fun onDescriptionLoadEnd(description: String?) {
                runOnUiThread {
                    panoramaReady = true
                    updateZoomVisibility()
                }
            }

            override fun onLoadPanoramaBegin() {}
            override fun onLoadPanoramaEnd(result: String?) {}

            override fun onLoadPanoramaError(error: String?) {
                runOnUiThread {
                    panoramaReady = false
                    panoramaContainer.visibility = View.GONE
                    panoramaShown = false
                    setOperationLayout(R.id.v_switch_device, 57)
                    updateZoomVisibility()
                }
            }

            override fun onMessage(message: String?, type: Int) {}
            override fun onCustomMarkerClick(key: String?) {}
            override fun onMoveStart() {}
            override fun onMoveEnd() {}
        })
        updatePanorama(device.carStatus)
    }

    /**
     * Between updates it holds only the most recent route point, or is empty right after
     * resetMapWithCar.
     */
    private val routePoints = arrayListOf<LatLng>()
    private fun initRoute() {
        // Seeds the buffer with the intent's position. resetMapWithCar empties it again once
        // server status arrives.
        polylineOptions = PolylineOptions().width(10).color(Color.GREEN)
        routePoints.add(LatLng(device.carStatus.latc, device.carStatus.lonc))
    }

    /**
     * Used both for the initial centring and for re-centring on the phone in onSelected.
     */
    private var defaultZoom: Float = 16F
    /**
     * Test users always get the toast. Other users open fences directly when auto refresh is off,
     * and only when isMapRotate is set when auto refresh is on.
     */
    override fun onFenceClick() {
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().isAutoRefresh) {
                if (PosApp.getInstance().isMapRotate) {
                    FenceRouter.startFenceActivity(this, device)
                } else {
                    showToast(getString(R.string.device_not_rotate_map_show))
                }
            } else {
                FenceRouter.startFenceActivity(this, device)
            }

        } else {
            showToast(getString(R.string.device_not_rotate_map_show))
        }
    }

    override fun onSatelliteSelected() {
        baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        mapTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_surface))
        SharedPrefs.putInt("map_layer_type", 2)
    }

    /**
     * Follows the same three-way branching as onFenceClick, but the auto-refresh case checks
     * nightMode before routing to "command" with the device.
     */
    override fun onCommandClick() {
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().isAutoRefresh) {
                if (PosApp.getInstance().nightMode) {
                    Router.build("command").with("device", device).go(this)
                } else {
                    showToast(getString(R.string.device_not_rotate_map_show))
                }
            } else {
                Router.build("command").with("device", device).go(this)
            }
        } else {
            showToast(getString(R.string.device_not_rotate_map_show))
        }
    }

    override fun onZoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn())
    }

    override fun onZoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut())
    }

    /**
     * Centres on the last phone fix. Before the first fix, latitude and longitude are still 0.0.
     */
    override fun onSelected() {
        animateMapTo(LatLng(latitude, longitude), defaultZoom)
    }

    override fun createPresenter(): BaiduTrackPresenter {
        return BaiduTrackPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_baidu_trace
    }

    override fun initData() {
    }

    /**
     * The order matters. The listeners are registered and device is read before anything that uses
     * them, and initMap must precede drawCarMarker because that needs baiduMap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册TrackRefresher监听
        TrackRefresher.getInstance().setStatusListener(this)
        TrackRefresher.getInstance().addRefreshListener(this)
        // A missing extra makes this cast throw, so the screen must be started with a Device, as
        // launch does.
        device = intent.getParcelableExtra("device") as Device
        requestCarStatus(device.carId)
        initMap()
        initLocation()
        initRoute()
        drawCarMarker()
        initPanorama()
        setStatusBarDarkMode(true)
    }

    fun showFailed() {
        showMessage(getString(R.string.tip_get_car_info_failed))
    }

    // 接收返回的车辆数据
    fun bindCarData(data: CarAndStatus) {
        machineType = data.machineType.toInt()
        carId = data.carId
        device.apply {
            activeTime = data.activeTime
            carId = data.carId
            carNO = data.carNO
            carStatus = data.carStatus
            carType = data.carType.toInt()
            machineName = data.machineName
            machineType = data.machineType.toInt()
            serviceState = data.serviceState.toInt()
            serviceTime = data.serviceTime
            platformTime = data.platformTime
            userId = data.userId.toLong()
            imei = data.imei
        }
        applyStatus(data.carId, data.carStatus, data.carType.toInt(), data.machineType.toInt())
        updateZoomVisibility()

        updateRefreshTimeVisibility(data.machineType.toInt())
    }

    fun onReady() {
    }

    /**
     * Called with the presenter's POI groups and replaces any POI markers already shown.
     */
    fun showPoiGroups(poiGroupList: List<PointInterestGroup>) {
        addPoiMarkers(poiGroupList)
    }

    /**
     * The EventBus registration made here is undone in onDestroy. Cluster and device-name toggles
     * are hidden because their handlers do nothing on this screen, and fence and command are
     * hidden from the operation view.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        StatusBarUtils.setup(this, null)
        groupManagerList.visibility = View.GONE
        mapSettingsSideBar.visibility = View.VISIBLE
        mapSettingsSideBar.setShowDeviceNameVisible(false)
        // 百度地图不显示聚合功能
        mapSettingsSideBar.setClusterVisible(false)
        mapSettingsSideBar.mOnComponentClickListener = this@BaiduTrackActivity
        singleDeviceOperationView.mListener = this
        singleDeviceOperationView.setGroupVisible(true)
        singleDeviceOperationView.setFenceVisible(false)
        singleDeviceOperationView.setCommandVisible(false)
        initDrawer()
        // 初始化时动态判断缩放是否显示
        updateZoomVisibility()
    }

    override fun onLayerClick() {
        drawerLayout.openDrawer(GravityCompat.END)
    }

    /**
     * carId stays empty until bindCarData has run.
     */
    override fun onMore() {
        MoreDeviceInfoActivity.launch(this, carId)
    }

    private var carId: String = ""
    /**
     * The refresher is detached first so no status callback reaches a destroyed map. The sensor
     * and panorama are released before mapView.onDestroy, and that runs before super.
     */
    override fun onDestroy() {
        TrackRefresher.getInstance().clearTarget()
        TrackRefresher.getInstance().removeRefreshListener(this)
        TrackRefresher.getInstance().release()
        EventBus.getDefault().unregister(this)
        baiduMap.isMyLocationEnabled = false
        sensorManager.unregisterListener(this)
        panoramaView.destroy()
        mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Location updates stop while the screen is in the background.
     */
    override fun onPause() {
        mapView.onPause()
        stopLocation()
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * The side bar reloads its stored layer settings before applyMapSettings applies them to the
     * map.
     */
    override fun onResume() {
        mapView.onResume()
        restartLocation()
        super.onResume()
        MobclickAgent.onResume(this)
        // 页面恢复时加载本地地图图层设置
        mapSettingsSideBar.getLocalMapLayerSettings()
        // 页面恢复时应用地图设置
        applyMapSettings()
    }

    override fun onReplay() {
        BaiduReplayActivity.launch(this, device)
    }

    /**
     * Switches to the normal map and stores 1, the value that applyMapSettings treats as normal.
     */
    override fun onNormalMapSelected() {
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        mapTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_normal))
        SharedPrefs.putInt("map_layer_type", 1)
    }

    /**
     * Navigation uses the status's lat and lon rather than the latc and lonc used for markers.
     * When no status has arrived yet, the elvis branch runs instead of opening the window.
     */
    override fun onNavigation() {
        currentStatus?.let { status ->
            val latLng = LatLng(status.lat, status.lon)
            val popupWindow = NavigationMapListWindow(this, latLng)
            popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        } ?: ToastUtils.showShort(R.string.obtain_car_status_failed)

    }

    override fun onGroupClick() {
    }
    /**
     * The sensor's X value gives the heading. With a previous value of 90.0, a reading of 90.8 is
     * ignored, while 91.5 sets direction to 91. Because lastSensorValue is updated on every event,
     * slow drift below one degree per event never triggers an update.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[SensorManager.DATA_X].toDouble()
        if (abs(x - lastSensorValue) > 1) {
            direction = x.toInt()
            val locData =
                MyLocationData.Builder().accuracy(accuracy).direction(direction.toFloat())
                    .latitude(latitude).longitude(longitude).build()
            myLocationData = locData
            baiduMap.setMyLocationData(locData)
        }
        lastSensorValue = x
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * A null location is ignored. Otherwise it stores the fix for the sensor callback and pushes
     * it to the map with the current heading.
     */
    inner class MyLocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            latitude = location.latitude
            longitude = location.longitude
            accuracy = location.radius
            myLocationData = MyLocationData.Builder().accuracy(location.radius).direction(
                direction.toFloat()
            ).latitude(location.latitude).longitude(location.longitude).build()
            baiduMap.setMyLocationData(myLocationData)
        }
    }

    /**
     * Only BAIDU_TRACK events re-request status, and the result goes back through bindCarData,
     * which restarts refreshing for the event's car id.
     */
    @Subscribe
    fun receive(bean: ReplayRefreshEvent) {
        when (bean.type) {
            ReplayRefreshEventType.BAIDU_TRACK -> {
                requestCarStatus(bean.carId)
            }

            else -> {}
        }
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so that the monitor list reloads when it is shown again.
        MonitorFragment.pendingRefresh = true
    }
}
