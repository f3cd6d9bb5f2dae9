/*
 * Shows one tracked device's details and alarm switches, and opens the alert, command, fence,
 * statistics and share screens for it. The activity is started with a carId extra, and every
 * onResume asks MoreDeviceInfoPresenter for the car and status, the message types and the unread
 * count; the public methods bindCarData, applyAlarmNotifications, setUnreadAlarmCount,
 * toggleAlarmSwitch and shareLink put results on screen. A switch click only sends the requested
 * state through updateAlarmSetting, and the Boolean flags flip only in toggleAlarmSwitch. The
 * Device field is filled by bindCarData and handed to the screens opened from the menu rows.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat

import com.cyriro.util.StatusBarUtils
import com.chenenyu.router.Router
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.map.CarIconHelper
import com.valrevan.immediateposition.map.MapTypeResolver
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.alter.AlarmNotification
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.core.device.DeviceModelNames
import com.valrevan.immediateposition.presenter2.MoreDeviceInfoPresenter
import com.valrevan.immediateposition.ui.activity.message.AlertHomeActivity
import com.valrevan.immediateposition.ui.activity.monitor.more.SingleDeviceStatisticsActivity
import com.valrevan.immediateposition.ui.widget.pop.OverSpeedSettingPop
import com.valrevan.immediateposition.ui.widget.pop.ShareWindow
import com.valrevan.immediateposition.ui.widget.pop.StaticThresholdSettingPop

import java.net.URLEncoder

import net.velvarex.R

/**
 * 更多设备信息页面
 */
class MoreDeviceInfoActivity : CustomBaseMPActivity<MoreDeviceInfoPresenter>() {
    /**
     * Set from the intent in initData, and "" when the extra is absent; it is read by every
     * request, alarm update, share and link built here.
     */
    private lateinit var carId: String
    /**
     * Each Boolean flag below holds the last known server state of one alarm type, not the
     * switch's own checked state. Clicks send the negation of the flag, so the flag must only
     * change in toggleAlarmSwitch or applyAlarmNotifications.
     */
    private var warningNoticeOpen = false //预警通知
    private var overSpeedOpen = false //超速报警
    private var accFiresOpen = false //ACC点火
    private var accFlameOutOpen = false // ACC熄火
    private var offlineAlarmOpen = false //设备离线报警
    private var staticThresholdOpen = false //静止告警
    /**
     * Null until bindCarData runs; the IMEI copy button checks it so nothing is copied before data
     * has loaded.
     */
    private var carAndStatus: CarAndStatus? = null
    /**
     * Over-speed threshold as text. applyAlarmNotifications clears it when the alarm is off, and
     * the pop's confirm overwrites it before the update is sent.
     */
    private var overSpeedLimit = ""
    /**
     * Starts at the default from initStaticThresholdLimit and falls back to that same default
     * whenever the server reports the alarm as off.
     */
    private var staticThresholdLimit = ""
    /**
     * Copy of the bound car's fields, passed on to alert, command, fence and statistics screens;
     * until bindCarData runs it holds only Device() defaults.
     */
    private val device = Device()
    /**
     * Lazy, so the view lookup happens on first use, after the layout exists, rather than at
     * construction.
     */
    private val overSpeedText: TextView by lazy { findViewById<View>(R.id.tv_over_speed_alarm_status) as TextView }
    private val staticThresholdText: TextView by lazy { findViewById<View>(R.id.tv_static_threshold_status) as TextView }

    /**
     * One pop instance per activity, so its listener set in setListener stays attached for every
     * later showing.
     */
    private val overSpeedPop: OverSpeedSettingPop by lazy { OverSpeedSettingPop(this) }
    private val staticThresholdPop: StaticThresholdSettingPop by lazy { StaticThresholdSettingPop(this) }

