/*
 * Replays one device's recorded track on a Baidu map. History points for a time range are loaded
 * through BaiduReplayPresenter and drawn as a polyline with start, end and numbered stop markers,
 * and a heading arrow moves along a denser copy of the path. Playback runs on a single
 * ValueAnimator: its value is a position in dividedRoutePoints and its play time in milliseconds
 * is mirrored by the bottom SeekBar, so seeking, pausing and speed changes all go through that
 * animator. The usual order is initView, then initData (which asks for the last point),
 * queryHistory, onHistoryLoaded and the posted prepareRoute, after which the play button can start
 * the animator. resetPlayback must run before a new track is loaded, because the route lists, the
 * map overlays and PathSmoother.pathCache all still hold the previous track.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import io.reactivex.functions.Consumer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.cyriro.util.StatusBarUtils
import com.chenenyu.router.Router
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.model.event.ReplayRefreshEvent
import com.valrevan.immediateposition.model.event.ReplayRefreshEventType
import com.valrevan.immediateposition.core.prefs.SharedPrefs
import com.valrevan.immediateposition.protocol.ClickGuard
import com.valrevan.immediateposition.protocol.DatePickerHelper
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.util.CoordinateTypeUtil
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper
import com.valrevan.immediateposition.map.PathSmoother
import com.valrevan.immediateposition.map.FenceRouter
import com.valrevan.immediateposition.map.LocationConverter
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.replay.LastTimeData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.map3.HolderFactory
import com.valrevan.immediateposition.map3.MapController
import com.valrevan.immediateposition.map.baidu.PoiMarkerFactory
import com.valrevan.immediateposition.map2.overlay.MapMarker
import com.valrevan.immediateposition.presenter2.BaiduReplayPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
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
import net.velvarex.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * 百度轨迹回放 Activity
 */
