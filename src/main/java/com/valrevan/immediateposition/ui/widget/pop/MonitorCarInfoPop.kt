/*
 * A bottom-anchored popup that shows one monitored device's status, update time, address and a
 * list of parameter chips, and forwards its button taps to a listener. showPop calls
 * setInfoWindowData, which clears the cached strings, fills them from the device's carStatus,
 * builds mCarStatusList in a fixed order and passes the results to the UpAndDownView. The address
 * is filled in later by a geocoding callback instead of during that pass. The find-car toggle
 * keeps its state in isLocationItself together with its icon. Permissions are read once, when the
 * popup is constructed.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.TextHelper
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.device.DeviceModelNames
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.monitor.MonitorCarInfoStatus
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownView

@Deprecated(message = "弃用")
class MonitorCarInfoPop(val mContext: Context) : PopupWindow(mContext), View.OnClickListener {
    var mListener: OnMonitorDeviceInfoPopListener? = null
    private var mDevice: Device? = null
    /**
     * Assigned only in showPop, so reading it before the first showPop throws an
     * uninitialized-property exception.
     */
    private lateinit var mDeviceList: MutableList<Device>
    private var mZoomLevel = 0.0
    private var mStatus = 0
    private var isAccState = false
    var isLocationItself = false
    private var permissionDeviceMonitorTrack = false
    private var permissionDeviceMonitorPlayback = false
    private var permissionDeviceRemoteControl = false
    private lateinit var mRootView: View
    /**
     * Both lazy views look up mRootView, so they must not be touched before init() has inflated
     * it.
     */
    private val mUpAndDownView by lazy { mRootView.findViewById<View>(R.id.upAndDownView) as UpAndDownView }
    private val ivFindItself by lazy { mRootView.findViewById<View>(R.id.ivFindItself) as ImageView }
    private val mResource: Resources = mContext.resources
    private var mCurrentAccount = ""
    private var mPositionType = ""
    private var mAccState = ""
    private var mPowerNumber = ""
    private var mVoltageNumber = ""
    private var mOilVolumeNumber = ""
    private var mTemperaNumber = ""
    private var mResistanceNumber = ""
    private var mPowerThrottleStatus = ""
    /**
     * Rebuilt on every setInfoWindowData call; each entry pairs a type code from 1 to 7 with its
     * display text.
     */
    private val mCarStatusList = arrayListOf<MonitorCarInfoStatus>()

    /**
     * init() must run before initPermission(), because initPermission may call mUpAndDownView,
     * whose lazy lookup needs mRootView.
     */
    init {
        init()
        initPermission()
    }

    private fun init() {
        mRootView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_monitor_car_info, null)
        contentView = mRootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The background is a fully transparent colour drawable.
        this.setBackgroundDrawable(ColorDrawable(0x00000000))
        initListener()
        // Sliding of the up/down panel is switched off at construction.
        mUpAndDownView.setIsSlide(false)
    }

    private fun initListener() {
        mRootView.findViewById<FrameLayout>(R.id.flPrevious).setOnClickListener(this)
        mRootView.findViewById<FrameLayout>(R.id.flNext).setOnClickListener(this)
        mRootView.findViewById<FrameLayout>(R.id.flRefreshLocation).setOnClickListener(this)
        mRootView.findViewById<FrameLayout>(R.id.flFindItself).setOnClickListener(this)
        mRootView.findViewById<FrameLayout>(R.id.flPlus).setOnClickListener(this)
        mRootView.findViewById<FrameLayout>(R.id.flMinus).setOnClickListener(this)
        mRootView.findViewById<LinearLayout>(R.id.flTrack).setOnClickListener(this)
        mRootView.findViewById<LinearLayout>(R.id.flTrail).setOnClickListener(this)
        mRootView.findViewById<LinearLayout>(R.id.flOperation).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.touchView).setOnClickListener(this)
        // This is the only lookup made with a safe call, so a layout without ivDeviceAudio still
        // builds and simply has no audio click.
        mRootView.findViewById<View>(R.id.ivDeviceAudio)?.setOnClickListener(this)
    }

    /**
     * 权限
     */
    private fun initPermission() {
        permissionDeviceMonitorTrack = PermissionUtils.hasPermission("device:monitor:track")
        permissionDeviceMonitorPlayback = PermissionUtils.hasPermission("device:monitor:playback")
        permissionDeviceRemoteControl = PermissionUtils.hasPermission("device:remote:control")
        // The remote-control entry is hidden only when both hold: the account is a test user and
        // it lacks device:remote:control. Every other combination leaves it visible.
        if (AddressResolver.isTestUser() && !permissionDeviceRemoteControl) {
            mUpAndDownView.hideRemoteControl()
        }
    }

    private fun resetData() {
        mCarStatusList.clear()
        mPositionType = ""
        mAccState = ""
        mPowerNumber = ""
        mVoltageNumber = ""
        mOilVolumeNumber = ""
        mTemperaNumber = ""
        mResistanceNumber = ""
    }

    /**
     * 重置 "找车",状态为 "未启动"
     */
    fun resetFindItself() {
        ivFindItself.setImageResource(R.drawable.radio_icon_unfind_main)
        isLocationItself = false
    }

    /**
     * 车辆状态
     */
    private fun setDeviceStatus(device: Device) {
        // Each status refresh turns find-car off, so moving to another device never carries the
        // toggle over.
        resetFindItself()
        val carStatus = device.carStatus
        // Any online value other than 1 counts as offline, and the text shows the time elapsed
        // since heartTime.
        if (carStatus.online != 1) { // 离线
            val des =
                mResource.getString(R.string.offline) + ": " + DateTimeUtils.formatElapsed(
                    mContext, carStatus.heartTime
                )
            mUpAndDownView.setStatus(
                des,
                R.color.color_status_offline,
                R.drawable.bg_status_offline
            )
        } else {
            // Speed 0 is stopped, 120 or more is over-speed, and anything else, including a
            // negative speed, takes the normal online branch.
            if (carStatus.speed == 0) { // 静止
                var des: String = ""

                // For group-one models with the app flag set, the stop time comes only from
                // exData, and only when status is null. If status is non-null, des stays empty.
                if (PosApp.getInstance().useExDataStopTime && DeviceModelNames.isGroupOne(device.machineType)) {
                    if (carStatus.status == null) {
                        if (carStatus.exData != null) {
                            if (carStatus.exData.contains("st=")) {
                                // Only the text after the first "st=" is used. For example,
                                // "st=300" gives "300", which is passed as 300 × 1000 = 300000 ms.
                                val statusTime = carStatus.exData.split("st=")
                                if (!TextUtils.isEmpty(statusTime[1]) && !statusTime[1].contains(
                                        ";"
                                    )
                                ) {
                                    // 静止
                                    des =
                                        mResource.getString(R.string.stop) + ":" + DateTimeUtils.formatElapsed(
                                            mContext, statusTime[1].toLong() * 1000
                                        )
                                } else if (!TextUtils.isEmpty(statusTime[1]) && statusTime[1].contains(
                                        ";"
                                    )
                                ) {
                                    // 静止
                                    val str =
                                        statusTime[1].split(";".toRegex()).toTypedArray()
                                    // For example, "a=1;st=120;v=12" splits on "st=" to ["a=1;",
                                    // "120;v=12"]. Index 1 contains ';', so it is split again and
                                    // "120" becomes 120000 ms.
                                    des =
                                        mContext.resources.getString(R.string.stop)
                                            .toString() + ":" + DateTimeUtils.formatElapsed(
                                            mContext,
                                            str[0].toLong() * 1000
                                        )
                                }
                            }
                        }
                    }
                } else {
                    // A non-empty status string is checked first for code 5. A null or empty
                    // status falls through to the else branch, which uses staticTime directly.
                    if (carStatus.status != null && carStatus.status.isNotEmpty()){
                        // The status is a colon-separated list of integer codes. For example,
                        // "1:5:7" gives ["1", "5", "7"].
                        val statusStr = device.carStatus.status.split(":".toRegex()).toTypedArray()

                        // 判断类型是否包含 5 acc 关关, 有就是静止
                        isAccState = false
                        for (s in statusStr) {
                            // Empty pieces, such as those produced by "5::", are skipped before
                            // toInt is called.
                            if (!TextUtils.isEmpty(s)) {
                                if (s.toInt() == 5) {
                                    isAccState = true
                                    des =
                                        mResource.getString(R.string.stop)
                                            .toString() + ":" + DateTimeUtils.formatElapsed(
                                            mContext,
                                            carStatus.staticTime
                                        )
                                    // The first 5 found ends the scan, and the stop text then uses
                                    // staticTime rather than exData.
                                    break
                                }
                            }
                        }

                        // 没有的话判断 exData  有就是静止
                        if (!isAccState) {
                            // This branch is reached only when no code 5 was found. It parses
                            // "st=" from exData in the same way as the group-one branch above.
                            if (carStatus.exData != null) {
                                if (carStatus.exData.isNotEmpty()) {
                                    if (carStatus.exData.contains("st=")) {
                                        val timeStr = carStatus.exData.split("st=".toRegex()).toTypedArray()

                                        if (!TextUtils.isEmpty(timeStr[1]) && !timeStr[1].contains(
                                                ";"
                                            )
                                        ) {
                                            // 静止
                                            des =
                                                mResource.getString(R.string.stop)
                                                    .toString() + ":" + DateTimeUtils.formatElapsed(
                                                    mContext,
                                                    timeStr[1].toLong() * 1000
                                                )
                                        } else if (!TextUtils.isEmpty(timeStr[1]) && timeStr[1].contains(
                                                ";"
                                            )
                                        ) {
                                            // 静止
                                            val time = timeStr[1].split(";".toRegex()).toTypedArray()
                                            des =
                                                mResource.getString(R.string.stop)
                                                    .toString() + ":" + DateTimeUtils.formatElapsed(
                                                    mContext,
                                                    time[0].toLong() * 1000
                                                )
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        // 静止
                        des =
                            mResource.getString(R.string.stop)
                                .toString() + ":" + DateTimeUtils.formatElapsed(
                                mContext,
                                carStatus.staticTime
                            )
                    }
                }
                // All stopped paths end here. If no rule matched, des is empty but the stop colour
                // and background are still applied.
                mUpAndDownView.setStatus(
                    des,
                    R.color.color_status_stop,
                    R.drawable.bg_status_stop
                )
            } else if (carStatus.speed >= 120) { // 超速
                // The over-speed and normal online texts use the same format and differ only in
                // colour and background.
                val des = mResource.getString(R.string.fast) + carStatus.speed + "km/h"

                mUpAndDownView.setStatus(
                    des,
                    R.color.color_status_over_speed,
                    R.drawable.bg_status_over_speed
                )
            } else { // 在线
                val des = mResource.getString(R.string.fast) + carStatus.speed + "km/h"

                mUpAndDownView.setStatus(
                    des,
                    R.color.color_status_online,
                    R.drawable.bg_status_online
                )
            }
        }
    }

    /**
     * 设置 ACC 状态
     */
    private fun setAccState(device: Device) {
        // The result fills the type-2 chip and is left out when it is empty.
        mAccState = TextHelper.getAlarmStatusText(mContext, device.carStatus.status, device.machineType)
    }

    /**
     * 电压,油量,温度,电阻
     */
    private fun setOtherParameter(status: Status?) {
        // A null status leaves every parameter string as resetData left it.
        status ?: return

        // Each value is read from exData under its own key. An empty result drops the matching
        // chip later.
        mPowerNumber = TextHelper.getParamValue(status.exData, "power")
        // 电压
        mVoltageNumber = TextHelper.getParamValue(status.exData, "v")
        // 油量
        mOilVolumeNumber = TextHelper.getParamValue(status.exData, "ov")
        // 电阻
        mResistanceNumber = TextHelper.getParamValue(status.exData, "res")

        val t = TextHelper.getParamValue(status.exData, "t")
        val t1 = TextHelper.getParamValue(status.exData, "t1")
        val t2 = TextHelper.getParamValue(status.exData, "t2")
        val t3 = TextHelper.getParamValue(status.exData, "t3")

        // The temperatures are appended to mTemperaNumber with no separator. For example, t = "25"
        // and t2 = "30" give "25℃30℃". This relies on resetData having cleared the field first.
        if (!TextUtils.isEmpty(t)) {
            mTemperaNumber = "$mTemperaNumber${t}℃"
        }
        if (!TextUtils.isEmpty(t1)) {
            mTemperaNumber = "$mTemperaNumber${t1}℃"
        }
        if (!TextUtils.isEmpty(t2)) {
            mTemperaNumber = "$mTemperaNumber${t2}℃"
        }
        if (!TextUtils.isEmpty(t3)) {
            mTemperaNumber = "$mTemperaNumber${t3}℃"
        }
    }

    /**
     * 设置位置类型
     */
    private fun setPositionType(status: Status) {
        // Fills the type-1 chip, which is the first entry in the parameter list.
        mPositionType = TextHelper.getDisplayLabel(mContext, status.pointType, status.pointTypeDes)
    }

    /**
     * 设置油电状态
     */
    private fun setPowerThrottleStatus(device: Device) {
        // Stored in mPowerThrottleStatus, which resetData does not clear and which
        // setInfoWindowData does not add to mCarStatusList.
        mPowerThrottleStatus =
            TextHelper.getAlarmTypeText(mContext, device.carStatus.status)
    }

    /**
     * 设置详细地址
     */
    private fun setAddress(status: Status) {
        // The text is set only inside the callback. On failure the view shows the no-address
        // string instead of staying blank.
        AddressResolver.resolveAddress(status.lat, status.lon, status.latc,
            status.lonc, status.carId, object : AddressResolver.GeocodeCallback {
                override fun onSuccess(address: String) {
                    mUpAndDownView.setAddress(address)
                }

                override fun onFail() {
                    mUpAndDownView.setAddress(mContext.getString(R.string.no_available_address))
                }
            })
    }

    /**
     * 设置车辆参数
     */
    private fun setDeviceParameter() {
        // Must run after mCarStatusList has been fully built, because it hands over the whole
        // list.
        mUpAndDownView.setDeviceParameter(mCarStatusList)
    }

    /**
     * 设置监控更新时间
     */
    private fun setTime(time: Long) {
        // pointTime is formatted as a date and time string. Offline and stop texts are formatted
        // separately, as elapsed time.
        mUpAndDownView.setTime(DateTimeUtils.formatDateTime(time))
    }

    /**
     * Toggles the find-car icon and flag together. onClick does not call this, so the icon changes
     * only when a caller invokes it.
     */
    fun findItself() {
        // 是否开启找车
        if (isLocationItself) {
            // 关闭追车
            ivFindItself.setImageResource(R.drawable.radio_icon_unfind_main)
            //关闭找车
            isLocationItself = false
        } else {
            ivFindItself.setImageResource(R.drawable.radio_icon_find_main)
            isLocationItself = true
        }
    }

    /**
     * Previous, next, refresh, find-car and zoom keep the popup open. Track, replay, more and
     * audio notify the listener and then dismiss. touchView only dismisses. With no listener set,
     * only the dismissals take effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.flPrevious -> mListener?.onSwitchPreviewDevice()
            R.id.flNext -> mListener?.onSwitchNextDevice()
            R.id.flRefreshLocation -> mListener?.onRefreshTime()
            R.id.flFindItself -> mListener?.onFindItself()
            R.id.flPlus -> mListener?.onMapPlus()
            R.id.flMinus -> mListener?.onMapMinus()
            R.id.flTrack -> {
                mListener?.onTrack()
                dismiss()
            }

            R.id.flTrail -> {
                mListener?.onReplay()
                dismiss()
            }

            R.id.flOperation -> {
                mListener?.onMore()
                dismiss()
            }

            R.id.ivDeviceAudio -> {
                mListener?.onDeviceAudio()
                dismiss()
            }

            R.id.touchView -> dismiss()
        }
    }

    /**
     * Call order matters: resetData must come first, because setOtherParameter appends
     * temperatures and the chip list is appended to.
     */
    fun setInfoWindowData(device: Device) {
        resetData()
        mDevice = device

        val status = device.carStatus
        // The online flag is stored, but the display in this class depends only on
        // setDeviceStatus.
        mStatus = status.online

        mUpAndDownView.setCarName(device.machineName)
        // 状态
        setDeviceStatus(device)
        // 时间
        setTime(status.pointTime)
        // 地址
        setAddress(status)
        // 位置类型
        setPositionType(status)
        // ACC 状态
        setAccState(device)
        // 其他状态
        setOtherParameter(status)
        // The chips are built only after every setter has run, so each check below sees the final
        // value.
        setPowerThrottleStatus(device)

        // 此类设备除型号 35 外不显示 power 参数
        if (DeviceModelNames.isGroupOne(device.machineType) && device.machineType != 35) {
            // Group-one models drop the power chip unless machineType is 35.
            mPowerNumber = ""
        }

        // Chips are added in type order from 1 to 7, and each is skipped when its text is empty.
        if (mPositionType.isNotEmpty()) {
            mCarStatusList.add(MonitorCarInfoStatus(1, mPositionType))
        }
        if (mAccState.isNotEmpty()) {
            mCarStatusList.add(MonitorCarInfoStatus(2, mAccState))
        }
        if (mPowerNumber.isNotEmpty()) {
            mCarStatusList.add(MonitorCarInfoStatus(3, mPowerNumber))
        }
        if (mVoltageNumber.isNotEmpty()) {
            mCarStatusList.add(MonitorCarInfoStatus(4, mVoltageNumber))
        }
        if (mOilVolumeNumber.isNotEmpty()) {
            mCarStatusList.add(MonitorCarInfoStatus(5, mOilVolumeNumber))
        }
        if (mTemperaNumber.isNotEmpty()) {
            mCarStatusList.add(MonitorCarInfoStatus(6, mTemperaNumber))
        }
        if (mResistanceNumber.isNotEmpty()) {
            mCarStatusList.add(MonitorCarInfoStatus(7, mResistanceNumber))
        }

        setDeviceParameter()
    }

    fun showPop(
        device: Device,
        view: View,
        devices: List<Device>,
        cAccount: String,
        zLevel: Double
    ) {
        // The view data is filled before the device list, account and zoom level are stored.
        setInfoWindowData(device)
        mDeviceList = devices as MutableList<Device>
        mCurrentAccount = cAccount
        mZoomLevel = zLevel

        // Measuring with UNSPECIFIED lets the root view size its content before the popup is
        // shown.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        // Shown at the bottom of the window holding view, with no offset. Width is set to match
        // parent and height to wrap content.
        showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Each method corresponds to one button that onClick dispatches.
     */
    interface OnMonitorDeviceInfoPopListener {
        /**
         * 下一个
         */
        fun onSwitchNextDevice()

        /**
         * 上一个
         */
        fun onSwitchPreviewDevice()

        /**
         * 监听
         */
        fun onDeviceAudio()
        
        /**
         * 定位
         */
        fun onRefreshTime()

        /**
         * 找车
         */
        fun onFindItself()

        /**
         * 地图放大
         */
        fun onMapPlus()

        /**
         * 地图缩小
         */
        fun onMapMinus()


        /**
         * 追踪
         */
        fun onTrack()

        /**
         * 轨迹
         */
        fun onReplay()

        /**
         * 操作
         */
        fun onMore()
    }
}
