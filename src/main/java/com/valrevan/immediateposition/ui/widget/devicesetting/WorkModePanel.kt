/*
 * Adds two rows to llContent, one for switching work on and one for a weekly time-period mode, and
 * marks the active one from the device's stored parameters. Choosing a mode sends two commands in
 * order: first the command that turns the other mode off, then the chosen mode's command. Each
 * send goes through postSetting, which receives an id and hands it to runCountdown to poll for the
 * device's answer. retryCount counts confirmed steps, and lastCommand records which mode was
 * chosen. Together they let the polling callback decide whether to send the second command or
 * report the final result.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.R as QmuiR
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.ErrorMessages
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.command.ControlRes
import com.valrevan.immediateposition.data.entity.command.StartAndEnd
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop
import com.valrevan.immediateposition.ui.widget.pop.PeriodModeSettingDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

/**
 * 工作模式
 */
class WorkModePanel(
    context: Context, private val fragmentManager: FragmentManager, private val llContent: LinearLayout
) : ControlCommandHelper(context, fragmentManager) {
    /**
     * Checkmark indicators for the two rows. bindDevice assigns them, and queryWorkStatus swaps
     * their drawables.
     */
    private var workIcon: ImageView? = null
    private var periodIcon: ImageView? = null

    /**
     * 设置工作状态命令
     */
    private val workOnCommand = "worksw,ON#"

    /**
     * cmd码
     */
    private var commandCode = 94
    /**
     * Holds whatever work-switch command is next sent. It is normally the OFF string, but
     * showWorkConfirm replaces it with workOnCommand, and clearWorkState restores the OFF string.
     */
    private var workOffCommand = "worksw,OFF#"
    /**
     * JSON sent with workOffCommand. It stays null whenever the command only turns work off.
     */
    private var workConfig: String? = null

    /**
     * 按小时设置工作时间格式
     */
    private var periodCommandFormat = "PERIOD,1,1,%s#"

    /**
     * 关闭按小时设置
     */
    private var periodOffCommand = "PERIOD,1,0,0,,,,,,,,#"

    /**
     * 工作模式配置缓存
     */
    private var periodConfig: String? = null
    /**
     * Compared by value in runCountdown to choose the second command. It is either workOnCommand
     * or periodCommandFormat.
     */
    private var lastCommand: String? = periodCommandFormat
    /**
     * Set only by bindDevice. Later calls dereference it with !!, so bindDevice must run before
     * any dialog or query.
     */
    private var device: Device? = null

    /**
     * 已成功发送的命令数
     */
    private var retryCount = 0

    /**
     * Builds both rows, wires each info icon to its tip popup, and starts the status query.
     * Calling it twice adds the rows again.
     */
    fun bindDevice(device: Device) {
        this.device = device
        val llWork =
            createContentLayout(R.string.work_on_off, View.OnClickListener { showWorkConfirm(R.string.work_on_off, R.string.open_work) })
        workIcon = llWork.rightImageView
        llWork.contentRightImageView.setOnClickListener { view ->
            showTipPopup(
                view, R.string.work_on_off_tip
            )
        }
        llContent.addView(llWork)

        val llPeriod =
            createContentLayout(R.string.work_time_mode, View.OnClickListener { showPeriodDialog() })
        periodIcon = llPeriod.rightImageView
        llPeriod.contentRightImageView.setOnClickListener { view ->
            showTipPopup(
                view, R.string.work_time_mode_tip
            )
        }
        llContent.addView(llPeriod)
        queryWorkStatus()
    }

    fun showWorkConfirm(title: Int, content: Int) {
        // For a dealer user with isDiss set, no dialog is shown and nothing is sent.
        if (DealerUser.instance().isDiss) {
            return
        }
        val pop = GeneralQueryInfoPop(mContext)
        pop.setListener(object : GeneralQueryInfoPop.OnPopListener {
            override fun onResult(result: String?) {
                // workOffCommand now carries the ON command, so the second step in runCountdown
                // sends worksw,ON# with workConfig.
                workOffCommand = workOnCommand
                JsonCache.putValue("work", 1)
                workConfig = JsonCache.drainValuesAsJson()
                clearPeriodState()
                retryCount = 0
                lastCommand = workOnCommand
                // First step: the period mode is turned off with no config. The ON command follows
                // only after this step is confirmed.
                postSetting(periodOffCommand, periodConfig)
            }
        })
        pop.showPop(mContext.getString(title), mContext.getString(content))
    }

    /**
     * 关闭工作设置状态
     */
    private fun clearWorkState() {
        workOffCommand = "worksw,OFF#"
        workConfig = null
    }

    /**
     * 关闭按照小时定时的工作模式命令
     */
    private fun clearPeriodState() {
        periodOffCommand = "PERIOD,1,0,0,,,,,,,,#"
        periodConfig = null
    }

    private fun showPeriodDialog() {
        val dialog = PeriodModeSettingDialogFragment()
        dialog.setListener { workdayPeriods, saturdayPeriods, sundayPeriods, intervalMode ->
            val workdayList = arrayListOf<String>()
            val saturdayList = arrayListOf<String>()
            val sundayList = arrayListOf<String>()
            workdayList.addAll(workdayPeriods.toStringList())
            saturdayList.addAll(saturdayPeriods.toStringList())
            sundayList.addAll(sundayPeriods.toStringList())
            // Only the day list matching intervalMode is encoded. Any other mode yields an empty
            // param, giving "PERIOD,1,1,#".
            val param: String = when (intervalMode) {
                0 -> buildPeriodParam(intervalMode, workdayList)
                1 -> buildPeriodParam(intervalMode, saturdayList)
                2 -> buildPeriodParam(intervalMode, sundayList)
                else -> ""
            }
            // periodOffCommand now carries the full period command, which is sent as the second
            // step.
            periodOffCommand = String.format(periodCommandFormat, param)
            // "intervalMode" is stored as 1 whatever mode was picked, and all three day lists are
            // cached with it.
            JsonCache.putValue("intervalMode", 1)
            JsonCache.putValue("workday", workdayList)
            JsonCache.putValue("saturday", saturdayList)
            JsonCache.putValue("sunday", sundayList)
            periodConfig = JsonCache.drainValuesAsJson()
            clearWorkState()
            retryCount = 0
            lastCommand = periodCommandFormat
            // First step: the work switch is turned off. workConfig is null here because
            // clearWorkState ran just before.
            postSetting(workOffCommand, workConfig)
        }
        dialog.showNow(fragmentManager, null)
        val commands = arrayListOf<String>()
        commands.add(periodCommandFormat)
        // History for this dialog is loaded by commandCode using the period format string as the
        // key.
        dialog.loadHistory(device!!.carId, commands, commandCode)
    }

    /**
     * Joins the mode and periods with commas. Mode 0 with ["08:00-12:00","14:00-18:00"] gives
     * "0,08:00-12:00,14:00-18:00", and an empty list gives "0,00:00-00:00".
     */
    private fun buildPeriodParam(intervalMode: Int, periods: ArrayList<String>): String {
        val sb = StringBuilder()
        sb.append(intervalMode.toString() + ",")
        if (periods.size == 0) {
            sb.append("00:00-00:00")
        } else {
            for (value in periods) {
                sb.append(value).append(",")
            }
            // Drops the comma appended after the last period.
            return sb.substring(0, sb.length - 1)
        }
        return sb.toString()
    }

    private fun ArrayList<StartAndEnd>.toStringList(): ArrayList<String> {
        val result = arrayListOf<String>()
        forEach { result.add(it.toString()) }
        return result
    }

    private fun queryWorkStatus() {
        // Both commands are turned into parameter keys and drained into one JSON body, so a single
        // query returns both modes' stored values.
        JsonCache.addKey(CommandEncoder.toParamKey(workOnCommand))
        JsonCache.addKey(CommandEncoder.toParamKey(periodCommandFormat))
        val body = JsonCache.drainKeysAsJson()
        queryParamKv(device!!.carId, body, AddressResolver.getToken(), commandCode, object : JsonResultCallback {
            override fun onSuccess(
                cmdId: Int,
                receiveDataJson: JSONObject
            ) {
                // "work" takes priority over "intervalMode". When neither equals "1", both icons
                // keep their current drawables.
                if (receiveDataJson.has("work") && receiveDataJson.getString("work") == "1") {
                    workIcon?.setImageDrawable(mContext.resources.getDrawable(QmuiR.drawable.qmui_icon_checkmark))
                    periodIcon?.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_un_select))
                } else if (receiveDataJson.has("intervalMode") && receiveDataJson.getString("intervalMode") == "1") {
                    workIcon?.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_un_select))
                    periodIcon?.setImageDrawable(mContext.resources.getDrawable(QmuiR.drawable.qmui_icon_checkmark))
                }
            }

            // A failed query is ignored, leaving the icons as they were.
            override fun onFailure(t: Throwable) {
            }
        })
    }

    /**
     * 发送设置
     *
     * @param command 指令
     * @param config 配置
     */
    private fun postSetting(command: String?, config: String?) {
        // The server's data string is treated as a result id. An empty or missing body ends the
        // sequence with an errCode message, or send_fail if there is no body.
        AddressResolver.getApiService().getParameters(
            device!!.carId, 1, command, null, config, AddressResolver.getToken()
        ).enqueue(object : Callback<UResponse<String>> {
            override fun onFailure(call: Call<UResponse<String>>?, t: Throwable?) {
                dismissTipDialog()
                showErrorTip(t?.message)
            }

            override fun onResponse(
                call: Call<UResponse<String>>?, response: Response<UResponse<String>>?
            ) {
                if (response?.body() != null && !TextUtils.isEmpty(response.body()!!.data)) {
                    // The sending tip is shown only for the first step, so the second step reuses
                    // the same tip.
                    if (retryCount == 0) {
                        showSendingTip()
                    }
                    runCountdown(response.body()!!.data!!)
                } else {
                    dismissTipDialog()
                    retryCount = 0
                    showErrorTip(response?.body()?.let { ErrorMessages.getErrorMessage(it.errCode, context) }
                        ?: context.getString(R.string.send_fail))
                }
            }
        })
    }

    private fun runCountdown(command: String) {
        // Polls getControlResult on every tick until timeoutMillis elapses.
        object : CountDownTimer(timeoutMillis.toLong(), tickIntervalMillis.toLong()) {
            /**
             * Several polls can be in flight at once. This flag makes only the first decisive
             * answer act and makes later ones return early.
             */
            private var done = false

            override fun onTick(millisUntilFinished: Long) {
                AddressResolver.getApiService().getControlResult(
                    command, 1, AddressResolver.getToken()
                ).enqueue(object : Callback<UResponse<ControlRes>> {
                    override fun onResponse(
                        call: Call<UResponse<ControlRes>>?, response: Response<UResponse<ControlRes>>?
                    ) {
                        if (done || response?.body() == null || response.body()?.data == null) {
                            return
                        }
                        // Codes other than 10, 11 and 4 are ignored, so polling continues until
                        // the next tick or the timeout.
                        when (response.body()?.data?.resCode) {
                            10 -> {
                                done = true
                                retryCount += 1
                                // The value 1 means the turn-off step was confirmed, so the chosen
                                // mode's command is sent, and its own countdown ends the sequence.
                                // The value 2 means both steps are done.
                                if (retryCount == 1) {
                                    // 先发出的关闭命令成功后，再发送所选模式的命令
                                    when (lastCommand) {
                                        workOnCommand -> {
                                            postSetting(workOffCommand, workConfig)
                                        }
                                        periodCommandFormat -> {
                                            postSetting(periodOffCommand, periodConfig)
                                        }
                                    }
                                } else {
                                    dismissTipDialog()
                                    showSuccessTip(mContext.getString(R.string.send_success))
                                    retryCount = 0
                                }
                                cancel()
                            }
                            11 -> {
                                done = true
                                dismissTipDialog()
                                // Every failure path resets retryCount so that the next selection
                                // starts again from the first step.
                                retryCount = 0
                                showErrorTip(mContext.getString(R.string.retry_try_later))
                                cancel()
                            }
                            4 -> {
                                done = true
                                dismissTipDialog()
                                retryCount = 0
                                showErrorTip(mContext.getString(R.string.setting_send_timeout))
                                cancel()
                            }
                        }
                    }

                    override fun onFailure(call: Call<UResponse<ControlRes>>?, t: Throwable?) {
                        if (done) {
                            return
                        }
                        done = true
                        dismissTipDialog()
                        retryCount = 0
                        showErrorTip(mContext.getString(R.string.network_error))
                        cancel()
                    }
                })
            }

            /**
             * When no decisive answer arrives in time, the send is reported as timed out.
             */
            override fun onFinish() {
                done = true
                dismissTipDialog()
                retryCount = 0
                showErrorTip(mContext.getString(R.string.setting_send_timeout))
                cancel()
            }
        }.start()
    }

    /**
     * Re-queries the device so the checkmarks follow changes made elsewhere.
     */
    override fun refresh() {
        super.refresh()
        queryWorkStatus()
    }
}
