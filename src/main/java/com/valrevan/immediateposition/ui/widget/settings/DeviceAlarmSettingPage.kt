/*
 * Builds the alarm and advanced settings lists for one tracked device and turns each item's tap
 * into a text command for the device. bindDevice stores the device and adds the basic, advanced
 * and optional extra sections to the group list. It then queries the saved state of the two
 * switches. Each method stages parameters in the shared JsonCache and drains them into a JSON
 * string right before its query or send. Sending goes through the inherited sendCommand, or for
 * smart recording straight to the API service. setProtocolCode must run before bindDevice to
 * change which items appear.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import com.chenenyu.router.Router
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.widget.pop.AlarmTypesSettingPop
import com.valrevan.immediateposition.ui.widget.pop.LowBatteryAlarmDialogFragment
import com.valrevan.immediateposition.ui.widget.pop.RemoteSwitchModePop
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 设备警报设置页面
 */
open class DeviceAlarmSettingPage(
    context: Context,
    fragmentManager: FragmentManager,
    groupListView: QMUIGroupListView
) : DeviceControlBase(context, fragmentManager, groupListView) {
    /**
     * Set by bindDevice. Every click handler and query reads it with !!, so none of them may run
     * before binding.
     */
    private var device: Device? = null
    private val appContext = context
    /**
     * These are command templates. Entries with %s get their value through String.format; for
     * example, vibrationAlarmOnCommand with mode "1" becomes "SENALM,ON,1#". The unformatted
     * templates also serve as parameter keys through CommandEncoder.toParamKey.
     */
    private val batteryAlarmCommand = "BATALM,%s#"
    private val vibrationAlarmOnCommand = "SENALM,ON,%s#"
    private val vibrationAlarmOffCommand = "SENALM,OFF#"
    private val disassembleAlarmOnCommand = "REMALM,ON,%s#"
    private val disassembleAlarmOffCommand = "REMALM,OFF#"
    private val resetCommand = "RESET#"
    private val factoryResetCommand = "FACTORY#"
    private val sosAlarmCommand = "SOS,A,%s#"
    private val offlineAlarmOnCommand = "OFFLINE,ON#"
    private val offlineAlarmOffCommand = "OFFLINE,OFF#"
    /**
     * sendSmartRecord fills the placeholder with "30", which gives "SODALM,ON,0,3,2,30#".
     */
    private val smartRecordOnCommand = "SODALM,ON,0,3,2,%s#"
    private val smartRecordOffCommand = "SODALM,OFF#"

    private val paramCommand = "PARAM#"
    private val versionCommand = "VERSION#"
    private val statusCommand = "STATUS#"
    private val locationCommand = "WHERE#"
    private val gprsSetCommand = "GPRSSET#"

    /**
     * These hold the switch views taken from their item rows in bindDevice, and stay null until
     * then.
     */
    private var smartRecordSwitch: SwitchCompat? = null
    private var remoteModeSwitch: SwitchCompat? = null

    /**
     * Defaults to 96. bindDevice adds the disassemble alarm item only at that value. The same code
     * is also passed to the parameter queries and to the alarm pops.
     */
    private var protocolCode = 96

    /**
     * Routes to the operationMode page and passes the bound device as the "device" extra.
     */
    private fun openOperationMode() {
        Router.build("operationMode")
            .with("device", device)
            .go(context)
    }

    /**
     * Stages the parameter keys of both smart-record templates and drains them into one JSON
     * string, so a single query covers the on and off entries. On success, a "smartRecord" value
     * of "1" checks the switch and any other non-empty value unchecks it. A failure leaves the
     * switch unchanged.
     */
    private fun querySmartRecordStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(smartRecordOnCommand))
        JsonCache.addKey(CommandEncoder.toParamKey(smartRecordOffCommand))
        val paramKv = JsonCache.drainKeysAsJson()
        queryParams(device!!.carId, paramKv, AddressResolver.token, protocolCode, object : ParamQueryCallback {
            override fun onSuccess(code: Int, obj: JSONObject) {
                val smartRecord = obj.getString("smartRecord")
                if (!TextUtils.isEmpty(smartRecord)) {
                    smartRecordSwitch?.isChecked = "1" == smartRecord
                }
            }

            override fun onFailure(t: Throwable) {}
        })
    }

    /**
     * Follows the same pattern with the offline alarm keys. The result is ignored when obj is null
     * or has no "status". A status of "1" checks the remote mode switch.
     */
    private fun queryOfflineAlarmStatus() {
        JsonCache.addKey(CommandEncoder.toParamKey(offlineAlarmOffCommand))
        JsonCache.addKey(CommandEncoder.toParamKey(offlineAlarmOnCommand))
        val paramKv = JsonCache.drainKeysAsJson()
        queryParams(device!!.carId, paramKv, AddressResolver.token, protocolCode, object : ParamQueryCallback {
            override fun onSuccess(code: Int, obj: JSONObject?) {
                if (obj == null || !obj.has("status")) return
                val status = obj.getString("status")
                if (!TextUtils.isEmpty(status)) {
                    remoteModeSwitch!!.isChecked = "1" == status
                }
            }

            override fun onFailure(t: Throwable?) {}
        })
    }

    /**
     * Runs after the click has already flipped the switch, so on is the new state. Turning it on
     * stages status 1 with OFFLINE,OFF#. Turning it off stages status 0 with OFFLINE,ON#.
     */
    private fun sendRemoteMode(on: Boolean) {
        val command: String
        if (on) {
            JsonCache.putValue("status", 1)
            command = offlineAlarmOffCommand
        } else {
            JsonCache.putValue("status", 0)
            command = offlineAlarmOnCommand
        }
        // Drained before the branch, so the staged value is consumed even when sending waits on
        // the confirmation pop, whose listener reuses this string.
        val paramKv = JsonCache.drainValuesAsJson()
        // 弹出提示
        if (on) {
            // Turning the mode on needs confirmation through RemoteSwitchModePop. Turning it off
            // sends at once.
            showRemoteSwitchMode(command, paramKv)
            return
        }
        sendCommand(device!!.carId, 1, command, null, paramKv)
    }

    /**
     * Sends through sendVoiceControl rather than sendCommand, with type 1 for on and 2 for off.
     * The response decides the switch: it stays at on only when resultCode is 1. Two errCode
     * values each show their own dialog. Any other outcome, or a network failure, shows the
     * generic failure dialog. Every non-success path sets the switch back to !on.
     */
    private fun sendSmartRecord(on: Boolean) {
        val command: String
        val type: Int
        if (on) {
            command = smartRecordOnCommand.format("30")
            JsonCache.putValue("smartRecord", 1)
            type = 1
        } else {
            command = smartRecordOffCommand
            JsonCache.putValue("smartRecord", 0)
            type = 2
        }
        
        val paramKv = JsonCache.drainValuesAsJson()
        AddressResolver.apiService.sendVoiceControl(
            AddressResolver.token,
            device!!.carId,
            type,
            3,
            command,
            null,
            paramKv
        ).enqueue(object : Callback<UResponse<String>> {
            override fun onResponse(
                call: Call<UResponse<String>>,
                response: Response<UResponse<String>>?
            ) {
                // A null response or body falls through to the generic failure branch.
                val data = response?.body()

                if (data != null && data.resultCode == 1) {
                    smartRecordSwitch?.isChecked = on
                } else if (data != null && data.errCode == -90010) {
                    showErrorTipById(R.layout.dialog_remote_control_error)
                    smartRecordSwitch?.isChecked = !on
                } else if (data != null && data.errCode == -90011) {
                    showErrorTipById(R.layout.dialog_smart_record_rejected)
                    smartRecordSwitch?.isChecked = !on
                } else {
                    showErrorTipById(R.layout.dialog_smart_record_failed)
                    smartRecordSwitch?.isChecked = !on
                }
            }

            override fun onFailure(call: Call<UResponse<String>>, t: Throwable) {
                showErrorTipById(R.layout.dialog_smart_record_failed)
                smartRecordSwitch?.isChecked = !on
            }
        })
    }

    /**
     * Opens the alarm-type pop for the disassemble alarm. The listener and the query keys of both
     * templates are handed to the pop before showNow, and the title is set after it. On a result,
     * turning on stores "1" and the chosen mode, while turning off stores "0" for both fields.
     */
    private fun showDisassembleAlarmSetting(title: String) {
        val pop = AlarmTypesSettingPop()
        pop.setListener(object : AlarmTypesSettingPop.OnPopListener {
            override fun onResult(on: Boolean, mode: String) {
                val command: String
                if (on) {
                    command = disassembleAlarmOnCommand.format(mode)
                    JsonCache.putValue("on", "1")
                    JsonCache.putValue("mode", mode)
                } else {
                    command = disassembleAlarmOffCommand
                    JsonCache.putValue("on", "0")
                    JsonCache.putValue("mode", "0")
                }
                val paramKv = JsonCache.drainValuesAsJson()
                
                // The test uses the mode passed in by the pop, not the stored value. So mode "2"
                // calls setRetrying even when the alarm is being turned off.
                if (mode == "2") {
                    setRetrying()
                }
                sendCommand(device!!.carId, 1, command, null, paramKv)
            }
        })
        JsonCache.addKey(CommandEncoder.toParamKey(disassembleAlarmOffCommand))
        JsonCache.addKey(CommandEncoder.toParamKey(disassembleAlarmOnCommand))
        val paramKv = JsonCache.drainKeysAsJson()
        pop.setQueryParam(device!!.carId, paramKv, protocolCode)
        pop.showNow(fragmentManager, null)
        pop.setTitle(title)
    }

    /**
     * The dialog builds its own parameter string, so only its result text is formatted into
     * BATALM,%s#. loadHistory runs after showNow and filters by the raw, unformatted template.
     */
    private fun showLowBatteryAlarmDialog() {
        val dialog = LowBatteryAlarmDialogFragment()
        dialog.setListener(object : LowBatteryAlarmDialogFragment.OnClickerListener {
            override fun onClicked(resultString: String, paramKv: String) {
                val command = batteryAlarmCommand.format(resultString)
                sendCommand(device!!.carId, 1, command, null, paramKv)
            }
        })
        dialog.showNow(fragmentManager, null)
        val filterKeys = arrayListOf(batteryAlarmCommand)
        dialog.loadHistory(device!!.carId, filterKeys, protocolCode)
    }

    /**
     * A confirm sends the command and parameters prepared by sendRemoteMode. A cancel unchecks the
     * switch that the click had turned on.
     */
    private fun showRemoteSwitchMode(command: String, paramKv: String) {
        val pop = RemoteSwitchModePop()
        pop.setListener(object : RemoteSwitchModePop.OnRemoteSwitchResultListener {
            override fun switchStatusResult(on: Boolean) {
                if (on) {
                    sendCommand(device!!.carId, 1, command, null, paramKv)
                } else {
                    remoteModeSwitch!!.isChecked = false
                }
            }
        })
        pop.showNow(fragmentManager, null)
    }

    /**
     * Follows the same flow as showDisassembleAlarmSetting, but with the SENALM templates and key
     * order.
     */
    private fun showVibrationAlarmSetting(title: String) {
        val pop = AlarmTypesSettingPop()
        pop.setListener(object : AlarmTypesSettingPop.OnPopListener {
            override fun onResult(on: Boolean, mode: String) {
                val command: String
                if (on) {
                    command = vibrationAlarmOnCommand.format(mode)
                    JsonCache.putValue("on", "1")
                    JsonCache.putValue("mode", mode)
                } else {
                    command = vibrationAlarmOffCommand
                    JsonCache.putValue("on", "0")
                    JsonCache.putValue("mode", "0")
                }
                val paramKv = JsonCache.drainValuesAsJson()
                
                if (mode == "2") {
                    setRetrying()
                }
                sendCommand(device!!.carId, 1, command, null, paramKv)
            }
        })
        JsonCache.addKey(CommandEncoder.toParamKey(vibrationAlarmOnCommand))
        JsonCache.addKey(CommandEncoder.toParamKey(vibrationAlarmOffCommand))
        val paramKv = JsonCache.drainKeysAsJson()
        pop.setQueryParam(device!!.carId, paramKv, protocolCode)
        pop.showNow(fragmentManager, null)
        pop.setTitle(title)
    }

    /**
     * Fills the basic, advanced and extra sections in that order and adds each one to
     * groupListView. It must be called before any item can be tapped, because every handler reads
     * the device with !!.
     */
    fun bindDevice(device: Device) {
        this.device = device
        basicSection.setTitle(appContext.getString(R.string.operation_alarm))
        basicSection.setDescription("")
        basicSection.addItemView(createTextItemView(context.getString(R.string.operation_mode))) {
            openOperationMode()
        }
        basicSection.addItemView(createTextItemView(context.getString(R.string.sos_phone))) {
            showSosPhoneSettingPop(
                this.device!!.carId,
                context.getString(R.string.sos_phone),
                sosAlarmCommand,
                protocolCode
            )
        }
        basicSection.addItemView(createTextItemView(context.getString(R.string.low_battery_alarm))) {
            showLowBatteryAlarmDialog()
        }
        basicSection.addItemView(createTextItemView(context.getString(R.string.vibration_alarm))) {
            val title = context.getString(R.string.vibration_alarm)
            showVibrationAlarmSetting(title)
        }
        // Checked only once, here. A later setProtocolCode neither adds nor removes this item,
        // although later queries do use the new code.
        if (protocolCode == 96) {
            basicSection.addItemView(createTextItemView(context.getString(R.string.disassemble_alarm))) {
                val title = context.getString(R.string.disassemble_alarm)
                showDisassembleAlarmSetting(title)
            }
        }
        // Reset and factory restore go through showSetInfoPop with a tip text and null as the last
        // argument.
        basicSection.addItemView(createTextItemView(context.getString(R.string.reset_device))) {
            showSetInfoPop(
                this.device!!.carId,
                context.getString(R.string.reset_device),
                context.getString(R.string.reset_device_tip),
                resetCommand,
                null
            )
        }
        basicSection.addItemView(createTextItemView(context.getString(R.string.restore_factory_set))) {
            showSetInfoPop(
                this.device!!.carId,
                context.getString(R.string.restore_factory_set),
                context.getString(R.string.restore_factory_set_tip),
                factoryResetCommand,
                null
            )
        }
        val remoteModeItemView = createSwitchItemView(appContext.getString(R.string.remote_switch_mode))
        // The as cast throws if the first accessory child is not a SwitchCompat.
        remoteModeSwitch = remoteModeItemView.accessoryContainerView.getChildAt(0) as SwitchCompat
        // A click listener is used rather than a checked-change listener, so setting isChecked
        // from the status queries or the response handlers never sends a command.
        remoteModeSwitch!!.setOnClickListener { sendRemoteMode(remoteModeSwitch!!.isChecked) }
        basicSection.addItemView(remoteModeItemView, null)
        val smartRecordItemView = createSwitchItemView(appContext.getString(R.string.dynamic_acceleration_record))
        smartRecordSwitch = smartRecordItemView.accessoryContainerView.getChildAt(0) as SwitchCompat
        smartRecordSwitch!!.setOnClickListener { sendSmartRecord(smartRecordSwitch!!.isChecked) }
        basicSection.addItemView(smartRecordItemView, null)
        basicSection.addTo(groupListView)

        // Every item in this section opens showToggleInfoPop with a fixed command that has no
        // placeholder.
        advancedSection.setTitle(appContext.getString(R.string.advanced_setting_hint_content))
        advancedSection.setDescription("")
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_version))) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.query_device_version),
                context.getString(R.string.query_version_tip),
                versionCommand
            )
        }
        advancedSection.addItemView(createTextItemView(context.getString(R.string.command_description_title))) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.command_description_title),
                context.getString(R.string.command_description),
                paramCommand
            )
        }
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_status))) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.query_device_status),
                context.getString(R.string.query_device_status_tip),
                statusCommand
            )
        }
        advancedSection.addItemView(createTextItemView(context.getString(R.string.query_device_location))) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.query_device_location),
                context.getString(R.string.query_device_location_tip),
                locationCommand
            )
        }
        advancedSection.addItemView(createTextItemView(context.getString(R.string.gprs_setting))) {
            showToggleInfoPop(
                this.device!!.carId,
                context.getString(R.string.gprs_setting),
                context.getString(R.string.gprs_setting_tip),
                gprsSetCommand
            )
        }
        advancedSection.addTo(groupListView)

        // customControlEnabled is inherited. When it is false, no extra section is added.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.other_setting))
            extraSection.setDescription("")
            extraSection.addItemView(createTextItemView(context.getString(R.string.custom_setting))) {
                // Passes the nullable device field itself, without !!.
                showCustomCommandPop(this.device)
            }
            extraSection.addTo(groupListView)
        }

        // These queries run last, after both switches are assigned, because the offline callback
        // reads remoteModeSwitch with !!.
        querySmartRecordStatus()
        queryOfflineAlarmStatus()
    }

    /**
     * Only the value at bindDevice time decides the item list. The queries and pops read
     * protocolCode when they run.
     */
    fun setProtocolCode(code: Int) {
        protocolCode = code
    }
}
