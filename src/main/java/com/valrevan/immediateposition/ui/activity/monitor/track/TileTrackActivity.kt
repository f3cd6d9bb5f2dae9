/*
 * Shows one device's live position on an osmdroid tile map, drawing a green path and gliding an
 * arrow marker toward each new fix. initData reads the Device extra, asks the presenter for the
 * car's status and builds the path polyline. The presenter then calls updateCarData, which copies
 * the server fields into device and calls applyStatus. applyStatus resets the overlays, centres
 * the map, places the marker and configures and restarts the shared TrackRefresher singleton. From
 * then on TrackRefresher pushes positions to onStatusUpdated and countdown ticks to onRefresh, and
 * a TILE_TRACK ReplayRefreshEvent reloads the status. POI and layer choices are stored in SpUtil
 * and reapplied on every onResume; lineForPath must exist before applyStatus runs, and
 * deviceMarker before onStatusUpdated.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import io.reactivex.functions.Consumer

import com.blankj.utilcode.util.ToastUtils
import com.chenenyu.router.IRouter
import com.chenenyu.router.Router
import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.util.CoordinateTypeUtil
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper
import com.valrevan.immediateposition.map.CarIconHelper
import com.valrevan.immediateposition.map.FenceRouter
import com.valrevan.immediateposition.map.MapAppLauncher
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.map.MilestoneStyleFactory
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.map2.impl.MapViewConfigurator
import com.valrevan.immediateposition.map2.impl.TrackMarkerHelper
import com.valrevan.immediateposition.track.TileTrackPresenter
import com.valrevan.immediateposition.model.event.ReplayRefreshEvent
import com.valrevan.immediateposition.model.event.ReplayRefreshEventType
import com.valrevan.immediateposition.app.map.tiles.TileSources
import com.valrevan.immediateposition.core.prefs.SharedPrefs
import com.valrevan.immediateposition.tracking.TrackRefresher
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.fragment.monitor.MonitorFragmentGoogle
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

import kotlin.jvm.JvmStatic

import me.salmonzhg.easypermission.callback.DeniedCallback
import me.salmonzhg.easypermission.callback.GrantCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.osmdroid.api.IMapController
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.infowindow.InfoWindow
import org.osmdroid.views.overlay.milestones.MilestoneManager
import org.osmdroid.views.overlay.milestones.MilestoneMeterDistanceSliceLister

/**
 * 瓦片地图实时追踪界面。
 */