class BaiduReplayActivity : CustomBaseMPActivity<BaiduReplayPresenter>(),
    MonitorMapSettingsSideBar.OnComponentClickListener,
    PositionItselfView.OnPositionItselfListener,
    ZoomView.ZoomListener,
    SingleDeviceOperationView.OperationListener,
    ReplayBottomView.ReplayBottomListener {

    // 车辆
    private lateinit var device: Device
    /**
     * The heading arrow that travels along the route. drawRoute creates it and baiduMap.clear in
     * resetPlayback removes it from the map. While it is null, showSpeedInfo pauses the animator
     * instead of updating the panel. resetPlaybackUi and the animator's end handler dereference it
     * with !!, so they rely on drawRoute having run.
     */
    private var arrowMarker: Marker? = null

    // 上次选择的时间范围
    private lateinit var lastTimeData: LastTimeData

    // 是否使用 latc/lonc 坐标
    private var useCorrectedCoords = false
    /**
     * Passed to presenter.loadHistory. queryHistory and onLbsChecked overwrite it, and later
     * preset or custom range queries reuse the last value.
     */
    private var filterFlag = false

    // 拖动 SeekBar 前是否在播放
    private var playingBeforeSeek = false

    // 是否在拖动 SeekBar 中
    private var isSeeking = false

    // 是否正在播放中
    private var isPlaying = false

    // 播放结束时是否复位
    private var resetWhenEnd = true

    // 停止播放
    private var isStopPlay = false

    // 地图层封装
    private lateinit var mapDelegate: MapController

    // 动画当前值
    private var playedMileage = 0.0

    /**
     * Integer part of the animator's current value, which is the index in dividedRoutePoints of
     * the segment the arrow is on.
     */
    private var progress = 0

    // 播放倍速档位
    private var speedMultipleIndex = 1

    // 默认加载地图 Zoom 级别
    private val defaultZoom = 17.0

    // 本次路线总时长（毫秒）
    private var totalDurationMs = 80000

    //当前点在路线数据中的 index
    private var currentIndex = 0

    // 路线点个数
    private var totalPoint = 0

    // 播放速度档位（1..8）
    private var speedLevel = 2

    // speedLevel 对应的毫秒数
    private var speedMilliSeconds = 2000

    /**
     * Runs the speed-level address loop and also carries every posted UI update, so one
     * removeCallbacksAndMessages(null) in finish or onDestroy drops both kinds of pending work.
     */
    private val handler = BaiduReplayHandler(this)

    // 播放速率
    private var playRate = 50.0

    // 首次点击播放
    private var isFirstPlay = true

    // 是否自动获取地址
    private var autoAddress = DeviceUtils.isAutoLoadAddress()

    // InfoWindow（行驶速度）
    private var mInfoWindow: InfoWindow? = null
    /**
     * Content view of the speed InfoWindow. It is inflated once in initView and reused each time
     * drawRoute builds a new window.
     */
    private lateinit var infoView: View
    /**
     * Speed label inside infoView. showSpeedInfo and showHistoryInfo colour it red at a speed of
     * 120 or more and white below that.
     */
    private lateinit var tvSpeed: TextView

    /**
     * First of the two custom-range pickers. Its callback stores the chosen time in endTime and
     * then opens endTimePickerView.
     */
    private lateinit var startTimePickerView: TimePickerDialog
    /**
     * Second picker. Its callback passes the chosen time to queryByChosenTimeRange, which pairs it
     * with the time stored by the first picker.
     */
    private lateinit var endTimePickerView: TimePickerDialog

    // 起始时间选择器选中的时间
    private var endTime: Long? = null

    // 我的 POI 设置
    private var chooserPOI = false

    /**
     * Drives playback. Its animated value runs from 0 to the number of dividedRoutePoints, and its
     * play time in milliseconds equals the SeekBar progress. It is null until prepareRoute builds
     * it for a loaded track and is set back to null by resetPlayback, so every user checks for
     * null first.
     */
    private var playRateAnimator: ValueAnimator? = null

    // POI 组列表
    private var poiGroups: List<PointInterestGroup> = ArrayList()

    // POI 的 marker
    private val mPoiMarkers = mutableListOf<MapMarker>()

    // 路线上的点
    private val routePoints = ArrayList<LatLng>()
    /**
     * One colour per entry of routePoints, added in the same loop, because the polyline's
     * colorsValues list must be as long as its points list.
     */
    private val routeColors = ArrayList<Int>()

    // 分段处理后的路线上的点
    private var dividedRoutePoints: MutableList<LatLng> = ArrayList()

    // 从起点到各点的累计距离
    private val cumulativeDistances: MutableMap<Int, Double> = LinkedHashMap()

    // 当前轨迹数据
    private val historyList = ArrayList<History>()

    // 停留点列表
    private val stopHistories = mutableListOf<History>()

    /**
     * Repeats one message per speed level until stopped. The message's what is the speedLevel (1
     * to 8) that was current when it was sent. While that level is still selected, the message
     * reschedules itself with that level's delay and then asks for the address of the current
     * history point. Once the level changes or isStopPlay is set, the pending message returns
     * without rescheduling, so the old loop ends.
     */
    private class BaiduReplayHandler(activity: Activity) : Handler() {

        // Held weakly so that messages still queued after the activity is gone do not keep it
        // alive. A cleared reference makes handleMessage return at once.
        private var mActivity: WeakReference<Activity>? = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = mActivity!!.get() as BaiduReplayActivity? ?: return
            // isStopPlay is set when playback is paused and, for latc/lonc tracks, shortly after
            // the animator ends. Any queued message then ends its loop without fetching an
            // address.
            if (activity.isStopPlay) {
                return
            }

            // Example: with speedLevel 3, a message with what 3 is sent again every 1500 ms. If
            // the user then picks level 5, the next what-3 message sees the mismatch and returns,
            // while applySpeedLevel has already queued what 5 at 800 ms.
            when (msg.what) {
                1 -> if (activity.speedLevel == 1) {
                    activity.handler.sendEmptyMessageDelayed(1, 2500)
                } else {
                    return
                }
                2 -> if (activity.speedLevel == 2) {
                    activity.handler.sendEmptyMessageDelayed(2, 2000)
                } else {
                    return
                }
                3 -> if (activity.speedLevel == 3) {
                    activity.handler.sendEmptyMessageDelayed(3, 1500)
                } else {
                    return
                }
                4 -> if (activity.speedLevel == 4) {
                    activity.handler.sendEmptyMessageDelayed(4, 1000)
                } else {
                    return
                }
                5 -> if (activity.speedLevel == 5) {
                    activity.handler.sendEmptyMessageDelayed(5, 800)
                } else {
                    return
                }
                6 -> if (activity.speedLevel == 6) {
                    activity.handler.sendEmptyMessageDelayed(6, 700)
                } else {
                    return
                }
                7 -> if (activity.speedLevel == 7) {
                    activity.handler.sendEmptyMessageDelayed(7, 600)
                } else {
                    return
                }
                8 -> if (activity.speedLevel == 8) {
                    activity.handler.sendEmptyMessageDelayed(8, 500)
                } else {
                    return
                }
                else -> {
                }
            }

            // Reached only when the message's level still matched, or for a what outside 1..8. It
            // looks up the address of the point that the animator last mapped to currentIndex.
            if (activity.historyList.size > 0 && activity.autoAddress) {
                activity.showAddressOf(activity.historyList[activity.currentIndex])
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun startLocationUpdates() {
        // onPause destroys LocationHelper, so it is created again here when a locate request comes
        // after a pause.
        if (LocationHelper.isReleased()) {
            LocationHelper.create(this)
        }
        // Only the first location fix is taken and handled on the main thread. It is put on the
        // map and the camera moves to it. Errors reach the empty error consumer and are ignored.
        LocationHelper.get().observeLocation()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .take(1L)
            .subscribe(object : Consumer<Location> {
                override fun accept(location: Location?) {
                    if (location != null) {
                        mapDelegate.setLocation(location)
                        mapDelegate.moveTo(LocationConverter.toLatLng(location))
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable?) {
                }
            })
    }

    /**
     * Asks for coarse and fine location. On grant, one fix is fetched through
     * startLocationUpdates. On denial, PermissionDialogHelper's dialog is shown with a no-op
     * callback.
     */
    private fun checkLocationPermission() {
        requestPermissions(
            object : me.salmonzhg.easypermission.callback.GrantCallback {
                override fun onGranted() {
                    startLocationUpdates()
                }
            },
            object : me.salmonzhg.easypermission.callback.DeniedCallback {
                override fun onDenied(deniedPermissions: List<String>, list: List<String>) {
                    PermissionDialogHelper.showPermissionDialog(this@BaiduReplayActivity, deniedPermissions) { _, _ -> }
                }
            },
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Keys are segment indexes filled by prepareRoute: key i holds the metres from the first
     * history point to point i + 1. Any absent key, including -1, yields 0.0, so
     * getCumulativeDistance(position - 1) is the distance travelled on reaching point position.
     */
    private fun getCumulativeDistance(position: Int): Double {
        return cumulativeDistances[position] ?: 0.0
    }

    /**
     * The isAdded check stops a repeated tap from showing the dialog fragment a second time under
     * the same tag.
     */
    private fun showStartPicker() {
        if (!startTimePickerView.isAdded) {
            startTimePickerView.show(supportFragmentManager, "start")
        }
    }

    /**
     * Shows speed, time and travelled distance for one history point, where position is an index
     * into historyList. Example: with segments of 800 m and 450 m, position 2 reads key 1, which
     * is 1250 m, and it is shown as "1.25" followed by the kilometre unit string. The UI work is
     * posted to handler because this runs from the animator's update listener. Without an arrow
     * marker, it only pauses a running animator.
     */
    private fun showSpeedInfo(mHistory: History, position: Int) {
        if (arrowMarker != null) {
            val speedDf = DecimalFormat("0.00")
            val distance = getCumulativeDistance(position - 1)
            handler.post {
                if (mHistory.speed >= 120) {
                    tvSpeed.setTextColor(resources.getColor(R.color.font_red))
                } else {
                    tvSpeed.setTextColor(resources.getColor(R.color.white))
                }
                tvSpeed.text = mHistory.speed.toString()
                mInfoWindow?.setView(infoView)
                replayBottomView.setDeviceTime(DateUtils.fromUtc(mHistory.pointDt))
                replayBottomView.setDeviceMileage(speedDf.format(distance / 1000) + getString(R.string.validate_warn_unit_km))
            }
        } else {
            handler.post {
                if (playRateAnimator != null) {
                    if (playRateAnimator!!.isRunning) {
                        playRateAnimator!!.pause()
                    }
                }
            }
        }
    }

    /**
     * Keyed by the index chosen in onPlaySeveralClick: slow rates get a closer zoom and fast rates
     * a wider one. Index 0 gives 19, 1 gives 17, 2 and 3 fall through to 15, 4 and 5 give 14, and
     * 6 and 7 give 13.
     */
    private fun updateMapZoom() {
        val zoom = when (speedMultipleIndex) {
            0 -> 19f
            1 -> 17f
            4, 5 -> 14f
            6, 7 -> 13f
            else -> 15f
        }
        mapDelegate.zoomTo(zoom)
    }

    /**
     * Asks the presenter for the car's status, using the map type from MapTypeResolver.
     */
    private fun requestDeviceStatus(carId: String) {
        presenter.loadCarStatus(carId, MapTypeResolver.getMapType())
    }

    /**
     * Minute precision in the device's default time zone. queryByChosenTimeRange appends the
     * seconds.
     */
    private fun formatTime(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(time))
    }

    /**
     * Shows the loading indicator. onPoiGroupsLoaded hides it and draws the groups it receives.
     */
    private fun requestPoiData() {
        showLoading()
        presenter.loadMapPoints(MapTypeResolver.getMapType())
    }

    /**
     * Clicking a stop marker lands here. onAddressResolved and onHistorySelected both hide the
     * loading indicator and place an address marker for a History.
     */
    private fun showHistoryDetail(history: History) {
        showLoading()
        presenter.showAddress(history)
    }

    /**
     * Reapplies persisted choices on every resume. Traffic comes from "road_condition_setting",
     * POI markers from "my_poi_setting" and the layer from "map_layer_type", where 2 means
     * satellite and any other value means normal. onRoadConditionChanged, onPoiChanged,
     * onSatelliteSelected and onNormalMapSelected write the same keys.
     */
    private fun applyMapSettings() {
        val trafficStatusFlag = SharedPrefs.getBoolean("road_condition_setting")
        val poiChoose = SharedPrefs.getBoolean("my_poi_setting")
        val mapTypePosition = SharedPrefs.getInt("map_layer_type")
        baiduMap.setTrafficEnabled(trafficStatusFlag)
        chooserPOI = poiChoose
        if (poiChoose) {
            requestPoiData()
        } else {
            clearPoi()
        }
        if (mapTypePosition == 2) {
            mapLayerIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_replay_satellite))
            baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        } else {
            mapLayerIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_replay_normal))
            baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        }
    }

    private fun setupDrawer() {
        val width = windowManager.defaultDisplay.width
        val params = menuLayout.layoutParams
        // The side menu is as wide as the screen minus the qb_px_85 dimension.
        params.width = width - resources.getDimensionPixelSize(R.dimen.qb_px_85)
        menuLayout.layoutParams = params

        // Locked closed so it cannot be swiped open. onLayerClick still opens it from code with
        // Gravity.END.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // The bottom replay panel is hidden while the drawer is open and shown again when it
            // closes.
            override fun onDrawerOpened(drawerView: View) {
                replayBottomView.visibility = View.GONE
            }

            override fun onDrawerClosed(drawerView: View) {
                replayBottomView.visibility = View.VISIBLE
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    private fun setupMap() {
        // mapDelegate is built for the same R.id.mapView view that textureMapView and baiduMap are
        // taken from.
        mapDelegate = HolderFactory.createMapController(supportFragmentManager, window.decorView, R.id.mapView)
        // 限制地图缩放范围
        baiduMap.setMaxAndMinZoomLevel(19f, 4f)

        val uiSettings = baiduMap.uiSettings
        //隐藏指南针
        uiSettings.isCompassEnabled = false
        // The my-location layer is switched on only after the map reports it has loaded.
        baiduMap.setOnMapLoadedCallback {
            baiduMap.isMyLocationEnabled = true
        }

        // Normal mode, which does not make the camera follow, with direction shown and the SDK's
        // default icon because no custom one is passed.
        baiduMap.setMyLocationConfiguration(
            MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true, null
            )
        )
    }

    /**
     * Builds the running-distance table and a new animator for the loaded track. It must run after
     * onHistoryLoaded has filled historyList and dividedRoutePoints. onHistoryLoaded posts it to
     * handler, so it runs after that method returns.
     */
    private fun prepareRoute() {
        cumulativeDistances.clear()
        // One entry per segment, so a track of n points gives keys 0 to n - 2. Example: for points
        // A, B and C with A–B 300 m and B–C 200 m, the table becomes {0: 300, 1: 500}.
        val listSize = historyList.size - 1
        for (i in 0 until listSize) {
            // Uses latc/lonc when useCorrectedCoords is set, matching the coordinates that
            // routePoints were built from.
            if (useCorrectedCoords) {
                if (i == 0) {
                    cumulativeDistances[0] = LocationConverter.getDistance(
                        historyList[i].latc, historyList[i].lonc,
                        historyList[i + 1].latc, historyList[i + 1].lonc
                    )
                } else {
                    cumulativeDistances[i] = getCumulativeDistance(i - 1) + LocationConverter.getDistance(
                        historyList[i].latc, historyList[i].lonc,
                        historyList[i + 1].latc, historyList[i + 1].lonc
                    )
                }
            } else {
                if (i == 0) {
                    cumulativeDistances[0] = LocationConverter.getDistance(
                        historyList[i].lat, historyList[i].lon,
                        historyList[i + 1].lat, historyList[i + 1].lon
                    )
                } else {
                    cumulativeDistances[i] = getCumulativeDistance(i - 1) + LocationConverter.getDistance(
                        historyList[i].lat, historyList[i].lon,
                        historyList[i + 1].lat, historyList[i + 1].lon
                    )
                }
            }
        }
        // Timing follows the denser path, not the history list: each interpolated point is worth
        // 1000 ms before division by playRate. For 600 interpolated points at the default rate of
        // 50, totalDurationMs is 600000, and both seekBar.max and the animator's duration are
        // 12000. The SeekBar and the animator therefore share one millisecond scale.
        totalPoint = dividedRoutePoints.size
        totalDurationMs = totalPoint * 1000
        seekBar.max = (totalDurationMs / playRate).toInt()
        // The animated value is a float position from 0 to the point count, and its integer part
        // picks the current segment.
        playRateAnimator = ValueAnimator.ofFloat(0f, dividedRoutePoints.size.toFloat())
        playRateAnimator!!.duration = (totalDurationMs / playRate).toLong()
        playRateAnimator!!.interpolator = LinearInterpolator()
        // Runs on each animation frame and also on each setCurrentPlayTime call made from the
        // SeekBar.
        playRateAnimator!!.addUpdateListener { animation ->
            val begin: LatLng
            var end: LatLng
            val value = animation.animatedValue as Float
            val nowIndex = value.toInt()
            // At the end the value reaches totalPoint, one past the last index, so the last
            // segment is reused. With 600 points, any value from 599.0 on draws the segment from
            // 598 to 599. Both branches need at least two interpolated points.
            if (nowIndex >= totalPoint - 1) {
                begin = dividedRoutePoints[totalPoint - 2]
                end = dividedRoutePoints[totalPoint - 1]
                updateArrowPosition(begin, end, animation)
            } else {
                begin = dividedRoutePoints[nowIndex]
                end = dividedRoutePoints[nowIndex + 1]
                updateArrowPosition(begin, end, animation)
            }
            playedMileage = (animation.animatedValue as Float).toDouble()
            progress = playedMileage.toInt()

            // Maps the segment's start point back to a history index for the speed panel.
            updateForPoint(begin)
        }
        playRateAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // For latc/lonc tracks, the address loop is allowed to run again after the current
                // level's delay plus 200 ms. It is stopped after the delay plus 100 ms once the
                // animator ends.
                if (useCorrectedCoords) {
                    handler.postDelayed({ isStopPlay = false }, speedMilliSeconds.toLong() + 200)
                }
                replayBottomView.setPlayStatus(true)
                // 播放标志位置 true
                isPlaying = true

                // Starts the one-second recentring timer. It is cancelled on end and on pause, and
                // started again on resume.
                countDownTimer.start()
            }

            // Runs both when playback reaches its end and after cancel(), because a ValueAnimator
            // reports end after a cancel. queryHistory and setPlayRate set resetWhenEnd to false
            // before cancelling on purpose. This handler then skips the finished toast and the
            // reset, and only sets the flag back to true.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if (resetWhenEnd) {
                    showToast(getString(R.string.replay_finished))
                    // One second later, the arrow returns to the start and the map is centred on
                    // it. If there is a first stop point, its details are shown, and its address
                    // is looked up when autoAddress is on.
                    handler.postDelayed({
                        resetPlaybackUi()
                        if (stopHistories.isNotEmpty()) {
                            showHistoryInfo(stopHistories[0])
                            centerMap(arrowMarker!!.position)
                            if (autoAddress) {
                                showAddressOf(stopHistories[0])
                            }
                        }
                    }, 1000)
                } else {
                    resetWhenEnd = true
                }
                if (useCorrectedCoords) {
                    handler.postDelayed({ isStopPlay = true }, speedMilliSeconds.toLong() + 100)
                }
                countDownTimer.cancel()
            }
        })
        // Keeps the map-follow timer in step with pause and resume. CountDownTimer.start begins a
        // new countdown rather than continuing the old one.
        playRateAnimator!!.addPauseListener(object : Animator.AnimatorPauseListener {
            override fun onAnimationPause(animation: Animator) {
                countDownTimer.cancel()
            }

            override fun onAnimationResume(animation: Animator) {
                countDownTimer.start()
            }
        })
        // Applies the zoom that belongs to the current speed index.
        updateMapZoom()
    }

    /**
     * Adds start markers (z 7), end markers (z 8) and numbered stop markers (z 9, drawn above
     * both). Each stop marker carries a Bundle with type "stopMarker" and its History under
     * "stop_mark_carId". The click listener set in setupMarkerClick reads these back.
     */
    private fun addStartEndMarkers(startLatLng: LatLng, endLatLng: LatLng) {
        val startMarkerOptions = MarkerOptions()
            .zIndex(7)
            .position(startLatLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_start))

        val endMarkerOptions = MarkerOptions()
            .zIndex(8)
            .position(endLatLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_end))

        if (stopHistories.size > 0) {
            // 停留点序号标记
            val customView = LayoutInflater.from(this).inflate(R.layout.layout_marker_stop_num, null)
            val tvStopName = customView.findViewById<View>(R.id.tvStopName) as TextView
            for (i in 0 until stopHistories.size) {
                tvStopName.text = (i + 1).toString()
                val bundle = Bundle()
                bundle.putString("type", "stopMarker")
                bundle.putSerializable("stop_mark_carId", stopHistories[i])
                val stopMarker = MarkerOptions()
                    .zIndex(9)
                    .position(if (useCorrectedCoords) LatLng(stopHistories[i].latc, stopHistories[i].lonc) else LatLng(stopHistories[i].lat, stopHistories[i].lon))
                    .extraInfo(bundle)
                    .icon(BitmapDescriptorFactory.fromView(customView))
                baiduMap.addOverlay(stopMarker)
            }
        }

        baiduMap.addOverlay(startMarkerOptions)
        baiduMap.addOverlay(endMarkerOptions)
    }

    private fun setupMarkerClick() {
        // Every marker click is consumed, because the listener returns true. A marker with a
        // "type" extra is treated as a stop marker, and its History goes to showHistoryDetail.
        // Other markers with a "stop_mark_info" string are removed when tapped. Markers with no
        // extra info, such as the start, end and arrow markers, do nothing.
        baiduMap.setOnMarkerClickListener { marker ->
            val extraInfo = marker.extraInfo
            if (extraInfo != null && extraInfo["type"] != null && extraInfo["type"] != null) { // 点击停车标记
                val positionObject = marker.extraInfo.getSerializable("stop_mark_carId")
                val history = positionObject as History
                showHistoryDetail(history)
            } else {
                if (extraInfo != null && marker.extraInfo.getString("stop_mark_info") != null) {
                    marker.remove()
                }
            }
            true
        }
    }

    /**
     * Draws the whole route and places a new arrow on its first point, turned toward the second.
     * It needs at least two routePoints, which also keeps getHeading from throwing. The field is
     * simply replaced, because resetPlayback has already removed the old arrow with
     * baiduMap.clear.
     */
    private fun drawRoute() {
        if (routePoints.size >= 2) {
            val mOverlayOptions = PolylineOptions()
                .points(routePoints)
                .width(10)
                .colorsValues(routeColors)  //点轨迹路线的颜色值(注意 colorsValues 的列表大小及 points 和 colors 相同)
            baiduMap.addOverlay(mOverlayOptions)
            val arrowOptions = MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cur_dir))
                .position(routePoints[0])
                .rotate(getHeading(0).toFloat())
                .flat(true)

            if (arrowMarker == null) {
                arrowMarker = baiduMap.addOverlay(arrowOptions) as Marker
                arrowMarker!!.cancelAnimation()
                arrowMarker!!.setPeriod(1)
                // The speed window is drawn with a y offset of -40 from the arrow.
                // updateArrowPosition also moves it with setPosition on each frame.
                mInfoWindow = InfoWindow(infoView, arrowMarker?.position, -40)
                arrowMarker?.showSmoothMoveInfoWindow(mInfoWindow)
            } else {
                arrowMarker = baiduMap.addOverlay(arrowOptions) as Marker
                arrowMarker!!.cancelAnimation()
                arrowMarker!!.setPeriod(1)
                mInfoWindow = InfoWindow(infoView, arrowMarker?.position, -40)
                arrowMarker?.showSmoothMoveInfoWindow(mInfoWindow)
            }
        }
    }

    /**
     * Fills the panel for a point outside playback. Unlike showSpeedInfo, the travelled distance
     * is always 0.00 km and nothing is posted.
     */
    private fun showHistoryInfo(history: History) {
        replayBottomView.setDeviceTime(DateUtils.fromUtc(history.pointDt))
        if (history.speed >= 120) {
            tvSpeed.setTextColor(resources.getColor(R.color.font_red))
        } else {
            tvSpeed.setTextColor(resources.getColor(R.color.white))
        }
        tvSpeed.text = history.speed.toString()
        mInfoWindow?.setView(infoView)
        val speedDf = DecimalFormat("0.00")
        val distance = 0.0
        replayBottomView.setDeviceMileage(speedDf.format(distance / 1000) + getString(R.string.validate_warn_unit_km))
    }

    /**
     * The SeekBar's range is the animator's duration in milliseconds (see prepareRoute and
     * setPlayRate), so a dragged position is used directly as play time.
     */
    private fun setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean) {
                // fromUser filters out the progress that updateArrowPosition writes on each frame.
                // isSeeking limits handling to drags that began in onStartTrackingTouch.
                if (fromUser && isSeeking) {
                    // During a drag, the address is fetched only when ClickGuard.isEnabled() is
                    // false and autoAddress is on. It uses the index set by the latest frame.
                    if (!ClickGuard.isEnabled() && autoAddress) {
                        showAddressOf(historyList[currentIndex])
                    }
                    // Setting the play time on the paused animator fires its update listener, so
                    // the arrow, the speed panel and currentIndex follow the drag.
                    playRateAnimator?.setCurrentPlayTime(position.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Records whether the animator was playing, then pauses it for the drag and shows
                // the paused state.
                if (playRateAnimator != null) {
                    // 如果拖动前是播放状态，结束后继续播放
                    playingBeforeSeek = !playRateAnimator!!.isPaused
                    playRateAnimator!!.pause()
                    isSeeking = true
                    replayBottomView.setPlayStatus(false)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Resumes only if playback was running before the drag. The address is then
                // refreshed for the point where the drag stopped.
                if (playRateAnimator != null && playRateAnimator!!.isPaused) {
                    isSeeking = false
                    if (playingBeforeSeek) {
                        playRateAnimator!!.resume()
                        replayBottomView.setPlayStatus(true)
                    }
                }
                if (historyList.size > 0 && autoAddress) {
                    showAddressOf(historyList[currentIndex])
                }
            }
        })
    }

    private fun setupTimePickers() {

        // The custom range is picked in two steps. The start picker's result goes to
        // onEndTimePicked, which stores it and opens the end picker. The end picker's result goes
        // to queryByChosenTimeRange.
        startTimePickerView = DatePickerHelper.createDatePicker(
            resources,
            R.string.cancel,
            R.string.next_step,
            R.string.track_select_date_start
        ) { _, millseconds -> onEndTimePicked(millseconds) }
        endTimePickerView = DatePickerHelper.createDatePicker(
            resources,
            R.string.cancel,
            R.string.confirm,
            R.string.track_select_date_end
        ) { _, millseconds -> queryByChosenTimeRange(millseconds) }
    }

    private fun moveMapTo(location: LatLng, zoomLevel: Float) {
        // Jumps straight to the target and zoom without animation.
        val mapStatus = MapStatus.Builder().target(location).zoom(zoomLevel).build()
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
    }

    /**
     * Changes speed while keeping the relative position. The fraction played is read before the
     * duration changes and then applied to the new duration. Example: with totalDurationMs 600000
     * at rate 50 the duration is 12000 ms, and a play time of 3000 is a fraction of 0.25.
     * Switching to rate 200 gives a duration and seekBar.max of 3000 and a play time of 750.
     * resetWhenEnd is cleared so that the cancel does not reset the replay.
     */
    private fun setPlayRate(rate: Double) {
        playRate = rate
        if (playRateAnimator != null) {
            // Anything not actively running counts as paused, including an animator that was never
            // started, so a speed change alone never calls start().
            val isPause = !playRateAnimator!!.isRunning || playRateAnimator!!.isPaused
            val progressRate = playRateAnimator!!.currentPlayTime * 1.0 / seekBar.max
            resetWhenEnd = false
            if (playRateAnimator!!.isRunning) {
                playRateAnimator!!.cancel()
            }
            playRateAnimator!!.duration = (totalDurationMs / playRate).toLong()
            seekBar.max = (totalDurationMs / playRate).toInt()
            playRateAnimator!!.currentPlayTime = (totalDurationMs / playRate * progressRate).toLong()
            if (isPause) {
                playRateAnimator!!.pause()
            } else {
                isPlaying = true
                playRateAnimator!!.start()
            }
            // Applies the zoom that matches the new rate.
            updateMapZoom()
        }
    }

    private fun centerMap(centerPoint: LatLng) {
        // Recentres without changing the zoom. The one-second follow timer and the end-of-playback
        // step use it.
        var mapStatus = MapStatus.Builder().target(centerPoint).build()
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
    }

    /**
     * Clears everything from the previous track: panel text, indexes, route lists, the animator,
     * every map overlay and PathSmoother.pathCache. pathCache must be emptied, or updateForPoint
     * could match points of the old route. The animator is cancelled only when it is not paused,
     * and is then dropped.
     */
    private fun resetPlayback() {
        currentIndex = 0
        replayBottomView.setDeviceTime("---")
        replayBottomView.setDeviceMileage("---")
        replayBottomView.setDeviceAddress(getString(R.string.no_data))
        totalDurationMs = 0
        if (playRateAnimator != null && !playRateAnimator!!.isPaused) {
            playRateAnimator!!.cancel()
        }
        playRateAnimator = null
        historyList.clear()
        stopHistories.clear()
        routeColors.clear()
        routePoints.clear()
        dividedRoutePoints.clear()
        // Removes every overlay on the map, including the route, the arrow and all markers.
        baiduMap.clear()
        PathSmoother.pathCache.clear()
        replayBottomView.setPlayStatus(false)
        seekBar.progress = 0
        // POI data is requested again when the POI setting is on.
        if (chooserPOI) {
            requestPoiData()
        }
    }

    private fun checkPermissionAndLocate() {
        checkLocationPermission()
    }

    private fun clearPoi() {
        // Each POI marker is destroyed before the list is emptied.
        mPoiMarkers.forEach { it.destroy() }
        mPoiMarkers.clear()
    }

    private fun showAddressOfPoint(address: String, history: History) {
        // Adds the marker that PoiMarkerFactory builds for the point with the given address text.
        baiduMap.addOverlay(PoiMarkerFactory.createStopMarkerOptions(this, address, history))
    }

    private fun openDeviceList() {
        // Resets the tracker flags and marks the statistics object for this screen. It then opens
        // ContactDeviceActivity with "tag_baidu_replay" as ActivityName, plus the user id and
        // current name.
        ClickTracker.resetStatisticsFlags()
        OperationStatics.instance().isBaiduReplay = true
        val intent = Intent(this, ContactDeviceActivity::class.java)
        intent.putExtra("ActivityName", "tag_baidu_replay")
        intent.putExtra("userId", PosApp.getInstance().userId)
        intent.putExtra("operation_currentName", AddressResolver.getUser().currentName)
        startActivity(intent)
    }

    private fun updateForPoint(point: LatLng) {
        // Finds which history point an interpolated point belongs to by scanning
        // PathSmoother.pathCache for the first entry whose value contains it. That entry's key is
        // used as the historyList index. If no entry matches, currentIndex keeps its previous
        // value, so the panel still shows the last matched point.
        for ((key, value) in PathSmoother.pathCache) {
            if (value.contains(point)) {
                currentIndex = key
                break
            }
        }
        showSpeedInfo(historyList[currentIndex], currentIndex)
        // Every animation frame clears the selection of positionItselfView.
        runOnUiThread { positionItselfView.deselect() }
    }

    private fun updateArrowPosition(begin: LatLng, end: LatLng, animation: ValueAnimator) {
        // Posted because it is called from the animator listener. It sets the SeekBar progress to
        // the animator's play time, and moves the arrow and speed window to the segment's start,
        // rotated by the bearing toward its end.
        handler.post {
            if (seekBar != null) {
                seekBar.progress = animation.currentPlayTime.toInt()
            }
            if (arrowMarker != null) {
                arrowMarker?.position = begin
                arrowMarker?.rotate = PathSmoother.bearing(begin, end).toFloat()
                mInfoWindow?.setPosition(begin)
            }
        }
    }

    private fun showAddressOf(history: History) {
        // With no track loaded, the address field shows the no-data text instead of asking the
        // presenter.
        if (this.historyList.size > 0) {
            presenter.loadAddress(history)
        } else {
            replayBottomView.setDeviceAddress(getString(R.string.no_data))
        }
    }

    private fun resetPlaybackUi() {
        // Clears the play and drag flags and returns the arrow to the first interpolated point,
        // facing the second. The SeekBar goes to 0 only if resetWhenEnd is still set when this
        // delayed call runs.
        playingBeforeSeek = false
        isSeeking = false
        isPlaying = false
        if (resetWhenEnd) {
            seekBar.progress = 0
        }
        replayBottomView.setPlayStatus(false)
        currentIndex = 0
        // When historyList has more than two points, this needs arrowMarker and at least two
        // dividedRoutePoints.
        if (historyList.size > 2) {
            val start = dividedRoutePoints[0]
            val next = dividedRoutePoints[1]
            arrowMarker!!.position = start
            arrowMarker!!.rotate = PathSmoother.bearing(start, next).toFloat()
            mInfoWindow?.setPosition(start)
        }
    }

    private fun applySpeedLevel(level: Int) {
        // Maps picker index 0..7 to speedLevel 1..8 and an interval that equals
        // BaiduReplayHandler's delay for that level; for example, index 3 gives level 4 and 1000
        // ms. An index outside 0..7 leaves both unchanged, and the current level's message is
        // still sent.
        when (level) {
            0 -> {
                speedLevel = 1
                speedMilliSeconds = 2500
            }
            1 -> {
                speedLevel = 2
                speedMilliSeconds = 2000
            }
            2 -> {
                speedLevel = 3
                speedMilliSeconds = 1500
            }
            3 -> {
                speedLevel = 4
                speedMilliSeconds = 1000
            }
            4 -> {
                speedLevel = 5
                speedMilliSeconds = 800
            }
            5 -> {
                speedLevel = 6
                speedMilliSeconds = 700
            }
            6 -> {
                speedLevel = 7
                speedMilliSeconds = 600
            }
            7 -> {
                speedLevel = 8
                speedMilliSeconds = 500
            }
        }
        sendSpeedMessage(speedLevel, speedMilliSeconds)
    }

    private fun sendSpeedMessage(level: Int, delayMs: Int) {
        // Starts a loop in BaiduReplayHandler. The message's what is the level, and the first
        // message arrives after delayMs.
        handler.sendEmptyMessageDelayed(level, delayMs.toLong())
    }

    private fun getHeading(startPosition: Int): Double {
        // Returns the bearing from routePoints[startPosition] to the next point. It throws when
        // there is no next point.
        if (startPosition + 1 >= routePoints.size) {
            throw RuntimeException("index out of bonds")
        }
        val startPoint = routePoints[startPosition]
        val endPoint = routePoints[startPosition + 1]
        return PathSmoother.bearing(startPoint, endPoint)
    }

    /**
     * 结束时间选择完成后按选中的时间范围查询轨迹
     */
    private fun queryByChosenTimeRange(millSeconds: Long) {
        // Nothing is queried unless the first picker has stored a start time.
        if (endTime == null) {
            return
        }
        // DatePickerHelper.isValidDateTime decides whether the pair is acceptable. If it rejects
        // the pair, nothing is queried.
        if (!DatePickerHelper.isValidDateTime(mContext, Date(millSeconds), endTime!!)) {
            return
        }
        // The field endTime holds the start picked first. The local endTime below shadows it with
        // the end picked now.
        val startTime = formatTime(endTime!!)
        val endTime = formatTime(millSeconds)
        // Minute-precision strings are padded so the range covers whole minutes. For example,
        // 08:15 and 09:30 become ...08:15:00 and ...09:30:59.
        val systemTimeStart = "$startTime:00"
        val systemTimeEnd = "$endTime:59"
        replayBottomView.setStartTime(systemTimeStart)
        replayBottomView.setEndTime(systemTimeEnd)
        queryHistory(device.carId, systemTimeStart, systemTimeEnd, filterFlag)
    }

    private fun requestLastTime(carId: String) {
        // A CarLastPoint result is handled by onLastPointLoaded, which builds the one-hour query.
        presenter.loadLastPoint(carId)
    }

    private fun addPoiMarkers() {
        // Every place in every group becomes a marker through mapDelegate. Places for which the
        // factory returns null are skipped.
        for (beans in poiGroups) {
            for (beans2 in beans.places) {
                val poiBean = com.valrevan.immediateposition.data.entity.map.LatLng()
                poiBean.latitude = beans2.lat
                poiBean.longitude = beans2.lon
                val markerView = PoiMarkerFactory.createPoiIcon(this, beans2)
                val baiduMarker = PoiMarkerFactory.createPoiMarker(mapDelegate, poiBean, markerView) ?: continue
                mPoiMarkers.add(baiduMarker)
            }
        }
    }

    private fun onEndTimePicked(time: Long) {
        // Stores the start picker's value in the field named endTime and opens the end picker.
        endTime = time
        if (!endTimePickerView.isAdded) {
            endTimePickerView.show(supportFragmentManager, "end")
        }
    }

    override fun onDeviceAddressClick() {
        // Looks up the address for the point at currentIndex, and only while a track is loaded.
        if (historyList.size > 0) {
            showAddressOf(historyList[currentIndex])
        }
    }

    fun updateDeviceStatus(carStatus: CarAndStatus) {
        // Copies the status into device, which later queries and the fence and command screens
        // use. It then requests the status for that carId again.
        device.activeTime = carStatus.activeTime
        device.carId = carStatus.carId
        device.carNO = carStatus.carNO
        device.carStatus = carStatus.carStatus
        device.carType = carStatus.carType.toInt()
        device.machineName = carStatus.machineName
        device.machineType = carStatus.machineType.toInt()
        device.serviceState = carStatus.serviceState.toInt()
        device.serviceTime = carStatus.serviceTime
        device.platformTime = carStatus.platformTime
        device.userId = carStatus.userId.toLong()
        device.imei = carStatus.imei
        requestDeviceStatus(device.carId)
    }

    override fun onFenceClick() {
        // Test users are refused. Child accounts also need fencePermission. All other accounts go
        // straight to the fence screen with device.
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().isChildAccount) {
                if (PosApp.getInstance().fencePermission) { //有围栏权限
                    FenceRouter.startFenceActivity(this, device)
                } else {
                    showToast(getString(R.string.no_permission))
                }
            } else {
                FenceRouter.startFenceActivity(this, device)
            }
        } else {
            showToast(getString(R.string.no_permission))
        }
    }

    override fun onSatelliteSelected() {
        baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        mapLayerIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_replay_satellite))
        // Saves 2, the value that applyMapSettings reads as satellite.
        SharedPrefs.putInt("map_layer_type", 2)
    }

    fun queryHistory(carId: String, startTime: String, endTime: String, filterFlag: Boolean) {
        // Public entry point for every track query. If the animator is running, resetWhenEnd is
        // cleared so that the cancel inside resetPlayback ends playback without the finished
        // toast. Both times are converted with DateUtils.toUtc for the request, and the panel
        // shows them as given.
        showLoading()
        if (playRateAnimator != null && playRateAnimator!!.isRunning) {
            resetWhenEnd = false
        }

        resetPlayback()
        this.filterFlag = filterFlag
        presenter.loadHistory(carId, DateUtils.toUtc(startTime),
            DateUtils.toUtc(endTime), filterFlag)

        replayBottomView.setStartTime(startTime)
        replayBottomView.setEndTime(endTime)
    }

    fun showNoTrackData() {
        hideLoading()
        showMessage(getString(R.string.no_more_data))
        // Disables both replay controls on the bottom panel.
        replayBottomView.setReplayControlsEnabled(false, false)
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
        positionItselfView.setOnClickListener { positionItselfView.toggle() }
        switchDeviceView.setOnClickListener { openDeviceList() }
        // Each tap toggles the panel's extra data and swaps the icon to match.
        playFrame.setOnClickListener {
            replayBottomView.toggleExtraData()
            if (replayBottomView.isExtraDataVisible()) {
                playStatusIcon.setImageResource(R.drawable.ic_trans_play)
            } else {
                playStatusIcon.setImageResource(R.drawable.ic_trans_stop)
            }
        }
        sideBar.mOnComponentClickListener = this
        singleDeviceOperationView.mListener = this
        singleDeviceOperationView.setFenceVisible(true)
        positionItselfView.mListener = this
        zoomView.mListener = this
        replayBottomView.mListener = this
    }

    /**
     * Handles a loaded track. null only hides loading. An empty list shows a message and disables
     * the controls. A single point shows the message but leaves the controls as they were, since a
     * route needs two points. Two or more points fill the lists, draw the route and markers,
     * densify the path and post prepareRoute.
     */
    fun onHistoryLoaded(list: List<History>?) {
        hideLoading()
        if (list == null) {
            return
        }
        if (list.isEmpty()) {
            showMessage(getString(R.string.no_track_data))
            replayBottomView.setReplayControlsEnabled(false, false)
            return
        }
        if (list.size <= 1) {
            showMessage(getString(R.string.no_track_data))
            return
        }
        replayBottomView.setReplayControlsEnabled(true, true)

        // historyList, routePoints and routeColors grow together, so index i in each refers to the
        // same history point.
        for (mHistory in list) {
            historyList.add(mHistory)
            if (useCorrectedCoords) {
                routePoints.add(LatLng(mHistory.latc, mHistory.lonc))
            } else {
                routePoints.add(LatLng(mHistory.lat, mHistory.lon))
            }
            if (mHistory.isStop) {
                stopHistories.add(mHistory)
            }
            val speed = mHistory.speed
            routeColors.add(-16711936)
        }
        val mileage = list[list.size - 1].mileage
        drawRoute()
        if (autoAddress) {
            showAddressOf(historyList[0])
        }
        showHistoryInfo(historyList[0])
        // Tracks of more than 15000 points are interpolated with a step ten times larger.
        dividedRoutePoints = if (routePoints.size > 15000) {
            PathSmoother.interpolatePath(routePoints, 0.00006)
        } else {
            PathSmoother.interpolatePath(routePoints, 0.000006)
        }
        // Posted so that prepareRoute runs after this method returns, once dividedRoutePoints is
        // set and the route is drawn.
        handler.post { prepareRoute() }
        if (useCorrectedCoords) {
            addStartEndMarkers(
                LatLng(list[0].latc, list[0].lonc),
                LatLng(list[list.size - 1].latc, list[list.size - 1].lonc)
            )
            // The camera is animated to the first point of the track.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(list[0].latc, list[0].lonc)))
        } else {
            addStartEndMarkers(
                LatLng(list[0].lat, list[0].lon),
                LatLng(list[list.size - 1].lat, list[list.size - 1].lon)
            )
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(list[0].lat, list[0].lon)))
        }
    }

    override fun onCommandClick() {
        // Same rules as onFenceClick, but using commandPermission. It opens the "command" route
        // with the device.
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().isChildAccount) {
                if (PosApp.getInstance().commandPermission) { //发送指令
                    Router.build("command")
                        .with("device", device)
                        .go(this)
                } else {
                    showToast(getString(R.string.no_permission))
                }
            } else {
                Router.build("command")
                    .with("device", device)
                    .go(this)
            }
        } else {
            showToast(getString(R.string.no_permission))
        }
    }

    fun resetTimeStatus() {
        // Asks the bottom panel to select today.
        replayBottomView.clickToday()
    }

    fun onLastPointLoaded(data: CarLastPoint?) {
        // With a last point, the hour before it is replayed; for example, a last point at 14:20:00
        // gives the range 13:20:00 to 14:20:00. Without one, the bottom panel's today option is
        // clicked instead.
        if (data != null) {
            val sTime = DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", DateUtils.fromMillis(DateUtils.toMillis(data.pointDt) - (1000 * 60 * 60)))
            val eTime = DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", data.pointDt)
            queryHistory(device.carId, sTime, eTime, false)
            replayBottomView.setTimeStatus(-1)
        } else {
            replayBottomView.clickToday()
        }
    }

    override fun onZoomOut() {
        mapDelegate.zoomOut()
    }

    fun hideLoadingOnly() = hideLoading()

    override fun onSelected() {
        // Asks for location permission, then centres on the phone's own position.
        checkPermissionAndLocate()
    }

    /**
     * Replaces all POI markers with the newly loaded groups.
     */
    fun onPoiGroupsLoaded(beans: List<PointInterestGroup>) {
        hideLoading()
        poiGroups = beans
        clearPoi()
        addPoiMarkers()
    }

    override fun onPlaySeveralClick() {
        // Each option index picks the label from R.array.replay_multiple_choose, a speed level
        // through applySpeedLevel, a play rate from rateList and, through setPlayRate, a zoom.
        // Index 1 with rate 50 matches the initial speedMultipleIndex and playRate.
        val playList = resources.getStringArray(R.array.replay_multiple_choose)
        val rateList = doubleArrayOf(25.0, 50.0, 200.0, 300.0, 400.0, 500.0, 600.0, 700.0)
        val pop = ReplayMultipleChoosePop(
            this,
            getString(R.string.multiple), speedMultipleIndex
        )
        pop.setChooseListener(object : ReplayMultipleChoosePop.OnChoseListener {
            override fun onClick(position: Int) {
                speedMultipleIndex = position
                replayBottomView.setPlaySeveral(playList[speedMultipleIndex])
                applySpeedLevel(position)
                setPlayRate(rateList[position])
            }
        })
        pop.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun onHistorySelected(data: History) {
        hideLoading()
        showAddressOfPoint(getString(R.string.no_data), data)
    }

    /**
     * Toggles between playing and paused. The first press to play also clicks playFrame once.
     * Pausing sets isStopPlay, which ends the address loop. Playing clears it, resumes a paused
     * animator or starts a fresh one, and starts a new address loop for latc/lonc tracks. Nothing
     * happens until prepareRoute has built the animator for a loaded track.
     */
    override fun onPlayStatusChanged(isPlay: Boolean) {
        if (isPlay && isFirstPlay) {
            playFrame.performClick()
            isFirstPlay = false
        }
        if (playRateAnimator != null && historyList.size > 0) {
            if (isPlaying) { // 停止
                isPlaying = false
                replayBottomView.setPlayStatus(false)
                if (playRateAnimator!!.isRunning) {
                    playRateAnimator!!.pause()
                }
                isStopPlay = true
            } else { // 播放
                isPlaying = true
                replayBottomView.setPlayStatus(true)
                if (playRateAnimator!!.isPaused) {
                    playRateAnimator!!.resume()
                } else {
                    playRateAnimator!!.start()
                }
                isStopPlay = false
                if (useCorrectedCoords) {
                    sendSpeedMessage(speedLevel, speedMilliSeconds)
                }
            }
        }
    }

    fun onAddressResolved(mHistory: History, addr: String) {
        hideLoading()
        // An empty address shows the no-data text on the marker.
        if (addr.isNotEmpty()) {
            showAddressOfPoint(addr, mHistory)
        } else {
            showAddressOfPoint(getString(R.string.no_data), mHistory)
        }
    }

    override fun onLayerClick() {
        drawerLayout.openDrawer(Gravity.END)
    }

    override fun finish() {
        // Cancels presenter requests and drops queued handler work before the activity finishes.
        presenter.cancelRequests()
        handler.removeCallbacksAndMessages(null)
        super.finish()
    }

    override fun onRoadConditionChanged(isChooseRoad: Boolean) {
        // Applies traffic display at once and persists it for applyMapSettings.
        baiduMap.setTrafficEnabled(isChooseRoad)
        SharedPrefs.putBoolean("road_condition_setting", isChooseRoad)
    }

    override fun initData() {
        // Fixes the coordinate pair for the whole screen. Every later route and marker step reads
        // this flag.
        useCorrectedCoords = CoordinateTypeUtil.isMainlandChinaSim(this)
        // Reads the Device that launch put under "device". The cast throws if the extra is missing
        // or is of another type.
        device = intent.getParcelableExtra<Parcelable>("device") as Device
        lastTimeData = LastTimeData("", "", false)
        if (useCorrectedCoords) {
            moveMapTo(LatLng(device.carStatus.latc, device.carStatus.lonc), defaultZoom.toFloat())
        } else {
            moveMapTo(LatLng(device.carStatus.lat, device.carStatus.lon), defaultZoom.toFloat())
        }
        // 获取最后定位点
        requestLastTime(device.carId)
    }

    override fun initView() {
        // Registers for ReplayRefreshEvent, sets up the map and controls, and inflates infoView.
        // infoView and tvSpeed are lateinit and must be set before drawRoute or showHistoryInfo
        // run.
        EventBus.getDefault().register(this)
        StatusBarUtils.setTransparent(this, null)
        groupList.visibility = View.GONE
        sideBar.visibility = View.VISIBLE
        sideBar.setClusterVisible(false)
        sideBar.setShowDeviceNameVisible(false)
        setupMap()
        setupDrawer()
        setupSeekBar()
        if (replayBottomView.isExtraDataVisible()) {
            playStatusIcon.setImageResource(R.drawable.ic_trans_play)
        } else {
            playStatusIcon.setImageResource(R.drawable.ic_trans_stop)
        }
        setupMarkerClick()
        // 初始化 infoWindow
        infoView = LayoutInflater.from(this)
            .inflate(R.layout.layout_replay_speed_pop, null)
        tvSpeed = infoView.findViewById<View>(R.id.tv_speed) as TextView
        replayBottomView.setPlaySeveral("X2")
        setStatusBarDarkMode(true)
        setupTimePickers()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countDownTimer.cancel()
        // Listeners are removed before cancel, so cancelling does not run onAnimationEnd and post
        // its reset or toast on a destroyed activity.
        playRateAnimator?.removeAllListeners()
        playRateAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
        mapDelegate.destroy()
    }

    override fun onPause() {
        super.onPause()
        // LocationHelper is released while paused. startLocationUpdates creates it again.
        if (!LocationHelper.isReleased()) {
            LocationHelper.destroy()
        }
        MobclickAgent.onPause(this)
        mapDelegate.pause()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        mapDelegate.initialize()
        sideBar.getLocalMapLayerSettings()
        // Reapplies the saved layer, traffic and POI choices.
        applyMapSettings()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onNormalMapSelected() {
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        mapLayerIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_replay_normal))
        SharedPrefs.putInt("map_layer_type", 1)
    }

    override fun createPresenter(): BaiduReplayPresenter {
        return BaiduReplayPresenter()
    }

    @Subscribe
    fun receive(bean: ReplayRefreshEvent) {
        // For BAIDU_REPLAY events, drops pending requests and the current track, then starts again
        // from the last point of the event's carId.
        if (bean.type == ReplayRefreshEventType.BAIDU_REPLAY) {
            presenter.cancelRequests()
            resetPlayback()
            requestLastTime(bean.carId)
        }
    }

    override fun onZoomIn() {
        mapDelegate.zoomIn()
    }

    override fun onPoiChanged(isChoosePOI: Boolean) {
        // Shows or clears POI markers and persists the choice for applyMapSettings.
        chooserPOI = isChoosePOI
        if (isChoosePOI) {
            requestPoiData()
        } else {
            clearPoi()
        }
        SharedPrefs.putBoolean("my_poi_setting", isChoosePOI)
    }

    fun showNoDeviceHint() {
        replayBottomView.setDeviceAddress(getString(R.string.no_data))
    }

    override fun onCustomTimeClick() {
        showStartPicker()
    }

    fun setDeviceAddress(address: String) {
        if (address.isNotEmpty()) {
            replayBottomView.setDeviceAddress(address)
        } else {
            replayBottomView.setDeviceAddress(getString(R.string.no_data))
        }
    }

    override fun onTimeRangeSelected(position: Int, startTime: String, endTime: String) {
        // Remembers the preset range and its position, then queries with the current filterFlag.
        lastTimeData = LastTimeData(startTime, endTime, true)
        lastTimeData.setPosition(position)
        queryHistory(device.carId, startTime, endTime, filterFlag)
    }

    override fun onLbsChecked(startTime: String, endTime: String, filterFlag: Boolean) {
        this.filterFlag = filterFlag
        // "---" is treated as no time, so a query runs only when both times are set.
        if (startTime != "---" && endTime != "---") {
            queryHistory(device.carId, startTime, endTime, this.filterFlag)
        }
    }

    fun showNoDeviceHintMessage() {
        showMessage(getString(R.string.nothing))
    }

    override fun onClusterChanged(isChooseCluster: Boolean) {}

    override fun onShowDeviceNameChanged(isChooseDeviceName: Boolean) {}

    override fun onGroupClick() = Unit

    override fun getLayoutId(): Int = R.layout.activity_replay

    /**
     * Views below are looked up on first access and cached after that.
     */
    private val textureMapView by lazy {
        findViewById<View>(R.id.mapView) as TextureMapView
    }

    private val refreshTimeView by lazy {
        findViewById<View>(R.id.refreshTimeView) as RefreshTimeView
    }

    private val positionItselfView by lazy {
        findViewById<View>(R.id.positionItselfView) as PositionItselfView
    }

    private val zoomView by lazy {
        findViewById<View>(R.id.zoomView) as ZoomView
    }

    private val switchDeviceView by lazy {
        findViewById<View>(R.id.switchDeviceView) as SwitchDeviceView
    }

    private val replayBottomView by lazy {
        findViewById<View>(R.id.replayBottomView) as ReplayBottomView
    }

    private val groupList by lazy {
        findViewById<View>(R.id.groupList) as MonitorGroupManagerList
    }

    private val sideBar by lazy {
        findViewById<View>(R.id.side_bar) as MonitorMapSettingsSideBar
    }

    private val drawerLayout by lazy {
        findViewById<View>(R.id.drawer_layout) as DrawerLayout
    }

    private val menuLayout by lazy {
        findViewById<View>(R.id.menu_layout) as LinearLayout
    }

    private val singleDeviceOperationView by lazy {
        findViewById<View>(R.id.singleDeviceOperationView) as SingleDeviceOperationView
    }

    /**
     * The SeekBar belongs to the bottom panel. Its max and progress are in animator milliseconds.
     */
    private val seekBar by lazy {
        replayBottomView.sbReplay
    }

    private val playStatusIcon by lazy {
        findViewById<View>(R.id.img_play_status) as ImageView
    }

    private val playFrame by lazy {
        findViewById<View>(R.id.playFrame) as FrameLayout
    }

    /**
     * The map object that every overlay and map-type call in this class uses.
     */
    private val baiduMap by lazy {
        textureMapView.map
    }

    private val mapLayerIcon by lazy {
        findViewById<View>(R.id.mapLayerIcon) as ImageView
    }

    // 播放时每秒把地图中心移到箭头位置
    private val countDownTimer = object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000) {
        // The Int.MAX_VALUE length means the timer keeps ticking until cancelled.
        override fun onTick(l: Long) {
            arrowMarker?.let { centerMap(it.position) }
        }

        override fun onFinish() {}
    }

    companion object {
        @JvmStatic
        fun launch(ctx: Context, device: Device) {
            val intent = Intent(ctx, BaiduReplayActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }
}
