/*
 * Builds a device settings screen inside a QMUIGroupListView and turns each tapped row into a text
 * command for one device. bindDevice stores the device and fills a basic section, an advanced
 * section and, when enabled, an extra section. Each row's handler opens a dialog or pop; its
 * listener fills the entered value into a command template and hands the command plus a parameter
 * string to sendCommand from the base class. Most handlers read the stored device with !!, so they
 * rely on bindDevice having run first, which is also where the rows are created.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chenenyu.router.Router
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop
import com.valrevan.immediateposition.ui.widget.pop.LowBatteryAlarmDialogFragment
import com.valrevan.immediateposition.ui.widget.pop.PhoneNumberManagementPop
import com.valrevan.immediateposition.ui.widget.pop.SOSAlarmDialogFragment

class DeviceSettingsPage(
    context: Context,
    fragmentManager: FragmentManager,
    groupListView: QMUIGroupListView
) : DeviceControlBase(context, fragmentManager, groupListView) {

    /**
     * Null until bindDevice stores it; the row handlers read it when tapped.
     */
    private var device: Device? = null

    /**
     * Keeps the constructor context; bindDevice uses it for the section titles, while item labels
     * use the inherited context.
     */
    private val context5: Context = context

    private val resetCommand = "RESET#"
    /**
     * Templates whose %s is filled by String.format with the dialog result, e.g. a result of
     * "5,30" gives "TIMER,5,30#". The same template strings also serve as history keys for
     * loadHistory.
     */
    private var timerFormat = "TIMER,%s#"
    private var lowBatteryFormat = "BATALM,%s#"
    private var sosFormat = "SOS,A,%s#"
    private var sosAlarmFormat = "SOSALM,%s#"
    /**
     * Fixed query commands that showToggleInfoPop sends unchanged, with no user input.
     */
    private val paramCommand = "PARAM#"
    private val statusCommand = "STATUS#"
    private val periodCommand = "PERIOD#"
    private val sosCommand = "SOS#"
    private val timerCommand = "TIMER#"
    /**
     * Passed to every loadHistory call next to the device id and history key.
     */
    private var commandCode = 0x5E

    /**
     * Sections are added to the list in order: basic, then advanced, then extra only when
     * customControlEnabled is true.
     */
    fun bindDevice(device: Device) {
        this.device = device

        basicSection.setTitle(context5.getString(R.string.device_settings))
        basicSection.setDescription("")
        val createOperationModeItem =
            createTextItemView(context.getString(R.string.communication_mode))
        basicSection.addItemView(createOperationModeItem) { openOperationMode() }

        val createPhoneManagement =
            createTextItemView(context.getString(R.string.phone_number_management))
        basicSection.addItemView(createPhoneManagement) { showPhoneNumberManagement() }

        val createSosAlarm = createTextItemView(context.getString(R.string.sos_alarm))
        basicSection.addItemView(createSosAlarm) { showSosAlarm() }

        val createLowPowerAlarm = createTextItemView(context.getString(R.string.low_battery_alarm))
        basicSection.addItemView(createLowPowerAlarm) { showLowBatteryAlarm() }

        val strInterval = context.getString(R.string.upload_interval)
        val createInterval = createTextItemView(strInterval)
        // The upload interval row passes timerFormat as its history key, so the pop recalls
        // earlier TIMER values.
        basicSection.addItemView(createInterval) {
            showUploadIntervalPop(
                context.getString(R.string.upload_interval),
                this.device!!.carId,
                timerFormat,
                commandCode
            )
        }
        val createReset = createTextItemView(context.getString(R.string.reboot_device))
        basicSection.addItemView(createReset) {
            // Reboot sends the fixed resetCommand through showSetInfoPop, with null as the last
            // argument.
            showSetInfoPop(
                this.device!!.carId,
                context.getString(R.string.reboot_device),
                context.getString(R.string.reboot_device_prompt),
                resetCommand,
                null
            )
        }

        basicSection.addTo(groupListView)

        advancedSection.setTitle(context5.getString(R.string.advanced))
        advancedSection.setDescription("")
        val createQueryParam =
            createTextItemView(context.getString(R.string.query_device_parameters))
        advancedSection.addItemView(createQueryParam) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.query_device_parameters),
                context.getString(R.string.query_device_parameters_prompt),
                paramCommand
            )
        }
        val createQueryDeviceState =
            createTextItemView(context.getString(R.string.query_device_status))
        advancedSection.addItemView(createQueryDeviceState) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.query_device_status),
                context.getString(R.string.query_device_status_prompt),
                statusCommand
            )
        }
        val createSelfTimeInterval =
            createTextItemView(context.getString(R.string.self_report_time_interval))
        advancedSection.addItemView(createSelfTimeInterval) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.self_report_time_interval),
                context.getString(R.string.self_report_time_interval_prompt),
                periodCommand
            )
        }
        val createSelfSos = createTextItemView(context.getString(R.string.self_report_sos_time))
        advancedSection.addItemView(createSelfSos) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.self_report_sos_time),
                context.getString(R.string.self_report_sos_time_prompt),
                sosCommand
            )
        }
        val createSelfInterval = createTextItemView(context.getString(R.string.self_report_time))
        advancedSection.addItemView(createSelfInterval) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.self_report_time),
                context.getString(R.string.self_report_time_prompt),
                timerCommand
            )
        }
        advancedSection.addTo(groupListView)

        // customControlEnabled comes from the base class and decides whether the
        // custom-instructions row exists at all.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.parameter_setting))
            extraSection.setDescription("")
            val createCustom = createTextItemView(context.getString(R.string.custom_instructions))
            extraSection.addItemView(createCustom) {
                // Passes the nullable device as is, unlike the other handlers.
                showCustomCommandPop(this.device)
            }
            extraSection.addTo(groupListView)
        }
    }

    // 通信方式
    private fun openOperationMode() {
        // Opens the "operationMode" route and carries the current device as the "device" extra.
        Router.build("operationMode")
            .with("device", device)
            .go(context)
    }

    // 低电量报警
    private fun showLowBatteryAlarm() {
        val lowBatteryDialog = LowBatteryAlarmDialogFragment()
        lowBatteryDialog.setListener(object : LowBatteryAlarmDialogFragment.OnClickerListener {
            override fun onClicked(result: String, paramKv: String) {
                // The dialog result fills lowBatteryFormat; paramKv from the dialog is forwarded
                // unchanged as the last sendCommand argument.
                val fullCommand = String.format(lowBatteryFormat, result)
                sendCommand(device!!.carId, 1, fullCommand, null, paramKv)
            }
        })
        // showNow runs the fragment transaction at once, so the dialog is already shown when
        // loadHistory runs below.
        lowBatteryDialog.showNow(fragmentManager, null)
        // The history key is the command template itself, matching the key used for earlier BATALM
        // commands.
        val historyKey = ArrayList<String>()
        historyKey.add(lowBatteryFormat)
        lowBatteryDialog.loadHistory(device!!.carId, historyKey, commandCode)
    }

    // 上传间隔
    private fun showUploadIntervalPop(
        title: String,
        carId: String,
        historyKey: String,
        commandCode: Int
    ) {
        val uploadIntervalInputPop = UploadIntervalInputPop(context)
        val onPopListener = object : AbstractUploadIntervalPop.OnPopListener {
            override fun onResult(result: String) {
                val fullCommand = String.format(timerFormat, result)
                // Result comes from ConfirmClickListener as "num1,num2", e.g. "5,30" stores LBS=5
                // and GPS=30; both parts were already range-checked there, so toInt gets digits.
                val split = result.split(",")
                JsonCache.putValue("LBS", split[0].toInt());
                JsonCache.putValue("GPS", split[1].toInt());
                // The JSON built from the cached values becomes the parameter string sent with the
                // TIMER command.
                val jsonArrayString = JsonCache.drainValuesAsJson()
                sendCommand(device!!.carId, 1, fullCommand, null, jsonArrayString)
            }
        }
        // History is loaded and the listener set before the pop is shown.
        uploadIntervalInputPop.loadHistory(carId, historyKey, commandCode)
        uploadIntervalInputPop.setListener(onPopListener)
        uploadIntervalInputPop.showPop(title)
    }

    // 电话管理
    private fun showPhoneNumberManagement() {
        val popup = PhoneNumberManagementPop()
        popup.setOnPopListener(object : PhoneNumberManagementPop.OnPopListener {
            override fun onResult(result: String, paramKv: String) {
                // The dialog result fills sosFormat, e.g. result R becomes "SOS,A,R#".
                val fullCommand = String.format(sosFormat, result)
                sendCommand(device!!.carId, 1, fullCommand, null, paramKv)
            }

            override fun onDeleteAll(result: String, paramKv: String) {
                // The delete-all result is sent as given, without any template.
                sendCommand(device!!.carId, 1, result, null, paramKv)
            }
        })
        popup.showNow(fragmentManager, "")
        popup.loadHistory(device!!.carId, commandCode)
    }

    // SOS报警
    private fun showSosAlarm() {
        val dialog = SOSAlarmDialogFragment()
        dialog.setListener(object : SOSAlarmDialogFragment.OnClickerListener {
            override fun onClicked(result: String, paramKv: String, exactHit: Boolean) {
                // An exact hit calls setRetrying from the base class before the SOSALM command is
                // sent.
                if (exactHit) setRetrying()
                val fullCommand = String.format(sosAlarmFormat, result)
                sendCommand(device!!.carId, 1, fullCommand, null, paramKv)
            }
        })
        dialog.showNow(fragmentManager, null)
        // The SOSALM template is the only history key.
        val keys = arrayListOf(sosAlarmFormat)
        dialog.loadHistory(device!!.carId, keys, commandCode)
    }


    /**
     * An inner class so it can reach the page's context for all labels and error messages.
     */
    inner class UploadIntervalInputPop(context: Context) :
        AbstractUploadIntervalPop(context) {

        /**
         * The first field is labelled as minutes for LBS and the second as seconds for GPS,
         * matching the order that ConfirmClickListener joins them in.
         */
        override fun setEditTextStatus() {
            tvNum1.text = this@DeviceSettingsPage.context.getString(R.string.X_minute)
            num1Et.hint = this@DeviceSettingsPage.context.getString(R.string.custom_from_0_to_60)
            unit1Tv.text = this@DeviceSettingsPage.context.getString(R.string.lBS)
            tvNum2.text = this@DeviceSettingsPage.context.getString(R.string.Y_second)
            num2Et.hint = this@DeviceSettingsPage.context.getString(R.string.custom_from_a_minimum_of_3)
            unit2Tv.text = this@DeviceSettingsPage.context.getString(R.string.gPS)
            tvNum1.gravity = Gravity.CENTER
            tvNum2.gravity = Gravity.CENTER
        }

        override fun setPositiveAction() {
            // Replaces the positive button's click handling with the validating listener; mPopView
            // must already be inflated here.
            mPopView!!.findViewById<TextView>(R.id.btn_positive)
                .setOnClickListener(ConfirmClickListener())
        }


        private inner class ConfirmClickListener : View.OnClickListener {
            override fun onClick(view: View?) {
                // With no listener set, the click does nothing and the pop stays open.
                if (mListener != null) {
                    val result = StringBuilder()
                    val ur1: String = (num1Et.text.toString().trim())
                    val ur2: String = (num2Et.text.toString().trim())

                    // Either field left blank shows an error and keeps the pop open.
                    if (TextUtils.isEmpty(ur1) || TextUtils.isEmpty(ur2)) {
                        showErrorTip(this@DeviceSettingsPage.context.getString(R.string.please_enter_the_time_you_want))
                        return
                    }

                    // Non-numeric text becomes -1, which the range checks below then reject.
                    val num1: Int = ur1.toIntOrNull() ?: -1
                    val num2: Int = ur2.toIntOrNull() ?: -1

                    // First value must lie in 0..60 inclusive: "0" and "60" pass, "61" fails.
                    if (0 > num1 || 60 < num1) {
                        showErrorTip(this@DeviceSettingsPage.context.getString(R.string.please_enter_a_valid_time))
                        return
                    }
                    result.append(num1).append(",")


                    // Second value must lie in 3..10800 inclusive; on failure the partly built
                    // result is discarded with the return.
                    if (3 > num2 || 10800 < num2) {
                        showErrorTip(this@DeviceSettingsPage.context.getString(R.string.please_enter_a_valid_time_between_3_and_10800_seconds))

                        return
                    }
                    result.append(num2)


                    // Delivers "num1,num2", e.g. "5,30", to the listener and then closes the pop.
                    mListener!!.onResult(result.toString())
                    dismiss()
                }
            }
        }
    }
}
