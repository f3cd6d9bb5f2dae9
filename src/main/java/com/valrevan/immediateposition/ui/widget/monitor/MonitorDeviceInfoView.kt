/*
 * Shows one monitored device's info panel. setInfoWindowData takes a Device, clears the cached
 * strings, then fills the name, status badge, time, address and a two-column grid of parameters
 * taken from the device's Status and its exData key values. The helper setters either write
 * straight into the inflated views or store text in private string fields, and only the non-empty
 * fields become MonitorCarInfoStatus entries handed to StatusInfoAdapter. Taps on the audio icon
 * and three action rows go to an optional DeviceActionListener, and the view consumes every touch
 * event itself.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.device.DeviceModelNames
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.TextHelper
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.monitor.MonitorCarInfoStatus
import com.valrevan.immediateposition.ui.adapter.monitor.StatusInfoAdapter

/**
 * The only constructor takes a non-null AttributeSet, so the view is created from layout XML.
 */
class MonitorDeviceInfoView(ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs) {
    /**
     * Receives the four action callbacks; while it is null, taps on the audio icon and the action
     * rows do nothing.
     */
    var mListener: DeviceActionListener? = null

    /**
     * Each view is looked up on first access, so nothing may touch these before the inflate call
     * in init has run.
     */
    private val tvDeviceName: TextView by lazy { findViewById(R.id.tv_device_name) }
    private val tvDeviceStatus: TextView by lazy { findViewById(R.id.tv_device_status) }
    private val ivDeviceAudio: ImageView by lazy { findViewById(R.id.iv_device_audio) }
    private val tvTimeContent: TextView by lazy { findViewById(R.id.tv_time_content) }
    private val tvLocationContent: TextView by lazy { findViewById(R.id.tv_location_content) }
    private val rvDeviceStatus: RecyclerView by lazy { findViewById(R.id.rv_device_status) }
    private val mCarDetailInfoAdapter: StatusInfoAdapter by lazy { StatusInfoAdapter(context) }

    private val resources = context.resources
    /**
     * Display strings cached by the setters during setInfoWindowData; an empty string means that
     * parameter gets no grid entry.
     */
    private var positionType: String = "" //定位类型
    private var accState: String = "" //acc状态
    private var power: String = "" //电量
    private var voltage: String = "" //电压
    private var overVoltage: String = "" //油压
    private var temperature: String = "" //温度
    private var resistance: String = "" //电阻
    private var humidity: String = "" //湿度

    /**
     * Written only while parsing pos.status in setDeviceStatus; it is true when a status token
     * equals 5, and then exData is not read for the static time.
     */
    private var hasStaticStatus: Boolean = false //是否有静止状态
    /**
     * Set once at construction by checkPermission and used as one of the three conditions for
     * showing the audio icon.
     */
    private var isHasRemoteCon: Boolean = false //是否有远程控制权限

    //设备参数状态
    private val statusList = ArrayList<MonitorCarInfoStatus>()

