/*
 * Shows a bottom info panel on the track screen for one device Status: bind fills in the status
 * badge, point time, position type, distance from the phone and the resolved address.
 * updateDeviceStatus picks the badge from online state and speed. When the device is parked, the
 * badge shows a parking duration taken from status codes, staticTime or the st= entry of exData.
 * calcDistanceKm refreshes the phone's last known location through LocationManager before
 * measuring the distance. Button taps go to the optional TrackDeviceInfoListener, and the address
 * arrives later through AddressResolver's callback.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.util.CoordinateTypeUtil
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.command.codec.TextHelper
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.core.device.DeviceModelNames

/**
 * 轨迹界面底部信息弹窗
 */
@SuppressLint("MissingPermission")
class TrackDeviceInfoView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr) {
    private val tvDeviceStatus: TextView by lazy { findViewById(R.id.tvDeviceStatus) }
    private val tvDistance: TextView by lazy { findViewById(R.id.tvDistance) }
    private val tvTimeContent: TextView by lazy { findViewById(R.id.tvTimeContent) }
    private val tvLocationContent: TextView by lazy { findViewById(R.id.tvLocationContent) }
    private val llReplay: LinearLayout by lazy { findViewById(R.id.llReplay) }
    private val llMore: LinearLayout by lazy { findViewById(R.id.llMore) }
    private val llNavigation: LinearLayout by lazy { findViewById(R.id.llNavigation) }
    private val tvNavigation: TextView by lazy { findViewById(R.id.tvNavigation) }
    private val ivNavigationZh: ImageView by lazy { findViewById(R.id.ivNavigationZh) }
    private val ivNavigationEn: ImageView by lazy { findViewById(R.id.ivNavigationEn) }
    private val llStreetView: LinearLayout by lazy { findViewById(R.id.llStreetView) }
    private val tvStreetView: TextView by lazy { findViewById(R.id.tvStreetView) }
    private val ivStreetViewZh: ImageView by lazy { findViewById(R.id.ivStreetViewZh) }
    private val ivStreetViewEn: ImageView by lazy { findViewById(R.id.ivStreetViewEn) }
    private val tvPositionType: TextView by lazy { findViewById(R.id.tvPositionType) }
    private val llDistance: LinearLayout by lazy { findViewById(R.id.llDistance) }

    private val resources = context.resources
    /**
     * Set only by bind; the location-text click handler reads it, so that handler must not fire
     * before the first bind with a non-null status.
     */
    private lateinit var mStatus: Status

    // 上次位置经纬度
    private var lastLatitude: Double = 0.0
    /**
     * Both stay 0.0 until a phone location is found, and calcDistanceKm treats the 0.0/0.0 pair as
     * meaning no location.
     */
    private var lastLongitude: Double = 0.0
    /**
     * Reset and then set inside updateDeviceStatus on each pass over the colon-separated status
     * codes; it becomes true once code 5 is found.
     */
    private var hasStaticTime = false
    /**
     * Receives the four button taps; while it is null the taps do nothing.
     */
    var mListener: TrackDeviceInfoListener? = null

    // 是否只显示地址
    private val showAddressOnly = true

    /**
     * The layout must be inflated first, because every lazy findViewById above resolves against
     * the inflated children.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.include_track_device_info_view, this)
        initLocationContent()
        initClickListeners()
        initReplayButton()
        initNavigationIcons()
    }

    // 计算距离，返回km数
    private fun calcDistanceKm(latc: Double, lonc: Double): Double {
        // Refreshes lastLatitude/lastLongitude from the phone before each measurement; if no
        // location is found, the previous values stay.
        updateLastLocation()
        // -1.0 means the phone location is unknown; setDistance hides the distance row when it
        // gets this value.
        if (lastLatitude == 0.0 && lastLongitude == 0.0) return -1.0
        val results = FloatArray(1)
        Location.distanceBetween(latc, lonc, lastLatitude, lastLongitude, results)
        // distanceBetween writes metres into results[0]; for example, 2350 m becomes 2.35 km.
        return (results[0] / 1000).toDouble()
    }

    private fun initClickListeners() {
        llReplay.setOnClickListener { mListener?.onReplay() }
        llMore.setOnClickListener { mListener?.onMore() }
        llNavigation.setOnClickListener { mListener?.onNavigation() }
        llStreetView.setOnClickListener { mListener?.onStreetView() }
    }

    private fun initReplayButton() {
        // Replay is shown only when the user holds the device:monitor:playback permission string,
        // and this is checked once, at construction.
        if (PermissionUtils.hasPermission("device:monitor:playback"))
            llReplay.visibility = View.VISIBLE
        else
            llReplay.visibility = View.GONE
    }

    private fun initLocationContent() {
        if (!showAddressOnly) {
            tvLocationContent.text = resources.getString(R.string.view_click_locate)
            tvLocationContent.setTextColor(resources.getColor(R.color.color_new_main))
            // Tapping resolves the address again for the most recently bound status.
            tvLocationContent.setOnClickListener { setAddress(mStatus) }
        }
    }

    private fun initNavigationIcons() {
        // 只有中文版才显示
        if (DeviceUtils.isChinese()) {
            ivNavigationEn.visibility = View.GONE
            ivNavigationZh.visibility = View.VISIBLE
            tvNavigation.visibility = View.VISIBLE

            ivStreetViewEn.visibility = View.GONE
            ivStreetViewZh.visibility = View.VISIBLE
            tvStreetView.visibility = View.VISIBLE
        } else {
            // Non-Chinese locales get the En icons alone, with both text labels hidden.
            ivNavigationEn.visibility = View.VISIBLE
            ivNavigationZh.visibility = View.GONE
            tvNavigation.visibility = View.GONE

            ivStreetViewEn.visibility = View.VISIBLE
            ivStreetViewZh.visibility = View.GONE
            tvStreetView.visibility = View.GONE
        }
    }

    /**
     * Colours and backgrounds are resource ids, resolved here against this view's resources and
     * context.
     */
    private fun showDeviceStatus(content: String, @ColorRes textColorId: Int, @DrawableRes bgId: Int) {
        tvDeviceStatus.text = content
        tvDeviceStatus.setTextColor(resources.getColor(textColorId))
        tvDeviceStatus.background = context.getDrawable(bgId)
    }

