/*
 * Shows one device's details, loaded by the id passed in the launching intent, and lets the user
 * copy field values or open an editor for them. initData reads the id, and each onResume asks the
 * presenter to reload it, so coming back from an edit screen shows fresh values. bindCar is the
 * public entry that fills the views and caches the Car. The update permission read in initView
 * decides, when initListener runs, whether editable rows get edit handlers or have their arrows
 * hidden. Each edit opens UpdateDeviceInfoActivity with a numeric field code from 1 to 7 and the
 * field's current text.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.core.device.DeviceModelNames
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.presenter2.DeviceDetailPresenter
import com.valrevan.immediateposition.ui.adapter.monitor.UpdateDeviceInfoActivity
import com.valrevan.immediateposition.ui.widget.pop.CommWindow
import com.umeng.analytics.MobclickAgent

import kotlin.jvm.JvmStatic

import net.velvarex.R

/**
 * 设备详情
 */
class DeviceDetailInfoActivity : CustomBaseMPActivity<DeviceDetailPresenter>() {
    /**
     * Device id from the intent extra; it is the empty string when the extra is absent, and it is
     * passed unchanged to both the load and the edit screens.
     */
    private var carId = ""
    /**
     * Last Car handed to bindCar; it is null until the first load succeeds, which is why the logo
     * row checks it before opening the editor.
     */
    private var mCar: Car? = null
    /**
     * Must be set in initView before initListener reads it, or every row would be treated as
     * read-only.
     */
    private var hasUpdatePermission: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_device_detail_info

    override fun createPresenter(): DeviceDetailPresenter = DeviceDetailPresenter()

    override fun initData() {
        carId = intent.getStringExtra("carId") ?: ""
    }