    /**
     * Order matters: the layout must be inflated before setupStatusList and initListeners look up
     * its views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_monitor_car_info, this)
        setupStatusList()
        checkPermission()
        initListeners()
    }

    private fun checkPermission() {
        PermissionUtils.hasPermission("device:monitor:track")
        PermissionUtils.hasPermission("device:monitor:playback")
        // Only this result is stored; updateDeviceAudio reads it later.
        isHasRemoteCon = PermissionUtils.hasPermission("device:remote:control")
    }

    private fun initListeners() {
        // Each click is forwarded only if a listener is set at the moment of the click.
        ivDeviceAudio.setOnClickListener { mListener?.let { l -> l.onDeviceAudio() } }
        findViewById<LinearLayout>(R.id.ll_jgz).setOnClickListener { mListener?.let { l -> l.onTrack() } }
        findViewById<LinearLayout>(R.id.ll_hf).setOnClickListener { mListener?.let { l -> l.onReplay() } }
        findViewById<LinearLayout>(R.id.ll_gd).setOnClickListener { mListener?.let { l -> l.onMore() } }
    }

    private fun setupStatusList() {
        // Nested scrolling is turned off so the grid does not scroll on its own inside its parent,
        // and it is laid out in two columns.
        rvDeviceStatus.isNestedScrollingEnabled = false
        rvDeviceStatus.layoutManager = GridLayoutManager(context, 2)
        rvDeviceStatus.adapter = mCarDetailInfoAdapter
    }

    /**
     * Rebuilds the whole panel for one device, and it can be called again for another device
     * because reset first clears what the previous call cached.
     */
    fun setInfoWindowData(car: Device) {
        // 重置数据状态
        reset()

        val pos = car.carStatus
        val onlineType = pos.online
        val deviceName = car.machineName
        setCarName(deviceName) //车辆名称
        setDeviceStatus(car) //设备状态
        setTime(pos.pointTime) //更新时间
        setAddress(pos) //位置地址
        setPositionType(pos) //定位类型
        setAccState(car) // ACC
        setOtherParameter(pos) //油电
        setPowerThrottleStatus(car) //断电断油

        // 该类设备（35型号除外）不显示电量
        if (DeviceModelNames.isGroupOne(car.machineType) && car.machineType != 35) {
            // For group-one devices other than machineType 35, power is cleared here so no type-3
            // entry is added.
            power = ""
        }

        // 参数类型：1定位类型 2ACC 3电量 4电压 5油压 6温度 7电阻 8湿度
        if (positionType.isNotEmpty()) {
            // Entries are appended in type order from 1 to 8, so the grid shows them in that
            // order, and each one is skipped when its string is empty.
            statusList.add(MonitorCarInfoStatus(1, positionType))
        }
        if (accState.isNotEmpty()) {
            statusList.add(MonitorCarInfoStatus(2, accState))
        }
        if (power.isNotEmpty()) {
            statusList.add(MonitorCarInfoStatus(3, power))
        }
        if (voltage.isNotEmpty()) {
            // The voltage string is passed through CommonUtils.metersToKilometers, and that result
            // is what is shown as type 4.
            val fuelConsumption = CommonUtils.metersToKilometers(voltage)
            statusList.add(
                MonitorCarInfoStatus(
                    4,
                    fuelConsumption
                )
            )
        }
        if (overVoltage.isNotEmpty()) {
            statusList.add(MonitorCarInfoStatus(5, overVoltage))
        }
        if (temperature.isNotEmpty()) {
            statusList.add(MonitorCarInfoStatus(6, temperature))
        }
        if (resistance.isNotEmpty()) {
            statusList.add(MonitorCarInfoStatus(7, resistance))
        }
        if (humidity.isNotEmpty()) {
            statusList.add(MonitorCarInfoStatus(8, humidity))
        }
        // The adapter receives the list only after every entry has been added.
        refreshParameters()
        updateDeviceAudio(car)
    }

    /**
     * 重置数据，防止显示错乱
     */
    private fun reset() {
        // Without this step the list would keep the previous device's entries, and temperature,
        // which setOtherParameter appends to, would grow: a second call with t=25 would show
        // 25℃25℃.
        statusList.clear()
        // 将所有缓存的数据源清空
        positionType = ""
        accState = ""
        power = ""
        voltage = ""
        overVoltage = ""
        temperature = ""
        resistance = ""
        humidity = ""
    }

    private fun updateDeviceAudio(car: Device) {
        // The icon is shown only when all three conditions hold: a group-two model, not a test
        // user, and remote-control permission; otherwise it is set to GONE and takes no space.
        if (DeviceModelNames.isGroupTwo(car.machineType) && !AddressResolver.isTestUser() && isHasRemoteCon) {
            showDeviceAudio()
        } else {
            hideDeviceAudio()
        }
    }

    private fun setCarName(name: String) {
        this.tvDeviceName.text = name
    }

    /**
     * The String overload; the geocode callback in setAddress(Status) also ends up here.
     */
    private fun setAddress(address: String) {
        this.tvLocationContent.text = address
    }

    private fun setTime(time: String?) {
        this.tvTimeContent.text = time
    }

    /**
     * Formats the Long time through DateTimeUtils and passes the text on to the String overload.
     */
    private fun setTime(time: Long) {
        setTime(DateTimeUtils.formatDateTime(time))
    }

    private fun setDeviceParameter(dataList: List<MonitorCarInfoStatus>?) {
        mCarDetailInfoAdapter.setData(dataList)
    }

    private fun refreshParameters() {
        this.setDeviceParameter(statusList)
    }