    private fun updateDeviceStatus(status: Status, machineType: Int) {
        // 设备离线
        if (status.online != 1) {
            // Any online value other than 1 counts as offline; the badge shows the time elapsed
            // since heartTime, and the speed branches are skipped.
            showDeviceStatus("${resources.getString(R.string.offline)}: ${DateTimeUtils.formatElapsed(context, status.heartTime)}",
                R.color.text_grey, R.drawable.bg_ffeaea_rect)
            return
        }

        // 在线状态下的处理
        when {
            // A non-zero speed is shown in km/h; 120 or more switches to the red colour and
            // background, so 130 shows red while 119 uses the main colour.
            status.speed != 0 -> {
                // 高速行驶
                if (status.speed >= 120) {
                    showDeviceStatus("${resources.getString(R.string.speed)}${status.speed}km/h",
                        R.color.text_new_red,
                        R.drawable.bg_fff0f6_rect)
                } else {
                    showDeviceStatus("${resources.getString(R.string.speed)}${status.speed}km/h",
                        R.color.text_new_main,
                        R.drawable.bg_effbf5_rect_10)
                }
            }
            status.speed == 0 -> {
                // Parked (speed 0): weakCover becomes a parking-duration text, or an empty string,
                // and is shown with the yellow style. For group-one models, when the app flag
                // enables them, the duration is read only from exData and only while status.status
                // is null.
                val weakCover: String =
                    if (PosApp.getInstance().groupOneEnabled && DeviceModelNames.isGroupOne(
                            machineType
                        )
                    ) { // 一组设备
                        if (status.status == null) {
                            when {
                                status.exData == null -> {
                                    ""
                                }
                                // The value after st= is in seconds and is multiplied by 1000 for
                                // formatElapsed; for example, "a=1;st=300;b=2" splits into
                                // ["a=1;", "300;b=2"], the part before ';' is 300, and that gives
                                // 300000 ms.
                                status.exData.contains("st=") -> {
                                    val contents = status.exData.split("st=")
                                    if (!TextUtils.isEmpty(contents[1]) && !contents[1].contains(";")) {
                                        resources.getString(R.string.parking) + ":" + DateTimeUtils.formatElapsed(context, contents[1].toLong() * 1000)
                                    } else if (!TextUtils.isEmpty(contents[1]) && contents[1].contains(";")) {
                                        val contents2 = contents[1].split(";")
                                        resources.getString(R.string.parking) + ":" + DateTimeUtils.formatElapsed(context, contents2[0].toLong() * 1000)
                                    } else ""
                                }
                                else -> ""
                            }
                        } else ""
                    } else {
                        // For other models with no status codes, staticTime is used directly as
                        // the parking duration.
                        if (status.status == null || status.status.isEmpty()) { // status为空
                            val weakCoverTime: String = "${resources.getString(R.string.parking)}:${DateTimeUtils.formatElapsed(context, status.staticTime)}"
                            weakCoverTime
                        } else { // status不为空
                            // Codes are colon-separated, so "1:5:" yields ["1","5",""]; empty
                            // entries are skipped, and code 5 selects staticTime as the parking
                            // duration.
                            val status1 = status.status.split(":")
                            hasStaticTime = false
                            var weakCover = ""
                            for (i in status1.indices) {
                                if (!TextUtils.isEmpty(status1[i])) {
                                    if (status1[i].toInt() == 5) {
                                        hasStaticTime = true
                                        weakCover = resources.getString(R.string.parking) + ":" + DateTimeUtils.formatElapsed(context, status.staticTime)
                                        break
                                    }
                                }
                            }
                            // Without code 5, the code falls back to the st= seconds in exData,
                            // parsed the same way as in the group-one branch; with no st= entry
                            // the text stays empty.
                            if (!hasStaticTime) {
                                if (status.exData == null || status.exData.isEmpty()) {
                                    weakCover = ""
                                } else {
                                    if (status.exData.contains("st=")) { // 静止时间在exData字段
                                        val staticTime = status.exData.split("st=")
                                        if (!TextUtils.isEmpty(staticTime[1]) && !staticTime[1].contains(";")) {
                                            weakCover = resources.getString(R.string.parking) + ":" + DateTimeUtils.formatElapsed(context, staticTime[1].toLong() * 1000)
                                        } else if (!TextUtils.isEmpty(staticTime[1]) && staticTime[1].contains(";")) {
                                            val staticTime1 = staticTime[1].split(";")
                                            weakCover = resources.getString(R.string.parking) + ":" + DateTimeUtils.formatElapsed(context, staticTime1[0].toLong() * 1000)
                                        }
                                    }
                                }
                            }
                            weakCover
                        }
                    }
                // An empty weakCover still replaces the previous badge text, so a parked device
                // with no duration data shows a blank badge in the yellow style.
                showDeviceStatus(weakCover, R.color.text_yellow, R.drawable.bg_fefbef_rect)
            }
        }
    }

