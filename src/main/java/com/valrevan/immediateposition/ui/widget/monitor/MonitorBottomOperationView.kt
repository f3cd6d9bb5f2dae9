/*
 * Bottom bar on the monitor screen with track, replay and more buttons; a tap posts a
 * DeviceOperatorEvent with code 1, 2 or 3 on the default EventBus. Track and replay are gated by
 * flags that start true and only change when refreshPermissions reloads them from PermissionUtils
 * and restyles both buttons. Callers must call refreshPermissions for the gating and the greyed
 * styling to match the user's permissions. The more button is never gated.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.model.event.DeviceOperatorEvent
import org.greenrobot.eventbus.EventBus

class MonitorBottomOperationView(
    ctx: Context,
    attr: AttributeSet
) : LinearLayout(ctx, attr) {

    private val llTrack: LinearLayout by lazy { findViewById(R.id.ll_track) }
    private val ivTrack: ImageView by lazy { findViewById(R.id.iv_track) }
    private val tvTrack: TextView by lazy { findViewById(R.id.tv_track) }
    private val llReplay: LinearLayout by lazy { findViewById(R.id.ll_replay) }
    private val ivReplay: ImageView by lazy { findViewById(R.id.iv_replay) }
    private val tvReplay: TextView by lazy { findViewById(R.id.tv_replay) }
    private val llMore: LinearLayout by lazy { findViewById(R.id.ll_more) }
    private val ivMore: ImageView by lazy { findViewById(R.id.iv_more) }
    private val tvMore: TextView by lazy { findViewById(R.id.tv_more) }
    /**
     * Captured once at construction and used for strings and colours.
     */
    private val resources = context.resources
    /**
     * Stays true until refreshPermissions runs, so until then taps on track post the event without
     * any check.
     */
    private var trackEnabled: Boolean = true
    private var replayEnabled: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.view_monitor_bottom_operation, this)
        // 绑定点击事件
        bindClickListeners()
    }

    private fun loadReplayPermission() {
        replayEnabled = PermissionUtils.hasPermission("device:monitor:playback")
    }
    private fun loadTrackPermission() {
        trackEnabled = PermissionUtils.hasPermission("device:monitor:track")
    }
    private fun bindClickListeners() {
        // A disabled button shows a short toast instead of posting an event.
        llTrack.setOnClickListener { if (trackEnabled)
            EventBus.getDefault().post(DeviceOperatorEvent(1)) else
            Toast.makeText(context,resources.getString(R.string.perm_no_track_permission),Toast.LENGTH_SHORT).show()
        }
        llReplay.setOnClickListener { if (replayEnabled)
            EventBus.getDefault().post(DeviceOperatorEvent(2)) else
            Toast.makeText(context,resources.getString(R.string.perm_no_track_permission),Toast.LENGTH_SHORT).show()
        }
        // More always posts code 3, whatever the permissions.
        llMore.setOnClickListener (object : OnClickListener { override fun onClick(v: View?) {
            EventBus.getDefault().post(DeviceOperatorEvent(3))
        } })
    }

    /**
     * Reads the two flags, so it must run after they have been loaded; enabled buttons get the
     * normal icon and black text, disabled ones get a greyed icon and grey_88 text.
     */
    private fun updateButtonStyles() {
        if (trackEnabled) {
            ivTrack.setBackgroundResource(R.drawable.ic_track)
            tvTrack.setTextColor(resources.getColor(R.color.black))
        } else {
            ivTrack.setBackgroundResource(R.drawable.ic_track_unenable)
            tvTrack.setTextColor(resources.getColor(R.color.grey_88))
        }

        if (replayEnabled) {
            ivReplay.setBackgroundResource(R.drawable.ic_map_replay)
            tvReplay.setTextColor(resources.getColor(R.color.black))
        } else {
            ivReplay.setBackgroundResource(R.drawable.ic_replay_unenable)
            tvReplay.setTextColor(resources.getColor(R.color.grey_88))
        }
    }

    /**
     * Loads both flags before restyling, because updateButtonStyles depends on the fresh values.
     */
    fun refreshPermissions() {
        loadTrackPermission()
        loadReplayPermission()
        updateButtonStyles()
    }

}