    /**
     * 设置设备状态 离线、静止、超速、行驶
     * @param car
     */
    private fun setDeviceStatus(car: Device) {
        // Picks one of four badges, checked in this order: offline when online is not 1, static
        // when speed is 0, overspeed at 120 km/h or more, and driving otherwise. An offline device
        // therefore never shows its speed.
        val pos = car.carStatus //获取定位数据

        if (pos.online != 1) { //离线
            // The offline text is the offline label followed by the elapsed time computed from
            // heartTime.
            val offlineContent: String =
                resources.getString(org.osmdroid.library.R.string.offline) + ": " + DateTimeUtils.formatElapsed(
                    context,
                    pos.heartTime
                )
            setStatusView(
                offlineContent,
                R.color._494b4d,
                R.drawable.shape_cccccc_corner20
            )
        } else if (pos.speed == 0) { //静止
            // Stays empty if none of the sources below yields a time, so the static badge can end
            // up with no text.
            var title = ""
            // When the exData flag is on and the device is group one, the time comes only from
            // exData and only when status is null; a non-null status leaves the title empty.
            if (PosApp.getInstance().useExDataStaticTime && DeviceModelNames.isGroupOne(car.machineType)) {
                if (pos.status == null) {
                    val msg = if (null == pos.exData) ""
                    else if (pos.exData.contains("st=")) pos.exData
                    else ""
                    if (TextUtils.isEmpty(msg) == false) {
                        // parts[1] is the text after "st=". For example, "a=1;st=300;b=2" gives
                        // "300;b=2", which is cut at ";" to 300 and multiplied by 1000 to 300000
                        // before formatElapsed. A plain "st=60" gives 60000.
                        val parts = msg.split("st=")
                        if (TextUtils.isEmpty(parts[1]) == false && !parts[1].contains(";")) {
                            val time = parts[1].toLong() * 1000
                            title = resources.getString(R.string.static_state) + ":" + DateTimeUtils.formatElapsed(
                                context,
                                time
                            )
                        } else if (TextUtils.isEmpty(
                                parts[1]
                            ) == false && parts[1].contains(";")
                        ) {
                            val msgArray: Array<String> =
                                parts[1].split(";".toRegex()).toTypedArray()
                            val time = msgArray[0].toLong() * 1000
                            title = resources.getString(R.string.static_state) + ":" + DateTimeUtils.formatElapsed(
                                context,
                                time
                            )
                        }
                    }
                }
            } else {
                // Without the flag, a missing or empty status uses pos.staticTime directly.
                val msg = pos.status
                if (null == msg || msg.isEmpty()) {
                    val time = DateTimeUtils.formatElapsed(context, pos.staticTime)
                    title = resources.getString(R.string.static_state) + ":" + time
                } else {
                    // status holds codes joined by ":". For example, "3:5" gives the tokens 3 and
                    // 5, and the token 5 selects staticTime as the elapsed value.
                    val sts: Array<String> =
                        msg.split(":".toRegex()).toTypedArray() //s1:s2
                    this.hasStaticStatus = false
                    for (j in sts.indices) {
                        if (TextUtils.isEmpty(sts[j]) == false && sts[j].toInt() == 5) {
                            hasStaticStatus = true
                            title =
                                resources.getString(R.string.static_state) + ":" + DateTimeUtils.formatElapsed(
                                    context,
                                    pos.staticTime
                                )
                            break
                        }
                    }

                    // When no token equals 5, the static time falls back to the exData "st="
                    // value, parsed the same way as the earlier branch.
                    if (this.hasStaticStatus == false) {
                        val exData = pos.exData
                        if (null != exData && exData.isNotEmpty() && exData.contains("st=")) {
                            val parts: Array<String> =
                                exData.split("st=".toRegex()).toTypedArray()
                            if (TextUtils.isEmpty(parts[1]) == false && !parts[1].contains(";")) {
                                val time = parts[1].toLong() * 1000
                                title = resources.getString(R.string.static_state) + ":" + DateTimeUtils.formatElapsed(
                                    context,
                                    time
                                )
                            } else if (TextUtils.isEmpty(
                                    parts[1]
                                ) == false && parts[1].contains(";")
                            ) {
                                val msgArray: Array<String> =
                                    parts[1].split(";".toRegex()).toTypedArray()
                                val time = msgArray[0].toLong() * 1000
                                title = resources.getString(R.string.static_state) + ":" + DateTimeUtils.formatElapsed(
                                    context,
                                    time
                                )
                            }
                        }
                    }
                }
            }
            setStatusView(
                title, R.color.color_656a6e,
                R.drawable.shape_656a6e_corner20
            )
        } else if (pos.speed >= 120) { //超速
            // Overspeed and driving use the same text, the speed label plus the speed in km/h, and
            // differ only in text colour and background.
            val title = "${resources.getString(R.string.speed)}${pos.speed}km/h"
            setStatusView(
                title, R.color._d50000,
                R.drawable.shape_d50000_corner20
            )
        } else { //行驶
            val title = "${resources.getString(R.string.speed)}${pos.speed}km/h"
            setStatusView(
                title, R.color._656a6e,
                R.drawable.shape_5c5f62_corner20
            )
        }
    }


