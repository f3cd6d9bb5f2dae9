/*
 * Builds the settings list for one Device. bindDevice fills a basic section and an advanced
 * section, plus an extra section when customControlEnabled is true, and adds each section to the
 * group list view. It then asks the device for its tamper-alarm state. Most rows open base-class
 * pop-ups with fixed command strings. The tamper-alarm switch is read back through queryParam and
 * written through sendCommand, keyed as tamperAlarm in JsonCache. bindDevice must run before any
 * row is used, since the handlers dereference device with !!.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import com.chenenyu.router.Router
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.data.entity.car.Device
import org.json.JSONObject

/**
 * 该模块的作用：设备设置
 */
class DeviceSettingsGroup(
    context: Context,
    fragmentManager: FragmentManager,
    groupListView: QMUIGroupListView
) : DeviceControlBase(context, fragmentManager, groupListView) {
    private var device: Device? = null
    private val context2: Context = context

    /**
     * Sent verbatim when the switch is turned on or off; queryTamperAlarm also encodes both as
     * parameter keys.
     */
    private val tamperOnCommand = "<SPBSJ*P:BSJGPS*G:00>"
    private val tamperOffCommand = "<SPBSJ*P:BSJGPS*G:01>"
    private val locationQueryFormat = "MC,%s#"
    private val positionCommand3 = "<SPBSJ*P:BSJGPS*3P:2>"
    private val checkVersionCommand = "<CKVER>"
    private val checkBsjCommand = "<CKBSJ>"
    /**
     * Passed to both the tamper-alarm query and the location query pop-up.
     */
    private var commandCode = 95
    private var tamperSwitch: SwitchCompat? = null

    private fun openOperationMode() {
        Router.build("operationMode")
            .with("device", device)
            .go(context)
    }

    /**
     * Encodes both tamper commands as keys, collects them as JSON through JsonCache and queries
     * the device. The reply's tamperAlarm value decides the switch.
     */
    private fun queryTamperAlarm() {
        val onEncoded = CommandEncoder.toParamKey(tamperOnCommand)
        val offEncoded = CommandEncoder.toParamKey(tamperOffCommand)
        JsonCache.addKey(onEncoded)
        JsonCache.addKey(offEncoded)
        val keysJson = JsonCache.drainKeysAsJson()
        val commandName = "tamperAlarm"

        queryParam(
            device!!.carId,
            keysJson,
            AddressResolver.getToken(),
            commandCode,
            object : ParamQueryCallback {
                override fun onSuccess(statusCode: Int, result: JSONObject) {
                    result.apply {
                        val value = getString(commandName)
                        // A value of "1" checks the switch, any other non-empty value unchecks it,
                        // and an empty value leaves it unchanged.
                        if (!value.isNullOrEmpty()) {
                            tamperSwitch?.isChecked = value == "1"
                        }
                    }
                }

                // Failures are ignored, so the switch keeps whatever state it had.
                override fun onFailure(t: Throwable) {
                }
            })
    }

    /**
     * Stores 1 or 0 under tamperAlarm, the same key the query reads back, then sends the matching
     * on or off command with the collected value JSON.
     */
    private fun sendTamperAlarm(checked: Boolean) {
        var commandStr = ""
        if (checked) {
            commandStr = tamperOnCommand
            val commandName = "tamperAlarm"
            JsonCache.putValue(commandName, "1")
        } else {
            commandStr = tamperOffCommand
            val key = "tamperAlarm"
            JsonCache.putValue(key, "0")
        }
        val paramJson = JsonCache.drainValuesAsJson()
        sendCommand(
            device!!.carId,
            0x01,
            commandStr,
            null,
            paramJson
        )
    }

    fun bindDevice(targetDevice: Device) {
        device = targetDevice

        // Basic features
        basicSection.apply {
            setTitle(context2.getString(R.string.basic_features))
            setDescription("")
            addItemView(createTextItemView(context.getString(R.string.operation_mode))) {
                openOperationMode()
            }
            addItemView(createTextItemView(context.getString(R.string.refresh_location_query))) {
                showPhoneMonitorPop(
                    device!!.carId,
                    context.getString(R.string.refresh_location_query),
                    locationQueryFormat,
                    commandCode
                )
            }
            // The switch is the first child of the row's accessory container. It uses a click
            // listener rather than a checked-change listener, so the programmatic isChecked update
            // in queryTamperAlarm sends no command. By the time the click listener runs, isChecked
            // already holds the toggled value.
            val itemDismantAlarmView = createSwitchItemView(context.getString(R.string.dismant_alarm))
            (itemDismantAlarmView.accessoryContainerView.getChildAt(0) as SwitchCompat).also {
                tamperSwitch = it
            }.setOnClickListener {
                sendTamperAlarm(tamperSwitch!!.isChecked)
            }
            // The null handler means tapping the row itself does nothing; only the switch acts.
            addItemView(itemDismantAlarmView, null)
            addItemView(createTextItemView(context.getString(R.string.low_power_sleep_set))) {
                showSetInfoPop(
                    device!!.carId,
                    context.getString(R.string.low_power_sleep_set),
                    context.getString(R.string.low_power_sleep_hint),
                    positionCommand3,
                    null
                )
            }
        }
        basicSection.addTo(groupListView)

        // Other settings
        advancedSection.apply {
            setTitle(context2.getString(R.string.advanced_settings))
            setDescription("")
            addItemView(createTextItemView(context.getString(R.string.firmware_version))) {
                showToggleInfoPop(
                    device!!.carId,
                    context.getString(R.string.firmware_version),
                    context.getString(R.string.firmware_hint),
                    checkVersionCommand
                )
            }
            addItemView(createTextItemView(context.getString(R.string.bluetooth_broadcast_parameter_query))) {
                showToggleInfoPop(
                    device!!.carId,
                    context.getString(R.string.bluetooth_broadcast_parameter_query),
                    context.getString(R.string.bluetooth_broadcast_hint),
                    checkBsjCommand
                )
            }
        }
        advancedSection.addTo(groupListView)

        // The extra section, holding the custom command row, exists only when the base class
        // enables custom control.
        if (customControlEnabled) {
            extraSection.apply {
                setTitle(context.getString(R.string.title_fragment_2))
                
                setDescription("")
                addItemView(createTextItemView(context.getString(R.string.custom_command))) {
                    showCustomCommandPop(device)
                }

            }
            extraSection.addTo(groupListView)
        }

        // Runs last so that tamperSwitch is already assigned when the reply arrives.
        queryTamperAlarm()
    }
}
