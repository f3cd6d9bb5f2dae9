/*
 * Shows one tracked device's details in a wrapper around an inflated UpAndDownView. setData or
 * setInfoWindowData takes a Device and writes its name, status line, point time and address to the
 * child view. It also turns readings from the device status into a list of coded parameter
 * entries. The string fields are scratch state for each call: resetData empties them, the setters
 * fill them, and only the non-empty ones become entries 1 to 8. The address arrives later through
 * a resolver callback, and the audio button's visibility depends on a remote-control permission
 * that is read just before it.
 */
package com.valrevan.immediateposition.ui.widget.view.updownlayout

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.device.DeviceModelNames
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.TextHelper
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.command.codec.TextUtil
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.monitor.MonitorCarInfoStatus
import com.valrevan.immediateposition.util.DeviceUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Has only the two-argument constructor, so an AttributeSet must always be supplied; mContext
 * serves inflation and every string lookup.
 */
class UpAndDownWrapperView(val mContext: Context, attrs: AttributeSet) : RelativeLayout(mContext, attrs), View.OnClickListener {
    /**
     * Gets onDeviceAudio when the audio button is tapped; while it is null, taps do nothing.
     */
    var mListener: OnDeviceAudioListener? = null
    /**
     * The lookup searches this view's children once and caches the result, so it only works after
     * initView has inflated the layout into this view.
     */
    private val upAndDownView: UpAndDownView by lazy { findViewById<UpAndDownView>(R.id.upDownView) }
    private val resources: Resources = mContext.resources

    /**定位类型**/
    private var positionType = ""

    /** ACC状态**/
    private var accState = ""

    /**电源 */
    private var power = ""

    /**电压 */
    private var voltage = ""

    /**油感数据 */
    private var overValue = ""

    /**温度 */
    private var temperature = ""

    /**电阻 */
    private var resistance = ""

    /**
     * Entries for the parameter area: cleared in resetData, then refilled on each
     * setInfoWindowData in the fixed code order 1 to 8.
     */
    private val deviceParameters = arrayListOf<MonitorCarInfoStatus>()

    /**湿度 */
    private var humidity = ""
    /**
     * Written by checkRemoteControlPermission and read by updateAudioButton, so the permission
     * check has to run first.
     */
    private var remoteControlEnabled = false

    /**
     * Shows the same fallback text that setAddress uses when a lookup fails.
     */
    fun showAddressPlaceholder() {
        upAndDownView.setAddress(mContext.getString(R.string.text_address))
    }

    /**
     * Only the audio button forwards a click; other views that use this listener are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.ivDeviceAudio) {
            mListener?.onDeviceAudio()
        }
    }

    interface OnDeviceAudioListener {
        fun onDeviceAudio()
    }

    init {
        initView()
    }

    /**
     * Inflating into this view must happen before the first access to upAndDownView, or the lazy
     * lookup would not find the child.
     */
    private fun initView() {
        LayoutInflater.from(mContext)
            .inflate(R.layout.up_and_down_wrapper_layout, this)
        upAndDownView.setIsSlide(true)
        upAndDownView.ivDeviceAudio.setOnClickListener(this)
    }


    fun setData(device: Device) {
        setInfoWindowData(device)
    }

    private fun updateAudioButton(device: Device) {
        // All three must hold: a group-two machine type, a user who is not a test user, and the
        // remote-control permission. Otherwise the button is removed from the layout (GONE).
        if (DeviceModelNames.isGroupTwo(device.machineType) && AddressResolver.isTestUser().not() && remoteControlEnabled) {
            showDeviceAudio()
        } else {
            hideDeviceAudio()
        }
    }

    private fun hideDeviceAudio() {
        upAndDownView.ivDeviceAudio.visibility = View.GONE
    }

    private fun checkRemoteControlPermission() {
        // The flag is recomputed on every data update rather than cached once.
        remoteControlEnabled =
            PermissionUtils.hasPermission("device:remote:control")
        // Only test users without the permission lose the remote-control area here.
        if (AddressResolver.isTestUser() && !remoteControlEnabled) {
            upAndDownView.hideRemoteControl()
        }
    }

