/*
 * Builds a control page for one bound device. bindDevice fills three item sections and adds them
 * to the group list, and each item opens a pop that works on the device's carId. The vibration
 * item builds "VIBRATION,level,mode#" from the pop's result. It uses JsonCache as a staging area:
 * keys or values are added, then drained as JSON just before each send or query. The other items
 * pass fixed command strings to pops from the base class.
 */
package com.valrevan.immediateposition.ui.widget.settings

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.ui.widget.pop.VibSensititySettingPop

/**
 * 震动报警及设备指令设置
 */
class VibrationSettingPage : DeviceControlBase {

    constructor(context: Context, fragmentManager: FragmentManager, groupListView: QMUIGroupListView) : super(context, fragmentManager, groupListView)


    /**
     * Null until bindDevice runs. The !! uses below hold because they can only be reached from
     * items that bindDevice registers after it sets this field.
     */
    private var device: Device? = null

    /**
     * The %s takes a comma-joined pair, so "3,2" gives "VIBRATION,3,2#". showSensitivityPop also
     * turns this format into a query key with CommandEncoder.toParamKey.
     */
    private val vibrationFormat = "VIBRATION,%s#"
    private val centerFormat = "CENTER,A,%s#"

    private val resetCommand = "RESET#"
    private val whereCommand = "WHERE#"
    private val paramCommand = "PARAM#"
    private val statusCommand = "STATUS#"
    private val versionCommand = "VERSION#"

    /**
     * Passed as it stands to the center phone pop and to setQueryParam; nothing in this class
     * changes it.
     */
    private var sensitivity = 99

    /**
     * Filled by loadOptions with "1" to "5", so pop index 0 to 4 maps to a level string.
     */
    private val sensitivityData: ArrayList<String> = arrayListOf()
    private val alarmModes: ArrayList<String> = arrayListOf()

    private fun loadOptions() {
        for (i in 1..5) {
            sensitivityData.add(i.toString())
        }
        // Reads indexes 0 to 2, so the resource array needs at least three entries or this throws.
        val array = context.resources.getStringArray(R.array.vibration_modes)
        alarmModes.add(array[0])
        alarmModes.add(array[1])
        alarmModes.add(array[2])
    }


    private fun showSensitivityPop(title: String) {
        val pop = VibSensititySettingPop()
        pop.setListener(object : VibSensititySettingPop.OnPopListener {
            override fun onResult(index: Int, mode: Int) {
                // An index of -1 switches the alarm off; any other index picks a level together
                // with a mode.
                val value: String?
                if (index == -1) {
                    JsonCache.putValue("on", "0")
                    JsonCache.putValue("level", "0")
                    JsonCache.putValue("mode", "")
                    // Switching off always sends "VIBRATION,0,1#" and caches on=0, level=0 and an
                    // empty mode.
                    value = "0,1"
                } else {
                    // The pop's mode is zero-based but the command's is one-based: index 2 with
                    // mode 1 gives "3,2". The cache keeps the zero-based mode.
                    value = sensitivityData[index] + "," + (mode + 1)
                    JsonCache.putValue("on", "1")
                    JsonCache.putValue("level", sensitivityData[index])
                    JsonCache.putValue("mode", mode.toString())
                    // Only modes 0 and 2 mark retrying before the send.
                    if (mode == 0 || mode == 2) setRetrying()
                }
                val commandString = String.format(vibrationFormat, value)
                // Draining here sends the on, level and mode values with this command and keeps
                // them out of any later one.
                val json = JsonCache.drainValuesAsJson()
                sendCommand(device!!.carId, 1, commandString, null, json)
            }

            override fun onS13Result(value: String, mode: Int) {

            }
        })
        // showNow commits the dialog at once, so the setters below act on a pop that is already
        // showing.
        pop.showNow(fragmentManager, null)
        pop.setSensitivityData(sensitivityData)
        pop.setAlarmMode(alarmModes)
        pop.setS11AndS709Mode()
        pop.setTitle(title)
        // Queues one key and drains it straight away, so setQueryParam gets JSON for just this key
        // along with the current sensitivity.
        JsonCache.addKey(CommandEncoder.toParamKey(vibrationFormat))
        val values = JsonCache.drainKeysAsJson()
        pop.setQueryParam(device!!.carId, values, sensitivity)
    }


    fun bindDevice(device: Device) {
        this.device = device
        // Options load before any item can be tapped, because the vibration pop indexes
        // sensitivityData.
        loadOptions()

        basicSection.setTitle(context.getString(R.string.s41))
        basicSection.setDescription("")
        basicSection.addItemView(createTextItemView(context.getString(R.string.center_phone))) {
            showCenterPhoneSettingPop(this.device!!.carId, context.getString(R.string.center_phone), centerFormat, sensitivity)
        }
        basicSection.addItemView(createTextItemView(context.getString(R.string.vibration_alarm_setting))) {
            showSensitivityPop(context.getString(R.string.vibration_alarm_setting))
        }
        basicSection.addItemView(createTextItemView(context.getString(R.string.s1035))) {
            showSetInfoPop(this.device!!.carId, context.getString(R.string.s1035), context.getString(R.string.s1358), resetCommand, null)
        }
        // Each section is added to groupListView only after all its items are registered.
        basicSection.addTo(groupListView)


        advancedSection.setTitle(context.getString(R.string.other_setting))
        advancedSection.setDescription("")
        advancedSection.addItemView(createTextItemView(context.getString(R.string.s1100))) {
            // The four query items differ only in title, message resource and the fixed command
            // passed.
            showToggleInfoPop(this.device!!.carId, context.getString(R.string.s1100), context.getString(R.string.s1332), versionCommand)
        }
        advancedSection.addItemView(createTextItemView(context.getString(R.string.s1455))) {
            showToggleInfoPop(this.device!!.carId, context.getString(R.string.s1455), context.getString(R.string.s1328), whereCommand)
        }
        advancedSection.addItemView(createTextItemView(context.getString(R.string.s1288))) {
            showToggleInfoPop(this.device!!.carId, context.getString(R.string.s1288), context.getString(R.string.s1329), paramCommand)
        }
        advancedSection.addItemView(createTextItemView(context.getString(R.string.s1052))) {
            showToggleInfoPop(this.device!!.carId, context.getString(R.string.s1052), context.getString(R.string.s1331), statusCommand)
        }
        advancedSection.addTo(groupListView)

        // When customControlEnabled is false, the extra section is never built or added.
        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.s1152))
            extraSection.setDescription("")
            extraSection.addItemView(createTextItemView(context.getString(R.string.send_commands))) {
                showCustomCommandPop(this.device)
            }
            extraSection.addTo(groupListView)
        }
    }

}