    /**
     * Sets the badge text, its text colour from colour resource cId, and its background from
     * drawable dId.
     */
    private fun setStatusView(status: String, cId: Int, dId: Int) {
        tvDeviceStatus.text = status
        tvDeviceStatus.setTextColor(resources.getColor(cId))
        tvDeviceStatus.background = context.getDrawable(dId)
    }

    /**
     * 设置断电断油状态
     * @param car
     */
    private fun setPowerThrottleStatus(car: Device) {
        val status = car.carStatus.status

        //断电断油状态
        val pwrConditionContent: String = TextHelper.getAlarmTypeText(context, status)
    }

    /**
     * 设置定位类型
     * @param pos
     */
    private fun setPositionType(pos: Status) {
        // The label is stored rather than shown directly, and it becomes grid entry type 1 when it
        // is not empty.
        positionType = TextHelper.getDisplayLabel(context, pos.pointType, pos.pointTypeDes)

    }

    private fun showDeviceAudio() {
        ivDeviceAudio.visibility = View.VISIBLE
    }

    private fun hideDeviceAudio() {
        ivDeviceAudio.visibility = View.GONE
    }

    /**
     * 解析ACC
     * @param car
     */
    private fun setAccState(car: Device) {
        // The ACC text is derived from the status string together with machineType and becomes
        // grid entry type 2.
        val status = car.carStatus.status
        val alarmTypeText: String = TextHelper.getAlarmStatusText(
            context,
            status,
            car.machineType
        )
        this.accState = alarmTypeText
    }

    /**
     * 解析其他拓展字段
     * @param pos
     */
    private fun setOtherParameter(pos: Status?) {
        // A null Status leaves every parameter string empty, just as reset left them.
        if (null == pos) return

        //电量
        power = TextHelper.getParamValue(pos.exData, "power")
        //油量、电压
        voltage = TextHelper.getParamValue(pos.exData, "v")
        //以下字段不用做非空判断，判空后再拼接展示
        overVoltage = TextHelper.getParamValue(pos.exData, "ov")
        //电阻
        resistance = TextHelper.getParamValue(pos.exData, "res")
        //湿度
        humidity = TextHelper.getParamValue(pos.exData, "humility")

        //温度
        val temper1 = TextHelper.getParamValue(pos.exData, "t")
        val temper3 = TextHelper.getParamValue(pos.exData, "t1")
        val temper5 = TextHelper.getParamValue(pos.exData, "t2")
        val temper7 = TextHelper.getParamValue(pos.exData, "t3")

        // Up to four readings, under keys t, t1, t2 and t3, are appended in that order, each
        // followed by ℃ with no separator; for example, t=25 and t2=30 give 25℃30℃.
        if (!TextUtils.isEmpty(temper1)) {
            temperature = temperature + temper1 + "℃"
        }
        if (!TextUtils.isEmpty(temper3)) {
            temperature = temperature + temper3 + "℃"
        }
        if (!TextUtils.isEmpty(temper5)) {
            temperature = temperature + temper5 + "℃"
        }
        if (!TextUtils.isEmpty(temper7)) {
            temperature = temperature + temper7 + "℃"
        }
    }


    /**
     * 根据车辆位置信息，解析地址
     *
     * @param pos 车辆的位置信息
     */
    private fun setAddress(pos: Status) {
        // Both the raw and the latc/lonc coordinate pairs go to the resolver together with carId.
        // The address text is then set from the callback: the resolved address on success, or the
        // position_acquisition string on failure.
        AddressResolver.resolveAddress(
            pos.lat,
            pos.lon,
            pos.latc,
            pos.lonc,
            pos.carId,
            object : AddressResolver.GeocodeCallback {
                override fun onFail() {
                    setAddress(context.getString(R.string.position_acquisition))
                }

                override fun onSuccess(address: String) {
                    setAddress(address)
                }
            })
    }

    /**
     * Implemented by the host to react to the audio icon (onDeviceAudio) and to the ll_jgz, ll_hf
     * and ll_gd rows (onTrack, onReplay, onMore).
     */
    interface DeviceActionListener {
        fun onDeviceAudio()
        fun onTrack()
        fun onReplay()
        fun onMore()
    }

    /**
     * Returning true consumes every touch that reaches the panel, so it does not pass through to
     * views beneath it; clickable children still handle their own taps first.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

}