    /********************************信息窗口数据*************************************************/
    fun setInfoWindowData(device: Device) {
        // Clearing first matters because setOtherParameter appends to overValue and temperature;
        // without it, those strings would keep growing across updates.
        resetData()
        val status = device.carStatus
        val onlineStatus = status.online
        // 设置车辆 名称
        upAndDownView.setCarName(device.machineName)
        // 服务时间 && 设备状态 (离线/静止/移动/超速)
        setDeviceStatus(device)
        // 更新时间
        setTime(status.pointTime)
        // 当前地址
        setAddress(status)
        // 定位类型
        setPositionType(status)
        // ACC状态
        setAccState(device)
        // 设置 温度、湿度 等其它参数
        setOtherParameter(status)
        // 电源状态
        setPowerThrottleStatus(device)
        // 部分设备型号不显示电源
        if (DeviceModelNames.isGroupOne(device.machineType) && device.machineType != 35) {
            power = ""
        }
        // Codes 1 to 8 tag each entry's kind. Empty strings are skipped, so a device that reports
        // only ACC and voltage yields just entries 2 and 4.
        if (positionType.isNotEmpty()) {
            deviceParameters.add(MonitorCarInfoStatus(1, positionType))
        }
        if (accState.isNotEmpty()) {
            deviceParameters.add(MonitorCarInfoStatus(2, accState))
        }
        if (power.isNotEmpty()) {
            deviceParameters.add(MonitorCarInfoStatus(3, power))
        }
        if (voltage.isNotEmpty()) {
            // Voltage is reformatted through getMathTwoDecimal before display, unlike the other
            // entries.
            deviceParameters.add(MonitorCarInfoStatus(4, TextUtil.getMathTwoDecimal(voltage)))
        }
        if (overValue.isNotEmpty()) {
            deviceParameters.add(MonitorCarInfoStatus(5, overValue))
        }
        if (temperature.isNotEmpty()) {
            deviceParameters.add(MonitorCarInfoStatus(6, temperature))
        }
        if (resistance.isNotEmpty()) {
            deviceParameters.add(MonitorCarInfoStatus(7, resistance))
        }
        if (humidity.isNotEmpty()) {
            deviceParameters.add(MonitorCarInfoStatus(8, humidity))
        }
        // The list is pushed first, then the permission flag is refreshed, then the audio button
        // reads that flag.
        refreshDeviceParameters()
        checkRemoteControlPermission()
        updateAudioButton(device)
    }

    private fun resetData() {
        deviceParameters.clear()
        positionType = ""
        accState = ""
        power = ""
        voltage = ""
        overValue = ""
        temperature = ""
        resistance = ""
        humidity = ""
    }

    private fun refreshDeviceParameters() {
        upAndDownView.setDeviceParameter(deviceParameters)
    }

    // 显示设备对讲按钮
    private fun showDeviceAudio() {
        upAndDownView.ivDeviceAudio.visibility = View.VISIBLE
    }

    /********************************信息窗口数据*************************************************/
    private fun setTime(currentTimeMillis: Long) {
        // Receives the status point time in milliseconds and shows it as formatted text.
        val updateTime = DateTimeUtils.formatDateTime(currentTimeMillis)
        upAndDownView.setTime(updateTime)
    }

    private fun setAddress(status: Status) {
        // The result arrives through the callback. Success shows the resolved address and failure
        // shows the placeholder text, so the address line is always replaced one way or the other.
        AddressResolver.resolveAddress(status.lat, status.lon, status.latc, status.lonc, status.carId, object :
            AddressResolver.GeocodeCallback {
            override fun onSuccess(address: String) {
                upAndDownView?.setAddress(address)
            }

            override fun onFail() {
                upAndDownView?.setAddress(mContext.getString(R.string.text_address))
            }
        })
    }

    private fun setPowerThrottleStatus(device: Device) {
        val status = device.carStatus
        // 电源状态
        val powerStatus = TextHelper.getAlarmTypeText(mContext, status.status)
    }

    private fun setOtherParameter(status: Status?) {
        // A null status leaves every reading empty, so none of entries 4 to 8 appear.
        if (status == null) {
            return
        }
        // Each value is looked up by key in the status exData; a missing key is treated as empty
        // by the isNotEmpty checks later.
        power = TextHelper.getParamValue(status.exData, "power") // 电源
        voltage = TextHelper.getParamValue(status.exData, "v") // 电压
        resistance = TextHelper.getParamValue(status.exData, "res") // 电阻
        humidity = TextHelper.getParamValue(status.exData, "humility") // 湿度
        val ov = TextHelper.getParamValue(status.exData, "ov")
        val ov1 = TextHelper.getParamValue(status.exData, "ov1")
        // Both fuel values share one string. For ov=12 and ov1=8 the result is "12L 8L"; with only
        // ov1=8 it becomes " 8L", with a leading space.
        if (!TextUtils.isEmpty(ov)) {
            overValue = "$overValue${ov}L"
        }
        if (!TextUtils.isEmpty(ov1)) {
            overValue = "$overValue ${ov1}L"
        }
        val t = TextHelper.getParamValue(status.exData, "t") // 温度1
        val t1 = TextHelper.getParamValue(status.exData, "t1") // 温度2
        val t2 = TextHelper.getParamValue(status.exData, "t2") //  温度3
        val t3 = TextHelper.getParamValue(status.exData, "t3") // 温度4
        // Up to four temperatures are joined with no separator. For t=20 and t1=21 the result is
        // "20℃21℃".
        if (!TextUtils.isEmpty(t)) {
            temperature = "$temperature${t}℃"
        }
        if (!TextUtils.isEmpty(t1)) {
            temperature = "$temperature${t1}℃"
        }
        if (!TextUtils.isEmpty(t2)) {
            temperature = "$temperature${t2}℃"
        }
        if (!TextUtils.isEmpty(t3)) {
            temperature = "$temperature${t3}℃"
        }
    }