    /**
     * Title, status bar styling and the permission check; the permission is checked here only
     * once, not on each resume.
     */
    override fun initView() {
        StatusBarUtils.setTranslucent(this, null)
        setStatusBarDarkMode(true)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.details)
        hasUpdatePermission = PermissionUtils.hasPermission("device:update")
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_start).setOnClickListener { finish() }
        // The IMEI copy reads the displayed text, so before bindCar runs it copies whatever text
        // the layout holds.
        findViewById<RelativeLayout>(R.id.rl_imei_number).setOnClickListener {
            //复制imei号
            val imei = findViewById<TextView>(R.id.tv_imei_number).text.toString()
            CommonUtils.copyToClipboard(this, imei)
        }

        // The two phone rows always get a handler; without permission their handler only copies
        // the number.
        findViewById<LinearLayout>(R.id.rl_machine_phone_number).setOnClickListener { callMachinePhoneNumber() }
        findViewById<LinearLayout>(R.id.rl_device_contact_number).setOnClickListener { callDeviceContactNumber() }

        hideArrowsWithoutPermission()
    }

    /**
     * With permission, the editable rows get click handlers. Without it, no edit handlers are set
     * and every edit arrow is hidden, so those rows do nothing when tapped.
     */
    private fun hideArrowsWithoutPermission() {
        if (hasUpdatePermission) {
            setupEditClickListeners()
        } else {
            hideEditArrows()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Reloading on every resume, not only in initData, is what refreshes the screen after
        // UpdateDeviceInfoActivity returns.
        loadCar(carId)
    }

    override fun onDestroy() {
        // Pending presenter requests are cancelled before super.onDestroy, so no late result can
        // reach bindCar on a destroyed activity.
        getPresenter().cancelRequests()
        super.onDestroy()
    }

    private fun loadCar(carId: String) {
        getPresenter().loadCarInfo(carId)
    }

    /**
     * Called with a loaded Car; it caches the Car for the logo editor and writes each field into
     * its TextView.
     */
    fun bindCar(car: Car) {
        mCar = car
        setDeviceLogo(car.carType)
        findViewById<TextView>(R.id.tv_device_name).text = car.machineName
        // An empty activeTime shows a blank field instead of being formatted; serviceTime is
        // passed to the formatter without this check.
        findViewById<TextView>(R.id.tv_activation_time).text = if (TextUtils.isEmpty(car.activeTime)) "" else DateTimeUtils.toUtcDate(car.activeTime)
        findViewById<TextView>(R.id.tv_service_end_time).text = DateTimeUtils.toUtcDate(car.serviceTime)
        findViewById<TextView>(R.id.tv_machine_phone_number).text = car.simNO
        findViewById<TextView>(R.id.tv_imei_number).text = car.imei
        findViewById<TextView>(R.id.tv_device_type).text = DeviceModelNames.getModelName(this, car.machineType)
        findViewById<TextView>(R.id.tv_number_plate).text = car.carNO
        findViewById<TextView>(R.id.tv_device_contact_person).text = car.driverName
        findViewById<TextView>(R.id.tv_device_contact_number).text = car.driverTel
        findViewById<TextView>(R.id.tv_remark).text = car.remark
    }

    fun onCarInfoLoadFailed() {
        // 无需额外处理
    }

    /**
     * Field codes sent to the editor: 1 logo (which passes carType instead of text), 2 name, 4
     * plate, 5 contact person, 7 remark; codes 3 and 6 are sent from the phone popups.
     */
    private fun setupEditClickListeners() {
        findViewById<LinearLayout>(R.id.rl_device_logo).setOnClickListener {
            // A tap before the first bindCar does nothing, because carType is not yet known.
            if (mCar != null) UpdateDeviceInfoActivity.start(this, 1, carId, carType = mCar!!.carType)
        }
        findViewById<LinearLayout>(R.id.rl_device_name).setOnClickListener {
            UpdateDeviceInfoActivity.start(this, 2, carId, findViewById<TextView>(R.id.tv_device_name).text.toString())
        }
        findViewById<LinearLayout>(R.id.rl_number_plate).setOnClickListener {
            UpdateDeviceInfoActivity.start(this, 4, carId, findViewById<TextView>(R.id.tv_number_plate).text.toString())
        }
        findViewById<LinearLayout>(R.id.rl_device_contact_person).setOnClickListener {
            UpdateDeviceInfoActivity.start(this, 5, carId, findViewById<TextView>(R.id.tv_device_contact_person).text.toString())
        }
        findViewById<LinearLayout>(R.id.rl_remark).setOnClickListener {
            UpdateDeviceInfoActivity.start(this, 7, carId, findViewById<TextView>(R.id.tv_remark).text.toString())
        }
    }
    /**
     * This also hides the arrows on the two phone rows, which still copy their number when tapped.
     */
    private fun hideEditArrows() {
        findViewById<ImageView>(R.id.iv_arrow_device_logo).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_arrow_device_name).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_arrow_machine_phone_number).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_arrow_number_plate).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_arrow_device_contact_person).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_arrow_device_contact_number).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_arrow_remark).visibility = View.GONE
    }

    /**
     * The icon is chosen from carType; type 2 uses a mipmap while the other types use drawables.
     * Any value not listed, for example 0, 3 or 16, falls through to ic_moving_car_3.
     */
    private fun setDeviceLogo(type: Int) {
        findViewById<ImageView>(R.id.iv_device_logo).setImageResource(when (type) {
            1 -> R.drawable.ic_moving_car_1
            2 -> R.mipmap.ic_moving_car_2
            4 -> R.drawable.ic_moving_car_4
            5 -> R.drawable.ic_moving_car_5
            6 -> R.drawable.ic_moving_car_6
            7 -> R.drawable.ic_moving_car_7
            8 -> R.drawable.ic_moving_car_8
            9 -> R.drawable.ic_moving_car_9
            10 -> R.drawable.ic_moving_car_10
            11 -> R.drawable.ic_moving_car_11
            12 -> R.drawable.ic_moving_car_12
            13 -> R.drawable.ic_moving_car_13
            14 -> R.drawable.ic_moving_car_14
            15 -> R.drawable.ic_moving_car_15
            else -> R.drawable.ic_moving_car_3
        })
    }

    /**
     * Users who have the update permission and are not test users get a bottom popup: choice 1
     * copies the number and choice 2 edits it with code 3. Everyone else gets a direct copy. This
     * test-user check applies only to the two phone rows, not to the rows wired in
     * setupEditClickListeners.
     */
    private fun callMachinePhoneNumber() {
        if (hasUpdatePermission && !AddressResolver.isTestUser()) {
            CommWindow(
                this,
                getString(R.string.copy),
                getString(R.string.edit),
                object : CommWindow.CommWindowListener {
                    override fun onClick(which: Int) {
                        when (which) {
                            1 -> CommonUtils.copyToClipboard(this@DeviceDetailInfoActivity, findViewById<TextView>(R.id.tv_machine_phone_number).text.toString())
                            2 -> UpdateDeviceInfoActivity.start(this@DeviceDetailInfoActivity, 3, carId, findViewById<TextView>(R.id.tv_machine_phone_number).text.toString())
                        }
                    }
                }
            ).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            CommonUtils.copyToClipboard(this, findViewById<TextView>(R.id.tv_machine_phone_number).text.toString())
        }
    }

    /**
     * Same flow as the machine phone row, but for the contact number, which is edited with code 6.
     */
    private fun callDeviceContactNumber() {
        if (hasUpdatePermission && !AddressResolver.isTestUser()) {
            CommWindow(
                this,
                getString(R.string.copy),
                getString(R.string.edit),
                object : CommWindow.CommWindowListener {
                    override fun onClick(which: Int) {
                        when (which) {
                            1 -> CommonUtils.copyToClipboard(this@DeviceDetailInfoActivity, findViewById<TextView>(R.id.tv_device_contact_number).text.toString())
                            2 -> UpdateDeviceInfoActivity.start(this@DeviceDetailInfoActivity, 6, carId, findViewById<TextView>(R.id.tv_device_contact_number).text.toString())
                        }
                    }
                }
            ).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            CommonUtils.copyToClipboard(this, findViewById<TextView>(R.id.tv_device_contact_number).text.toString())
        }
    }

    /**
     * Entry point for other screens; the "carId" extra key must match the one initData reads.
     */
    companion object DeviceDetailInfoLauncher {
        @JvmStatic
        fun start(ctx: Context, carId: String) {
            val intent = Intent(ctx, DeviceDetailInfoActivity::class.java)
            intent.putExtra("carId", carId)
            ctx.startActivity(intent)
        }
    }
}