    companion object {
        /**
         * The only extra written is "carId", which initData reads back under the same key.
         */
        fun launch(ctx: Context, carId: String) {
            val intent = Intent(ctx, MoreDeviceInfoActivity::class.java)
            intent.putExtra("carId", carId)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_more_device_info

    override fun initData() {
        // The elvis fallback keeps the lateinit property initialised even when the extra is
        // missing, so later reads do not throw.
        carId = intent.getStringExtra("carId") ?: ""
    }

    /**
     * It looks views up by id, so the layout must already be inflated. The static threshold
     * default is set before the switches are drawn so the label has a value if that switch were
     * on.
     */
    override fun initView() {
        StatusBarUtils.setTranslucent(this, null)
        showHidePermission()
        initStaticThresholdLimit()
        setWarningNoticeSwitch(warningNoticeOpen)
        setOverSpeedSwitch(overSpeedOpen)
        setStaticThresholdSwitch(staticThresholdOpen)
        setListener()
    }

    override fun initListener() {
        // 返回按钮
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }

        // 预警通知开关
        findViewById<SwitchCompat>(R.id.sc_warning_notice_status).setOnClickListener {
            // Type 0 is the warning notice; the requested state is the opposite of the stored
            // flag, and the flag itself stays unchanged until toggleAlarmSwitch confirms.
            updateAlarmSetting(carId, 0, !warningNoticeOpen, "")
        }

        // 超速报警开关（需弹窗设置阈值）
        findViewById<SwitchCompat>(R.id.sc_over_speed_alarm_status).setOnClickListener {
            // Turning over-speed on first needs a threshold, so the pop opens and its confirm
            // sends the update; turning it off sends the current limit straight away.
            if (!overSpeedOpen) {
                showOverSpeedPop()
            } else {
                updateAlarmSetting(carId, 1, !overSpeedOpen, overSpeedLimit)
            }
        }

        // 静止告警开关（需弹窗设置阈值）
        findViewById<SwitchCompat>(R.id.sc_static_threshold_status).setOnClickListener {
            if (!staticThresholdOpen) {
                showStaticThresholdPop()
            } else {
                // Type 8 is the static alarm; like over-speed, switching it off sends the stored
                // threshold while switching it on goes through the pop.
                updateAlarmSetting(carId, 8, !staticThresholdOpen, staticThresholdLimit)
            }
        }

        // ACC 点火开关
        findViewById<SwitchCompat>(R.id.sc_acc_fires_status).setOnClickListener {
            // Types 3 and 4 are the two ACC alarms; their rows are only visible for devices that
            // showAccOrNot accepts.
            updateAlarmSetting(carId, 3, !accFiresOpen, "")
        }

        // ACC 熄火开关
        findViewById<SwitchCompat>(R.id.sc_acc_flame_out_status).setOnClickListener {
            updateAlarmSetting(carId, 4, !accFlameOutOpen, "")
        }

        // 离线报警开关
        findViewById<SwitchCompat>(R.id.sc_offline_alarm_status).setOnClickListener {
            updateAlarmSetting(carId, 9, !offlineAlarmOpen, "")
        }

        // 警报消息
        findViewById<RelativeLayout>(R.id.rl_alarm_message_info).setOnClickListener {
            // When permissions are restricted and alarm permission is missing, the click does
            // nothing and shows no message.
            if (PosApp.getInstance().permissionRestricted) {
                if (PosApp.getInstance().alarmPermission) {
                    val intent = Intent(this, AlertHomeActivity::class.java)
                    intent.putExtra("carId", device.carId)
                    intent.putExtra("car_no", device.carNO)
                    intent.putExtra("car_name", device.machineName)
                    startActivity(intent)
                }
            } else {
                val intent = Intent(this, AlertHomeActivity::class.java)
                intent.putExtra("carId", device.carId)
                intent.putExtra("car_no", device.carNO)
                intent.putExtra("car_name", device.machineName)
                startActivity(intent)
            }
        }

        // 违章信息
        findViewById<RelativeLayout>(R.id.rl_violation_info).setOnClickListener {
            // 路由 browser，参数 title 和 url
            Router.build("browser")
                .with("title", getString(R.string.violation_info))
                .with("url", "https://m.weizhang8.cn/")
                .go(this)
        }

        // 设备信息
        findViewById<FrameLayout>(R.id.fl_device_info).setOnClickListener {
            // Uses carId from the intent rather than device, so it works before bindCarData has
            // filled device.
            DeviceDetailInfoActivity.DeviceDetailInfoLauncher.start(this, carId)
        }

        // 指令
        findViewById<LinearLayout>(R.id.ll_command).setOnClickListener {
            // Test users are refused before any permission check; otherwise a restricted user
            // needs command permission, and an unrestricted one always gets through.
            if (!AddressResolver.isTestUser()) {
                if (PosApp.getInstance().permissionRestricted) {
                    if (PosApp.getInstance().commandPermission) {
                        Router.build("command")
                            .with("device", device)
                            .go(this)
                    } else {
                        showMessage(getString(R.string.no_data_permissions))
                    }
                } else {
                    Router.build("command")
                        .with("device", device)
                        .go(this)
                }
            } else {
                showMessage(getString(R.string.no_data_permissions))
            }
        }

        // 电子围栏
        findViewById<LinearLayout>(R.id.ll_fence).setOnClickListener {
            // Same gate as the command row, with fence permission in place of command permission.
            if (!AddressResolver.isTestUser()) {
                if (PosApp.getInstance().permissionRestricted) {
                    if (PosApp.getInstance().fencePermission) {
                        Router.build("fenceManager")
                            .with("device", device)
                            .go(this)
                    } else {
                        showMessage(getString(R.string.no_data_permissions))
                    }
                } else {
                    Router.build("fenceManager")
                        .with("device", device)
                        .go(this)
                }
            } else {
                showMessage(getString(R.string.no_data_permissions))
            }
        }

        // 设备统计
        findViewById<LinearLayout>(R.id.ll_statistics).setOnClickListener {
            // Passes device as it stands, so before bindCarData the statistics screen gets default
            // field values.
            SingleDeviceStatisticsActivity.start(this, device)
        }

        // 分享
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            showShareWindow()
        }

        // 复制 IMEI
        findViewById<ImageView>(R.id.iv_copy_imei).setOnClickListener {
            if (carAndStatus != null) {
                // Copies what the two text views display, labels included, joined by a newline,
                // not the raw IMEI and SIM values.
                val imei = "${findViewById<TextView>(R.id.tv_device_imei).text}\n${findViewById<TextView>(R.id.tv_device_simno).text}"
                CommonUtils.copyToClipboard(this, imei)
            }
        }
    }