    private fun setPositionType(status: Status) {
        // 定位类型
        positionType = TextHelper.getDisplayLabel(mContext, status.pointType, status.pointTypeDes)
    }

    private fun setAccState(device: Device) {
        val status = device.carStatus
        // ACC状态
        val alarmTypeText = TextHelper.getAlarmStatusText(mContext, status.status, device.machineType)
        accState = alarmTypeText
    }

    private fun setDeviceStatus(deviceInfo: Device) {
        val status = deviceInfo.carStatus
        // 先清掉上一台设备的状态: 到期、服务状态 1 或在线无位置时不显示状态
        upAndDownView.setStatus("", android.R.color.transparent, android.R.color.transparent)
        // Dates carry no time part, so each one parses to the start of that day in the default
        // time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        var servicesTime = Date()
        try {
            // Whichever of platformTime and serviceTime is earlier becomes the cut-off date. When
            // the two are equal, serviceTime is used.
            val serviceTime = if (formatter.parse(deviceInfo.platformTime)
                    .before(formatter.parse(deviceInfo.serviceTime))
            ) {
                deviceInfo.platformTime
            } else {
                deviceInfo.serviceTime
            }
            servicesTime = formatter.parse(serviceTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // With serviceState 1 the method returns at once and the status stays blank.
        if (deviceInfo.serviceState != 1) {
            // 服务时间已到期时不显示状态
            if (servicesTime.time + 7 * 24 * 3600 * 1000 <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 8 * 24 * 3600 * 1000
            ) {
                return
            }
            if (servicesTime.time + 6 * 24 * 3600 * 1000 <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 7 * 24 * 3600 * 1000
            ) {
                return
            }
            if (servicesTime.time + 5 * 24 * 3600 * 1000 <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 6 * 24 * 3600 * 1000
            ) {
                return
            }
            if (servicesTime.time + 4 * 24 * 3600 * 1000 <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 5 * 24 * 3600 * 1000
            ) {
                return
            }
            if (servicesTime.time + 3 * 24 * 3600 * 1000 <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 4 * 24 * 3600 * 1000
            ) {
                return
            }
            if (servicesTime.time + 2 * 24 * 3600 * 1000 <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 3 * 24 * 3600 * 1000
            ) {
                return
            }
            if (servicesTime.time + 24 * 3600 * 1000 <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 2 * 24 * 3600 * 1000 || servicesTime.time <= System.currentTimeMillis()
                && servicesTime.time < System.currentTimeMillis() + 24 * 3600 * 1000
            ) {   // 1 天
                return
            }
        } else {
            return
        }

        // Any online value other than 1 is treated as offline.
        if (status.online == 1) {
            // 静止 /  定位类型 && (lat!=0 or lon!=0)
            if (status.lat != 0.0 || status.lon != 0.0) {
                val speed = status.speed
                if (speed > 0) { // 运动
                    // Speed sets the colour and icon. A speed of 80 gives "…80km/h" with the
                    // moving icon, while 130 (anything at 120 or above) gives the same text in red
                    // with the compass icon.
                    if (speed < 120) {
                        upAndDownView.setStatus(
                            "${resources.getString(R.string.text_moving_speed)}${speed}km/h",
                            R.color.v3_85c,
                            R.drawable.ic_car_move
                        )
                    } else {// 超速
                        upAndDownView.setStatus(
                            "${resources.getString(R.string.text_moving_speed)}${speed}km/h",
                            R.color.red,
                            R.drawable.ic_car_compass
                        )
                    }
                } // 静止
                else {
                    // A speed of 0 or below counts as stopped. The elapsed stop time is shown,
                    // prefixed with the stopping label when any of the three DeviceUtils checks is
                    // true.
                    val staticTime = DateTimeUtils.formatElapsed(mContext,status.staticTime)
                    val text = if (DeviceUtils.requiresStatusLabel() || DeviceUtils.prefersStatusLabel() || DeviceUtils.expectsStatusLabel()){
                        "${mContext.getString(R.string.text_stopping)} $staticTime"
                    }else{
                        staticTime
                    }
                    upAndDownView.setStatus(
                        text,
                        R.color.v3_485,
                        R.drawable.ic_car_stop
                    )
                }
            }
        } else { // 离线
            // Offline status shows time since the last heartbeat, with the offline label prefixed
            // under the same three DeviceUtils checks.
            var heartTime = DateTimeUtils.formatElapsed(mContext,status.heartTime)
            heartTime = if (DeviceUtils.requiresStatusLabel() || DeviceUtils.prefersStatusLabel() || DeviceUtils.expectsStatusLabel()) "${mContext.getString(org.osmdroid.library.R.string.offline)} $heartTime" else heartTime
            upAndDownView.setStatus(
                heartTime,
                R.color.v3_af4,
                R.drawable.ic_car_offline
            )
        }
    }
}