class TileTrackActivity : CustomBaseMPActivity<TileTrackPresenter>(),
    TrackRefresher.StatusCallback,
    TrackRefresher.RefreshListener,
    PositionItselfView.OnPositionItselfListener,
    ZoomView.ZoomListener,
    TrackDeviceInfoView.TrackDeviceInfoListener,
    MonitorMapSettingsSideBar.OnComponentClickListener,
    SingleDeviceOperationView.OperationListener {

    // ---- 视图 ----
    internal val mapView: MapView by lazy { findViewById(R.id.mapView) }
    /**
     * Every view is found on first access, so none of these may be read before the activity's
     * layout has been set.
     */
    private val backView: FrameLayout by lazy { findViewById(R.id.flBack) }
    private val layerTypeIcon: ImageView by lazy { findViewById(R.id.ivLayer) }
    private val refreshTimeView: RefreshTimeView by lazy { findViewById(R.id.refreshTimeView) }
    private val positionItselfView: PositionItselfView by lazy { findViewById(R.id.positionItselfView) }
    private val zoomView: ZoomView by lazy { findViewById(R.id.zoomView) }
    private val switchDeviceView: SwitchDeviceView by lazy { findViewById(R.id.switchDeviceView) }
    private val trackDeviceInfoView: TrackDeviceInfoView by lazy { findViewById(R.id.trackDeviceInfoView) }
    private val groupManagerList: MonitorGroupManagerList by lazy { findViewById(R.id.groupManagerList) }
    private val mapSettingsSideBar: MonitorMapSettingsSideBar by lazy { findViewById(R.id.mapSettingsSideBar) }
    private val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawerLayout) }
    private val menuLayoutLeft: LinearLayout by lazy { findViewById(R.id.menuLayoutLeft) }
    private val singleDeviceOperationView: SingleDeviceOperationView by lazy { findViewById(R.id.singleDeviceOperationView) }

    // ---- 数据 ----
    private lateinit var device: Device
    /**
     * Latest known status, set by applyStatus and by every onStatusUpdated; it stays null until
     * the first status arrives, and onNavigation refuses to run while it is null.
     */
    internal var currentStatus: Status? = null
    /**
     * Car type from the last applyStatus, passed to TrackMarkerHelper when the arrow marker is
     * built.
     */
    internal var currentCarType = 0
    /**
     * True for every car type except 1 and 2, so carType 3 gives true; it picks the style of the
     * bitmap milestone manager.
     */
    private var isSpecialType = false
    /**
     * Becomes true once applyStatus has drawn a status.
     */
    private var hasStatus = false
    private var isLoading = false
    private var isPaused = false
    internal var currentDistance = 0.0
    /**
     * Machine type from updateCarData, passed with each status to trackDeviceInfoView.bind.
     */
    private var machineTypeCode = 0
    /**
     * Wall-clock time of the last applyStatus, handed to TrackRefresher.setOffset.
     */
    private var lastRefreshTime: Long = 0

    // ---- 地图 Overlays ----
    internal lateinit var lineForPath: Polyline
    private lateinit var lineForDevice: Polyline
    /**
     * Rebuilt by every applyStatus and moved by onStatusUpdated, so a status update before the
     * first applyStatus has no marker to animate.
     */
    internal lateinit var deviceMarker: Marker
    private lateinit var stopDeviceMarker: Marker
    /**
     * At most one glide runs at a time: onStatusUpdated cancels the previous animator before
     * creating the next.
     */
    internal lateinit var percentageAnimator: ValueAnimator
    /**
     * Positions received so far; applyStatus resets it to the single current point and each
     * onStatusUpdated appends one.
     */
    internal val points = ArrayList<GeoPoint>()
    /**
     * Index 0 holds the paint manager added by initPolylines and index 1 the bitmap manager that
     * applyStatus replaces, so the list holds at most two entries.
     */
    internal val milestoneManagers = ArrayList<MilestoneManager>()
    internal val paintSlicer = MilestoneMeterDistanceSliceLister()
    internal val bitmapSlicer = MilestoneMeterDistanceSliceLister()
    /**
     * Markers created from POI groups; clearPoiMarkers takes them off the map.
     */
    private val poiMarkers = ArrayList<Marker>()
    /**
     * Holds the single live-location marker; subscribeLocation replaces its content on each fix.
     */
    private val locationMarkers = ArrayList<Marker>()
    /**
     * Zoom level applied whenever applyStatus recentres the map.
     */
    private var defaultZoom = 16.0

    /**
     * Taken from mapView on first use, so it shares mapView's lazy lookup.
     */
    private val mapController: IMapController by lazy { mapView.controller }

    // ---- TrackMoveRunnable's state ----
    internal var isPlaying = false
    internal var isMapAttached = false
    internal val mapContainer: Marker get() = stopDeviceMarker
    internal var isMarkerAttached = false
    internal var targetStatus: Status? = null
    internal var markerInfo: Marker? = null
    internal var animatedDistance = 0.0
    internal var currentSequence = 0L
    internal val pathRecorder = TrackMoveRunnable.PathRecorder()
    internal var pointLimit = 2
    internal var isMovingForward = false

    // ---- 剩余字段 ----
    private var deviceName = ""
    /**
     * Empty until updateCarData fills it; onMore and openStreetView pass it on as it stands.
     */
    private var carId = ""

    /**
     * Builds the launch Intent; the only input the screen needs is the Device.
     */
    companion object {
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            val intent = Intent(ctx, TileTrackActivity::class.java)
            // The key "device" must match the one initData reads back.
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }

    // ---- 生命周期 ----

    override fun getLayoutId(): Int = R.layout.activity_tile_track

    override fun initData() {
        // Precondition: the launching Intent must carry a Device under "device"; if the extra is
        // missing, this cast throws.
        device = intent.getParcelableExtra<Parcelable>("device") as Device
        // The first request uses the carId from the Intent's Device; the presenter's answer may
        // later replace it.
        loadCarStatus(carId = device.carId)
        // Creates lineForPath and the paint milestone manager that applyStatus expects at index 0.
        initPolylines()
    }

    override fun initView() {
        // Registration needed for receive to get ReplayRefreshEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        StatusBarUtils.setupStatusBar(this, null)
        MapViewConfigurator.configure(this, mapView)

        // The group list is hidden, and the settings side bar offers neither the device-name nor
        // the cluster switch on this screen.
        groupManagerList.visibility = View.GONE
        mapSettingsSideBar.visibility = View.VISIBLE
        mapSettingsSideBar.setShowDeviceNameVisible(false)
        mapSettingsSideBar.setClusterVisible(false)
        mapSettingsSideBar.mOnComponentClickListener = this
        // Only the group button is offered; the fence and command buttons are hidden.
        singleDeviceOperationView.mListener = this
        singleDeviceOperationView.setGroupVisible(true)
        singleDeviceOperationView.setFenceVisible(false)
        singleDeviceOperationView.setCommandVisible(false)

        initDrawer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TrackRefresher is a process-wide singleton, so this activity registers itself as its
        // status callback and as one of its refresh listeners.
        TrackRefresher.getInstance().setStatusListener(this)
        TrackRefresher.getInstance().addRefreshListener(this)
        setStatusBarDarkMode(true)
    }

    override fun onDestroy() {
        // Tears the singleton down before EventBus is unregistered and the base class is
        // destroyed, so no refresh keeps targeting a dead screen.
        TrackRefresher.getInstance().clearTarget()
        TrackRefresher.getInstance().removeRefreshListener(this)
        TrackRefresher.getInstance().release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun createPresenter() = TileTrackPresenter()

    // ---- Presenter 回调 ----

    fun updateCarData(data: CarAndStatus) {
        // Fields kept on the activity for later use by the info view, street view and device info.
        machineTypeCode = data.machineType.toInt()
        deviceName = data.machineName
        carId = data.carId
        // Server values overwrite the Intent's Device, so command, fence and replay launches get
        // current data.
        device.apply {
            activeTime = data.activeTime
            // Inside apply this assigns device.carId; the activity's own carId was set above.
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
        // Does nothing if data.carStatus is null; otherwise it redraws the map and restarts
        // tracking.
        applyStatus(data.carId, data.carStatus, data.carType.toInt(), data.machineType.toInt())
        // Zoom buttons are shown only if there is room below the operation view.
        updateZoomVisibility()
        updateRefreshVisibility(data.machineType.toInt())
    }

    fun showLoadError() {
        showToast(getString(R.string.network_error))
    }

    fun onPoiGroupsLoaded(beans: List<PointInterestGroup>) {
        addPoiMarkers(beans)
    }

    fun onDataCleared() {
    }

    // ---- OnComponentClickListener ----

    override fun onLayerClick() {
        drawerLayout.openDrawer(Gravity.END)
    }

    override fun onShowDeviceNameChanged(isChooseDeviceName: Boolean) {}
    override fun onGroupClick() {}

    override fun onPoiChanged(isChoosePOI: Boolean) {
        // The choice is stored so that applyMapLayerSettings restores it on the next onResume.
        if (isChoosePOI) loadPoiGroups() else clearPoiMarkers()
        SharedPrefs.putBoolean("my_poi_setting", isChoosePOI)
    }

    override fun onSatelliteSelected() {
        applySatelliteTileSource()
        layerTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_layer_selected))
        // Stored value 2 means satellite; applyMapLayerSettings treats any other value as the
        // normal layer.
        SharedPrefs.putInt("map_layer_type", 2)
    }

    override fun onNormalMapSelected() {
        applyNormalTileSource()
        layerTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_layer_default))
        SharedPrefs.putInt("map_layer_type", 1)
    }

    override fun onStreetView() {
        openStreetView()
    }

    override fun onClusterChanged(isChooseCluster: Boolean) {}

    /**
     * Opens an external app at the map's current centre, not at the device; map type 2 uses Amap
     * and every other type uses Google Maps.
     */
    override fun onRoadConditionChanged(isChooseRoad: Boolean) {
        val center = mapView.mapCenter
        if (MapTypeResolver.getMapType() == 0) {
            MapAppLauncher.navigateWithGoogleMaps(
                this,
                center.latitude,
                center.longitude
            )
        } else if (MapTypeResolver.getMapType() == 2) {
            MapAppLauncher.navigateWithAmap(this, center.latitude, center.longitude)
        } else {
            MapAppLauncher.navigateWithGoogleMaps(
                this,
                center.latitude,
                center.longitude
            )
        }
    }

    // ---- SingleDeviceOperationView.OperationListener ----

    override fun onCommandClick() {
        // Test users are stopped first. Unlimited accounts open the command page directly, and
        // limited accounts open it only if canSendCommand is set.
        if (AddressResolver.isTestUser()) {
            showToast(getString(R.string.test_limit))
            return
        }
        if (!PosApp.getInstance().isLimitedAccount) {
            val router: IRouter = Router.build("command")
            router.with("device", device).go(this)
        } else {
            if (PosApp.getInstance().canSendCommand) {
                val router: IRouter = Router.build("command")
                router.with("device", device).go(this)
            } else {
                showToast(getString(R.string.test_limit))
            }
        }
    }

    /**
     * Same gate as onCommandClick: test users are refused, and limited accounts also need
     * canEditFence.
     */
    override fun onFenceClick() {
        if (AddressResolver.isTestUser()) {
            showToast(getString(R.string.test_limit))
            return
        }
        if (!PosApp.getInstance().isLimitedAccount) {
            FenceRouter.startFenceActivity(this, device)
        } else {
            if (PosApp.getInstance().canEditFence) {
                FenceRouter.startFenceActivity(this, device)
            } else {
                showToast(getString(R.string.test_limit))
            }
        }
    }

    // ---- PositionItselfView.OnPositionItselfListener ----

    override fun onSelected() {
        // Moves the camera to the phone's own location and starts the live location marker.
        moveToLastKnownLocation()
    }

    // ---- ZoomView.ZoomListener ----

    override fun onZoomOut() {
        mapController.zoomOut()
    }

    override fun onZoomIn() {
        mapController.zoomIn()
    }

    // ---- TrackDeviceInfoView.TrackDeviceInfoListener ----

    override fun onMore() {
        MoreDeviceInfoActivity.launch(this, carId)
    }

    override fun onNavigation() {
        // With no status yet there is no destination, so a failure message is shown instead.
        val status = currentStatus ?: run {
            ToastUtils.showShort(R.string.get_car_info_failed)
            return
        }
        // Built from the raw lat/lon, never from latc/lonc, whatever the device locale.
        val destination = com.baidu.mapapi.model.LatLng(status.lat, status.lon)
        val popupWindow: PopupWindow = NavigationMapListWindow(this, destination)
        popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    override fun onReplay() {
        TileReplayActivity.start(this, device)
    }

    // ---- TrackRefresher.StatusCallback ----

    override fun onStatusUpdated(status: Status, resultMillions: Long) {
        // Callbacks can arrive off the main thread, so all view and map work is posted to the UI
        // thread.
        runOnUiThread {
            currentStatus = status
            trackDeviceInfoView.bind(status, machineTypeCode)

            // On China mobile setups the latc/lonc pair is used, otherwise lat/lon; applyStatus
            // and drawTrackLine make the same choice.
            val latLng = if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
                GeoPoint(status.latc, status.lonc)
            } else {
                GeoPoint(status.lat, status.lon)
            }
            // The new point is recorded and the path gets one more vertex before the marker starts
            // moving.
            points.add(latLng)
            drawTrackLine(status)

            // 平滑移动设备图标到新位置
            if (::percentageAnimator.isInitialized) {
                // Stops any earlier glide so that two animators never fight over the marker
                // position.
                percentageAnimator.cancel()
            }
            // The glide starts wherever the marker is now, which may be partway through the
            // previous glide.
            val startLatLng = deviceMarker.position
            percentageAnimator = ValueAnimator.ofFloat(0f, 1f)
            // The glide lasts as long as the refresh interval; a negative value becomes 0, so the
            // marker jumps at once. For example, 5 s gives a 5-second glide.
            percentageAnimator.duration = (SharedPrefs.getString("SP_TRACK_REFRESH_DURATION").toLong() * 1000).coerceAtLeast(0L)
            percentageAnimator.addUpdateListener { animation ->
                val fraction = animation.animatedFraction.toDouble()
                // Linear interpolation: from latitude 30.00 towards 30.10, a fraction of 0.5 gives
                // 30.05, and the same holds for longitude.
                deviceMarker.position = GeoPoint(
                    startLatLng.latitude + (latLng.latitude - startLatLng.latitude) * fraction,
                    startLatLng.longitude + (latLng.longitude - startLatLng.longitude) * fraction
                )
                // A redraw per frame is needed because setting the marker position alone does not
                // repaint the map.
                mapView.invalidate()
            }
            percentageAnimator.start()
            // The camera pans to the target at once while the marker is still gliding towards it.
            mapController.animateTo(latLng)
        }
    }

    // ---- TrackRefresher.RefreshListener ----

    override fun onRefresh(time: Int) {
        // Each tick from TrackRefresher updates the countdown shown to the user.
        refreshTimeView.setCountDown(time)
    }

    // ---- EventBus ----

    @Subscribe
    fun receive(bean: ReplayRefreshEvent) {
        // Only TILE_TRACK events reload; the carId comes from the event, not from this screen.
        if (bean.type == ReplayRefreshEventType.TILE_TRACK) {
            loadCarStatus(bean.carId)
        }
    }

    // ---- Public ----

    override fun finish() {
        super.finish()
        // The static flag is set when the screen closes, so the monitor fragment knows to refresh.
        MonitorFragmentGoogle.needRefresh = true
    }

    // ---- 瓦片路径账逻辑 ----

    private fun loadCarStatus(carId: String) {
        // Every request carries the current map type; the presenter answers through updateCarData
        // or showLoadError.
        presenter.loadCarStatus(carId, MapTypeResolver.getMapType())
    }

    private fun loadPoiGroups() {
        // The presenter answers through onPoiGroupsLoaded, which adds the markers.
        presenter.loadCarList(MapTypeResolver.getMapType())
    }

    private fun applyNormalTileSource() {
        val mapType = MapTypeResolver.getMapType()
        if (mapType == 0) {
            mapView.setTileSource(TileSources.GOOGLE_NORMAL)
        } else if (mapType == 2) {
            mapView.setTileSource(TileSources.AMAP_NORMAL)
        } else if (mapType == 3) {
            // Map type 3 uses osmdroid's built-in source list; map types other than 0, 2 and 3
            // leave the tile source as it is.
            mapView.setTileSource(TileSourceFactory.getTileSources()[0])
        }
    }

    private fun applySatelliteTileSource() {
        val mapType = MapTypeResolver.getMapType()
        if (mapType == 0) {
            mapView.setTileSource(TileSources.GOOGLE_SATELLITE)
        } else if (mapType == 2) {
            mapView.setTileSource(TileSources.AMAP_SATELLITE)
        } else if (mapType == 3) {
            // Index 4 of the same built-in list serves as the satellite layer for map type 3.
            mapView.setTileSource(TileSourceFactory.getTileSources()[4])
        }
    }

    private fun applyStatus(carId: String, status: Status?, carType: Int, machineType: Int) {
        // A null status leaves the map, the fields and TrackRefresher untouched.
        status ?: return
        currentStatus = status
        currentCarType = carType
        // For example, carType 1 or 2 gives false and any other value gives true.
        isSpecialType = carType != 1 && carType != 2

        // Removes every overlay, including POI, location and path overlays drawn earlier; the
        // poiMarkers and locationMarkers lists themselves are not emptied here.
        mapView.overlays.clear()

        val latLng = if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            GeoPoint(status.latc, status.lonc)
        } else {
            GeoPoint(status.lat, status.lon)
        }

        // 路径起点
        val startPoints = ArrayList<GeoPoint>().apply { add(latLng) }
        // The drawn path restarts from the current position alone.
        lineForPath.setPoints(startPoints)

        // 整段轨迹
        points.clear()
        // points restarts with the same single position that the path starts from.
        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            points.add(GeoPoint(status.latc, status.lonc))
        } else {
            points.add(GeoPoint(status.lat, status.lon))
        }

        // 设备图标
        val bitmap = BitmapFactory.decodeResource(resources, CarIconHelper.getIconResId(carType))
        // The bitmap manager at index 1 is dropped before adding the new one, keeping the paint
        // manager at index 0. A first call grows the list from 1 to 2; later calls remove one and
        // add one, so it stays at 2.
        if (milestoneManagers.size >= 2) {
            milestoneManagers.removeAt(1)
        }
        milestoneManagers.add(
            MilestoneStyleFactory.createBitmapManager(bitmapSlicer, bitmap, isSpecialType)
        )

        // 缩放 + 居中
        mapController.setZoom(defaultZoom)
        // Centres on the same coordinate pair that was chosen for the path start.
        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            mapController.setCenter(GeoPoint(status.latc, status.lonc))
        } else {
            mapController.setCenter(GeoPoint(status.lat, status.lon))
        }

        // 箭头 Marker
        deviceMarker = TrackMarkerHelper.createStatusMarker(
            this, mapView, currentCarType, status
        )
        // The new marker is the one onStatusUpdated will animate; the old one went away with the
        // cleared overlays.
        mapView.overlays.add(deviceMarker)

        hasStatus = true
        lastRefreshTime = System.currentTimeMillis()

        // The target car, the time offset and the mode are all set before restartRefresh, so the
        // restart uses the new values.
        TrackRefresher.getInstance().setImei(carId)
        TrackRefresher.getInstance().setOffset(lastRefreshTime)
        TrackRefresher.getInstance().setMode(machineType)
        TrackRefresher.getInstance().restartRefresh()

        // Fills the info panel at once instead of waiting for the first refresh.
        trackDeviceInfoView.bind(status, machineTypeCode)
    }

    private fun drawTrackLine(status: Status) {
        // The colour is set on each call; the line stays green.
        lineForPath.setColor(Color.GREEN)

        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            lineForPath.addPoint(GeoPoint(status.latc, status.lonc))
        } else {
            lineForPath.addPoint(GeoPoint(status.lat, status.lon))
        }
        // The path is handed to the overlay manager after each new vertex, then the map is
        // redrawn.
        mapView.overlayManager.add(lineForPath)
        mapView.invalidate()
        // A new fix clears the position-itself selection.
        positionItselfView.deselect()
    }

    private fun initDrawer() {
        val display = windowManager.defaultDisplay
        // The drawer is the screen width minus the dp40 dimension; for example, 1080 px minus 120
        // px gives 960 px.
        val width = display.getWidth()

        val para = menuLayoutLeft.layoutParams
        para.width = width - resources.getDimensionPixelSize(R.dimen.dp40)
        menuLayoutLeft.setLayoutParams(para)

        // 1：锁定为关闭状态
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val drawerListener = object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
                trackDeviceInfoView.visibility = View.VISIBLE
            }

            override fun onDrawerOpened(drawerView: View) {
                trackDeviceInfoView.visibility = View.GONE
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
        }

        drawerLayout.addDrawerListener(drawerListener)
    }

    private fun initPolylines() {
        // Both polylines are bound to mapView; lineForPath is the one applyStatus and
        // drawTrackLine use.
        lineForPath = Polyline(mapView)
        lineForDevice = Polyline(mapView)
        // The paint manager becomes index 0, which applyStatus relies on when replacing index 1.
        milestoneManagers.add(
            MilestoneStyleFactory.createPaintManager(paintSlicer)
        )
    }

    private fun updateZoomVisibility() {
        // Posting waits until layout is done, so screen positions and visible sizes are real.
        singleDeviceOperationView.post {
            val rect = Rect()
            singleDeviceOperationView.getGlobalVisibleRect(rect)
            val viewLocation = IntArray(2)
            singleDeviceOperationView.getLocationOnScreen(viewLocation)
            // Bottom edge on screen = top of the operation view + its visible height.
            val bottomY = viewLocation[1] + rect.height()
            zoomView.post {
                val zoomLocation = IntArray(2)
                zoomView.getLocationOnScreen(zoomLocation)
                // For example, operation view bottom 1800 and zoom top 1700 give -100, so the zoom
                // buttons are hidden; zero also hides them.
                val spaceHeight = zoomLocation[1] - bottomY
                if (spaceHeight <= 0) {
                    zoomView.visibility = View.GONE
                } else {
                    zoomView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateRefreshVisibility(machineType: Int) {
        // For machine types 85 and 60 the countdown shows only when the stored refresh duration is
        // -1; all other types always show it.
        if (machineType == 85 || machineType == 60) {
            val time = SharedPrefs.getString("SP_TRACK_REFRESH_DURATION")
            if (time.toInt() == -1) {
                refreshTimeView.visibility = View.VISIBLE
            } else {
                refreshTimeView.visibility = View.GONE
            }
        } else {
            refreshTimeView.visibility = View.VISIBLE
        }
    }

    private fun clearPoiMarkers() {
        if (poiMarkers.size > 0) {
            for (i in poiMarkers.indices) {
                // Each marker is taken off the map, then the map is redrawn once.
                poiMarkers[i].remove(mapView)
            }
            mapView.invalidate()
        }
    }

    private fun addPoiMarkers(poiGroupList: List<PointInterestGroup>) {
        // One marker per place in every group, with a single redraw after all are added.
        for (old in poiMarkers) {
            old.remove(mapView)
        }
        poiMarkers.clear()
        for (i in poiGroupList.indices) {
            for (j in 0 until poiGroupList[i].places.size) {
                val marker = TrackMarkerHelper.createPoiMarker(
                    this, mapView, poiGroupList[i].places[j]
                )
                poiMarkers.add(marker)
                mapView.overlays.add(marker)
            }
        }
        mapView.invalidate()
    }

    // ---- 权限 & 定位 ----

    private fun requestLocationPermission() {
        // The first callback runs subscribeLocation once permission is granted; the second
        // receives the denied permissions and shows PermissionDialogHelper's dialog.
        requestPermissions(object : GrantCallback {
            override fun onGranted() {
                subscribeLocation()
            }
        }, object : DeniedCallback {
            override fun onDenied(deniedPermissions: List<String>, list: List<String>) {
                PermissionDialogHelper.showPermissionDialog(
                    this@TileTrackActivity, deniedPermissions, { _, _ -> }
                )
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @SuppressLint("CheckResult")
    private fun subscribeLocation() {
        // onPause destroys LocationHelper, so it is set up again here before subscribing.
        if (LocationHelper.isReleased()) {
            LocationHelper.create(this@TileTrackActivity)
        }
        LocationHelper.get().observeLocation().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(Consumer<Location> { location ->
                if (location != null) {
                    // The previous location marker is removed first, so at most one is on the map.
                    mapView.overlays.removeAll(locationMarkers)
                    locationMarkers.clear()
                    // The array holds longitude first and latitude second; GeoPoint below takes
                    // them in the order latitude, longitude.
                    val latLng = doubleArrayOf(location.longitude, location.latitude)
                    val marker = Marker(mapView)
                    marker.setPosition(GeoPoint(latLng[1], latLng[0]))
                    marker.setIcon(resources.getDrawable(R.drawable.iv_location_invisible))
                    marker.rotation = location.direction
                    // A null info window means tapping the marker opens no bubble.
                    marker.setInfoWindow(null as InfoWindow?)
                    // Added at index 0, so osmdroid draws it beneath the path, the device marker
                    // and the POIs.
                    mapView.overlays.add(0, marker)
                    locationMarkers.add(marker)
                }
            }, Consumer<Throwable> { })
    }

    private fun moveToLastKnownLocation() {
        // Goes on only if at least one of the two location checks returns 0; otherwise the
        // gps_help toast is shown and nothing moves.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != 0 && androidx.core.content.ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != 0
        ) {
            Toast.makeText(this, getString(R.string.gps_help), Toast.LENGTH_LONG).show()
            return
        }
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // enabledOnly is false, so a disabled provider may be returned; a null provider means
        // there is no last fix to jump to.
        val provider = locationManager.getBestProvider(Criteria(), false)
        val lastKnownLocation =
            if (provider != null) locationManager.getLastKnownLocation(provider) else null

        // The camera moves only if a last fix exists; the permission request follows in every
        // case.
        if (lastKnownLocation != null) {
            val latLng = GeoPoint(lastKnownLocation.latitude, lastKnownLocation.longitude)
            mapView.controller.animateTo(latLng)
        }
        requestLocationPermission()
    }

    private fun openContactDevice() {
        // Statistics flags are reset and the tile-track flag set before opening the device picker.
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isTileTrack = true
        val intent = Intent(this, ContactDeviceActivity::class.java)
        // These extras tell ContactDeviceActivity who opened it, for which user and under which
        // name.
        intent.putExtra("ActivityName", "tag_tile_track_google")
        intent.putExtra("userId", PosApp.getInstance().userId)
        intent.putExtra("operation_currentName", AddressResolver.getUserName())
        startActivity(intent)
    }

    private fun openStreetView() {
        // Street view opens at the map's current centre, along with the device name and carId held
        // on the activity.
        val latLng = LatLng()
        latLng.latitude = mapView.mapCenter.latitude
        latLng.longitude = mapView.mapCenter.longitude
        val intent = Intent(this, StreetViewWebViewActivity::class.java)
        intent.putExtra("LATLNG", doubleArrayOf(latLng.latitude, latLng.longitude))
        intent.putExtra("device_name", deviceName)
        intent.putExtra("device_carId", carId)
        startActivity(intent)
    }

    override fun initListener() {
        // Back closes the screen through finish, which also sets the refresh flag for the monitor
        // fragment.
        backView.setOnClickListener {
            finish()
        }

        positionItselfView.setOnClickListener {
            // A click only toggles the button; the listener set below reacts through onSelected.
            positionItselfView.toggle()
        }

        switchDeviceView.setOnClickListener {
            openContactDevice()
        }

        positionItselfView.mListener = this
        zoomView.mListener = this
        trackDeviceInfoView.mListener = this

        // Any touch on the map clears the position-itself selection; returning false lets the map
        // still handle the gesture.
        mapView.setOnTouchListener { _, _ ->
            positionItselfView.deselect()
            false
        }
    }

    // ---- 生命周期 ----

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // The side bar reloads its stored settings and the map reapplies them, so changes made on
        // other screens take effect.
        mapSettingsSideBar.getLocalMapLayerSettings()
        applyMapLayerSettings()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        // Location updates are released whenever the screen is paused; subscribeLocation sets them
        // up again when needed.
        if (!LocationHelper.isReleased()) {
            LocationHelper.destroy()
        }
    }

    private fun applyMapLayerSettings() {
        // Stored POI and layer choices are read back; a missing layer value counts as normal,
        // because only 2 selects satellite.
        val isShowPOI = SharedPrefs.getBoolean("my_poi_setting")
        val layerType = SharedPrefs.getInt("map_layer_type")
        if (isShowPOI) {
            // Turning POI on reloads the groups from the presenter; turning it off removes the
            // markers now shown.
            loadPoiGroups()
        } else {
            clearPoiMarkers()
        }
        if (layerType == 2) {
            applySatelliteTileSource()
            layerTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_layer_selected))
        } else {
            applyNormalTileSource()
            layerTypeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_layer_default))
        }
    }
}