    override fun createPresenter(): MoreDeviceInfoPresenter = MoreDeviceInfoPresenter()

    override fun onResume() {
        super.onResume()
        // All three loads repeat on every resume, so returning from a child screen refreshes the
        // card, the alarm switches and the unread badge.
        requestCarInfo(carId)
        requestDeviceSetting(carId)
        requestAlarmSettings(carId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter requests are cancelled so their results do not reach this activity
        // after it is destroyed.
        getPresenter().cancelRequests()
    }

    /**
     * 修改报警设置
     */
    private fun updateAlarmSetting(carId: String, type: Int, isOpen: Boolean, value: String) {
        // Calls the base class's loading indicator directly, because this class's own showLoading
        // override only shows a toast. toggleAlarmSwitch and showSetFailed later hide it.
        super.showLoading()
        getPresenter().updateDeviceSetting(carId, type, isOpen, value)
    }

    /**
     * 分享保存
     */
    private fun submitShare(carId: String, machineName: String, language: String, timeZone: Long, shareTimeTYpe: Int, shareName: String) {
        // Only forwards the share choice to the presenter; shareLink is the method that builds and
        // sends the link.
        getPresenter().updateDeviceProfile(carId, machineName, language, timeZone, shareTimeTYpe, shareName)
    }

    // ==================== 页面控制方法 ====================

    override fun showLoading() {
        // Overrides the base loading behaviour: any indicator already shown is hidden and a text
        // toast is shown instead.
        hideLoading()
        showToast(getString(R.string.loading))
    }

    fun shareLink(name: String, timeType: Int, shareId: String) {
        // The query values are appended without URL encoding; carId comes from the intent and the
        // map type and language from the helpers.
        val link = buildString {
            append("https://share.example/page/map.html")
            append("?lang=${DeviceUtils.getLanguageCode()}")
            append("&shareId=$shareId")
            append("&page=tailAfter")
            append("&maptype=${MapTypeResolver.getMapType()}")
            append("&carId=$carId")
        }
        // The summary is formatted with timeType but is only used in the LINE branch.
        val shareMsg = String.format(getResources().getString(R.string.share_summary), timeType)
        // name chooses the channel: "whatsapp", "copyLy2" or "lineLy2". Any other value builds the
        // link and does nothing with it.
        if (name == "whatsapp") {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                // Binding the intent to that package means startActivity throws when the app is
                // absent, which the catch turns into a toast.
                intent.setPackage("com.whatsapp")
                intent.type = "text/plain"
                val link2 = "${device.machineName} $link"
                intent.putExtra(Intent.EXTRA_TEXT, link2)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.app_not_installed), Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        } else if (name == "copyLy2") {
            // The clipboard gets the bare link, without the device name or summary text.
            CommonUtils.copyToClipboard(this, link)
        } else if (name == "lineLy2") {
            try {
                // trimIndent removes the shared leading spaces, so the message is three lines: app
                // text, summary, link, then the whole text is UTF-8 encoded into the URI path.
                val uri: Uri = Uri.parse("line://msg/text/" + URLEncoder.encode("""
                    ${getString(R.string.share_myapp)}
                    $shareMsg
                    $link
                    """.trimIndent(), "UTF-8"))
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                // Line not installed
                Toast.makeText(this, getString(R.string.app_not_installed), Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置未读警报数量
     */
    fun setUnreadAlarmCount(unreadCount: Int) {
        // Zero uses INVISIBLE rather than GONE, so the badge keeps its space in the layout.
        if (unreadCount == 0) {
            findViewById<TextView>(R.id.tv_unread_alarm).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_unread_alarm).visibility = View.VISIBLE
            // Counts of 100 or more are capped for display; 250 shows "99+", 99 shows "99".
            if (unreadCount >= 100) {
                findViewById<TextView>(R.id.tv_unread_alarm).text = "99+"
            } else {
                findViewById<TextView>(R.id.tv_unread_alarm).text = unreadCount.toString()
            }
        }
    }

    /**
     * 切换报警开关状态
     */
    fun toggleAlarmSwitch(which: Int) {
        // Hides the indicator started by updateAlarmSetting before reporting success.
        hideLoading()
        showToast(getString(R.string.str_state_update))

        // Each branch negates the stored flag rather than reading a new value, so exactly one call
        // per successful update of that type keeps the flag in step; a type code not listed is
        // ignored after the toast.
        when (which) {
            0 -> {
                warningNoticeOpen = !warningNoticeOpen
                setWarningNoticeSwitch(warningNoticeOpen)
            }
            1 -> {
                overSpeedOpen = !overSpeedOpen
                setOverSpeedSwitch(overSpeedOpen)
            }
            3 -> {
                accFiresOpen = !accFiresOpen
                setAccFiresSwitch(accFiresOpen)
            }
            4 -> {
                accFlameOutOpen = !accFlameOutOpen
                setAccFlameOutSwitch(accFlameOutOpen)
            }
            8 -> {
                staticThresholdOpen = !staticThresholdOpen
                setStaticThresholdSwitch(staticThresholdOpen)
            }
            9 -> {
                offlineAlarmOpen = !offlineAlarmOpen
                setOfflineAlarmSwitch(offlineAlarmOpen)
            }
        }
    }

    /**
     * 应用报警通知设置
     */
    fun applyAlarmNotifications(beans: List<AlarmNotification>) {
        // Types not listed are skipped, and when a type appears twice the later entry wins. An
        // empty list changes no flags, but the switches are still redrawn below.
        for (bean in beans) {
            when (bean.type) {
                0 -> warningNoticeOpen = bean.isOpen
                9 -> offlineAlarmOpen = bean.isOpen
                3 -> accFiresOpen = bean.isOpen
                4 -> accFlameOutOpen = bean.isOpen
                1 -> {
                    overSpeedOpen = bean.isOpen
                    // An over-speed alarm reported as off drops its value, so its label stays
                    // empty and the pop opens blank.
                    overSpeedLimit = if (overSpeedOpen) bean.value else ""
                }
                8 -> {
                    staticThresholdOpen = bean.isOpen
                    // The two literal strings compared here differ, so an alarm reported as off
                    // gets "10", the same default as initStaticThresholdLimit.
                    staticThresholdLimit = if (staticThresholdOpen) bean.value else if ("net.example.tracker" == "com.example.immediateposition") "5" else "10"
                }
            }
        }
        // All six switches are redrawn after the loop so each is set once from the final flags.
        setWarningNoticeSwitch(warningNoticeOpen)
        setOverSpeedSwitch(overSpeedOpen)
        setAccFiresSwitch(accFiresOpen)
        setAccFlameOutSwitch(accFlameOutOpen)
        setOfflineAlarmSwitch(offlineAlarmOpen)
        setStaticThresholdSwitch(staticThresholdOpen)
    }

    /**
     * 绑定车辆信息
     */
    fun bindCarData(carAndStatus: CarAndStatus) {
        // Stored first so the IMEI copy button can act once the card has data.
        this.carAndStatus = carAndStatus
        showDeviceIcon(carAndStatus)
        findViewById<TextView>(R.id.tv_device_name).text = carAndStatus.machineName
        // With an empty IMEI the text and the copy icon are left as they were, so earlier values
        // stay on screen.
        if (!TextUtils.isEmpty(carAndStatus.imei)) {
            findViewById<TextView>(R.id.tv_device_imei).text = String.format(getResources().getString(R.string.more_imei), carAndStatus.imei)
            findViewById<ImageView>(R.id.iv_copy_imei).visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(carAndStatus.simNO)) {
            findViewById<TextView>(R.id.tv_device_simno).text = "${getString(R.string.sim_number)}:${carAndStatus.simNO}"
        } else {
            // A missing SIM number shows the label followed by a dash instead of leaving the old
            // text.
            findViewById<TextView>(R.id.tv_device_simno).text = "${getString(R.string.sim_number)}:—"
        }
        findViewById<TextView>(R.id.tv_device_model_number).text = DeviceModelNames.getModelName(this@MoreDeviceInfoActivity, carAndStatus.machineType.toInt())

        // 格式化日期
        val expireTime = DateTimeUtils.toUtcDate(carAndStatus.serviceTime)
        findViewById<TextView>(R.id.tv_device_expire).text = String.format(getResources().getString(R.string.more_device_expire), expireTime)

        val signalTime = DateTimeUtils.formatDateTime(carAndStatus.carStatus.heartTime)
        findViewById<TextView>(R.id.tv_device_signal_time).text = String.format(getResources().getString(R.string.gsm_more_device_info), signalTime)

        val gpsTime = DateTimeUtils.formatDateTime(carAndStatus.carStatus.pointTime)
        findViewById<TextView>(R.id.tv_device_gps_time).text = String.format(getResources().getString(R.string.more_device_gps_time), gpsTime)

        // Chinese-mainland systems show the lonc and latc fields; every other locale shows lon and
        // lat.
        if (DeviceUtils.isSystemChineseChina()) {
            findViewById<TextView>(R.id.tv_device_lon_lat).text = String.format(getResources().getString(R.string.more_device_lon_lat), "${carAndStatus.carStatus.lonc},${carAndStatus.carStatus.latc}")
        } else {
            findViewById<TextView>(R.id.tv_device_lon_lat).text = String.format(getResources().getString(R.string.more_device_lon_lat), "${carAndStatus.carStatus.lon},${carAndStatus.carStatus.lat}")
        }

        // Copies only the fields the menu screens use into the shared device object.
        device.carId = carAndStatus.carId
        device.carNO = carAndStatus.carNO
        device.machineName = carAndStatus.machineName
        device.carStatus = carAndStatus.carStatus
        device.carType = carAndStatus.carType.toInt()
        device.imei = carAndStatus.imei
        device.machineType = carAndStatus.machineType.toInt()

        // Runs after device.machineType is set, because showAccOrNot reads the model from device,
        // not from carAndStatus.
        showAccOrNot()
        hideStaticThreshold(device)
    }

    fun showLoadFailed() {
        // Unlike showSetFailed, this leaves any loading indicator in place.
        showToast(getString(R.string.loadfailed))
    }

    fun showSetFailed() {
        // Hides the indicator from updateAlarmSetting; the flags are left as they were, so the
        // next click requests the same change again.
        hideLoading()
        showToast(getString(R.string.loadfailed))
    }

    fun onDataCleared() {
    }

    // ==================== 私有方法 ====================

    /**
     * 请求车辆位置信息
     */
    private fun requestCarInfo(carId: String) {
        // Passes the current map type so the car status is loaded for the map in use.
        getPresenter().loadCarAndStatus(carId, MapTypeResolver.getMapType())
    }

    private fun requestDeviceSetting(carId: String) {
        getPresenter().loadMessageTypes(carId)
    }

    private fun requestAlarmSettings(carId: String) {
        getPresenter().loadUnreadCount(carId)
    }

    /**
     * 隐藏静止告警
     */
    private fun hideStaticThreshold(device: Device) {
        // The static alarm row is hidden on every bind, whatever the device.
        findViewById<RelativeLayout>(R.id.rl_static_threshold).visibility = View.GONE
    }

    /**
     * 设置静止告警默认阈值
     */
    private fun initStaticThresholdLimit() {
        // The two literals differ, so the comparison is false and the default threshold is "10".
        staticThresholdLimit = if ("net.example.tracker" == "com.example.immediateposition") "5" else "10"
    }

    /**
     * 设置离线报警开关
     */
    private fun setOfflineAlarmSwitch(openStatus: Boolean) {
        findViewById<SwitchCompat>(R.id.sc_offline_alarm_status).isChecked = openStatus
    }

    /**
     * 根据设备类型显示/隐藏 ACC 区域
     */
    private fun showAccOrNot() {
        // Devices whose model is in group one show the ACC rows with their current flags; for all
        // others both rows are hidden and their switches are not updated.
        if (DeviceModelNames.isGroupOne(device.machineType)) {
            findViewById<RelativeLayout>(R.id.rl_acc_fires).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_acc_flame_out).visibility = View.VISIBLE
            setAccFiresSwitch(accFiresOpen)
            setAccFlameOutSwitch(accFlameOutOpen)
        } else {
            findViewById<RelativeLayout>(R.id.rl_acc_fires).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_acc_flame_out).visibility = View.GONE
        }
    }

    /**
     * 设置 ACC 点火开关
     */
    private fun setAccFiresSwitch(openStatus: Boolean) {
        findViewById<SwitchCompat>(R.id.sc_acc_fires_status).isChecked = openStatus
    }

    /**
     * 设置 ACC 熄火开关
     */
    private fun setAccFlameOutSwitch(openStatus: Boolean) {
        findViewById<SwitchCompat>(R.id.sc_acc_flame_out_status).isChecked = openStatus
    }

    /**
     * 设置超速报警开关
     */
    private fun setOverSpeedSwitch(openStatus: Boolean) {
        findViewById<SwitchCompat>(R.id.sc_over_speed_alarm_status).isChecked = openStatus
        // With a limit of "120" the label reads "120(km/h)"; when off it is cleared.
        overSpeedText.text = if (openStatus) "$overSpeedLimit(km/h)" else ""
    }

    /**
     * 设置静止告警开关
     */
    private fun setStaticThresholdSwitch(openStatus: Boolean) {
        findViewById<SwitchCompat>(R.id.sc_static_threshold_status).isChecked = openStatus
        // Uses the same km/h suffix as over-speed; with the default "10" an enabled alarm reads
        // "10(km/h)".
        staticThresholdText.text = if (openStatus) "$staticThresholdLimit(km/h)" else ""
    }

    /**
     * 根据用户权限显示/隐藏功能
     */
    private fun showHidePermission() {
        // Each missing permission hides its menu entry and shows its v_ view in its place.
        if (!PermissionUtils.hasPermission("device:remote:control")) {
            findViewById<LinearLayout>(R.id.ll_command).visibility = View.GONE
            findViewById<View>(R.id.v_command).visibility = View.VISIBLE
        }
        if (!PermissionUtils.hasPermission("fence:list")) {
            findViewById<LinearLayout>(R.id.ll_fence).visibility = View.GONE
            findViewById<View>(R.id.v_fence).visibility = View.VISIBLE
        }
        if (!PermissionUtils.hasPermission("device:report")) {
            findViewById<LinearLayout>(R.id.ll_statistics).visibility = View.GONE
            findViewById<View>(R.id.v_statistics).visibility = View.VISIBLE
        }
        if (!PermissionUtils.hasPermission("device:share:trajectory:add")) {
            findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
            findViewById<View>(R.id.v_share).visibility = View.VISIBLE
        }
        // The operator row is always made visible, whatever permissions were hidden above.
        findViewById<LinearLayout>(R.id.ll_device_operator).visibility = View.VISIBLE
        // The two literals differ, so the violation row is always hidden.
        if ("net.example.tracker" != "com.example.immediateposition") {
            findViewById<RelativeLayout>(R.id.rl_violation_info).visibility = View.GONE
        }
    }

    /**
     * 显示车辆图标
     */
    private fun showDeviceIcon(carAndStatus: CarAndStatus) {
        // The drawable depends on the car type and the live status.
        findViewById<ImageView>(R.id.iv_device_icon).setImageDrawable(
            CarIconHelper.getStatusDrawable(
                this,
                carAndStatus.carType.toInt(),
                carAndStatus.carStatus
            )
        )
    }

    /**
     * 设置预警通知开关
     */
    private fun setWarningNoticeSwitch(isChecked: Boolean) {
        // Sets the checked state only; the flag must already hold the value to show.
        findViewById<SwitchCompat>(R.id.sc_warning_notice_status).isChecked = isChecked
    }

    /**
     * 设置弹窗确认监听器
     */
    private fun setListener() {
        // 超速报警设置弹窗
        overSpeedPop.mListener = (object : OverSpeedSettingPop.OnClickSureListener {
            // The new limit is stored before the request, so a failed request still keeps it for
            // the next time the pop opens.
            override fun onClickSure(speed: String) {
                overSpeedLimit = speed
                // The state sent is the negation at confirm time, which is true when the pop was
                // opened from an off switch.
                updateAlarmSetting(carId, 1, !overSpeedOpen, overSpeedLimit)
            }
        })
        // 静止告警设置弹窗
        staticThresholdPop.mListener = (object : StaticThresholdSettingPop.OnClickSureListener {
            override fun onClickSure(speed: String) {
                staticThresholdLimit = speed
                updateAlarmSetting(carId, 8, !staticThresholdOpen, staticThresholdLimit)
            }
        })
    }

    /**
     * 显示超速报警弹窗
     */
    private fun showOverSpeedPop() {
        // Pre-fills the pop with the current limit, which is empty when the alarm is off.
        overSpeedPop.setOverSpeed(overSpeedLimit)
        if (Build.VERSION.SDK_INT < 24) {
            val rootView = window.decorView
            overSpeedPop.showAsDropDown(rootView, Gravity.CENTER, 0, 0)
        } else {
            overSpeedPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * 显示静止告警弹窗
     */
    private fun showStaticThresholdPop() {
        // Pre-fills with the stored threshold, which is the "10" default when the alarm is off.
        staticThresholdPop.setSpeed(staticThresholdLimit)
        if (Build.VERSION.SDK_INT < 24) {
            val rootView = window.decorView
            staticThresholdPop.showAsDropDown(rootView, Gravity.CENTER, 0, 0)
        } else {
            staticThresholdPop.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * 显示分享弹窗
     */
    private fun showShareWindow() {
        // A new window is built on every tap. Its listener reads language and time zone offset
        // when the user confirms, not when the window opens.
        val shareWindow = ShareWindow(this, object : ShareWindow.ShareWindowListener {
            override fun onClick(shareName: String, shareTimeTYpe: Int) {
                val language = DeviceUtils.getLanguageCode()
                val timeZone = DateTimeUtils.timeZoneOffsetSeconds()
                submitShare(carId, device.machineName, language, timeZone, shareTimeTYpe, shareName)
            }

        })
        // Shown at the bottom of the whole window, anchored to the decor view.
        shareWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
