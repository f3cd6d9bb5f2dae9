/*
 * Replays a device's stored track on an osmdroid tile map, with play, pause, seek and speed
 * controls in a bottom panel. Loading runs as a chain: initData asks the presenter for car status,
 * updateDevice draws the device and requests the last point, onLastPointLoaded turns that point
 * into a one-hour window, and loadTrack clears all replay state before asking for the history.
 * onTrackDataLoaded fills the index-aligned lists histories, points and cumulativeDistances, draws
 * green and red speed runs plus start, end and stop markers, and builds a ValueAnimator that moves
 * a distance from zero to the track length. Each animator frame moves the seek bar and the
 * milestone slice, recomputes currentCursor and refreshes the time and mileage panel, while
 * followTimer recenters the map on points[currentCursor] once a second.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Criteria
import android.location.LocationManager
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import com.cyriro.util.StatusBarUtils
import com.chenenyu.router.Router
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.model.event.ReplayRefreshEvent
import com.valrevan.immediateposition.model.event.ReplayRefreshEventType
import com.valrevan.immediateposition.app.map.tiles.TileSources
import com.valrevan.immediateposition.core.prefs.SharedPrefs
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.protocol.LocationPermissionChecker
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.map.LocationConverter
import com.valrevan.immediateposition.map.FenceRouter
import com.valrevan.immediateposition.map.MapAppLauncher
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.util.CoordinateTypeUtil
import com.valrevan.immediateposition.common.utils.map.MarkerIconUtil
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.replay.LastTimeData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.map2.impl.MapViewConfigurator
import com.valrevan.immediateposition.map2.impl.TrackMarkerHelper
import com.valrevan.immediateposition.presenter2.TileReplayPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.widget.SpeedMilestoneDisplayer
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView
import com.valrevan.immediateposition.ui.widget.monitor.RefreshTimeView
import com.valrevan.immediateposition.ui.widget.monitor.ReplayBottomView
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView
import com.valrevan.immediateposition.ui.widget.pop.ReplayMultipleChoosePop
import com.umeng.analytics.MobclickAgent

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import net.velvarex.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.osmdroid.api.IMapController
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.milestones.MilestoneLister
import org.osmdroid.views.overlay.milestones.MilestoneManager
import org.osmdroid.views.overlay.milestones.MilestoneMeterDistanceSliceLister

/**
 * @Description: 瓦片地图历史轨迹回放
 * 基于 osmdroid 地图框架，采用瓦片加载的方式显示地图
 */