    /**
     * Without fine or coarse location permission, or with no cached fix from either the best
     * provider or the network provider, the stored coordinates are left unchanged.
     */
    private fun updateLastLocation() {
        // 权限是否已经授权
        val gps: Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // 获取地理位置管理器
        if (gps) {
            val mgr = context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Asks for the best provider using an empty Criteria, with disabled providers
            // included, and takes that provider's cached fix; no fresh fix is requested.
            val nextLoc: Location? = mgr.getBestProvider(Criteria(), false)?.let { mgr.getLastKnownLocation(it) }
            if (nextLoc != null) {
                lastLatitude = nextLoc.latitude
                lastLongitude = nextLoc.longitude
            } else {
                // Used when the best provider has no cached fix.
                val networkLocation: Location? = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                if (networkLocation != null) {
                    lastLatitude = networkLocation.latitude
                    lastLongitude = networkLocation.longitude
                }
            }
        }
    }

    private fun setAddress(status: Status) {
        // Both the lat/lon and latc/lonc coordinates, plus carId, go to AddressResolver; the
        // result reaches setAddress(String) through the callback.
        AddressResolver.resolveAddress(
            status.lat,
            status.lon,
            status.latc,
            status.lonc,
            status.carId,
            object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String) {
                    setAddress(address)
                }

                override fun onFail() {
                    // On failure, the position_acquisition string is shown in place of an address.
                    val address = context.getString(R.string.position_acquisition)
                    setAddress(address)
                }
            },
        )
    }

    private fun setDistance(status: Status) {
        // lat/lon is measured first; on phones with a mainland-China SIM the distance is measured
        // again against latc/lonc, and that second result replaces the first.
        var distance = calcDistanceKm(status.lat, status.lon)
        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance()))
            distance = calcDistanceKm(status.latc, status.lonc)
        if (distance == -1.0)
            llDistance.visibility = View.GONE
        else {
            llDistance.visibility = View.VISIBLE
            // Two decimals using the default locale's separator; for example, 12.3456 km shows as
            // 12.35.
            tvDistance.text = String.format("%.2f", distance)
        }
    }

    private fun setPositionType(status: Status) {
        tvPositionType.text = TextHelper.getDisplayLabel(context, status.pointType, status.pointTypeDes)
    }

    private fun setTime(pointTime: Long) {
        tvTimeContent.text = DateTimeUtils.formatDateTime(pointTime)
    }

    private fun setAddress(address: String) {
        if (!showAddressOnly) {
            // In click-to-locate mode the retry string is appended after the address and the text
            // turns grey.
            tvLocationContent.text = "$address${resources.getString(R.string.retry)}"
            tvLocationContent.setTextColor(resources.getColor(R.color.text_grey))
        } else
            tvLocationContent.text = address
    }

    /**
     * A null status is ignored and leaves the panel showing the previous data. The address lookup
     * starts only while showAddressOnly is true, and it completes after this method returns.
     */
    fun bind(status: Status?, machineType: Int) {
        if (status == null) return
        this.mStatus = status

        updateDeviceStatus(status, machineType)
        setTime(status.pointTime)
        setPositionType(status)
        setDistance(status)
        if (showAddressOnly)
            setAddress(status)
    }

    /**
     * Implemented by the host screen and set through mListener; each method matches one button in
     * the panel.
     */
    interface TrackDeviceInfoListener {
        fun onReplay()
        fun onMore()
        fun onNavigation()
        fun onStreetView()
    }
}
