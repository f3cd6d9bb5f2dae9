/*
 * Shows the track-replay bottom panel: it inflates its layout, turns taps into formatted time
 * ranges or play toggles, and forwards each action to one optional listener. The quick range
 * buttons write start and end text, notify the listener with a type code (0 today, 1 yesterday, 2
 * last hour), then highlight the chosen button. The playing flag and the play icon are kept in
 * step by setPlayStatus. How the address line behaves depends on an auto-load flag, read once at
 * construction, and on the current map type.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.map.MapTypeResolver
import kotlinx.android.synthetic.main.view_replay_bottom.*
import net.velvarex.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReplayBottomView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr) {
    private var playing = false
    var mListener: ReplayBottomListener? = null
    val sbReplay by lazy { findViewById<SeekBar>(R.id.sb_replay) }
    private val tvPlaySeveral by lazy { findViewById<TextView>(R.id.tv_play_several) }
    private val tvStartTime by lazy { findViewById<TextView>(R.id.tv_startTime) }
    private val tvEndTime by lazy { findViewById<TextView>(R.id.tv_endTime) }
    private val ivReplayStatus by lazy { findViewById<ImageView>(R.id.iv_replay_status) }
    private val tvCustomTime by lazy { findViewById<TextView>(R.id.tv_customTime) }
    private val tvOneHour by lazy { findViewById<TextView>(R.id.tv_one_hour) }
    private val tvToday by lazy { findViewById<TextView>(R.id.tv_today) }
    private val tvYesterday by lazy { findViewById<TextView>(R.id.tv_yesterday) }
    private val llExtraData by lazy { findViewById<LinearLayout>(R.id.ll_extra_data) }
    private val tvDeviceTime by lazy { findViewById<TextView>(R.id.tv_time) }
    private val tvDeviceMileage by lazy { findViewById<TextView>(R.id.tv_mileage) }
    private val tvDeviceAddress by lazy { findViewById<TextView>(R.id.tv_address) }
    private val switchLBS by lazy { findViewById<SwitchCompat>(R.id.switch_lbs) }
    private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * Read once when the view is built, so a later change to the setting does not reach this
     * instance.
     */
    private var deviceFlag = DeviceUtils.isAutoLoadAddress()
    init {
        // Inflation must run before initDeviceAddress and setupListeners, because each lazy
        // findViewById caches its first result and would hold null if read earlier.
        LayoutInflater.from(context).inflate(R.layout.view_replay_bottom, this)
        initDeviceAddress()
        setupListeners()
    }

    private fun setupListeners() {
        ivReplayStatus.setOnClickListener {
            // The flag is flipped first so that the listener receives the new state, not the old
            // one.
            setPlayStatus(!playing)
            mListener?.onPlayStatusChanged(playing)
        }
        tvCustomTime.setOnClickListener { mListener?.onCustomTimeClick() }
        tv_one_hour.setOnClickListener {
            val curTime = System.currentTimeMillis()
            // 3600 * 1000 is 3,600,000 ms, so at 10:30:00 the range runs from 09:30:00 to
            // 10:30:00.
            val sTime = formatter.format(curTime - 3600 * 1000)
            val eTime = formatter.format(curTime)
            setStartTime(sTime)
            setEndTime(eTime)
            mListener?.onTimeRangeSelected(2, sTime, eTime)
            setTimeStatus(2)
        }
        tvToday.setOnClickListener {
            val current = formatter.format(Date())
            // Takes the day part before the space in the "yyyy-MM-dd HH:mm:ss" text and widens it
            // to whole-day bounds.
            val date = current.split(" ")[0]
            val sTime = "$date 00:00:00"
            val eTime = "$date 23:59:59"
            setStartTime(sTime)
            setEndTime(eTime)
            mListener?.onTimeRangeSelected(0, sTime, eTime)
            setTimeStatus(0)
        }
        tvYesterday.setOnClickListener {
            // Subtracts a fixed 86,400,000 ms, which still fits in an Int, then keeps only the
            // date part of the result.
            val yesterday = formatter.format(System.currentTimeMillis() - 24 * 3600 * 1000)
            val date = yesterday.split(" ")[0]
            val sTime = "$date 00:00:00"
            val eTime = "$date 23:59:59"
            setStartTime(sTime)
            setEndTime(eTime)
            mListener?.onTimeRangeSelected(1, sTime, eTime)
            setTimeStatus(1)
        }
        tvPlaySeveral.setOnClickListener {
            mListener?.onPlaySeveralClick()
        }
        switchLBS.setOnClickListener {
            // Sends the range shown on screen, so it matches whichever quick or custom range was
            // set last.
            val sTime = tvStartTime.text.toString()
            val eTime = tvEndTime.text.toString()
            mListener?.onLbsChecked(sTime, eTime, switchLBS.isChecked)
        }
    }

    /**
     * 地图类型为1且开关开启时保持默认显示，否则显示逆地址解析提示并响应点击
     */
    private fun initDeviceAddress() {
        // With auto-load on and map type 1, the layout's default address text stays and no click
        // handler is attached.
        if (deviceFlag && MapTypeResolver.getMapType() == 1) return
        tvDeviceAddress.text = resources.getText(R.string.geo_address_tip)
        tvDeviceAddress.setTextColor(resources.getColor(R.color.theme_text_gray))
        tvDeviceAddress.setOnClickListener { mListener?.onDeviceAddressClick() }
    }

    fun toggleExtraData() {
        // Any state other than GONE, including INVISIBLE, is switched to GONE.
        llExtraData.visibility = if (llExtraData.visibility == View.GONE) View.VISIBLE else View.GONE
    }
    fun isExtraDataVisible(): Boolean {
        return llExtraData.visibility == View.VISIBLE
    }
    fun clickToday() {
        tvToday.performClick()
    }
    /**
     * The play icon has only its clickability changed, so it stays enabled and keeps its look.
     */
    fun setReplayControlsEnabled(sbEnable: Boolean, ivClickEnable: Boolean) {
        sbReplay.isEnabled = sbEnable
        ivReplayStatus.isClickable = ivClickEnable
    }
    fun setDeviceAddress(dAddress: String) {
        var address = dAddress
        // This is the inverse of the early-return check in initDeviceAddress: the gray hint text
        // turns black and the sign string is appended.
        if (!deviceFlag || MapTypeResolver.getMapType() != 1) {
            tvDeviceAddress.setTextColor(resources.getColor(R.color.text_black))
            address += resources.getString(R.string.sign)
        }
        tvDeviceAddress.text = address
    }
    fun setDeviceMileage(dMileage: String) {
        tvDeviceMileage.text = dMileage
    }
    fun setDeviceTime(dTime: String) {
        tvDeviceTime.text = dTime
    }
    fun setEndTime(eTime: String) {
        tvEndTime.text = eTime
    }
    fun setPlaySeveral(several: String) {
        tvPlaySeveral.text = several
    }
    fun setPlayStatus(isPlay: Boolean) {
        playing = isPlay
        ivReplayStatus.setImageResource(if (isPlay) R.drawable.ic_replay_pause else R.drawable.ic_replay_start)
    }
    fun setStartTime(sTime: String) {
        tvStartTime.text = sTime
    }
    /**
     * All three buttons are reset first, so at most one is highlighted, and a type outside 0 to 2
     * leaves none highlighted.
     */
    fun setTimeStatus(type: Int) {
        tvOneHour.setTextColor(resources.getColor(R.color.text_descr))
        tvToday.setTextColor(resources.getColor(R.color.text_descr))
        tvYesterday.setTextColor(resources.getColor(R.color.text_descr))
        when (type) {
            0 -> tvToday.setTextColor(resources.getColor(R.color.theme_text_gray))
            1 -> tvYesterday.setTextColor(resources.getColor(R.color.theme_text_gray))
            2 -> tvOneHour.setTextColor(resources.getColor(R.color.theme_text_gray))
        }
    }
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes every touch that reaches this panel, so it does not pass to
        // views underneath.
        return true
    }
    /**
     * Receives panel actions, and the range callbacks get their times in the formatter's
     * "yyyy-MM-dd HH:mm:ss" form.
     */
    interface ReplayBottomListener {
        fun onPlayStatusChanged(isPlay: Boolean)
        fun onTimeRangeSelected(type: Int, startTime: String, endTime: String)
        fun onCustomTimeClick()
        fun onPlaySeveralClick()
        fun onDeviceAddressClick()
        fun onLbsChecked(startTime: String, endTime: String, isChecked: Boolean)
    }
}