class TileReplayActivity : CustomBaseMPActivity<TileReplayPresenter>(),
    MonitorMapSettingsSideBar.OnComponentClickListener, /* 侧边栏事件监听 */
    PositionItselfView.OnPositionItselfListener, /* 自身定位事件监听 */
    SingleDeviceOperationView.OperationListener, /* 设备操作事件监听 */
    ZoomView.ZoomListener, /* 放大缩小监听 */
    ReplayBottomView.ReplayBottomListener /* 开始时间、结束时间、停留、暂停、回放速度监听 */ {

    /**
     * Each view is found by id on its first use and reused afterwards, so these lookups only work
     * once the layout is in place.
     */
    private val mapView by lazy { findViewById<View>(R.id.mapView) as MapView }
    private val refreshTimeView by lazy { findViewById<View>(R.id.refreshTimeView) as RefreshTimeView }
    private val positionItselfView by lazy { findViewById<View>(R.id.positionItselfView) as PositionItselfView }
    private val zoomView by lazy { findViewById<View>(R.id.zoomView) as ZoomView }
    private val switchDeviceView by lazy { findViewById<View>(R.id.switchDeviceView) as SwitchDeviceView }
    private val replayBottomView by lazy { findViewById<View>(R.id.replayBottomView) as ReplayBottomView }
    private val monitorGroupManagerList by lazy { findViewById<View>(R.id.monitorGroupManagerList) as MonitorGroupManagerList }
    private val mapSettingsSideBar by lazy { findViewById<View>(R.id.mapSettingsSideBar) as MonitorMapSettingsSideBar }
    private val drawerLayout by lazy { findViewById<View>(R.id.drawerLayout) as DrawerLayout }
    private val vMenuLayoutLeft by lazy { findViewById<View>(R.id.menuLayoutLeft) as LinearLayout }
    private val singleDeviceOperationView by lazy { findViewById<View>(R.id.singleDeviceOperationView) as SingleDeviceOperationView }
    /**
     * The seek bar sits inside the bottom panel; its max is set to the animator's duration in ms,
     * so its progress reads directly as play time.
     */
    private val mSeekBar by lazy { replayBottomView.sbReplay }
    private val tileToggleIcon by lazy { findViewById<View>(R.id.tileToggleIcon) as ImageView }
    private val playButtonLayout by lazy { findViewById<View>(R.id.playButtonLayout) as FrameLayout }
    private val layerTypeIcon by lazy { findViewById<View>(R.id.layerTypeIcon) as ImageView }
    /**
     * Markers created by addPoiMarkers; clearPoiMarkers takes them off the map.
     */
    private val poiMarkers: MutableList<Marker> = mutableListOf()
    /**
     * Holds the marker for the phone's own location; each update removes the old marker before
     * adding the new one, so at most one is on the map.
     */
    private val locationMarkers: MutableList<Marker> = mutableListOf()
    /**
     * Shared by the arrow and speed milestone managers; every animator frame narrows it to the
     * current distance, so the milestones follow the playback position.
     */
    private val distanceSlicer = MilestoneMeterDistanceSliceLister()
    /**
     * The entries of histories flagged isStop, each drawn as a numbered stop marker.
     */
    private val stopHistories: MutableList<History> = mutableListOf()
    /**
     * Track points in load order; index i matches points[i] and cumulativeDistances[i], and
     * currentCursor indexes into it.
     */
    private val histories: MutableList<History> = mutableListOf()
    /**
     * The arrow and speed managers attached to the invisible path line.
     */
    private val milestoneManagers: MutableList<MilestoneManager> = mutableListOf()
    /**
     * Runs of consecutive points, filled by splitSpeedSegments and drawn by drawSpeedPolylines as
     * red (over speed) or green lines.
     */
    private val speedSegments: MutableList<GeoPointsForSpeed> = mutableListOf()
    private val mapController: IMapController by lazy { mapView.controller }
    /**
     * Entry i is the path length in meters from the first point to point i+1, and the last entry
     * repeats the total. Example: gaps of 100 m and 50 m between three points give [100, 150,
     * 150].
     */
    private val cumulativeDistances: MutableList<Double> = mutableListOf()

    /**
     * Null until a track with at least two points has loaded; it animates from 0 to totalDistance,
     * and its frames drive the cursor.
     */
    private var playAnimator: ValueAnimator? = null
    private lateinit var startPicker: TimePickerDialog
    private lateinit var endPicker: TimePickerDialog
    private lateinit var mTimeCache: LastTimeData
    /**
     * Invisible carrier line for the milestone managers; a new one is created for each load before
     * any point is appended.
     */
    private lateinit var mLineForPath: Polyline // 轨迹
    private lateinit var mDevice: Device
    /**
     * Assigned by showDeviceMarker.
     */
    private lateinit var mDeviceMarker: Marker // 当前设备 Marker

    /**
     * Zoom level applied when the device marker is shown.
     */
    private var defaultZoom = 16f
    private var totalDistance = 0.0
    /**
     * Replaced on every load by points.size * 1000, one second of playback per point before speed
     * scaling.
     */
    private var animationDuration = 80 * 1000 // 单位：ms
    private var currentDistance = 0.0
    /**
     * Whole-meter copy of currentDistance that advanceCursorFromDistance compares against.
     */
    private var progressMeters = 0  //单位：m
    /**
     * Index into histories and points of the point shown in the info panel and followed by the
     * map.
     */
    private var currentCursor = 0
    /**
     * Position in the speed labels and in the 1.0 to 8.0 factors of onPlaySeveralClick; 0 selects
     * 1.0.
     */
    private var mMultipleIndex = 0  //默认1倍数
    /**
     * Holds the start time in ms picked in the first dialog, read back when the end time is
     * picked.
     */
    private var endTime: Long? = null
    /**
     * When true every coordinate is read from latc/lonc instead of lat/lon; set once in initData.
     */
    private var useCorrectedCoords = false
    /**
     * Filter flag passed to presenter.loadHistory, kept so custom-time reloads reuse it.
     */
    private var filterFlag = false
    private var isPlaying = false
    /**
     * Set when the animator starts and cleared by changePlaySpeed, so onAnimationEnd rewinds to
     * the first point only for a real end of playback and not for the end() used to change speed.
     */
    private var animationStarted = false
    /**
     * Whether playback resumes when the user releases the seek bar.
     */
    private var resumeAfterSeek = false
    /**
     * True while the user drags the seek bar; only then do progress changes move the animator, so
     * the animator's own progress updates do not feed back into it.
     */
    private var isSeeking = false
    /**
     * True only after a track with at least two points has loaded; play, seek and address requests
     * check it.
     */
    private var hasData = false
    /**
     * Mirrors the POI setting so resetReplay can request POIs again after clearing every overlay.
     */
    private var isPoiShown = false
    /**
     * Makes the first play press also toggle the extra data panel, once.
     */
    private var autoPlayPending = true

    /**
     * Ticks every second for Int.MAX_VALUE ms, so in practice it runs until cancelled; the
     * animator listeners start it on start and resume and cancel it on pause and end, and
     * onDestroy cancels it as well.
     */
    private val followTimer: CountDownTimer =
        object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000) {
            override fun onTick(i: Long) {
                // Needs points to hold an entry at currentCursor whenever the timer is running.
                mapView.controller.setCenter(points[getCursor()])
            }

            override fun onFinish() {}
        }

    /**
     * Delivered once initView has registered the activity with EventBus; only TILE_REPLAY events
     * act, calling presenter.release(), clearing the replay and reloading status for the event's
     * carId.
     */
    @Subscribe
    fun receive(bean: ReplayRefreshEvent) {
        if (bean.type == ReplayRefreshEventType.TILE_REPLAY) {
            presenter.release()
            resetReplay()
            loadLastPoint(bean.carId)
        }
    }

    override fun getLayoutId() = R.layout.activity_tile_replay

    override fun createPresenter() = TileReplayPresenter()

    override fun initView() {
        EventBus.getDefault().register(this)
        StatusBarUtils.setTranslucent(this, null)
        // Shared map view setup is applied before any overlay is added.
        MapViewConfigurator.configure(
            this, mapView
        )
        monitorGroupManagerList.visibility = View.GONE
        mapSettingsSideBar.visibility = View.VISIBLE
        // Device-name and cluster options are hidden from the side bar, matching their empty
        // callbacks below.
        mapSettingsSideBar.setShowDeviceNameVisible(false)
        mapSettingsSideBar.setClusterVisible(false)
        initDrawer()
        initSeekBar()
        // The icon reflects whether the bottom panel's extra data is visible; playButtonLayout's
        // click listener keeps it in sync afterwards.
        tileToggleIcon.setImageResource(
            if (replayBottomView.isExtraDataVisible()) R.drawable.tile_1_button_bg_normal
            else R.drawable.tile_1_button_bg_pressed
        )
        initTimePickers()
    }

    override fun initData() {
        // Fixed for the activity's lifetime; every later coordinate read picks latc/lonc or
        // lat/lon from it.
        useCorrectedCoords = CoordinateTypeUtil.isMainlandChinaSim(this)
        // The device must arrive as the "device" extra that start() puts there; a missing extra
        // makes this cast throw.
        mDevice = intent.getParcelableExtra<Parcelable>("device") as Device
        // Starts the load chain with a status request for this device.
        loadLastPoint(carId = mDevice.carId)
        // Empty range until the user picks one.
        mTimeCache = LastTimeData("", "", false)
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        positionItselfView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                positionItselfView.toggle()
            }
        })
        switchDeviceView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openContactDevice()
            }
        })
        playButtonLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                replayBottomView.toggleExtraData()
                if (replayBottomView.isExtraDataVisible())
                    tileToggleIcon.setImageResource(R.drawable.tile_1_button_bg_normal)
                else
                    tileToggleIcon.setImageResource(R.drawable.tile_1_button_bg_pressed)
            }
        })
        mapSettingsSideBar.mOnComponentClickListener = this
        singleDeviceOperationView.mListener = this
        positionItselfView.mListener = this
        zoomView.mListener = this
        replayBottomView.mListener = this
        // Any touch on the map deselects positionItselfView; returning false leaves the event to
        // the map for panning and zooming.
        mapView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                positionItselfView.deselect()
                return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The location helper is torn down on pause; subscribeLocation recreates it after the
     * permission check in onResume.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        if (!LocationHelper.isReleased())
            LocationHelper.destroy()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // On grant, requestLocationPermission asks through the permission library and then
        // subscribes to location updates.
        LocationPermissionChecker.checkLocationPermission(this,
            object : LocationPermissionChecker.PermissionCheckListener {
                override fun onPermissionGranted() {
                    requestLocationPermission()
                }

                override fun onPermissionDenied() {}
            })
        // Reloads the side bar's stored layer settings, then applyMapSettings restores the POI and
        // tile-layer choice from the same preferences.
        mapSettingsSideBar.getLocalMapLayerSettings()
        applyMapSettings()
    }

    override fun onDestroy() {
        // Listeners are removed before cancel so that cancelling does not run onAnimationEnd,
        // which updates views and reads getHistories()[0], during teardown.
        EventBus.getDefault().unregister(this)
        playAnimator?.removeAllListeners()
        playAnimator?.cancel()
        followTimer.cancel()
        presenter.release()
        super.onDestroy()
    }

    override fun onShowDeviceNameChanged(isChooseDeviceName: Boolean) {}

    override fun onGroupClick() {}

    override fun onClusterChanged(isChooseCluster: Boolean) {}

    /**
     * Test users are always refused; other users are refused only when permissionLimited is set
     * and fencePermission is not.
     */
    override fun onFenceClick() {
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().permissionLimited) {
                if (PosApp.getInstance().fencePermission) {
                    FenceRouter.startFenceActivity(this, mDevice)
                } else showToast(getString(R.string.permission_denied_description))
            } else FenceRouter.startFenceActivity(this, mDevice)
        } else showToast(getString(R.string.permission_denied_description))
    }

    /**
     * Same rule as onFenceClick, checked against commandPermission; allowed users are routed to
     * "command" with the device.
     */
    override fun onCommandClick() {
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().permissionLimited) {
                if (PosApp.getInstance().commandPermission) {
                    Router.build("command").with(
                        "device", mDevice
                    ).go(
                        this
                    )
                } else showToast(getString(R.string.permission_denied_description))
            } else {
                Router.build("command").with(
                    "device", mDevice
                ).go(
                    this
                )
            }
        } else {
            showToast(getString(R.string.permission_denied_description))
        }
    }

    /**
     * Stores 1 in "map_layer_type"; applyMapSettings treats any value other than 2 as the normal
     * layer.
     */
    override fun onNormalMapSelected() {
        useNormalTileSource()
        layerTypeIcon.setImageDrawable(
            getResources().getDrawable(R.drawable.tile_1_map_sidebar_icon_satellite_normal)
        )
        SharedPrefs.putInt("map_layer_type", 1)
    }

    /**
     * Stores 2, the value applyMapSettings turns back into satellite tiles on resume.
     */
    override fun onSatelliteSelected() {
        useSatelliteTileSource()
        layerTypeIcon.setImageDrawable(
            getResources().getDrawable(R.drawable.tile_1_map_sidebar_icon_satellite_pressed)
        )
        SharedPrefs.putInt("map_layer_type", 2)
    }

    /**
     * The saved choice is read back by applyMapSettings; turning it on asks the presenter for POI
     * data, turning it off removes the POI markers.
     */
    override fun onPoiChanged(isChoosePOI: Boolean) {
        isPoiShown = isChoosePOI
        if (isChoosePOI) {
            loadPoiSetting()
        } else {
            clearPoiMarkers()
        }
        SharedPrefs.putBoolean("my_poi_setting", isChoosePOI)
    }

    /**
     * The isChooseRoad flag is not read; the current map center is handed to an external map app
     * through MapAppLauncher, with map type 2 using one launcher and every other type the other.
     */
    override fun onRoadConditionChanged(isChooseRoad: Boolean) {
        val center = mapView.mapCenter
        if (MapTypeResolver.getMapType() == 0) {
            MapAppLauncher.navigateWithGoogleMaps(this, center.latitude, center.longitude)
        } else if (MapTypeResolver.getMapType() == 2) {
            MapAppLauncher.navigateWithAmap(this, center.latitude, center.longitude)
        } else {
            MapAppLauncher.navigateWithGoogleMaps(this, center.latitude, center.longitude)
        }
    }

    override fun onZoomIn() {
        mapController.zoomIn()
    }

    override fun onZoomOut() {
        mapController.zoomOut()
    }

    /**
     * Pans to the phone's last known location.
     */
    override fun onSelected() {
        locateToLastKnown()
    }

    override fun onCustomTimeClick() {
        showStartTimePicker()
    }

    override fun onLayerClick() {
        // 打开右侧的地图设置抽屉
        drawerLayout.openDrawer(Gravity.END)
    }

    /**
     * Caches the chosen range with its type, then reloads the track with the current filter flag.
     */
    override fun onTimeRangeSelected(type: Int, sTime: String, eTime: String) {
        mTimeCache = LastTimeData(sTime, eTime, true)
        mTimeCache.setPosition(type)
        val carId = mDevice.carId
        loadTrack(carId, sTime, eTime, filterFlag)
    }

    /**
     * The new flag is kept even when no range exists yet; the reload is skipped while either time
     * is still "---".
     */
    override fun onLbsChecked(sTime: String, eTime: String, filterFlag: Boolean) {
        this.filterFlag = filterFlag
        if (sTime != "---" && eTime != "---") {
            val carId = mDevice.carId
            loadTrack(carId, sTime, eTime, this.filterFlag)
        }
    }

    override fun onPlayStatusChanged(isPlay: Boolean) {
        // The first play press while autoPlayPending is set clicks playButtonLayout once, toggling
        // the extra data panel, whether or not a track is loaded.
        if (isPlay && autoPlayPending) {
            playButtonLayout.performClick()
            autoPlayPending = false
        }
        // With an animator and data, isPlaying flips: a running animator pauses, a paused one
        // resumes, and one that has not started, or has ended, starts from the beginning.
        val animator = playAnimator
        if (animator != null && hasData) {
            if (isPlaying) {
                isPlaying = false
                replayBottomView.setPlayStatus(false)
                if (animator.isRunning) animator.pause()
            } else {
                isPlaying = true
                replayBottomView.setPlayStatus(true)
                if (animator.isPaused) {
                    animator.resume()
                } else {
                    animator.start()
                }
            }
        }
    }

    override fun onPlaySeveralClick() {
        // The label array and mValues share the same position, so one choice sets both the label
        // and the factor. Example: position 2 shows arr[2] and plays at 3.0, dividing the duration
        // by three.
        val arr = getResources().getStringArray(R.array.replay_multiple_choose)
        val mValues = arrayOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0)
        val title = getString(R.string.multiple)
        val pop = ReplayMultipleChoosePop(this, title, mMultipleIndex)
        pop.setChooseListener(object : ReplayMultipleChoosePop.OnChoseListener {
            override fun onClick(post: Int) {
                mMultipleIndex = post
                replayBottomView.setPlaySeveral(arr[mMultipleIndex])
                changePlaySpeed(mValues[mMultipleIndex])
            }
        })
        // The popup is anchored at the bottom edge of the window's decor view.
        val mActivity = getWindow()
        pop.showAtLocation(mActivity.getDecorView(), Gravity.BOTTOM, 0, 0)
    }

    /**
     * 获取到地址后更新UI
     */
    fun setDeviceAddress(address: String) {
        // An empty address shows the no_data text instead.
        if (address.isNotEmpty()) replayBottomView.setDeviceAddress(address)
        else replayBottomView.setDeviceAddress(getString(R.string.no_data))
    }

    fun clearDeviceAddress() {
        replayBottomView.setDeviceAddress(getString(R.string.no_data))
    }

    /**
     * Asks for the address of the point under the cursor; with no data it just shows no_data.
     */
    override fun onDeviceAddressClick() {
        if (hasData) presenter.loadAddress(histories[currentCursor])
        else replayBottomView.setDeviceAddress(getString(R.string.no_data))
    }

    /* 停留点的地址获取失败 */
    fun onStopClickNoData(history: History, marker: Marker, index: Int) {
        // Closes the loading indicator that requestStopAddress showed, then shows the stop with
        // no_data as its address.
        hideLoading()
        showStopInfo(history, marker, index, getString(R.string.no_data))
    }

    /* 从接口获取到的地址，更新到停留的点里面 */
    fun onStopClickWithAddress(history: History, marker: Marker, index: Int, address: String) {
        // Closes the loading indicator that requestStopAddress showed; an empty address falls back
        // to no_data.
        hideLoading()
        if (address.isNotEmpty()) {
            showStopInfo(history, marker, index, address)
        } else {
            showStopInfo(history, marker, index, getString(R.string.no_data))
        }
    }

    /**
     * Copies the status fields onto mDevice in place, converting the type, state and user id
     * fields to numbers.
     */
    fun updateDevice(data: CarAndStatus) {
        mDevice.activeTime = data.activeTime
        mDevice.carId = data.carId
        mDevice.carNO = data.carNO
        mDevice.carStatus = data.carStatus
        mDevice.carType = data.carType.toInt()
        mDevice.machineName = data.machineName
        mDevice.machineType = data.machineType.toInt()
        mDevice.serviceState = data.serviceState.toInt()
        mDevice.serviceTime = data.serviceTime
        mDevice.platformTime = data.platformTime
        mDevice.userId = data.userId.toLong()
        mDevice.imei = data.imei

        // Draws the device marker centered on its status, then requests the last point through
        // presenter.loadLastPoint.
        showDeviceMarker()
        loadCarStatus(mDevice.carId)
    }

    fun resetTimeView() {
        replayBottomView.clickToday()
    }

    fun addPoi(beans: List<out PointInterestGroup>) {
        addPoiMarkers(beans)
    }

    fun onNoTrackDataHook() {}

    fun onLastPointLoaded(data: CarLastPoint?) {
        // Null data falls back to today's range via clickToday.
        if (data != null) {
            val endTimeStamp = DateUtils.parseDateTimeToMillis(data.pointDt)
            // The window is the hour ending at the last point, 60 × 60 × 1000 = 3,600,000 ms
            // earlier. Example: a last point at 10:20:00 gives a window from 09:20:00 to 10:20:00.
            val startTimeStamp = (endTimeStamp - (1000 * 60 * 60).toLong())
            val startTime = DateUtils.formatDateTime(startTimeStamp)
            // Both ends become local "yyyy-MM-dd HH:mm:ss" text; loadTrack converts them back to
            // UTC for the request.
            val sTime = DateUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", startTime)
            val eTime = DateUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", data.pointDt)
            val carId = mDevice.carId
            loadTrack(carId, sTime, eTime, false)
            replayBottomView.setTimeStatus(-1)
        } else {
            replayBottomView.clickToday()
        }
    }

    /**
     * followTimer reads the cursor through this getter.
     */
    fun getCursor(): Int {
        return currentCursor
    }

    fun showNoData() {
        showToast(getString(R.string.no_device_data))
    }

    fun onTrackDataError() {
        // Marks the replay empty and disables the controls.
        hasData = false
        showToast(getString(R.string.no_track_found))
        replayBottomView.setReplayControlsEnabled(false, false)
    }

    /**
     * 轨迹数据加载完成
     */
    fun onTrackDataLoaded(beans: List<History>?) {
        // Null beans change nothing; an empty list disables the controls; a single point only
        // shows a toast and returns, so nothing is drawn.
        if (beans != null) {
            if (beans.isNotEmpty()) {
                if (beans.size <= 1) {
                    showToast(getString(R.string.no_trajectory))
                    return
                }
                // From here the list holds at least two points.
                hasData = true
                replayBottomView.setReplayControlsEnabled(true, true)
                // Pans to the first point.
                mapController.animateTo(
                    if (useCorrectedCoords) GeoPoint(beans[0].latc, beans[0].lonc)
                    else GeoPoint(beans[0].lat, beans[0].lon)
                )
                // A new path line must exist before the loop, because splitSpeedSegments appends
                // every point to it.
                mLineForPath = Polyline(mapView)
                // speedSegments and the overlays are cleared only by resetReplay, which loadTrack
                // runs before each request.
                totalDistance = 0.0
                stopHistories.clear()
                histories.clear()
                points.clear()
                cumulativeDistances.clear()
                val size = beans.size
                if (size >= 2) {
                    val noOverSpeed = ArrayList<GeoPoint>()
                    val overSpeed = ArrayList<GeoPoint>()
                    var index = 0
                    for (history in beans) {
                        // index now points at the next entry; the last point adds no distance but
                        // still receives an entry equal to the total.
                        if (++index < size) {
                            totalDistance += if (useCorrectedCoords) {
                                LocationConverter.getDistance(
                                    history.latc, history.lonc, beans[index].latc, beans[index].lonc
                                )
                            } else {
                                LocationConverter.getDistance(
                                    history.lat, history.lon, beans[index].lat, beans[index].lon
                                )
                            }
                        }
                        // Appending on every iteration keeps cumulativeDistances the same length
                        // as histories and points.
                        cumulativeDistances.add(totalDistance)
                        if (history.isStop) {
                            stopHistories.add(history)
                        }
                        histories.add(history)
                        // Also appends the point to points and mLineForPath.
                        splitSpeedSegments(history, noOverSpeed, overSpeed)
                    }
                    // The last open run is never closed inside the loop, so a copy of it is stored
                    // here before the working list is cleared.
                    if (noOverSpeed.isNotEmpty()) {
                        speedSegments.add(GeoPointsForSpeed(java.util.ArrayList(noOverSpeed), false))
                        noOverSpeed.clear()
                    }
                    if (overSpeed.isNotEmpty()) {
                        speedSegments.add(GeoPointsForSpeed(java.util.ArrayList(overSpeed), true))
                        overSpeed.clear()
                    }
                    // Must follow the loop: the duration comes from points.size and the animator
                    // spans totalDistance.
                    drawSpeedPolylines()
                    // Uses the points and stopHistories filled above.
                    addStartEndMarkers()
                } else {
                    points.add(
                        if (useCorrectedCoords) GeoPoint(beans[0].latc, beans[0].lonc)
                        else GeoPoint(beans[0].lat, beans[0].lon)
                    )
                    val carEnd = Marker(mapView).apply {
                        icon = getDrawable(R.drawable.tile_1_icon_end_final)
                        position = points[points.size - 1]
                        setOnMarkerClickListener { marker, mapView -> false }
                    }
                    mapView.overlays.add(carEnd)
                    replayBottomView.setReplayControlsEnabled(false, false)
                }
            } else {
                hasData = false
                showToast(getString(R.string.no_trajectory))
                replayBottomView.setReplayControlsEnabled(false, false)
            }
        }
    }

    /**
     * Used by onAnimationEnd to rewind to the first point.
     */
    fun setCursor(cursor: Int) {
        currentCursor = cursor
    }

    /**
     * Returns the live list, not a copy; resetReplay clears it in place.
     */
    fun getHistories(): MutableList<History> {
        return histories
    }
    /**
     * 加载轨迹数据
     */
    fun loadTrack(carId: String, sTime: String, eTime: String, filter: Boolean) {
        // Clearing first ends any running animator and removes the old overlays before the new
        // request.
        resetReplay()
        filterFlag = filter
        // The times are shown as local text but sent in UTC.
        val startTime = DateUtils.toUtc(sTime)
        val endTime = DateUtils.toUtc(eTime)
        presenter.loadHistory(carId, startTime, endTime, filter)
        replayBottomView.setStartTime(sTime)
        replayBottomView.setEndTime(eTime)
    }

    @SuppressLint("CheckResult")
    private fun subscribeLocation() {
        // onPause destroys the helper, so it is created again here once released.
        if (LocationHelper.isReleased())
            LocationHelper.create(this)
        LocationHelper
            .get()
            .observeLocation()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<com.valrevan.immediateposition.data.entity.map.Location?> { location ->
                if (location != null) {
                    // Removes the previous own-location marker so only one remains.
                    mapView.overlays.removeAll(locationMarkers)
                    locationMarkers.clear()
                    // Coordinates are packed longitude first and unpacked in GeoPoint's latitude,
                    // longitude order.
                    val dLocation = doubleArrayOf(location.longitude, location.latitude)
                    val myLocationOverlay = Marker(mapView)
                    myLocationOverlay.position = GeoPoint(dLocation[1], dLocation[0])
                    myLocationOverlay.icon = resources.getDrawable(R.drawable.gps_icon_cycle)
                    myLocationOverlay.rotation = location.direction
                    myLocationOverlay.infoWindow = null
                    // Index 0 puts the marker first in the overlay list, so it is drawn beneath
                    // the track and the other markers.
                    mapView.overlays.add(0, myLocationOverlay)
                    locationMarkers.add(myLocationOverlay)
                }
            }, io.reactivex.functions.Consumer<Throwable?> {})
    }
    /**
     * 显示设备标记
     */
    private fun showDeviceMarker() {
        // Zooms to defaultZoom and centers on the device's status coordinates before its marker is
        // added.
        mapController.setZoom(defaultZoom.toDouble())
        mapController.setCenter(
            if (useCorrectedCoords) GeoPoint(
                mDevice.carStatus.latc,
                mDevice.carStatus.lonc
            )
            else GeoPoint(mDevice.carStatus.lat, mDevice.carStatus.lon)
        )
        mDeviceMarker = TrackMarkerHelper.createStatusMarker(this, mapView, mDevice.carType, mDevice.carStatus)
        mapView.overlays.add(mDeviceMarker)
    }

    private fun locateToLastKnown() {
        // Either fine or coarse permission is enough; with neither, a toast is shown and the map
        // does not move.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(
                this, getString(R.string.cluste), Toast.LENGTH_LONG
            ).show()
            return
        }
        val locMgr = getSystemService(LOCATION_SERVICE) as LocationManager
        // With enabledOnly false a disabled provider may be returned; a null provider or no cached
        // fix leaves the map where it is.
        val provider = locMgr.getBestProvider(Criteria(), false)
        val currentLocation = if (provider != null) locMgr.getLastKnownLocation(provider) else null
        if (currentLocation != null) {
            mapView.controller.animateTo(
                GeoPoint(
                    currentLocation.latitude, currentLocation.longitude
                )
            )
        }
    }

    private fun initDrawer() {
        val width = windowManager.defaultDisplay.width
        val params = vMenuLayoutLeft.layoutParams
        // The left menu spans the screen width minus the sized_247 dimension.
        params.width = width - resources.getDimensionPixelSize(R.dimen.sized_247)
        vMenuLayoutLeft.layoutParams = params
        // Locked closed so swipes cannot open the drawers; onLayerClick opens the end drawer from
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                // The bottom panel is hidden while a drawer is open and shown again when it
                // closes.
                replayBottomView.visibility = View.GONE
            }

            override fun onDrawerClosed(drawerView: View) {
                replayBottomView.visibility = View.VISIBLE
            }

            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
        })
    }

    private fun initSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, pos: Int, user: Boolean) {
                // The seek position is in ms of play time, the same unit as the seek bar max, so
                // it maps straight onto currentPlayTime. Example: on a 50-point track (max
                // 50,000), dragging to 25,000 jumps to half of totalDistance.
                if (isSeeking && hasData) playAnimator?.currentPlayTime = pos.toLong();
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Remembers whether the animator was running, pauses it and marks the drag as
                // started; with no animator nothing happens.
                playAnimator?.let { a ->
                    resumeAfterSeek = !a.isPaused;
                    a.pause()
                    isSeeking = true; // 用户交互开始
                    replayBottomView.setPlayStatus(false);
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                playAnimator?.let { a ->
                    if (a.isPaused) {
                        isSeeking = false
                        if (resumeAfterSeek) {
                            a.resume();
                            replayBottomView.setPlayStatus(true);
                        }
                    }
                }
            }
        })
    }

    /**
     * 停留的请求地址
     */
    private fun requestStopAddress(history: History, marker: Marker, currentindex: Int) {
        // onStopClickWithAddress and onStopClickNoData hide this loading indicator again.
        showLoading()
        presenter.loadMarkerAddress(history, marker, currentindex)
    }
    /**
     * 显示停留点信息
     */
    private fun showStopInfo(
        history: History, marker: Marker, currentIndex: Int, address: String
    ) {
        // Builds the info marker for the stop; clicking that info marker removes it from the map
        // and consumes the click.
        val overlay = TrackMarkerHelper.createHistoryMarker(
            this, mapView, history, marker, currentIndex, address
        )
        overlay.setOnMarkerClickListener(object : Marker.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker, view: MapView): Boolean {
                marker.remove(mapView)
                view.invalidate()
                return true
            }
        });
        mapView.overlays.add(overlay)
        mapView.invalidate()
    }

    // ==================== TimePicker 初始化 ====================

    /**
     * 开始时间选择器
     */
    private fun initTimePickers() {
        // Picking a start time opens the end picker carrying that time; picking the end time runs
        // queryByStartAndEnd.
        startPicker = DatePickerHelper.createDatePicker(
            resources, R.string.cancel, R.string.next_step, R.string.s13_start_time,
            object : OnDateSetListener {
                override fun onDateSet(dialog: TimePickerDialog?, time: Long) {
                    showEndTimePicker(time);
                }
            })

        endPicker = DatePickerHelper.createDatePicker(
            resources, R.string.cancel, R.string.carry_out, R.string.s13_end_time,
            object : OnDateSetListener {
                override fun onDateSet(dialog: TimePickerDialog?, time: Long) {
                    queryByStartAndEnd(time);
                }
            })
    }

    /** 显示结束时间选择器 */
    private fun showEndTimePicker(startTimeMs: Long) {
        // The start time waits in endTime until the end picker reports; isAdded keeps the same
        // dialog fragment from being shown twice.
        endTime = startTimeMs
        if (!endPicker.isAdded) endPicker.show(supportFragmentManager, "end")
    }
    /**
     * 根据开始和结束时间查询轨迹点集合
     */
    private fun queryByStartAndEnd(endTimeMs: Long) {
        // The local endTime holds the start time from the first picker; nothing happens if it was
        // never set.
        val endTime = endTime
        if (endTime != null) {
            // 校验所选的时间范围
            if (!DatePickerHelper.isValidDateTime(mContext, Date(endTimeMs), endTime)) return
            // Once isValidDateTime accepts the range, the start is set to the first second of its
            // minute and the end to the last. Example: 08:30 to 09:15 gives "… 08:30:00" and "…
            // 09:15:59".
            val sTime = formatTime(endTime) + ":00"
            val eTime = formatTime(endTimeMs) + ":59"
            replayBottomView.setStartTime(sTime)
            replayBottomView.setEndTime(eTime)
            loadTrack(mDevice.carId, sTime, eTime, filterFlag)
        }
    }

    /**
     * Minute precision with Locale.US digits, in the device's default time zone.
     */
    private fun formatTime(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(timestamp))
    }

    private fun showStartTimePicker() {
        if (!startPicker.isAdded) {
            startPicker.show(supportFragmentManager, "start")
        }
    }

    /**
     * A speed of 120 or more counts as over speed. When the state changes, the last point of the
     * old run is copied into the new run so the red and green lines touch, and the old run is
     * stored in speedSegments. Every point is also appended to points and mLineForPath regardless
     * of speed. Example: points A at speed 80 and B at 130 give a red run that starts [A, B].
     */
    private fun splitSpeedSegments(
        value: History, noOverSpeed: MutableList<GeoPoint>,overSpeed: MutableList<GeoPoint>
    ) {
        // The two branches differ only in reading latc/lonc or lat/lon.
        if (useCorrectedCoords) {
            points.add(GeoPoint(value.latc, value.lonc))
            if (value.speed >= 120) {
                if (noOverSpeed.isNotEmpty()) {
                    overSpeed.add(noOverSpeed.get(noOverSpeed.size - 1))
                    speedSegments.add(GeoPointsForSpeed(java.util.ArrayList(noOverSpeed), false))
                    noOverSpeed.clear()
                }
                overSpeed.add(GeoPoint(value.latc, value.lonc))
            } else {
                noOverSpeed.add(GeoPoint(value.latc, value.lonc))
                if (overSpeed.isNotEmpty()) {
                    noOverSpeed.add(overSpeed.get(overSpeed.size - 1))
                    speedSegments.add(GeoPointsForSpeed(java.util.ArrayList(overSpeed), true))
                    overSpeed.clear()
                }
                noOverSpeed.add(GeoPoint(value.latc, value.lonc))
            }
            mLineForPath.addPoint(GeoPoint(value.latc, value.lonc))
        } else {
            points.add(GeoPoint(value.lat, value.lon))
            if (value.speed >= 120) {
                if (noOverSpeed.isNotEmpty()) {
                    overSpeed.add(noOverSpeed.get(noOverSpeed.size - 1))
                    speedSegments.add(GeoPointsForSpeed(java.util.ArrayList(noOverSpeed), false))
                    noOverSpeed.clear()
                }
                overSpeed.add(GeoPoint(value.lat, value.lon))
            } else {
                noOverSpeed.add(GeoPoint(value.lat, value.lon))
                if (overSpeed.isNotEmpty()) {
                    noOverSpeed.add(overSpeed.get(overSpeed.size - 1))
                    speedSegments.add(GeoPointsForSpeed(java.util.ArrayList(overSpeed), true))
                    overSpeed.clear()
                }
                noOverSpeed.add(GeoPoint(value.lat, value.lon))
            }
            mLineForPath.addPoint(GeoPoint(value.lat, value.lon))
        }
    }
    /**
     * 绘制轨迹和速度折线
     */
    private fun drawSpeedPolylines() {

        // One second per point before speed scaling: 50 points give 50,000 ms, and the seek bar
        // max matches so progress reads as ms.
        animationDuration = points.size * 1000
        mSeekBar.max = animationDuration
        // 构建速度分段折线图层
        for (item in speedSegments) {
            val speed = Polyline(mapView).apply {
                setOnClickListener { polyline, mapView, eventPos ->
                    false
                }
                setColor(if (item.isOverSpeed) Color.RED else Color.GREEN)
            }
            for (f in item.data) {
                speed.addPoint(f)
            }
            mapView.overlayManager.add(speed)
        }
        // Both milestone managers use distanceSlicer, so their symbols appear only at the current
        // slice.
        val arrowBitmap = BitmapFactory.decodeResource(resources, R.drawable.tile_1_icon_arrorup)
        milestoneManagers.add(createArrowMilestone(distanceSlicer, arrowBitmap))
        milestoneManagers.add(createSpeedMilestone(distanceSlicer))
        mLineForPath.setMilestoneManagers(milestoneManagers)
        // The carrier line is transparent, so only its milestones are visible.
        mLineForPath.setColor(Color.TRANSPARENT)

        mLineForPath.setOnClickListener { polyline, mapView, eventPos ->
            false
        }
        mapView.overlayManager.add(mLineForPath)
        // Builds a new animator for the new distance and duration.
        initPlaybackAnimator()
    }

    private fun addStartEndMarkers() {
        // Start and end markers use the first and last entry of points.
        val carStart = Marker(mapView).apply {
            icon = getDrawable(R.drawable.tile_1_icon_start_final)
            position = points[0]
            setOnMarkerClickListener { marker, mapView -> false }
        }
        mapView.overlays.add(carStart)
        val carEnd = Marker(mapView).apply {
            icon = getDrawable(R.drawable.tile_1_icon_end_final)
            position = points[points.size - 1]
            setOnMarkerClickListener { marker, mapView -> false }
        }
        mapView.overlays.add(carEnd)
        if (stopHistories.isNotEmpty()) {
            var index = 0
            for (b in stopHistories) {
                val carStop = Marker(mapView).apply {
                    // Ids count from 0 while the label shows the count from 1. Example: the first
                    // stop has id "0" and shows "1"; a click passes the id back as its index.
                    id = index.toString()
                    if (useCorrectedCoords) {
                        position = GeoPoint(b.latc, b.lonc)
                    } else {
                        position = GeoPoint(b.lat, b.lon)
                    }
                    setOnMarkerClickListener { marker, mapView ->
                        requestStopAddress(
                            b, marker, marker.id.toInt()
                        )
                        // Returning true consumes the click.
                        true
                    }
                }
                val title = View.inflate(this, R.layout.layout_marker_stop, null)
                val numTv = title.findViewById<TextView>(R.id.tvIdTrack)
                index++
                numTv.text = index.toString()
                // The inflated layout becomes the marker's icon through MarkerIconUtil.fromView.
                carStop.icon = MarkerIconUtil.fromView(title)
                val mapViewStop = findViewById<MapView>(R.id.mapView)
                mapViewStop.overlays.add(carStop)
            }
        }
    }
    /**
     * 初始化动画
     */
    private fun initPlaybackAnimator() {
        // Animates a distance in meters linearly from 0 to totalDistance over animationDuration
        // ms.
        playAnimator = ValueAnimator.ofFloat(0f, totalDistance.toFloat()).apply {
            duration = animationDuration.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Each frame sets the distance, the milestone slice and the seek bar, redraws the
                // map, then moves the cursor.
                currentDistance = (it.animatedValue as Float).toDouble()
                progressMeters = currentDistance.toInt()
                distanceSlicer.setMeterDistanceSlice(currentDistance, currentDistance)
                mSeekBar.progress = it.currentPlayTime.toInt()
                mapView.invalidate()
                advanceCursorFromDistance()
            }
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    followTimer.start()
                    animationStarted = true
                }

                // Resets the seek bar, play state and follow timer; only when animationStarted is
                // set does it rewind the cursor to 0 and pan to the first point.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mSeekBar.progress = 0
                    replayBottomView.setPlayStatus(false)
                    isPlaying = false
                    followTimer.cancel()
                    if (animationStarted) {
                        setCursor(0)
                        if (useCorrectedCoords) mapView.controller.animateTo(
                            GeoPoint(getHistories()[0].latc, getHistories()[0].lonc)
                        )
                        else mapView.controller.animateTo(
                            GeoPoint(getHistories()[0].lat, getHistories()[0].lon)
                        )
                    }
                }
            })
            // Pausing cancels the follow timer and resuming restarts it, so the map stops
            // following while paused.
            addPauseListener(object : Animator.AnimatorPauseListener {
                override fun onAnimationPause(animation: Animator) {
                    followTimer.cancel()
                }

                override fun onAnimationResume(animation: Animator) {
                    followTimer.start()
                }
            })
        }
    }
    /**
     * 切换播放速度
     */
    private fun changePlaySpeed(value: Double) {
        // Clearing animationStarted keeps the end() below from rewinding to the first point.
        animationStarted = false
        playAnimator?.let { animator ->
            val paused = !animator.isStarted || animator.isPaused
            // Keeps the same fraction of playback across the change. Example: with
            // animationDuration 50,000 at 20,000 ms (ratio 0.4), switching to 2.0 sets duration
            // and max to 25,000 and play time to 10,000.
            val ratio = (animator.currentPlayTime * 1.0) / (mSeekBar.max.toDouble())
            animator.end()
            animator.duration = (animationDuration / value).toLong()
            mSeekBar.max = (animationDuration / value).toInt()
            animator.currentPlayTime = (ratio * (animationDuration / value)).toLong()
            // A paused or unstarted animator stays stopped at the new position; otherwise playback
            // restarts from it.
            if (paused) animator.pause()
            else {
                isPlaying = true; animator.start()
                replayBottomView.setPlayStatus(true)
            }
        }
    }

    /**
     * Walks cumulativeDistances and takes the first entry at or above d that follows an entry
     * below d. Example: [100, 150, 150] with d = 120 stops at index 1, which the step below raises
     * to 2.
     */
    private fun advanceCursorFromDistance() {
        val d = progressMeters
        val it = cumulativeDistances.iterator()
        var flagOneMore = false
        var flagOneLess = false
        var index = 0
        while (it.hasNext()) {
            val value = it.next()
            val minus = value - d
            if (minus < 0) {
                flagOneLess = true
            } else if (minus >= 0) {
                flagOneMore = true
            }
            // When the very first entry is already at or above d, no entry is ever below it, so
            // currentCursor keeps its previous value.
            if (flagOneMore && flagOneLess) {
                currentCursor = index
                break
            } else {
                index++
            }
        }
        // Any non-zero cursor is raised by one, pointing at the end of the segment that contains
        // d.
        if (currentCursor != 0) {
            currentCursor += 1
        }
        // Clamped so the cursor never passes the last history.
        if (currentCursor >= histories.size - 1) {
            currentCursor = histories.size - 1
        }
        positionItselfView.deselect()
        // Refreshes the time and mileage for the chosen point.
        updateInfoPanel(histories.get(currentCursor), currentCursor)
    }
    private fun resetReplay() {
        // The running animator is ended while histories is still filled, because onAnimationEnd
        // reads getHistories()[0].
        playAnimator?.let { if (it.isRunning) it.end() }
        replayBottomView.setPlaySeveral("1X")
        replayBottomView.setPlayStatus(false)
        replayBottomView.setDeviceTime("---")
        replayBottomView.setDeviceMileage("---")
        replayBottomView.setDeviceAddress("")
        hasData = false
        stopHistories.clear()
        histories.clear()
        cumulativeDistances.clear()
        points.clear()
        speedSegments.clear()
        currentCursor = 0
        currentDistance = 0.0
        mSeekBar.progress = 0
        distanceSlicer.setMeterDistanceSlice(currentDistance, currentDistance)
        // Removes every overlay, POI and own-location markers included, so POIs are requested
        // again below when shown.
        mapView.overlays.clear()
        mapView.invalidate()
        if (isPoiShown) loadPoiSetting()
    }

    private fun useSatelliteTileSource() {
        // Map types 0, 2 and 3 each choose a tile source; any other type leaves the current one;
        // type 3 takes an entry by position from osmdroid's registered list.
        when (MapTypeResolver.getMapType()) {
            0 -> mapView.setTileSource(TileSources.GOOGLE_SATELLITE)
            2 -> mapView.setTileSource(TileSources.AMAP_SATELLITE)
            3 -> mapView.setTileSource(
                TileSourceFactory.getTileSources()[4]
            )
        }
    }

    private fun clearPoiMarkers() {
        // Each marker is taken off the map and the map is redrawn once.
        if (poiMarkers.size > 0) {
            for (i in poiMarkers.indices) poiMarkers[i].remove(mapView)
            mapView.invalidate()
        }
    }

    private fun useNormalTileSource() {
        // Same map-type choice as useSatelliteTileSource, with the normal sources.
        when (MapTypeResolver.getMapType()) {
            0 -> mapView.setTileSource(TileSources.GOOGLE_NORMAL)
            2 -> mapView.setTileSource(TileSources.AMAP_NORMAL)
            3 -> mapView.setTileSource(
                TileSourceFactory.getTileSources()[0]
            )
        }
    }

    private fun openContactDevice() {
        // Resets the click statistics, marks this screen as the caller and opens the device list
        // with the user id and name.
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isTileReplay = true
        val i = Intent(this, ContactDeviceActivity::class.java)
        i.putExtra("ActivityName", "tag_tile_track")
        i.putExtra("userId", PosApp.getInstance().userId)
        i.putExtra("operation_currentName", AddressResolver.getUserName())
        startActivity(i)
    }

    private fun addPoiMarkers(poiGroupList: List<PointInterestGroup>) {
        // One marker per place in every group; the map is redrawn once after all are added.
        for (i in poiGroupList.indices) {
            for (j in poiGroupList[i].places.indices) {
                val poi = TrackMarkerHelper.createPoiMarker(
                    this, mapView, poiGroupList[i].places[j]
                )
                poiMarkers.add(poi)
                mapView.overlays.add(poi)
            }
        }
        mapView.invalidate()
    }

    private fun loadLastPoint(carId: String) {
        // Requests car status for carId with the current map type.
        presenter.loadCarStatus(carId, MapTypeResolver.getMapType())
    }

    private fun applyMapSettings() {
        val containPoi = SharedPrefs.getBoolean("my_poi_setting")
        val layerMode = SharedPrefs.getInt("map_layer_type")
        isPoiShown = containPoi
        if (containPoi) {
            loadPoiSetting()
        } else {
            clearPoiMarkers()
        }
        // Any layer value other than 2 selects normal tiles and the normal icon.
        if (layerMode == 2) {
            useSatelliteTileSource()
            layerTypeIcon.setImageDrawable(
                resources.getDrawable(R.drawable.tile_1_map_sidebar_icon_satellite_pressed)
            )
        } else {
            useNormalTileSource()
            layerTypeIcon.setImageDrawable(
                resources.getDrawable(R.drawable.tile_1_map_sidebar_icon_satellite_normal)
            )
        }
    }

    private fun loadPoiSetting() {
        // Asks the presenter for POI data with the current map type.
        presenter.loadMapCars(MapTypeResolver.getMapType())
    }

    private fun updateInfoPanel(history: History, index: Int) {
        // The point's UTC time is shown in local form.
        replayBottomView.setDeviceTime(
            DateUtils.fromUtc(history.pointDt)
        )
        var mileage = 0.0
        // Mileage is summed from the first point up to index on every call. Example: 1,234.5 m is
        // shown as "1.23" followed by unit_km.
        for (i in 0 until index) {
            mileage += if (useCorrectedCoords) {
                LocationConverter.getDistance(
                    histories[i].latc,
                    histories[i].lonc,
                    histories[i + 1].latc,
                    histories[i + 1].lonc
                )
            } else {
                LocationConverter.getDistance(
                    histories[i].lat, histories[i].lon, histories[i + 1].lat, histories[i + 1].lon
                )
            }
        }
        replayBottomView.setDeviceMileage(
            DecimalFormat("0.00").format(mileage / 1000) + getString(R.string.unit_km)
        )
    }

    /**
     * 加载设备最后位置
     */
    private fun loadCarStatus(carId: String) {
        // Requests the last point for carId.
        presenter.loadLastPoint(carId)
    }
    /**
     * 创建速度里程碑管理器
     */
    private fun createSpeedMilestone(lister: MilestoneLister?): MilestoneManager {
        // The speed displayer shares the lister passed in, here distanceSlicer.
        return MilestoneManager(
            lister, SpeedMilestoneDisplayer(0.0, false, this)
        )
    }

    private fun createArrowMilestone(
        lister: MilestoneLister?, symbol: Bitmap
    ): MilestoneManager {
        // The displayer receives the bitmap and half its width and height.
        return MilestoneManager(
            lister,
            TileReplayMilestoneDisplayer(symbol, 0.0, true, symbol, symbol.width / 2, symbol.height / 2)
        )
    }
    /**
     * One colored run of points and whether it is over speed.
     */
    data class GeoPointsForSpeed(val data: ArrayList<GeoPoint>, val isOverSpeed: Boolean)
    /**
     * points[i] holds the coordinate of histories[i] in the chosen coordinate set.
     */
    private val points = mutableListOf<GeoPoint>()
    companion object {
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            // Puts the Device into the "device" extra that initData reads.
            val intent = Intent(ctx, TileReplayActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }

    private fun requestLocationPermission() {
        // Asks for coarse and fine location; a grant subscribes to updates, a denial shows a
        // dialog whose button handler does nothing.
        requestPermissions(object : me.salmonzhg.easypermission.callback.GrantCallback {
            override fun onGranted() {
                subscribeLocation()
            }
        }, object : me.salmonzhg.easypermission.callback.DeniedCallback {
            override fun onDenied(deniedPermissions: List<String>, alwaysDenied: List<String>) {
                PermissionDialogHelper.showPermissionDialog(this@TileReplayActivity,
                    deniedPermissions){ _, _ -> }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
